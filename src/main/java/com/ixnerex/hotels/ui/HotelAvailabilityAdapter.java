/*
 * A list adapter for hotel availability results. The row layout is chosen once, in the
 * constructor, from the new-list experiment. Filling a row and creating its holder are delegated
 * to HotelAvailabilityItemHelper, together with the locator, image size and configuration prepared
 * here. getView adds a slide-up animation to rows revealed further down the list, but not under
 * variant A.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.analytics.HotelsExperiment;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

public class HotelAvailabilityAdapter extends BaseHolderArrayAdapter<HotelAvailabilityMapi, HotelAvailabilityHolder> {

    private HotelsResourcesLocator resourcesLocator;
    private CurrentConfiguration currentConfiguration;
    private String hotelImageSize;
    /**
     * Highest position animated so far. Starting at 2 means positions 0 to 2 never animate.
     */
    private int lastPosition = 2;

    public HotelAvailabilityAdapter(Activity activity, CurrentConfiguration currentConfiguration) {
        // Variant A uses the classic row, and any other variant, including none, uses the
        // recycler-style row.
        super(activity, DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT)) ?
                R.layout.htl_list_row : R.layout.htl_list_recycler_row);
        this.currentConfiguration = currentConfiguration;

        this.resourcesLocator = new HotelsResourcesLocator();

        // Computed once from the list item dimensions, so every row requests images of the same
        // size.
        this.hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
                getContext().getResources().getDimension(R.dimen.listItemWidth), getContext().getResources().getDimension(R.dimen.listItemHeight), activity);

    }

    @Override
    protected void fillHolderFromItem(HotelAvailabilityMapi item, HotelAvailabilityHolder holder) {
        HotelAvailabilityItemHelper.fillHolderFromItem(item, holder, this.resourcesLocator, this.hotelImageSize, this.currentConfiguration, getContext());
    }

    @Override
    protected HotelAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        return HotelAvailabilityItemHelper.createViewHolderFromConvertView(convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Animates only positions beyond the highest one reached so far. For example, with
        // positions 0 to 5 shown, rows 3, 4 and 5 animate, and scrolling back up to 4 later does
        // not.
        if (position > lastPosition && !DefaultExperimentVariant.A.equals(ExperimentHelper.getExperimentVariant(HotelsExperiment.HOTEL_NEW_LIST_EXPERIMENT))) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.up_from_bottom);
            view.startAnimation(animation);
            lastPosition = position;
        }
        return view;
    }

}
