/*
 * Binds each City to a row made of its name, a remote image sized for the row and a fixed car
 * icon. The base adapter makes one holder per row view through createViewHolderFromConvertView and
 * fills it through fillHolderFromItem. Image height comes from a dimension resource, while width
 * must be set through setWidth before rows are bound.
 */
package com.ixnerex.cars.ui.deals;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.City;

import java.util.List;

public class CarDailyDealsListAdapter extends BaseHolderArrayAdapter<City, CarDailyDealsListAdapter.CarDestinationDealHolder> {
    
    /**
     * The width in pixels sent in the image URL; it stays 0 until setWidth is called.
     */
    private int width;
    private int height;
    private CurrentConfiguration currentConfiguration;
    
    public CarDailyDealsListAdapter(Context context, CurrentConfiguration currentConfiguration, List<City> list) {
        super(context, R.layout.shp_city_image_item, list);
        this.currentConfiguration = currentConfiguration;
        // The height is fixed at construction from the cityImageItemHeight dimension.
        this.height =  context.getResources().getDimensionPixelSize(R.dimen.cityImageItemHeight);
    }
    
    @Override
    protected void fillHolderFromItem(City item, CarDestinationDealHolder carDestinationDealHolder) {
        carDestinationDealHolder.city.setText(item.getName());
        String mediaContent = this.currentConfiguration.getDomain().getMediaContent();
		// The loading drawable is reset first so a recycled row doesn't keep showing the previous
		// city's image while the new one loads.
		carDestinationDealHolder.image.setBackgroundResource(R.drawable.car_img_car_loading);
		// The image URL is built from the domain's media content base and the row's height and
		// width.
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(item.getImageUrl(mediaContent, this.height, this.width), carDestinationDealHolder.image,
				R.drawable.car_img_car_loading);
        carDestinationDealHolder.carImage.setImageResource(R.drawable.car_icon);
    }
    
    @Override
    protected CarDestinationDealHolder createViewHolderFromConvertView(View convertView) {
        CarDestinationDealHolder carDestinationDealHolder = new CarDestinationDealHolder();
        carDestinationDealHolder.image = (ImageView) convertView.findViewById(R.id.image);
        carDestinationDealHolder.city = (TextView) convertView.findViewById(R.id.city);
        carDestinationDealHolder.carImage = (ImageView) convertView.findViewById(R.id.imageProduct);
        return carDestinationDealHolder;
    }
    
    public void setWidth(int width) {
        this.width = width;
    }
    
    /**
     * Caches the three views of a row so each bind skips the findViewById lookups.
     */
    public class CarDestinationDealHolder {
        
        public TextView city;
        public ImageView image;
        public ImageView carImage;
    }
}
