/*
 * Builds a cross-selling card inside a given container. It inflates a layout, shows an optional
 * subtitle, loads the destination city image sized to the supplied width, and sets a product logo
 * and a two-line city label. Subclasses supply the label text, the placeholder background, the
 * module used for analytics and the click behaviour. Each click first records an analytics event
 * naming the bought module and this module, then hands off to onCrossSellingClick.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.crossselling.ICrossSellingContext;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.jdroid.android.application.AppModule;

public abstract class BaseCrossSellingPlugableComponent extends AbstractCrossSellingPlugableComponent {
	
	public BaseCrossSellingPlugableComponent(ProductType productType) {
		super(productType);
	}

	@Override
	public void addCrossSellingView(final Context context, ViewGroup view, int widthForCityImage, final CurrentConfiguration currentConfiguration,
			final ICrossSellingContext crossSellingItem, final AppModule boughtAppModule) {
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate adds the layout to view and returns that parent, so the
		// lookups below search the whole container.
		View crossSellingLayout = inflater.inflate(R.layout.shp_cross_selling_view, view, true);

		// The subtitle is shown only when the screen is not a 10-inch device in landscape.
		if (!ScreenUtils.is10InchesLand()) {
			crossSellingLayout.findViewById(R.id.crossSellingSubtitle).setVisibility(View.VISIBLE);
			UIBuilder.buildSubtitleView(context, (FrameLayout)crossSellingLayout.findViewById(R.id.crossSellingSubtitle),
					R.string.crossSellingSubtitle);
		}
		View crossSellingView = crossSellingLayout.findViewById(R.id.crossSelling);
		crossSellingView.setVisibility(View.VISIBLE);

		final ImageView cityImage = (ImageView)crossSellingLayout.findViewById(R.id.image);
		// The background resource shows as a placeholder until the image arrives and is passed to
		// the loader again as its default.
		cityImage.setBackgroundResource(getBackgroundResId());

		crossSellingView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Analytics is sent before the subclass handler runs. The event pairs the module
				// that was bought with this component's module name.
				CoreAndroidApplication.get().getCoreAnalyticsSender().trackCrossSelling(boughtAppModule, getAppModule().getName());
				onCrossSellingClick(context, currentConfiguration, crossSellingItem);
			}
		});
		String mediaContent = currentConfiguration.getDomain().getMediaContent();
		// The height comes from a fixed dimension while the width is the caller's
		// widthForCityImage, so the URL asks for an image sized to this slot.
		int heightForCityImage = context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
		// The cross-selling context's destination must be a City; any other type throws
		// ClassCastException here.
		City destinationCity = (City)crossSellingItem.getDestinationCity();
		String url = destinationCity.getImageUrl(mediaContent, heightForCityImage, widthForCityImage);
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(url, cityImage, getBackgroundResId());
		((ImageView)crossSellingLayout.findViewById(R.id.imageProduct)).setImageResource(R.drawable.mydespegar_hotel_logo);

		TextView cityLabel = (TextView)crossSellingLayout.findViewById(R.id.city);
		// Multi-line mode with a cap of two lines lets long labels wrap instead of being cut to
		// one line.
		cityLabel.setMaxLines(2);
		cityLabel.setSingleLine(false);
		cityLabel.setText(getLabelMessage(context, destinationCity.getName()));
	}

	/**
	 * Runs on a card tap, right after the analytics event has been sent.
	 */
	protected abstract void onCrossSellingClick(Context context, CurrentConfiguration currentConfiguration,
			ICrossSellingContext crossSellingItem);
	
	/**
	 * Receives the destination city's name and returns the text shown in the city label.
	 */
	protected abstract String getLabelMessage(Context context, String destinationCityName);

	protected abstract int getBackgroundResId();

	protected abstract AppModule getAppModule();
}
