/*
 * Shows hotel photos in a preloading image list. The constructor works out one image size from the
 * list item dimensions. setHotelImageURLs turns image paths into full URLs at that size and swaps
 * in the new list. Each row's image view is then filled through the image loader, with a default
 * hotel drawable as placeholder.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelImageAdapter extends PreloadImageAdapter {

	public HotelImageAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
		super(currentConfiguration, activity, R.layout.htl_image);
		// imageSize is set after the super call and is read by setHotelImageURLs, so URLs
		// requested later are all sized from the listItemWidth and listItemHeight dimensions.
		imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getContext().getResources().getDimension(
		    R.dimen.listItemWidth), getContext().getResources().getDimension(R.dimen.listItemHeight), activity);
	}

	@Override
	protected ImageHolder createViewHolderFromConvertView(View convertView) {
		ImageHolder holder = new ImageHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.hotelImage);
		return holder;
	}

	@Override
	protected void fillHolderFromItem(String url, ImageHolder holder) {
		ImageLoaderUtils.displayOpaqueImage(url, holder.image, R.drawable.hotel_tomorrow_default, null, true, true);
	}

	public void setHotelImageURLs(List<String> imagePaths) {
		List<String> urls = new ArrayList<String>();
		for (String imagePath : imagePaths) {
			// Paths are converted in order, so the adapter position of each URL matches the
			// position of its path.
			urls.add(ShoppingImageUtils.buildImageUrl(imagePath, imageSize, currentConfiguration));
		}
		// The whole content is replaced rather than appended to.
		replaceAll(urls);
	}
}
