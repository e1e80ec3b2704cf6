/*
 * Provides the shared binding for sales campaign cards in a RecyclerView. Subclasses first call
 * setCommonFields to look up every view of a row into a LandingSalesCampaignViewHolder. They then
 * call fillCommonFields with a campaign, which sets the texts, visibility, prices, image and
 * sold-out styling. Last, it slides the row in when its position is beyond any row animated so
 * far. setFragmentAndCurrentConfiguration supplies the hosting fragment and the configuration that
 * subclasses read.
 */
package com.ixnerex.promotions.domain;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.promotions.R;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;

public abstract class LandingSalesCampaignRecyclerViewType<ITEM, HOLDER extends RecyclerView.ViewHolder> extends RecyclerViewType<ITEM, HOLDER> {
    
    private static final int BASE_ALPHA = 1;
    /**
     * Sold-out cards draw the price area, header and payment box at 60% opacity. Available cards
     * use full opacity (1).
     */
    private static final float SOLD_OUT_ALPHA = 0.6f;
    private AbstractRecyclerFragment abstractRecyclerFragment;
    protected CurrentConfiguration currentConfiguration;
    /**
     * Starts at 2, so rows 0 to 2 never animate. Afterwards it holds the highest position that has
     * animated.
     */
    private int lastPosition = 2;

    /**
     * Must run on each new row view before fillCommonFields, because every holder field it assigns
     * is used there without a null check.
     */
    protected void setCommonFields(LandingSalesCampaignViewHolder holder, View view) {
        holder.mainTitle = (TextView) findView(view, R.id.promoProductTitle);
        holder.mainSubtitle = (TextView) findView(view, R.id.promoProductSubtitle);
        holder.mainImage = (ImageView) findView(view, R.id.promoProductImage);
        holder.productTypeImage = (ImageView) findView(view, R.id.promoProductTypeImage);
        holder.periodAndSoldOutLabelContainer = (LinearLayout) findView(view, R.id.promoPeriodAndSoldOutLabelContainer);
        holder.promotionPeriodInfo = (TextView) findView(view, R.id.promoPeriodInfo);
        holder.priceDisplayedMessage = (TextView) findView(view, R.id.promoPriceDisplayedMessage);
        holder.priceDisplayedInfo = (TextView) findView(view, R.id.promoPriceDisplayedInfo);
        holder.bestPriceMask = (TextView) findView(view, R.id.promoBestPriceMask);
        holder.bestPrice = (TextView) findView(view, R.id.promoBestPrice);
        holder.basePrice = (TextView) findView(view, R.id.promoBasePrice);
        holder.basePriceMask =  (TextView) findView(view, R.id.promoBasePriceMask);
        holder.discountPercentage = (TextView) findView(view, R.id.promoDiscountPercentage);
        holder.paymentDescription = (TextView) findView(view, R.id.promoPaymentDescription);
        holder.soldOutLegend = (TextView) findView(view, R.id.promoSoldOutLegend);
        holder.cardHeader = (RelativeLayout) findView(view, R.id.promoCampaignCardHeader);
        holder.priceContainer = (RelativeLayout) findView(view, R.id.promoPriceContainer);
        holder.paymentDescriptionContainer = (LinearLayout) findView(view, R.id.promoPaymentDescriptionContainer);
        holder.priceContainerCreditCardImg = (ImageView) findView(view, R.id.promoPriceContainerCreditCardImg);
    }
    
    /**
     * Every branch sets visibility both ways, because holders are recycled and may still show the
     * state of an earlier campaign. The steps run in a set order: availability runs after the
     * period and discount handling, so sold-out styling overrides them.
     */
    protected void fillCommonFields(LandingSalesCampaign promotion, LandingSalesCampaignViewHolder holder) {
        
        holder.mainTitle.setText(promotion.getProduct().getTitle());
        String mainSubtitle =  promotion.getProduct().getSubtitle();
        
        if (StringUtils.isNotBlank(mainSubtitle)) {
            holder.mainSubtitle.setText(mainSubtitle);
            holder.mainSubtitle.setVisibility(View.VISIBLE);
        } else {
            holder.mainSubtitle.setVisibility(View.GONE);
        }
        
        String rangeDates = promotion.getPromotionPeriodInfo();
        
        if (StringUtils.isNotBlank(rangeDates)) {
            holder.promotionPeriodInfo.setText(rangeDates);
            holder.periodAndSoldOutLabelContainer.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label row's space, so cards without a period line up with cards
            // that have one.
            holder.periodAndSoldOutLabelContainer.setVisibility(View.INVISIBLE);
        }
        
        String paymentDescription = promotion.getPaymentDescription();
        if (StringUtils.isNotBlank(paymentDescription)) {
            
            holder.paymentDescription.setText(paymentDescription);
            holder.priceContainerCreditCardImg.setVisibility(View.VISIBLE);
            holder.paymentDescriptionContainer.setVisibility(View.VISIBLE);
            
        } else {
            
            // With no payment description on a 10-inch landscape screen, the box stays in the
            // layout but shows a yellow background and hides the card icon. On other screens the
            // box is removed.
            if (ScreenUtils.is10InchesLand()) {
                
                int backgroundColor = R.color.yellowPriceBox;
                holder.priceContainerCreditCardImg.setVisibility(View.INVISIBLE);
                holder.paymentDescriptionContainer.setBackgroundResource(backgroundColor);
                
            } else {
                
                int backgroundColor = R.color.bkgDestinationMessage;
                holder.paymentDescriptionContainer.setVisibility(View.GONE);
                holder.paymentDescriptionContainer.setBackgroundResource(backgroundColor);
                
            }
        }
        
        holder.priceDisplayedMessage.setText(promotion.getDisplayedPriceMessage());
        holder.priceDisplayedInfo.setText(promotion.getDisplayedProductInfo());
        
        String discountPercentage = promotion.getPromoDiscountPercentage();
        if (StringUtils.isNotBlank(discountPercentage)) {
            holder.discountPercentage.setText(discountPercentage);
            holder.discountPercentage.setVisibility(View.VISIBLE);
        } else {
            holder.discountPercentage.setVisibility(View.GONE);
        }
        
        setPromotionPrices(holder, promotion);
        
        String imageUrl = promotion.getProduct().getMainPicture();
        if (StringUtils.isNotBlank(imageUrl)) {
            imageUrl = appendImageSizeToUrl(imageUrl);
            ImageLoaderUtils.displayOpaqueImageWithTransition(imageUrl, holder.mainImage, R.drawable.prm_default_placeholder, getContext(), true, true);
        } else {
            // A blank picture URL gets a fixed drawable instead of a remote load.
            holder.mainImage.setImageResource(R.drawable.hotel_tomorrow_default);
        }
        
        setPromotionAvailability(promotion, holder);

        // getAdapterPosition gives the row's current place in the adapter, which setAnimation
        // compares with lastPosition.
        setAnimation(holder.itemView, holder.getAdapterPosition());
    }

    /**
     * A blank best price falls back to the base price. A base price equal to the best price is
     * dropped. For example, best "" and base "100" show only "100". Best "80" and base "100" show
     * "80" with a struck-through "100".
     */
    private void setPromotionPrices(LandingSalesCampaignViewHolder holder, LandingSalesCampaign promotion) {

        String basePrice = promotion.getBasePrice();
        String bestPrice = promotion.getBestPrice(); 
        
        if (!StringUtils.isNotBlank(bestPrice)) {
            bestPrice = basePrice;
        }
        
        if (StringUtils.equal(bestPrice, basePrice)) {
            basePrice = null;
        }
        
        holder.bestPrice.setText(bestPrice);
        holder.bestPriceMask.setText(promotion.getPriceMask());
        
        if (StringUtils.isNotBlank(basePrice)) { 
           
            holder.basePrice.setText(basePrice);
            holder.basePrice.setVisibility(View.VISIBLE);
            // OR-ing the flag keeps the existing paint flags and adds strike-through.
            holder.basePrice.setPaintFlags(holder.basePrice.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            
            holder.basePriceMask.setText(promotion.getPriceMask());
            holder.basePriceMask.setVisibility(View.VISIBLE);
            holder.basePriceMask.setPaintFlags(holder.basePriceMask.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            
        } else {
            holder.basePrice.setVisibility(View.GONE);
            holder.basePriceMask.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the image size as pixel dimensions, converts both values to dp for this context, and
     * asks for an image URL with that width and height.
     */
    private String appendImageSizeToUrl(String url) {
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.prmProductImgHeight);
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.prmProductImgWidth);
        height = ScreenUtils.convertPixelsToDp(height, getContext());
        width = ScreenUtils.convertPixelsToDp(width, getContext());
        return ImageLoaderUtils.buildImageURLWithSize(url, width, height);
    }

    private void setPromotionAvailability(LandingSalesCampaign promotion, LandingSalesCampaignViewHolder holder) {
        
        if (promotion.isSoldOut()) {
            
            holder.priceContainer.setAlpha(SOLD_OUT_ALPHA);
            holder.cardHeader.setAlpha(SOLD_OUT_ALPHA);
            holder.paymentDescriptionContainer.setAlpha(SOLD_OUT_ALPHA);
            holder.discountPercentage.setVisibility(View.GONE);
            holder.promotionPeriodInfo.setVisibility(View.GONE);
            // The label row is shown even when the period text was blank, because it also holds
            // the sold-out legend. Only the period text inside it is hidden.
            holder.periodAndSoldOutLabelContainer.setVisibility(View.VISIBLE);
            holder.soldOutLegend.setVisibility(View.VISIBLE);
    
        } else {
            
            holder.priceContainer.setAlpha(BASE_ALPHA);
            holder.cardHeader.setAlpha(BASE_ALPHA);
            holder.paymentDescriptionContainer.setAlpha(BASE_ALPHA);
            holder.soldOutLegend.setVisibility(View.GONE);
            // The period text is shown again because a recycled sold-out holder may have hidden
            // it. Discount visibility was already set in fillCommonFields.
            holder.promotionPeriodInfo.setVisibility(View.VISIBLE);
            
        }

    }
    
    /**
     * Here we choose which animation to use for the row.
     */
    private void setAnimation(View itemView, int adapterPosition) {
		//the last position value allow us to verify if it is the last view inflated
        if(adapterPosition > lastPosition){
        	//load the animation
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            // Example: binding position 3 animates and sets lastPosition to 3. Scrolling back to
            // position 1 does not animate, and only position 4 or later will animate next.
            itemView.startAnimation(animation);
            lastPosition = adapterPosition;
        }
    }

    /**
     * Must be called before rows are bound, since getAbstractRecyclerFragment returns the stored
     * fragment and subclasses read currentConfiguration directly.
     */
    public void setFragmentAndCurrentConfiguration(AbstractRecyclerFragment abstractRecyclerFragment, CurrentConfiguration currentConfiguration) {
    	this.abstractRecyclerFragment = abstractRecyclerFragment;
    	this.currentConfiguration = currentConfiguration;
    }
    
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return abstractRecyclerFragment;
	}
}
