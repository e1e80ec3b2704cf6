/*
 * Horizontal layout that builds a fixed number of equally weighted vertical columns and deals
 * added views across them in turn. The column count comes from the android:numColumns attribute,
 * defaulting to 3. resetView empties the columns but keeps them.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.ticketstours.R;

public class MultipleColumnsLinearLayout extends LinearLayout {

    private int numColumns;
    /**
     * One vertical column per slot, created once in init.
     */
    private LinearLayout[] columns;
    /**
     * Index of the column that gets the next added view. It stays in 0 to numColumns minus 1.
     */
    private int actualPosition;

    /**
     * This constructor has no attributes, so the default number of columns is used.
     */
    public MultipleColumnsLinearLayout(Context context) {
        super(context);
        initAttrs(null);
        this.init();
    }

    public MultipleColumnsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        this.init();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.tktMultipleColumnsLinearLayout);
        // Falls back to 3 when the attribute is absent, including when attrs is null. addChildView
        // needs at least one column.
        this.numColumns = a.getInt(R.styleable.tktMultipleColumnsLinearLayout_android_numColumns, 3);
        a.recycle();
    }

    private void init() {
        this.actualPosition = 0;
        this.columns = new LinearLayout[numColumns];
        setOrientation(HORIZONTAL);
        // Width 0 with weight 1 splits the width evenly. All columns share this one params
        // instance.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < numColumns; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setLayoutParams(params);
            this.columns[i] = column;
            addView(this.columns[i]);
        }
    }

    public void addChildView(View view) {
        this.columns[this.actualPosition].addView(view);
        // With 3 columns, five added views go to columns 0, 1, 2, 0, 1.
        this.actualPosition = (this.actualPosition + 1) % this.numColumns;
    }

    public void resetView() {
        for (int i = 0; i < numColumns; i++) {
            // actualPosition is not reset here, so the next view goes to the column after the last
            // one filled.
            this.columns[i].removeAllViews();
        }
    }
}
