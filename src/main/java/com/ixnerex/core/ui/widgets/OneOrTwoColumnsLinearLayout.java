/*
 * Builds a vertical list that, when the twoColumnsMode XML attribute is true, instead holds two
 * equal-width vertical columns side by side. The mode is fixed at construction: initAttrs reads
 * the attribute, then init creates either the two column containers or a plain vertical layout.
 * Callers add children through addChildView, which deals them alternately into the columns using
 * the shared nextViewInLeftColumn flag, and clear them through resetView.
 */
package com.ixnerex.core.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnerex.android.core.R;

public class OneOrTwoColumnsLinearLayout extends LinearLayout {

    private boolean twoColumnsMode = false;
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    boolean nextViewInLeftColumn = true;

    public OneOrTwoColumnsLinearLayout(Context context) {
        super(context);
        init();
    }

    public OneOrTwoColumnsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initAttrs must run before init because init branches on twoColumnsMode; the one-argument
        // constructor skips it, so it always gets a single column.
        initAttrs(attrs);
        init();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.OneOrTwoColumnsLinearLayout);
        twoColumnsMode = attributes.getBoolean(R.styleable.OneOrTwoColumnsLinearLayout_twoColumnsMode, false);
        attributes.recycle();
    }

    private void init() {
        if (twoColumnsMode) {
            setOrientation(LinearLayout.HORIZONTAL);
            // Zero width with weight 1 on both columns splits the horizontal space evenly between
            // them.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            leftColumn = new LinearLayout(getContext());
            leftColumn.setOrientation(LinearLayout.VERTICAL);
            leftColumn.setLayoutParams(params);
            addView(leftColumn);

            rightColumn = new LinearLayout(getContext());
            rightColumn.setOrientation(LinearLayout.VERTICAL);
            rightColumn.setLayoutParams(params);
            addView(rightColumn);
        } else {
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    public void addChildView(View childView) {
        if (twoColumnsMode) {
            // Children alternate between the left and right columns
            if (nextViewInLeftColumn) {
                leftColumn.addView(childView);
                nextViewInLeftColumn = false;
            } else {
                nextViewInLeftColumn = true;
                rightColumn.addView(childView);
            }
        } else {
            this.addView(childView);
        }
    }

    public void resetView() {
        if (twoColumnsMode) {
            // Resetting the flag sends the next child to the left column again; the column
            // containers stay, only their children are removed.
            nextViewInLeftColumn = true;
            leftColumn.removeAllViews();
            rightColumn.removeAllViews();
        } else {
            this.removeAllViews();
        }
    }
}
