/*
 * Shows a cart's dates and price in a box; tapping the box toggles an extra-info panel with a
 * height animation and a rotating arrow. init inflates the layout, finds the child views and
 * installs the toggle listener. That listener reads isExpanded to choose between collapse and
 * expand and sends the matching analytics event, and those two methods flip the flag. updateView
 * and updateViewOnlyPrice fill the texts, showing a struck-through base price and a discount only
 * when the price carries a deal description.
 */
package com.ixnerex.packages.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.Cart;
import com.ixnerex.packages.domain.Price;
import com.ixnerex.packages.ui.util.CartUIUtils;

public class PriceBoxView extends LinearLayout {
	
	/**
	 * Milliseconds, shared by the panel's height animation and the arrow rotation so that both
	 * finish together.
	 */
	private static final int ANIMATION_DURATION = 300;
	private TextView packageDates;
	private TextView paymentConditions;
	private TextView taxesInfo;
	private TextView basePrice;
	private TextView finalPrice;
	private TextView discount;
	private ImageView arrowImage;
	private LinearLayout extraInfoContainer;
	/**
	 * Starts false, so the first tap expands. It is set when an animation starts, not when it
	 * ends, so a quick second tap reverses the direction.
	 */
	private boolean isExpanded = false;
	private TextView priceboxViewButtonText;

	/**
	 * Each constructor calls init, so the view is built the same way whether it is created in code
	 * or from XML.
	 */
	public PriceBoxView(Context context) {
		super(context);
		init(context);
	}

	public PriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PriceBoxView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		View view = inflate(context, R.layout.pkg_pricebox, this);
		this.packageDates = (TextView)view.findViewById(R.id.priceboxDates);
		this.paymentConditions = (TextView)view.findViewById(R.id.priceboxPaymentConditions);
		this.taxesInfo = (TextView)view.findViewById(R.id.priceboxTaxesInfo);
		this.basePrice = (TextView)view.findViewById(R.id.priceboxBasePrice);
		this.finalPrice = (TextView)view.findViewById(R.id.priceboxFinalPrice);
		this.discount = (TextView)view.findViewById(R.id.priceboxDiscount);
		this.arrowImage = (ImageView) view.findViewById(R.id.priceboxArrowImage);
		this.extraInfoContainer = (LinearLayout) view.findViewById(R.id.priceboxExtraInfoContainer);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isExpanded) {
					PackagesAppModule.get().getAnalyticsSender().trackCartPriceBoxCollapse();
					collapse();
				} else {
					PackagesAppModule.get().getAnalyticsSender().trackCartPriceBoxExpand();
					expand();
				}
			}
		});
		priceboxViewButtonText = (TextView) view.findViewById(R.id.priceboxNextButton);
	}
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
	
	/**
	 * Needs the cart's package dates to provide both departure and return dates. Price handling is
	 * delegated so that price-only updates can reuse it.
	 */
	public void updateView(Cart cart) {
		this.packageDates.setText(CartUIUtils.formatPackageDates(cart.getPackageDates().getDepartureDate(), 
				cart.getPackageDates().getReturnDate(), getContext()));
		updateViewOnlyPrice(cart.getPrice());
	}
	
	public void updateViewOnlyPrice(Price price) {
		// A blank payment description leaves the previous text in place rather than clearing it.
		if (StringUtils.isNotBlank(price.getPaymentDescription())) {
			this.paymentConditions.setText(price.getPaymentDescription());
		}
		this.taxesInfo.setText(price.getDisplayedPriceMessage());
		if (StringUtils.isNotBlank(price.getDealDescription())) {
			this.basePrice.setText(price.getCurrency().getMask() + Utils.formatPrice(price.getBase()));
			// Adds the strike-through flag to the existing paint flags instead of replacing them.
			this.basePrice.setPaintFlags(this.basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			this.discount.setText(price.getDealDescription());
			this.basePrice.setVisibility(VISIBLE);
			this.discount.setVisibility(VISIBLE);
		} else {
			// Without a deal, the base price and discount are both hidden; the strike-through flag
			// stays set on basePrice for a later deal.
			this.discount.setVisibility(GONE);
			this.basePrice.setVisibility(GONE);
		}
		this.finalPrice.setText(price.getCurrency().getMask() + Utils.formatPrice(price.getBest()));
	}

	public void expand() {
	    final View extraInfo = extraInfoContainer;
	    // The panel is measured at its full content height first, since it may be GONE and have no
	    // laid-out height yet: at the width its parent gives it, so that its text wraps as it will.
	    View parent = (View) extraInfo.getParent();
	    extraInfo.measure(MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), MeasureSpec.EXACTLY),
	            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	    final int targetHeight = extraInfo.getMeasuredHeight();
	    // The panel starts at 1 px, so once visible it grows from nearly closed instead of jumping
	    // to full height.
	    extraInfo.getLayoutParams().height = 1;
	    extraInfo.setVisibility(View.VISIBLE);
	    Animation a = new Animation() {
	        @Override
	        protected void applyTransformation(float interpolatedTime, Transformation t) {
	            // On the last frame the height returns to WRAP_CONTENT, so later content changes
	            // resize the panel. Before that it scales linearly: a 200 px target at time 0.5
	            // gives 100 px.
	            extraInfo.getLayoutParams().height = interpolatedTime == 1
	                    ? LayoutParams.WRAP_CONTENT
	                    : (int)(targetHeight * interpolatedTime);
	            extraInfo.requestLayout();
	        }

	        @Override
	        public boolean willChangeBounds() {
	            return true;
	        }
	    };
	    a.setDuration(ANIMATION_DURATION);
	    extraInfo.startAnimation(a);
	    
	    // Turns the arrow from 0 to 180 degrees over the same duration; collapse runs the reverse.
	    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 0f, 180f);
	    objectAnimator.setDuration(ANIMATION_DURATION);
	    objectAnimator.start();
	    this.isExpanded  = true;
	}

	public void collapse() {
	    final View extraInfo = extraInfoContainer;
	    // Starts from the last measured height, which comes from expand's measure or a later
	    // layout pass.
	    final int initialHeight = extraInfo.getMeasuredHeight();

	    Animation a = new Animation() {
	        @Override
	        protected void applyTransformation(float interpolatedTime, Transformation t) {
	            // On the last frame the panel is hidden with GONE, and its layout height keeps the
	            // previous frame's value, which expand resets to 1. Earlier frames shrink it
	            // linearly: from 200 px at time 0.25, the height is 200 - 50 = 150 px.
	            if (interpolatedTime == 1) {
	                extraInfo.setVisibility(View.GONE);
	            } else {
	                extraInfo.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
	                extraInfo.requestLayout();
	            }
	        }

	        @Override
	        public boolean willChangeBounds() {
	            return true;
	        }
	    };
	    a.setDuration(ANIMATION_DURATION);
	    extraInfo.startAnimation(a);
	    
	    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(arrowImage, "rotation", 180f, 0f);
	    objectAnimator.setDuration(ANIMATION_DURATION);
	    objectAnimator.start();
	    this.isExpanded = false;
	}

	/**
	 * The button is a text view inside the box, and its listener is separate from the box's own
	 * listener that toggles the panel.
	 */
	public void setButtonListener(OnClickListener onClickListener) {
		priceboxViewButtonText.setOnClickListener(onClickListener);
	}
	
	/**
	 * The last step shows the buy label on red; every other step shows the next label on blue.
	 */
	public void setIsLastStep(boolean isLastStep){
		if(isLastStep){
			priceboxViewButtonText.setText(R.string.pkgBuy);
			priceboxViewButtonText.setBackgroundResource(R.drawable.selector_btn_flat_red);
		} else {
			priceboxViewButtonText.setText(R.string.pkgNext);
			priceboxViewButtonText.setBackgroundResource(R.drawable.selector_btn_flat_blue);
		}
	}
}
