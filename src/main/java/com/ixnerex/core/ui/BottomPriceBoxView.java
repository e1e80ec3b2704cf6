/*
 * Price box variant that supplies the bottom_box layout to AbstractPriceBoxView; all price,
 * visibility and booking logic is inherited.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.android.core.R;

public class BottomPriceBoxView extends AbstractPriceBoxView {

	public BottomPriceBoxView(Context context) {
		super(context);
	}

	public BottomPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected int getLayoutResId() {
		return R.layout.bottom_box;
	}

}
