/*
 * Placeholder view for empty lists, configured entirely from XML attributes: icon, title,
 * description, button text and the layout to inflate. The constructor reads the attributes first
 * and only then inflates, because init needs mLayoutResourceId; each text is applied only when its
 * resource id is non-zero.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;

public class EmptyListView extends LinearLayout {

	private Button addItemButtonView;
	private ImageView iconImageView;
	private TextView titleTextView;
	private TextView descriptionTextView;

	private Integer mIconId;
	private Integer mTitleTextId;
	private Integer mDescriptionTextId;
	private Integer mButtonTextId;
	private Integer mLayoutResourceId;

	public EmptyListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttrs(attrs);
		init(context);
	}

	private void initAttrs(AttributeSet attrs) {

		TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyListView, 0, 0);

		try {
			// A missing attribute resolves to 0, meaning not set, except the layout, which falls
			// back to empty_list.
			mIconId = styledAttributes.getResourceId(R.styleable.EmptyListView_android_icon, 0);
			mTitleTextId = styledAttributes.getResourceId(R.styleable.EmptyListView_android_title, 0);
			mDescriptionTextId = styledAttributes.getResourceId(R.styleable.EmptyListView_android_description, 0);
			mButtonTextId = styledAttributes.getResourceId(R.styleable.EmptyListView_buttonText, 0);
			mLayoutResourceId = styledAttributes.getResourceId(R.styleable.EmptyListView_layoutResource, R.layout.empty_list);
		} finally {
			// Recycled in finally so the TypedArray is returned even if a lookup throws.
			styledAttributes.recycle();
		}
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(mLayoutResourceId, this, true);

		// The icon view is used unconditionally, so the inflated layout needs noDataImage; the
		// other views are touched only when their text id is set.
		iconImageView = (ImageView) findViewById(R.id.noDataImage);
		titleTextView = (TextView) findViewById(R.id.noDataTitle);
		descriptionTextView = (TextView) findViewById(R.id.noDataDescription);
		addItemButtonView = (Button) findViewById(R.id.addButtonEmpty);

		// Icon is always set even when 0, unlike title, button and description.
		iconImageView.setImageResource(mIconId);
		if (mTitleTextId != 0) {
			titleTextView.setText(mTitleTextId);
		}

		if (mButtonTextId != 0) {
			// The button and the description are made visible only when configured; otherwise they
			// keep whatever visibility the layout declares.
			addItemButtonView.setVisibility(VISIBLE);
			addItemButtonView.setText(mButtonTextId);
		}

		if (mDescriptionTextId != 0) {
			descriptionTextView.setVisibility(VISIBLE);
			descriptionTextView.setText(mDescriptionTextId);
		}
	}

}
