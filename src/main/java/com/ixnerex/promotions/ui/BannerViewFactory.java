/*
 * Builds the Android view for a Banner, picking a layout from the type of the banner's location.
 * buildBannerView sends CLASSIC, GENERAL_HOME and any type not listed to the two-line layout,
 * HOME_BELOW_PRODUCTS to the home layout and THANKS to the thanks layout. Each builder inflates
 * its layout without attaching it to the container, fills texts and colours from the banner, and
 * starts the logo download through ImageLoaderUtils; callers add the returned view themselves. The
 * thanks builder can return null, and it waits to load its image until the container has a width.
 */
package com.ixnerex.promotions.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ExternalAppsUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.Banner;
import com.ixnerex.promotions.domain.BannerType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public abstract class BannerViewFactory {

	/**
	 * Passes a null promotion id. Only THANKS banners use the id, and only for the analytics call
	 * made when the banner is tapped.
	 */
	public static View buildBannerView(Context context, Banner banner, ViewGroup containerView) {
		return buildBannerView(context, banner, containerView, null);
	}
	
	public static View buildBannerView(Context context, Banner banner, ViewGroup containerView, String promotionId) {
		
		View view;
		// The banner and its location must be non-null here. A null banner fails at this line,
		// before the thanks builder's own null check is reached.
		BannerType bannerType = banner.getBannerLocation().getBannerType();
		switch (bannerType) {
			case CLASSIC:
				view = buildClassicBannerView(context, banner, containerView);
				break;
			case GENERAL_HOME:
				view = buildClassicBannerView(context, banner, containerView);
				break;
			case HOME_BELOW_PRODUCTS:
				view = buildHomeBannerView(context, banner, containerView);
				break;
			case THANKS:
				view = buildThanksBannerView(context, banner, containerView, promotionId);
				break;
			default:
				view = buildTwolinesBannerView(context, banner, containerView);
				break;
		}
		return view;
	}
	
	private static View buildClassicBannerView(Context context, Banner banner, final ViewGroup containerView){
		return buildTwolinesBannerView(context, banner, containerView);
	}

	@SuppressLint("InflateParams")
	private static View buildTwolinesBannerView(Context context, Banner banner, final ViewGroup containerView){
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The container only supplies layout params because attachToRoot is false. The caller must
		// add the returned view to a parent.
		View layout = inflater.inflate(R.layout.prm_list_banner, containerView, false);
		
		TextView leftText = (TextView)layout.findViewById(R.id.leftText);
		TextView rightText = (TextView)layout.findViewById(R.id.rightText);
		TextView secondLineTextLeft = (TextView)layout.findViewById(R.id.secondLineTextLeft);
		TextView secondLineTextRight = (TextView)layout.findViewById(R.id.secondLineTextRight);
		TextView logoAlt = (TextView)layout.findViewById(R.id.logoAlt);
		ImageView logo = (ImageView)layout.findViewById(R.id.logo);
		
		leftText.setText(banner.getLeftText());
		rightText.setText(banner.getRightText());
		logoAlt.setText(banner.getLogoAlt());
		
		// At most one second-line view is shown: the left one when there is left text, otherwise
		// the right one. A null left text counts as no left text.
		if(StringUtils.isEmpty(banner.getSecondLineText())){
			secondLineTextLeft.setVisibility(View.GONE);
			secondLineTextRight.setVisibility(View.GONE);
		}else if(StringUtils.isNotEmpty(banner.getLeftText())){
			secondLineTextLeft.setText(banner.getSecondLineText());
			secondLineTextRight.setVisibility(View.GONE);			
		}else{
			secondLineTextRight.setText(banner.getSecondLineText());
			secondLineTextLeft.setVisibility(View.GONE);
		}		
		
		// A null text colour keeps the layout's own colours. A set colour goes to all five text
		// views, including second-line views hidden above.
		if(banner.getTextColor() != null){
			leftText.setTextColor(banner.getTextColor().intValue());
			rightText.setTextColor(banner.getTextColor().intValue());
			secondLineTextLeft.setTextColor(banner.getTextColor().intValue());
			secondLineTextRight.setTextColor(banner.getTextColor().intValue());
			logoAlt.setTextColor(banner.getTextColor().intValue());
		}
		
		if(banner.getBackgroundColor() != null){
			layout.setBackgroundColor(banner.getBackgroundColor().intValue());
		}
		
		logoAlt.setText(banner.getLogoAlt());
		// With no logo, the image view is never loaded and the alt text stays as the only logo
		// content.
		if(banner.hasLogo()){
			ImageLoaderUtils.displayImageWithDifferentTextOnFinish(banner.getLogoUrl(), logo, logoAlt, null);
		}
		return layout;
	}
	
	@SuppressLint("InflateParams")
	private static View buildHomeBannerView(Context context, Banner banner, ViewGroup containerView){

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.prm_home_banner, containerView, false);

		ImageView logo = (ImageView)layout.findViewById(R.id.logo);
		String texto;
		TextView discountText;
		// Only one discount view gets text. For example, an empty left text and a right text of
		// "20% off" fill discount_text_right.
		if(StringUtils.isNotEmpty(banner.getLeftText())){
			texto = banner.getLeftText();
			discountText = (TextView)layout.findViewById(R.id.discount_text_left);
		}else{
			texto = banner.getRightText();
			discountText = (TextView)layout.findViewById(R.id.discount_text_right);
		}
		
		// The logo alt is appended after a space, so "20% off" with alt "Brand" gives "20% off
		// Brand". A null alt appends nothing.
		discountText.setText(texto + (banner.getLogoAlt() != null ? " " + banner.getLogoAlt() : ""));
		
		if(banner.getTextColor() != null){
			discountText.setTextColor(banner.getTextColor().intValue());
		}

		if(banner.getBackgroundColor() != null){
			layout.setBackgroundColor(banner.getBackgroundColor().intValue());
		}

		if(banner.hasLogo()){
			// Unlike the two-line banner, the bare text without the alt is passed to the loader.
			ImageLoaderUtils.displayImageWithDifferentTextOnFinish(banner.getLogoUrl(), logo, discountText, texto);
		}
		return layout;
	}
	
	@SuppressLint("InflateParams")
	private static View buildThanksBannerView(Context context, final Banner banner, final ViewGroup container, final String promotionId) {
		
		View mainView = null;
		// Returns null when there is no banner or it has no logo; both loaders skip a null view.
		if(banner != null && banner.hasLogo()) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mainView = inflater.inflate(R.layout.prm_thanks_banner, container, false);
			final ImageView thanksBannerImage = (ImageView) mainView.findViewById(R.id.thanksBannerImage);
			final View view = mainView;
			
			ImageLoadingListener bannerImageLoadingListener = null;
			// A click handler is only wanted when the banner has a link. It is attached in
			// onLoadingComplete, so a banner whose image fails or is cancelled never becomes
			// clickable.
			if(banner.getLink() != null){
				bannerImageLoadingListener = new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ExternalAppsUtils.openUrl(banner.getLink());
								// promotionId is null when the banner came through the
								// three-argument overload.
								CoreAndroidApplication.get().getCoreAnalyticsSender().trackThanksBannerOpen(promotionId);
							}
						});
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				};
			}
			final ImageLoadingListener imageLoadingListener = bannerImageLoadingListener;
			
			// The width is 0 until the container has been laid out. In that case loading waits for
			// the next global layout pass.
			final int containerWidth = container.getWidth();
			if (containerWidth > 0) {
				loadThanksBannerImage(containerWidth, thanksBannerImage, banner.getLogoUrl(), imageLoadingListener);
			} else {
				final ViewTreeObserver viewTreeObserver = thanksBannerImage.getViewTreeObserver();
				viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					
					@Override
					public void onGlobalLayout() {
						loadThanksBannerImage(container.getWidth(), thanksBannerImage, banner.getLogoUrl(), imageLoadingListener);
						// The listener removes itself after its first run, so the image loads
						// once. The removeOnGlobalLayoutListener name exists only from JELLY_BEAN
						// on; older releases use the deprecated name.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							thanksBannerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							thanksBannerImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
			}
		}
		
		return mainView;
	}
	
	@SuppressWarnings("deprecation")
	private static void loadThanksBannerImage(int containerWidth, ImageView thanksBannerImage, String logoUrl, ImageLoadingListener loadingListener) {
		// The margin is subtracted once for each side. For example, a 1080 px container with a 16
		// px margin leaves 1048 px.
		int width = containerWidth - (2 * ScreenUtils.convertDimenToPixel(R.dimen.prmThanksBannerMargin));
		// On ldpi and mdpi the pixel width is used as is. Every higher density converts it to dp
		// before it is sent in the size segment.
		if(!ScreenUtils.isLdpiDensity() && !ScreenUtils.isMdpiDensity()){
			width = ScreenUtils.convertPixelsToDp(width, thanksBannerImage.getContext());
		}
		// The size segment from getImageSizeWithProportionalHeight is appended to the logo URL
		// after a slash.
		String imageUrl = logoUrl + "/" + ImageLoaderUtils.getImageSizeWithProportionalHeight(width);
		ImageLoaderUtils.displayImageWithoutDefault(imageUrl, thanksBannerImage, loadingListener, true, true);
	}
}
