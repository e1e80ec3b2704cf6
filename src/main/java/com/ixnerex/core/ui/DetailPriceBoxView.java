package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.android.core.R;

/**
 * Price box that uses the detail layout.
 */
public class DetailPriceBoxView extends AbstractPriceBoxView {

	public DetailPriceBoxView(Context context) {
		super(context);
	}

	public DetailPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected int getLayoutResId() {
		return R.layout.detail_price_box;
	}

}
