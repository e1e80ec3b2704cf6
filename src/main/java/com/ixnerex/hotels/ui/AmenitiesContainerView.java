/*
 * Fills a one-or-two-column container with amenity rows. setAmenities clears any previous rows
 * through resetView, so calling it again replaces the content instead of appending to it. It then
 * inflates one row per amenity, with its description and an icon looked up by the amenity id in
 * lower case. An empty list leaves the container empty.
 */
package com.ixnerex.hotels.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.ui.widgets.OneOrTwoColumnsLinearLayout;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

import java.util.List;

public class AmenitiesContainerView extends OneOrTwoColumnsLinearLayout {

    public AmenitiesContainerView(Context context) {
        super(context);
    }

    public AmenitiesContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmenities(List<Amenity> amenities) {
        resetView();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HotelsResourcesLocator resourcesLocator = new HotelsResourcesLocator();
        for (Amenity amenity : amenities) {
            @SuppressLint("InflateParams")
            View amenityRow = inflater.inflate(R.layout.htl_details_amenities_row, null, false);

            TextView amenityDescription = (TextView) amenityRow.findViewById(R.id.label);
            amenityDescription.setText(amenity.getDescription());

            ImageView amenityIcon = (ImageView) amenityRow.findViewById(R.id.amenityIcon);
            // The id is lowercased before the lookup, so ids that differ only in case resolve to
            // the same icon.
            amenityIcon.setImageResource(resourcesLocator.getAmenityResourceId(amenity.getId().toLowerCase()));

            // Rows go through addChildView rather than addView, leaving the column arrangement to
            // the base layout.
            addChildView(amenityRow);
        }
    }

}
