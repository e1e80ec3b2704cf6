/*
 * A price box for the bottom of the screen, using the bottom_box layout, that starts its book
 * label on the per-adult wording. hidePreviousSelection hides the full price and the discount row.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.ticketstours.R;

public class DestinationServiceBottomPriceBox extends AbstractDestinationServicePriceBoxView {
	
	/**
	 * A separate field from the superclass's private bookLabel. Both look up the same id.
	 */
	private TextView bookLabel;

	public DestinationServiceBottomPriceBox(Context context) {
		super(context);
		init();
	}
	
    public DestinationServiceBottomPriceBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	/**
	 * Runs after the superclass constructor, so this text replaces whatever the label held then.
	 * showPriceAsMin can later change it.
	 */
	private void init(){
		bookLabel = (TextView) findViewById(R.id.bookLabel);
		bookLabel.setText(R.string.tktPricePerAdult);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.bottom_box;
	}

	public void hidePreviousSelection(){
		// INVISIBLE keeps the labels' space, the same way the superclass hides them for a
		// promotion.
		fullPrice.setVisibility(View.INVISIBLE);
		fullPriceCurrency.setVisibility(View.INVISIBLE);
		setDiscountLabelRowVisible(false);
	}
	
	

}
