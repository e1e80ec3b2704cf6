/*
 * Keeps references to the views of one sales campaign card, so binding avoids repeated view
 * lookups. The public fields are assigned by setCommonFields in
 * LandingSalesCampaignRecyclerViewType and read by fillCommonFields. The constructor only passes
 * the row view to RecyclerView.ViewHolder.
 */
package com.ixnerex.promotions.domain;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LandingSalesCampaignViewHolder extends RecyclerView.ViewHolder {
    
    public TextView mainTitle;
    public TextView mainSubtitle;
    public ImageView mainImage;
    public ImageView productTypeImage;
    /**
     * Holds both the promotion period text and the sold-out legend, so its visibility is set by
     * both the period and the availability logic.
     */
    public LinearLayout periodAndSoldOutLabelContainer;
    public TextView promotionPeriodInfo;
    public TextView priceDisplayedMessage;
    public TextView priceDisplayedInfo;
    public TextView bestPriceMask;
    public TextView bestPrice;
    public TextView basePriceMask;
    public TextView basePrice;
    public TextView discountPercentage;
    public TextView paymentDescription;
    public TextView soldOutLegend;
    public RelativeLayout cardHeader;
    public RelativeLayout priceContainer;
    public LinearLayout paymentDescriptionContainer;
    public ImageView priceContainerCreditCardImg;
	
    public LandingSalesCampaignViewHolder(View itemView) {
		super(itemView);
	}
}
