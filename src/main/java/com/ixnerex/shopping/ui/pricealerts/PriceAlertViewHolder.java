/*
 * Holds the views of one price alert card so they can be filled without repeated lookups; the
 * constructor only passes the view up, so whoever creates the holder must assign the public
 * fields.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.shopping.ui.StarRatingView;

public class PriceAlertViewHolder extends RecyclerView.ViewHolder {

	public TextView alertPrice;
	public TextView alertPriceCaption;
	public TextView alertHeader;
	public StarRatingView rating;
	public ImageView alertImage;
	public TextView alertDuration;
	public TextView alertDurationInfo;
	public TextView alertMonth;
	public TextView alertMonthInfo;
	public TextView alertMonthCaption;
	public ImageView alertProductIcon;
	public FrameLayout cardViewContainer;

	public PriceAlertViewHolder(View view) {
		super(view);
	}

}
