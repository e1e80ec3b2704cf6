/*
 * Compound view for a room's amenities: a row of at most six amenity icons, a "see more" image
 * that opens a dialog with the full list, and an optional divider line. The constructors inflate
 * the layout and find the children. initComponents must then be called with the amenities and a
 * resources locator to fill the row. It clears earlier icons first, so it can be called again for
 * new data.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.util.HotelsResourcesLocator;

import java.util.List;

public class RoomAmenitiesView extends LinearLayout {

    /**
     * For example, nine amenities give six icons here, while the dialog still receives all nine.
     */
    private static final int MAX_AMENITIES_TO_SHOW = 6;

    private ViewGroup previewAmenitiesView;
    private ImageView seeMoreAmenitiesImageView;
    private View dividerLineView;
    /**
     * Only the XML constructor reads this attribute (default true). A view built from code keeps
     * false, so its divider is hidden.
     */
    private boolean shouldShowDividerLine;

    public RoomAmenitiesView(final Context context) {
        super(context);
        init(context);
    }

    public RoomAmenitiesView(final Context context, final AttributeSet atts) {
        super(context, atts);
        init(context);
        // Attributes are read after inflation; only the divider flag depends on them, and it is
        // used later in initComponents.
        initAttr(context, atts);
    }

    private void initAttr(final Context context, final AttributeSet atts) {
        TypedArray styledAttributes = context.obtainStyledAttributes(atts, R.styleable.htlRoomAmenitiesView);
        shouldShowDividerLine = styledAttributes.getBoolean(R.styleable.htlRoomAmenitiesView_showDividerLine, true);
        styledAttributes.recycle();
    }

    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.htl_room_amenities, this, true);
        setOrientation(LinearLayout.VERTICAL);

        this.previewAmenitiesView = (ViewGroup) findViewById(R.id.previewAmenities);
        this.seeMoreAmenitiesImageView = (ImageView) findViewById(R.id.seeMoreAmenities);
        this.dividerLineView = findViewById(R.id.amenitiesDividerLine);
    }

    public void initComponents(final Fragment targetFragment, final List<Amenity> amenities, HotelsResourcesLocator resourcesLocator) {
    	// Clearing first stops icons from a previous call accumulating.
    	previewAmenitiesView.removeAllViews();
        int itemsToShow = Math.min(amenities.size(), MAX_AMENITIES_TO_SHOW);
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.htlAmenityPadding);
        for (int i = 0; i < itemsToShow; i++) {
            // Amenity ids are lowercased before lookup, so the locator is queried with lowercase
            // codes.
            String amenityCode = amenities.get(i).getId().toLowerCase();
            int resourceId = resourcesLocator.getAmenityResourceId(amenityCode);
            ImageView amenityImage = new ImageView(getContext());
            amenityImage.setPadding(padding, padding, padding, padding);
            amenityImage.setImageResource(resourceId);
            previewAmenitiesView.addView(amenityImage);
        }

        seeMoreAmenitiesImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog gets the whole list, not the truncated preview.
				AmenitiesAlertDialogFragment.show(targetFragment, amenities);
			}
		});
        dividerLineView.setVisibility(shouldShowDividerLine ? VISIBLE : GONE);
    }

}
