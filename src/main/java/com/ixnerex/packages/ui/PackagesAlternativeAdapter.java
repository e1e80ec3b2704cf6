/*
 * List adapter that renders each alternative package as a row with the hotel image, name, star
 * rating and review score, and with how its price compares to the original package price. The base
 * adapter inflates pkg_alternative_item, creates a holder through createViewHolderFromConvertView,
 * and calls fillHolderFromItem for each item. The original price is fixed at construction, and
 * each row is compared against it: a coloured badge shows the direction, and the price field shows
 * only the size of the difference.
 */
package com.ixnerex.packages.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.core.util.ScoreFormatter;
import com.ixnerex.core.util.Utils;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackagesAlternative;
import com.ixnerex.packages.domain.PackagesBaseHotelMapi;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;

import java.util.List;

public class PackagesAlternativeAdapter extends BaseHolderArrayAdapter<PackagesAlternative, PackagesAlternativeAdapter.PackagesAlternativeHolder> {

    /**
     * Reference price that each alternative is compared with. It must be non-null for the
     * comparisons and the difference to work.
     */
    private PriceMapi originalPrice;
    private String hotelImageSize;
    private CurrentConfiguration currentConfiguration;

    public PackagesAlternativeAdapter(FragmentActivity activity, PriceMapi originalPrice, List<PackagesAlternative> alternatives,
    		CurrentConfiguration currentConfiguration) {
        super(activity, R.layout.pkg_alternative_item, alternatives);
        this.originalPrice = originalPrice;
        this.currentConfiguration = currentConfiguration;
        // The image size is worked out once, from the item max-width and list-item height
        // dimensions, and reused for each row's picture URL.
        hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(activity.getResources().getDimension(R.dimen.pkgItemMaxWidth), activity.getResources().getDimension(R.dimen.listItemHeight), activity);
    }

    @Override
    protected void fillHolderFromItem(PackagesAlternative item, PackagesAlternativeHolder holder) {
    	PackagesBaseHotelMapi hotel = item.getHotel();
    	PriceMapi itemPrice = item.getPrice();
    	// The picture URL is resized to the precomputed size before loading, and a placeholder
    	// drawable shows until the image arrives.
    	String tbUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize);
        ImageLoaderUtils.displayOpaqueImage(tbUrl, holder.image, R.drawable.shp_image_placeholder, null, true, true);

        holder.title.setText(hotel.getName());
        holder.rating.setStars(hotel.getStars());
        holder.points.setText(ScoreFormatter.formatReviewTag(hotel.getRating(), getContext()));

        buildDifferenceInPrice(holder.differenceInPrice, itemPrice);

        holder.priceCurrency.setText(itemPrice.getCurrency().getMask());
        // Math.abs drops the sign, so a difference of -150 and one of 150 both show as 150. The
        // badge set by buildDifferenceInPrice tells which way the price moved.
        holder.price.setText(Utils.formatPrice(Math.abs(itemPrice.getDifference(originalPrice))));
    }

	/**
	 * Checks lower first, then higher; anything else, including equal prices, falls into the
	 * same-price branch. Lower and same both get a green background, with a down arrow or an
	 * equals icon. Higher gets red3 with an up arrow. Each icon is placed to the left of the text.
	 */
	private void buildDifferenceInPrice(TextView differenceInPrice, PriceMapi itemPrice) {
		if (itemPrice.isLowerThan(originalPrice)) {
        	differenceInPrice.setText(R.string.pkgLowerPrice);
        	differenceInPrice.setBackgroundResource(R.color.green);
        	differenceInPrice.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.pkg_arrow_down_white), null, null, null);
        } else if (itemPrice.isHigherThan(originalPrice)) {
        	differenceInPrice.setText(R.string.pkgHigherPrice);
        	differenceInPrice.setBackgroundResource(R.color.red3);
        	differenceInPrice.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.pkg_arrow_up_white), null, null, null);
        } else {
        	differenceInPrice.setText(R.string.pkgSamePrice);
        	differenceInPrice.setBackgroundResource(R.color.green);
        	differenceInPrice.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.pkg_equal_white), null, null, null);
        }		
	}

    /**
     * Looks up each child view of the row once, so fillHolderFromItem can reuse them without
     * repeated findViewById calls.
     */
    @Override
    protected PackagesAlternativeHolder createViewHolderFromConvertView(View convertView) {
    	PackagesAlternativeHolder holder = new PackagesAlternativeHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.rating = (StarRatingView) convertView.findViewById(R.id.rating);
        holder.points = (TextView) convertView.findViewById(R.id.points);
        holder.differenceInPrice = (TextView) convertView.findViewById(R.id.differenceInPrice);
        holder.priceCurrency = (TextView) convertView.findViewById(R.id.priceCurrency);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        return holder;
    }

	/**
	 * Holds a row's child views. Its fields are private but still reachable from the enclosing
	 * adapter, because it is a nested class.
	 */
	public static class PackagesAlternativeHolder {

		private ImageView image;
		private TextView title;
		private StarRatingView rating;
		private TextView points;
		private TextView differenceInPrice;
		private TextView priceCurrency;
		private TextView price;
    }
}
