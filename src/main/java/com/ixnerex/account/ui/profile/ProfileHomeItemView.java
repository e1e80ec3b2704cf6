/*
 * Profile menu row: it inflates a title and description layout into itself, setting the title and
 * initial description from the android:title and android:text attributes. setDescriptionText later
 * replaces the description and makes it visible.
 */
package com.ixnerex.account.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.account.R;

public class ProfileHomeItemView extends FrameLayout {

    private Integer mTitleId;
    private Integer mDescriptionId;

    private TextView titleTextView;
    private TextView descriptionTextView;

    public ProfileHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        // Attributes are read before inflating because init uses the ids they set.
        init(context);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.accProfileHomeItemView, 0, 0);
        try {
            // A missing attribute yields 0.
            mTitleId = attr.getResourceId(R.styleable.accProfileHomeItemView_android_title, 0);
            mDescriptionId = attr.getResourceId(R.styleable.accProfileHomeItemView_android_text, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            attr.recycle();
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.acc_profile_home_item, this, true);
        titleTextView = (TextView) findViewById(R.id.itemTitle);
        descriptionTextView = (TextView) findViewById(R.id.itemDescription);

        titleTextView.setText(mTitleId);
        // With no android:text the description stays hidden until setDescriptionText is called.
        if (mDescriptionId != 0) {
            descriptionTextView.setText(mDescriptionId);
        } else {
            descriptionTextView.setVisibility(GONE);
        }
    }

    public void setDescriptionText(String description) {
        descriptionTextView.setText(description);
        descriptionTextView.setVisibility(VISIBLE);
    }

}
