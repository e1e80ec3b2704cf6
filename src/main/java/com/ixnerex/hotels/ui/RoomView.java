/*
 * Compound view that inflates htl_room into itself and shows one room: image, name, optional
 * capacity, expandable description and amenities. The constructors inflate the layout, look up the
 * children and attach an analytics listener to the description, and initViewComponents must then
 * be called to bind a Room. The image falls back to the hotel's main picture when the room has
 * none, and each section whose data is missing is hidden with GONE.
 */
package com.ixnerex.hotels.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.Room;
import com.ixnerex.hotels.util.HotelsResourcesLocator;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.util.ShoppingImageUtils;

public class RoomView extends LinearLayout {

	/**
	 * Screen name handed to the photo gallery when it is opened from this view.
	 */
	private static final String HOTEL_ROOM_PHOTO_GALLERY_SCREEN_VIEW_NAME = "HotelRoomPhotoGalleryFragment";

	private ImageView roomImageView;
	private LinearLayout roomNameAndCapacityContainer;
	private TextView roomNameTextView;
	private TextView roomCapacityTextView;
	private ExpandableTextView roomDescriptionExpandableTextView;
	private RoomAmenitiesView roomAmenitiesView;

	public RoomView(Context context) {
		super(context);
		init(context);
	}

	public RoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
	 * findViewById works right after.
	 */
	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.htl_room, this, true);
		setOrientation(LinearLayout.VERTICAL);

		roomImageView = (ImageView)findViewById(R.id.roomImage);
		roomNameAndCapacityContainer = (LinearLayout)findViewById(R.id.roomNameAndCapacityContainer);
		roomNameTextView = (TextView)findViewById(R.id.roomName);
		roomCapacityTextView = (TextView)findViewById(R.id.roomCapacity);
		roomDescriptionExpandableTextView = (ExpandableTextView)findViewById(R.id.roomDescription);
		roomAmenitiesView = (RoomAmenitiesView)findViewById(R.id.roomAmenities);

		// Only expansion of the description is tracked; collapsing does nothing.
		roomDescriptionExpandableTextView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

			@Override
			public void onExpandView(ExpandableTextView expandabeView) {
				HotelsAppModule.get().getAnalyticsSender().trackHotelExpandDescription(ProductType.HOTEL);
			}

			@Override
			public void onCollapseView(ExpandableTextView expandabeView) {
			}
		});
	}

	public void initViewComponents(Fragment targetFragment, final Room room, final HotelMapi hotel, Activity activity,
	        final CurrentConfiguration currentConfiguration, HotelsResourcesLocator resourcesLocator) {
		// Image size string is derived from the room image width and height dimension resources
		// and the activity, then used to build the image URL.
		String imageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(
		        getContext().getResources().getDimension(R.dimen.htlRoomImageWidth),
		        getContext().getResources().getDimension(R.dimen.htlRoomImageHeight), activity);

		String roomImageUrl;
		// Room picture first, otherwise the hotel's main picture, so a room without photos still
		// shows an image.
		if (room.hasPictures()) {
			roomImageUrl = room.getFirstPicture();
		} else {
			roomImageUrl = hotel.getMainPicture();
		}

		String imageUrl = ShoppingImageUtils.buildImageUrl(roomImageUrl, imageSize, currentConfiguration);
		ImageLoaderUtils.displayOpaqueImage(imageUrl, roomImageView, R.drawable.hotel_tomorrow_default, null, true, true);

		roomNameTextView.setText(room.getName());

		// Capacity is shown only for a positive value; the plural form is picked by the count and
		// the count is also formatted in, so 0 or less hides the line.
		if (room.getMaxCapacity() > 0) {
			roomCapacityTextView.setText(getResources().getQuantityString(R.plurals.htlRoomMaxCapacity, room.getMaxCapacity(),
			        room.getMaxCapacity()));
			roomCapacityTextView.setVisibility(View.VISIBLE);
		} else {
			roomCapacityTextView.setVisibility(View.GONE);
		}

		// Only rooms with pictures make the name and capacity area clickable; a click opens the
		// gallery at index 0 with the room's picture URLs and the hotel name.
		if (room.hasPictures()) {
			roomNameAndCapacityContainer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PhotoGalleryActivity.start(getContext(), currentConfiguration, 0, ShoppingImageUtils.getPictureBaseUrls(
					        room.getPictures(), currentConfiguration), hotel.getName(), ProductType.PRODUCTS_HOTEL,
					        HOTEL_ROOM_PHOTO_GALLERY_SCREEN_VIEW_NAME);
				}
			});
		}

		// Only null hides the description; any non-null text is shown ellipsized so it can be
		// expanded.
		if (room.getInformation() != null) {
			roomDescriptionExpandableTextView.setText(room.getInformation());
			roomDescriptionExpandableTextView.setEllipsize(true);
			roomDescriptionExpandableTextView.setVisibility(View.VISIBLE);
		} else {
			roomDescriptionExpandableTextView.setVisibility(View.GONE);
		}

		// Amenities are hidden when the list is null or empty, otherwise handed to the amenities
		// view along with the fragment and resource locator.
		if (room.getAmenities() != null && !room.getAmenities().isEmpty()) {
			roomAmenitiesView.initComponents(targetFragment, room.getAmenities(), resourcesLocator);
			roomAmenitiesView.setVisibility(View.VISIBLE);
		} else {
			roomAmenitiesView.setVisibility(View.GONE);
		}
	}
}
