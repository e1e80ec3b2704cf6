/*
 * Renders the hotel and flight details of a cart booking as a vertical layout inflated from
 * pkg_cart_booking_detail. Every constructor inflates the layout and caches its child views.
 * setContent then fills the hotel block, appends one CartBookingRoomView per room and passes the
 * flight to a flight cluster view supplied by the flights module. The flight view is only created
 * when FlightsApi reports that the module is available. showRooms appends rows without clearing
 * the container, so each call to setContent adds another set of rooms.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.flights.api.ui.FlightClusterView;
import com.ixnerex.flights.api.ui.SelectableFlightClusterView;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.FlightDetail;
import com.ixnerex.packages.domain.booking.HotelBookingDetail;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CartBookingDetailView extends LinearLayout {
	
	/**
	 * Container that receives the room rows built by showRooms.
	 */
	private ViewGroup roomViewsContainer;
	/**
	 * Assigned only when the flights module is available; otherwise it stays null.
	 */
	private FlightClusterView flightClusterView;
	private ImageView hotelImage;
	private TextView hotelName;
	private StarRatingView stars;
	private TextView pointValue;
	private ImageView imageAmenityFirst;
	private ImageView imageAmenitySecond;
	private ImageView imageAmenityThird;
	private ImageView imageAmenityFourth;
	private TextView hotelCheckIn;
	private TextView hotelCheckOut;
	private TextView hotelAddress;
	private TextView hotelState;

	public CartBookingDetailView(Context context) {
		super(context);
		init(context);
	}

	public CartBookingDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CartBookingDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors. The layout is attached to this view, so the inflated root
	 * can be searched for the child views.
	 */
	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pkg_cart_booking_detail, this, true);

		roomViewsContainer = (ViewGroup)view.findViewById(R.id.pkgRoomsContainer);
		// The flight view is obtained from the flights module at runtime and added to the flight
		// row container in code, rather than being declared in the layout.
		if (FlightsApi.isAvailable()) {
			this.flightClusterView = (SelectableFlightClusterView)FlightsApi.get().getFlightClusterNoSelectableView(getContext());
			((LinearLayout)view.findViewById(R.id.pkgFlightRowContainer)).addView((View)flightClusterView);
		}
		
		hotelImage = (ImageView)view.findViewById(R.id.pkgHotelImage);
		hotelName = (TextView)view.findViewById(R.id.pkgHotelTitle);
		stars = (StarRatingView)view.findViewById(R.id.pkgHotelStars);
		pointValue = (TextView)view.findViewById(R.id.pkgHotelPointValue);
		imageAmenityFirst = (ImageView)view.findViewById(R.id.pkgHotelImageAmenityFirst);
		imageAmenitySecond = (ImageView)view.findViewById(R.id.pkgHotelImageAmenitySecond);
		imageAmenityThird = (ImageView)view.findViewById(R.id.pkgHotelImageAmenityThird);
		imageAmenityFourth = (ImageView)view.findViewById(R.id.pkgHotelImageAmenityFourth);
		hotelCheckIn = (TextView)view.findViewById(R.id.pkgHotelCheckIn);
		hotelCheckOut = (TextView)view.findViewById(R.id.pkgHotelCheckOut);
		hotelAddress = (TextView)view.findViewById(R.id.pkgHotelAddress);
		hotelState = (TextView)view.findViewById(R.id.pkgHotelState);
	}
	
	/**
	 * Fills the hotel, then the rooms, then the flight. The hotel must carry a room pack, because
	 * showRooms reads its rooms, meal plan and cancellation policy.
	 */
	public void setContent(Fragment fragment, HotelBookingDetail hotel, FlightDetail flight, CurrentConfiguration currentConfiguration) {
		showHotelInfo(hotel, fragment, currentConfiguration);
		showRooms(hotel.getRoompack(), roomViewsContainer, getContext());
		showFlight(fragment, flight);
	}
	
	private void showHotelInfo(HotelBookingDetail hotel, Fragment fragment, CurrentConfiguration currentConfiguration) {
		
		// Computes an image size string from the item's maximum width and height dimensions for
		// the fragment's activity. That string is then combined with the main picture URL.
		String hotelImageSize = ImageLoaderUtils.getImageSizeWithLimitedWidthAndFixedHeight(getResources().getDimension(R.dimen.pkgItemMaxWidth),
				getResources().getDimension(R.dimen.pkgItemMaxHeight), fragment.getActivity());
		
		String tbUrl = ShoppingImageUtils.getUrlWithSize(hotel.getMainPicture(), hotelImageSize);
		
		// The placeholder drawable is shown until the hotel image has loaded.
		ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, hotelImage, R.drawable.shp_image_placeholder, getContext(), true, true);
		
        hotelName.setText(hotel.getName());
        stars.setStars(hotel.getStars());
        // Without a rating, the badge is removed from the layout with GONE. With a rating, the
        // badge takes its background color from CartUIUtils for that rating value and shows the
        // rating as plain text.
        if (hotel.hasRating()) {
            pointValue.setVisibility(View.VISIBLE);
            pointValue.setBackgroundColor(getResources().getColor(CartUIUtils.getRatingColorResId(hotel.getRating())));
            pointValue.setText(String.valueOf(hotel.getRating()));
        } else {
        	pointValue.setVisibility(View.GONE);
        }
        hotelCheckIn.setText(hotel.getCheckInTime());
        hotelCheckOut.setText(hotel.getCheckOutTime());
        hotelAddress.setText(hotel.getAddress());
        // Formats pkgState with the city's state name as the first argument and its country name
        // as the second.
        hotelState.setText(getResources().getString(R.string.pkgState, hotel.getCity().getStateName(), hotel.getCity().getCountryName()));
        
        updateAmenities(hotel);
	}
	
	private void showRooms(RoomAvailability roompack, ViewGroup roomsContainer, Context context) {
		List<Room> rooms = roompack.getRooms();
		// A null or empty room list adds no rows. Otherwise each room gets a row that fills the
		// width and wraps its height.
		if (!Lists.isNullOrEmpty(rooms)) {
			for (int i = 0; i < roompack.getRooms().size(); i++) {
				CartBookingRoomView roomView = new CartBookingRoomView(context);
				roomsContainer.addView(roomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// Rooms are numbered from one, so the room at index 2 is shown as room 3. The meal
				// plan and cancellation policy come from the room pack and repeat on every row,
				// while the name and bed options come from each room.
				roomView.setContent(i + 1, rooms.get(i).getName(),
						roompack.getMealPlan().getDescription(), 
						roompack.getCancellationPolicy().getPenaltyShortDescription(),
						rooms.get(i).getBedOptionsDescription());
			}
		}
	}
	
	private void showFlight(Fragment fragment, FlightDetail flight) {
		this.flightClusterView.initViewData(fragment, flight);
	}
	
	private void updateAmenities(HotelBookingDetail hotelDetail) {
		List<Amenity> mainAmenities = hotelDetail.getMainAmenities();
		// Four fixed slots, filled in list order from the hotel's main amenities.
		List<ImageView> images = Lists.newArrayList(imageAmenityFirst, imageAmenitySecond, imageAmenityThird, imageAmenityFourth);
		loadListAmenities(images, mainAmenities);
	}

	/**
	 * Pairs slots with amenities up to the shorter of the two lists. With six amenities only the
	 * first four are shown; with two, the last two slots are left untouched. Amenity ids are
	 * lower-cased before the drawable lookup. An id with no drawable leaves its slot as it was,
	 * and nothing at all happens when the hotels module is unavailable.
	 */
	private static void loadListAmenities(List<ImageView> images, List<Amenity> mainAmenities) {
		if (HotelsApi.isAvailable()) {
			for (int i = 0; i < images.size() && i < mainAmenities.size(); i++) {
				ImageView availableAmenityView = images.get(i);
				Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(mainAmenities.get(i).getId().toLowerCase());
				if (amenityImageDrawable != null) {
					availableAmenityView.setImageDrawable(amenityImageDrawable);
					availableAmenityView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
