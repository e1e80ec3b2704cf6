/*
 * Shows one room rate option as a card: its name, capacity, size, picture, meal plan, cancellation
 * text, description, amenity icons, bed option and price difference. A host calls one of two
 * public init methods, which store the availability, callback, configuration and image size before
 * any setup runs, because the click listeners, toggleContents and loadSpinner read those fields
 * later. The multiple-rooms path shows the card already selected and expanded with a fixed bed
 * option. The single-room path builds a collapsible card whose click expands or collapses the
 * details and reports the selection. The chosen bed option and the expanded flag are written back
 * into the RoomAvailability, so they survive when the view is bound again.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.ixnerex.packages.domain.hotel.AmenityCategory;
import com.ixnerex.packages.domain.hotel.BedOption;
import com.ixnerex.packages.domain.hotel.Room;
import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.packages.ui.util.AnimationsUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Compound view: it inflates its own layout into itself, so each instance owns its child views and
 * is bound to one RoomAvailability at a time.
 */
public class RoomAvailabilityView extends LinearLayout {

	/**
	 * Matches the four amenity ImageView slots; at most this many main amenities get an icon.
	 */
	private static final int MAX_NUMBER_OF_AMENITIES = 4;

	/**
	 * Index 0, used for the first room of the availability, its first picture and its first bed
	 * option.
	 */
	private static final int DEFAULT_POSITION_ROOM = 0;

	/**
	 * Implemented by the host to react to clicks on the picture icon, the card itself and the
	 * amenities button.
	 */
	public interface HotelRoomAvailabilitySelection {

		/**
		 * Receives position 0, the full picture list of the bound room and the name of the
		 * availability's first room.
		 */
		void onClickImageRoom(int positionImage, List<String> listRoomsPictures, String roomName);

		/**
		 * Called on every card click in single-room mode, after any expand or collapse.
		 */
		void OnClickItem(RoomAvailability selectedRoom);

		/**
		 * Receives the whole category list of the room, not only the main amenities shown as
		 * icons.
		 */
		void onClickAmenities(List<AmenityCategory> roomAmenitiesByCategory);

	}

	/**
	 * These views stay cached from init; setup methods only change their text, visibility and
	 * padding.
	 */
	private TextView name, roomSize, maxCapacity, maxCapacityLabel, mealPlan, penaltyDescription,
			descriptionRoomTitle;
	private ExpandableTextView descriptionRoomValue;
	private Spinner bedOptionSpinner;
	private TextView bedOptionTitleSpinner, bedOptionUnique;
	private ImageView roomSizeImage, imageRoom, maxCapacityImage;
	/**
	 * Stored by both init methods.
	 */
	private CurrentConfiguration currentConfiguration;
	private TextView bestDeltaByNight, bestMaskDeltaByNight, bestSignalDeltaByNight, nightPriceText;
	private LinearLayout iconMoreImagesRoom;
	private View dividerImageAndData, dividerSpinner;
	private RelativeLayout imageAndDataContainer;
	private LinearLayout roomSelectedDefault;
	private CardView cardView;
	private LinearLayout expandableContainer;
	/**
	 * Shared with the listeners and toggleContents; bed option selection and expanded state are
	 * written into it.
	 */
	private RoomAvailability roomAvailability;
	/**
	 * Must be set before any click can fire, so both init methods assign it before running setup.
	 */
	private HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection;
	/**
	 * Size key passed to ShoppingImageUtils when building the picture URL.
	 */
	private String hotelImageSize;
	private FrameLayout containerAmenities, containerDeltaPrice;
	private ImageView amenityImageFirst, amenityImageSecond, amenityImageThird, amenityImageFourth;
	private View amenitiesButton;

	public RoomAvailabilityView(Context context) {
		super(context);
		init(context);
	}

	public RoomAvailabilityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoomAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Runs from every constructor, so the child views exist before any init method is called.
	 * Inflating with attachToRoot true makes this LinearLayout the parent of the layout's root.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pkg_room_availability_view, this, true);
		setOrientation(VERTICAL);

		this.cardView = (CardView)this.findViewById(R.id.pkgCardView);
		this.expandableContainer = (LinearLayout) this.findViewById(R.id.pkgRoomsExpandableContainer);
		this.roomSelectedDefault = (LinearLayout) this.findViewById(R.id.pkgRoomsContainerDefaultSelected);
		this.name = (TextView) this.findViewById(R.id.pkgRoomsTitle);
		this.maxCapacity = (TextView) this.findViewById(R.id.pkgRoomsMaxCapText);
		this.maxCapacityImage = (ImageView)this.findViewById(R.id.pkgRoomsMaxCapImage);
		this.maxCapacityLabel = (TextView) this.findViewById(R.id.pkgRoomsMaxCapText);
		this.roomSize = (TextView) this.findViewById(R.id.pkgRoomsSizeText);
		this.roomSizeImage = (ImageView) this.findViewById(R.id.pkgRoomsSizeImage);
		this.imageRoom = (ImageView) this.findViewById(R.id.pkgRoomsImage);
		this.iconMoreImagesRoom = (LinearLayout) this.findViewById(R.id.pkgRoomsIconMoreImages);
		this.imageAndDataContainer = (RelativeLayout) this.findViewById(R.id.pkgRoomsContainerImageAndData);
		this.dividerImageAndData = this.findViewById(R.id.pkgRoomsDividerImageAndData);
		this.bestDeltaByNight = (TextView)this.findViewById(R.id.pkgRoomsDeltaPrice);
		this.bestMaskDeltaByNight = (TextView)this.findViewById(R.id.pkgRoomsDeltaMaskPrice);
		this.bestSignalDeltaByNight = (TextView)this.findViewById(R.id.pkgRoomsDeltaSignalPrice);
		this.nightPriceText = (TextView)this.findViewById(R.id.pkgRoomsNightPrice);
		this.containerDeltaPrice = (FrameLayout)this.findViewById(R.id.pkgRoomsContainerDeltaPrice);
		this.mealPlan = (TextView) this.findViewById(R.id.pkgRoomsMealPlan);
		this.penaltyDescription = (TextView) this.findViewById(R.id.pkgRoomsPenaltyDescription);
		this.bedOptionSpinner = (Spinner) this.findViewById(R.id.pkgRoomsBedOptionSpinner);
		this.bedOptionTitleSpinner = (TextView) this.findViewById(R.id.pkgRoomsBedOptionTitleSpinner);
		this.bedOptionUnique = (TextView) this.findViewById(R.id.pkgRoomsBedOptionUnique);
		this.dividerSpinner = this.findViewById(R.id.pkgRoomsDividerSpinner);
		this.containerAmenities = (FrameLayout) this.findViewById(R.id.pkgRoomsAmenitiesRow);
		this.amenityImageFirst = (ImageView)findViewById(R.id.pkgHotelImageAmenityFirst);
		this.amenityImageSecond = (ImageView)findViewById(R.id.pkgHotelImageAmenitySecond);
		this.amenityImageThird = (ImageView)findViewById(R.id.pkgHotelImageAmenityThird);
		this.amenityImageFourth = (ImageView)findViewById(R.id.pkgHotelImageAmenityFourth);
		this.amenitiesButton = findViewById(R.id.pkgRoomAmenitiesButton);
		this.descriptionRoomValue = (ExpandableTextView)this.findViewById(R.id.pkgRoomsDescriptionValue);
		this.descriptionRoomTitle = (TextView)this.findViewById(R.id.pkgRoomsDescriptionTitle);

	}

	/**
	 * The room to display is passed separately from the availability, so setup reads its picture,
	 * name and bed options from roomsellected rather than from the availability's room list.
	 */
	public void initViewComponentsMultipleRooms(RoomAvailability roomspack, String hotelImageSize,
												HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection,
												CurrentConfiguration currentConfiguration, Room roomsellected) {

		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
		this.roomAvailability = roomspack;
		this.currentConfiguration = currentConfiguration;
		this.hotelImageSize = hotelImageSize;
		setupViewMultipleRooms(roomAvailability, roomsellected);
	}

	/**
	 * No card click listener is set here; the card stays in the selected, expanded state and the
	 * price difference is hidden.
	 */
	private void setupViewMultipleRooms(RoomAvailability roomspack, Room room) {
		cardView.setForeground(null);
		setupPictures(room);

		setupBasicRoomData(roomspack, room);

		containerDeltaPrice.setVisibility(View.GONE);

		roomSelectedDefault.setVisibility(View.VISIBLE);
		imageAndDataContainer.setBackgroundColor(this.getContext().getResources().getColor(R.color.pkgDefaultSelectedBackground));
		dividerImageAndData.setBackgroundColor(this.getContext().getResources().getColor(R.color.pkgDefaultSelectedBackground));

		expandableContainer.setVisibility(View.VISIBLE);

		bedOptionTitleSpinner.setVisibility(View.GONE);
		bedOptionSpinner.setVisibility(View.GONE);
		// No spinner in this mode: the first bed option is shown as fixed text and stored as the
		// selection, even when the room has several.
		if (!Lists.isNullOrEmpty(room.getBedOptions())) {
			bedOptionUnique.setVisibility(View.VISIBLE);
			roomAvailability.setBedOptionSelected(room.getBedOptions().get(DEFAULT_POSITION_ROOM));
			bedOptionUnique.setText(room.getBedOptions().get(DEFAULT_POSITION_ROOM).getDescription());
		} else {
			bedOptionUnique.setVisibility(View.GONE);
		}
		// The divider appears when the room has a description or at least one main amenity.
		if (room.getDescription() == null && room.getMainAmenities().size() <= 0) {
			dividerSpinner.setVisibility(View.GONE);
		} else {
			dividerSpinner.setVisibility(View.VISIBLE);
		}
	}

	public void initViewComponentsSingleRoom(RoomAvailability room, String hotelImageSize,
											 CurrentConfiguration currentConfiguration,
											 HotelRoomAvailabilitySelection hotelRoomAvailabilitySelection, String choice) {
		this.hotelRoomAvailabilitySelection = hotelRoomAvailabilitySelection;
		this.roomAvailability = room;
		this.currentConfiguration = currentConfiguration;
		this.hotelImageSize = hotelImageSize;
		setupViewSingleRoom(roomAvailability, choice);
	}

	/**
	 * The room shown is always the first one of the availability.
	 */
	private void setupViewSingleRoom(final RoomAvailability roomspack, String choice) {

		final Room mRoom = roomspack.getRooms().get(DEFAULT_POSITION_ROOM);
		cardView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expanding only happens when there is something to show: a description, main
				// amenities, or more than one bed option. The selection callback runs either way.
				if (mRoom.getDescription() != null || mRoom.getMainAmenities().size() > 0 || (mRoom.getBedOptions() != null && mRoom.getBedOptions().size() > 1)){
					toggleContents();
				}
				hotelRoomAvailabilitySelection.OnClickItem(roomspack);
			}
		});

		setupPictures(mRoom);

		// Turned off again after setupPictures may have shown it; choiceRoom and toggleContents
		// show it once the card is expanded.
		iconMoreImagesRoom.setVisibility(View.GONE);

		setupBasicRoomData(roomspack, mRoom);

		roomSelectedDefault.setVisibility(View.GONE);
		// Unselected look: transparent background and a grey divider. choiceRoom later switches
		// both to the selected colour.
		imageAndDataContainer.setBackgroundColor(this.getContext().getResources().getColor(android.R.color.transparent));
		dividerImageAndData.setBackgroundColor(this.getContext().getResources().getColor(R.color.grey11));

		// With a delta of 0 only the no-additional-cost text is shown. With -150 the symbol is
		// "-", the currency mask is shown, and the absolute value 150 is formatted; with 150 the
		// symbol stays "+".
		if (roomspack.getPrice().getBestDelta() == 0) {
			bestDeltaByNight.setText(getContext().getString(R.string.pkgRoomsNoAdditionalCost));
			bestDeltaByNight.setTextSize(ScreenUtils.convertSpDimenToSp(R.dimen.pkgRoomsNoAdditionalCost, getContext()));

			bestMaskDeltaByNight.setVisibility(View.GONE);
			bestSignalDeltaByNight.setVisibility(View.GONE);
			nightPriceText.setVisibility(View.GONE);
		} else {
			String symbol = "+";
			if (roomspack.getPrice().getBestDelta() < 0) {
				symbol = "-";
			}
			bestSignalDeltaByNight.setVisibility(View.VISIBLE);
			bestMaskDeltaByNight.setVisibility(View.VISIBLE);

			bestMaskDeltaByNight.setText(roomspack.getPrice().getCurrency().getMask());
			bestSignalDeltaByNight.setText(symbol);

			bestDeltaByNight.setText(Utils.formatPrice(Math.abs(roomspack.getPrice().getBestDelta())));
			bestDeltaByNight.setTextSize(ScreenUtils.convertSpDimenToSp(R.dimen.pkgRoomsAdditionalCost, getContext()));
			nightPriceText.setVisibility(View.VISIBLE);
		}
		// Expanded only when this availability's choice equals the given choice and its flag is
		// set. Otherwise the flag is cleared, so the next toggleContents expands instead of
		// collapsing a hidden container.
		if (roomspack.getChoice().equals(choice) && roomspack.isStateExpandable()) {
			expandableContainer.setVisibility(View.VISIBLE);
		} else {
			expandableContainer.setVisibility(View.GONE);
			roomAvailability.setStateExpandable(false);
		}

		// Picks spinner, fixed text or nothing, depending on how many bed options the room has.
		loadBedOption(mRoom.getBedOptions());

		if (mRoom.getDescription() == null && mRoom.getMainAmenities().size() <= 0) {
			dividerSpinner.setVisibility(View.GONE);
		} else {
			dividerSpinner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the selected colours without changing the expanded state. The more-images icon is
	 * updated only when the availability is expanded, and then shown if the first room has any
	 * picture.
	 */
	public void choiceRoom(RoomAvailability room) {
		roomSelectedDefault.setVisibility(View.VISIBLE);
		imageAndDataContainer.setBackgroundColor(this.getContext().getResources().getColor(R.color.pkgDefaultSelectedBackground));
		dividerImageAndData.setBackgroundColor(this.getContext().getResources().getColor(R.color.pkgDefaultSelectedBackground));

		if (room.isStateExpandable()) {

			if (room.getRooms().get(DEFAULT_POSITION_ROOM).getPictures().size() > 0) {
				iconMoreImagesRoom.setVisibility(View.VISIBLE);
			} else {
				iconMoreImagesRoom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * With pictures, the first one is loaded at hotelImageSize, and the name and capacity icon get
	 * the padding used beside an image. Without pictures, both use a left padding meant for no
	 * image.
	 */
	private void setupPictures(final Room room) {
		if (!Lists.isNullOrEmpty(room.getPictures())) {
			this.imageRoom.setVisibility(View.VISIBLE);
			String tbUrl = ShoppingImageUtils.getUrlWithSize(room.getPictures().get(DEFAULT_POSITION_ROOM), hotelImageSize);
			ImageLoaderUtils.displayOpaqueImageWithTransition(tbUrl, this.imageRoom, R.drawable.shp_image_placeholder, getContext(), true, true);

			name.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding));
			maxCapacityImage.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding), 0, 0,
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataPaddingBottom));

			iconMoreImagesRoom.setVisibility(View.VISIBLE);

			// The listener captures the room passed in, so a later rebind replaces it with a
			// listener for the new room.
			iconMoreImagesRoom.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hotelRoomAvailabilitySelection.onClickImageRoom(DEFAULT_POSITION_ROOM, room.getPictures(), roomAvailability
							.getRooms().get(DEFAULT_POSITION_ROOM).getName());
				}
			});
		} else {
			this.imageRoom.setVisibility(View.GONE);
			iconMoreImagesRoom.setVisibility(View.GONE);

			name.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft),
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding),
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding));
			maxCapacityImage.setPadding(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft), 0, 0,
					ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataPaddingBottom));
		}
	}

	/**
	 * Fills the fields shared by both modes; the caller sets the selection colours and the
	 * expanded state afterwards.
	 */
	private void setupBasicRoomData(RoomAvailability roomspack, Room room) {
		this.name.setText(room.getName());
		// A capacity of 0 or less hides the text, icon and label; otherwise the text shows the
		// number through a formatted string resource.
		if(room.getMaxCapacity() <= 0){
			this.maxCapacity.setVisibility(View.GONE);
			this.maxCapacityImage.setVisibility(View.GONE);
			this.maxCapacityLabel.setVisibility(View.GONE);
		} else {
			this.maxCapacity.setVisibility(View.VISIBLE);
			this.maxCapacityImage.setVisibility(View.VISIBLE);
			this.maxCapacityLabel.setVisibility(View.VISIBLE);
			this.maxCapacity.setText(getContext().getString(R.string.pkgRoomsCapMax, room.getMaxCapacity()));
		}
		if (StringUtils.isNotBlank(room.getRoomSize())) {
			this.roomSize.setVisibility(View.VISIBLE);
			this.roomSize.setText(room.getRoomSize());
			this.roomSizeImage.setVisibility(View.VISIBLE);
		} else {
			this.roomSizeImage.setVisibility(View.GONE);
			this.roomSize.setVisibility(View.GONE);
		}

		// Meal plan and penalty text are always set, so the availability must have both a meal
		// plan and a cancellation policy.
		this.mealPlan.setText(roomspack.getMealPlan().getDescription());
		this.penaltyDescription.setText(roomspack.getCancellationPolicy().getPenaltyShortDescription());
		// Non-refundable policies show the penalty text in grey.
		if (!roomspack.getCancellationPolicy().isRefundable()) {
			this.penaltyDescription.setTextColor(getContext().getResources().getColor(R.color.grey2));
		}

		// The description is reset to ellipsized and collapsed on every bind, so an earlier
		// expanded state of the text is not kept.
		if (StringUtils.isNotBlank(room.getDescription())) {
			descriptionRoomTitle.setVisibility(View.VISIBLE);
			descriptionRoomValue.setVisibility(View.VISIBLE);
			descriptionRoomValue.setText(room.getDescription());
			descriptionRoomValue.setEllipsize(true);
			descriptionRoomValue.onCollapse();
		} else {
			descriptionRoomValue.setVisibility(View.GONE);
			descriptionRoomTitle.setVisibility(View.GONE);
		}
		// The amenities button is wired only when categories exist; otherwise the whole amenities
		// row is hidden.
		if (!Lists.isNullOrEmpty(room.getAmenitiesByCategories())) {
			containerAmenities.setVisibility(View.VISIBLE);
			final List<AmenityCategory> amenityCategoryList = room.getAmenitiesByCategories();
			amenitiesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					hotelRoomAvailabilitySelection.onClickAmenities(amenityCategoryList);
				}
			});
		} else {
			containerAmenities.setVisibility(View.GONE);
		}

		// Icons are refreshed only when the room has main amenities.
		if (!Lists.isNullOrEmpty(room.getMainAmenities())) {
			updateAmenities(room.getMainAmenities());
		}

	}

	/**
	 * All four slots are hidden first, so only the amenities that get a drawable become visible.
	 * The count is capped: 6 amenities give 4, 2 give 2.
	 */
	private void updateAmenities(List<Amenity> mainAmenities) {
		amenityImageFirst.setVisibility(View.GONE);
		amenityImageSecond.setVisibility(View.GONE);
		amenityImageThird.setVisibility(View.GONE);
		amenityImageFourth.setVisibility(View.GONE);
		int top = mainAmenities.size() < MAX_NUMBER_OF_AMENITIES ? mainAmenities.size() : MAX_NUMBER_OF_AMENITIES;

		ArrayList<ImageView> images = Lists.newArrayList(amenityImageFirst, amenityImageSecond, amenityImageThird, amenityImageFourth);
		loadListAmenities(top, images, mainAmenities);
	}

	private void loadListAmenities(int top, ArrayList<ImageView> images,
			List<Amenity> mainAmenities) {
		// When HotelsApi is not available, every slot stays hidden.
		if (HotelsApi.isAvailable()){
			for (int i = 0; i < top; i++) {
				ImageView availableAmenityView = images.get(i);
				// Drawables are looked up by the lowercased amenity id. A missing drawable leaves
				// its slot hidden, so with amenities A, B, C where B has none, slots one and three
				// show.
				Drawable amenityImageDrawable = HotelsApi.get().getAmenityDrawable(mainAmenities.get(i).getId().toLowerCase());
				if (amenityImageDrawable != null) {
					availableAmenityView.setImageDrawable(amenityImageDrawable);
					availableAmenityView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * More than one option shows the spinner; exactly one shows fixed text and stores it as the
	 * selection; none hides all three bed option views. The divider below gets new side margins
	 * whenever options exist.
	 */
	private void loadBedOption(List<BedOption> bedOptions) {
		if (!Lists.isNullOrEmpty(bedOptions)) {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dividerSpinner.getLayoutParams();
			if (bedOptions.size() > 1) {
				loadSpinner(bedOptions, params);
			} else {
				bedOptionTitleSpinner.setVisibility(View.GONE);
				bedOptionSpinner.setVisibility(View.GONE);
				bedOptionUnique.setVisibility(View.VISIBLE);
				roomAvailability.setBedOptionSelected(bedOptions.get(DEFAULT_POSITION_ROOM));
				bedOptionUnique.setText(bedOptions.get(DEFAULT_POSITION_ROOM).getDescription());
				params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft),
						DEFAULT_POSITION_ROOM,
						ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding), DEFAULT_POSITION_ROOM);
				dividerSpinner.setLayoutParams(params);
			}
		} else {
			bedOptionTitleSpinner.setVisibility(View.GONE);
			bedOptionSpinner.setVisibility(View.GONE);
			bedOptionUnique.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the adapter list with a placeholder at index 0, holding an empty choice and a default
	 * description, followed by the room's options. Three options give a list of four.
	 */
	public void loadSpinner(List<BedOption> bedOptions, LinearLayout.LayoutParams params) {
		BedOption bedOption = new BedOption();
		bedOption.setChoice("");
		bedOption.setDescription(getContext().getString(R.string.pkgRoomsDefaultBedOption));

		List<BedOption> list = new ArrayList<>();
		list.add(bedOption);
		list.addAll(1, bedOptions);

		bedOptionTitleSpinner.setVisibility(View.VISIBLE);
		bedOptionSpinner.setVisibility(View.VISIBLE);
		bedOptionUnique.setVisibility(View.GONE);

		ArrayAdapter<BedOption> adapter = new ArrayAdapter<>(getContext(),
				R.layout.pkg_bed_option_item, android.R.id.text1, list);

		adapter.setDropDownViewResource(R.layout.pkg_multiline_spinner_item);
		bedOptionSpinner.setAdapter(adapter);

		// The placeholder becomes the selection only when nothing is stored yet, so a previous
		// choice is kept across rebinds.
		if (roomAvailability.getBedOptionSelected() == null) {
			roomAvailability.setBedOptionSelected(bedOption);
		}

		// Each spinner selection is written back into the availability, including the placeholder
		// at position 0.
		bedOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				roomAvailability.setBedOptionSelected((BedOption) parent.getItemAtPosition(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				return;
			}
		});

		// Restores the stored option. ArrayAdapter.getPosition matches it against the list items
		// with equals.
		int spinnerPosition = adapter.getPosition(roomAvailability.getBedOptionSelected());
		bedOptionSpinner.setSelection(spinnerPosition);

		params.setMargins(ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataOFFPaddingLeft),
				DEFAULT_POSITION_ROOM,
				ScreenUtils.convertDimenToPixel(R.dimen.pkgRoomsImageDataONPadding), DEFAULT_POSITION_ROOM);
		dividerSpinner.setLayoutParams(params);
	}

	/**
	 * Flips the availability's expanded flag, animates the container, sets its final visibility
	 * and sends the matching analytics event.
	 */
	public void toggleContents() {
		if (roomAvailability.isStateExpandable()) {
			roomAvailability.setStateExpandable(false);
			AnimationsUtils.slide_up(getContext(), expandableContainer);
			expandableContainer.setVisibility(View.GONE);
			iconMoreImagesRoom.setVisibility(View.GONE);
			PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsDescriptionCollapse();
		}
		else {
			roomAvailability.setStateExpandable(true);
			PackagesAppModule.get().getAnalyticsSender().trackCartHotelRoomsDescriptionExpand();
			AnimationsUtils.slide_down(getContext(), expandableContainer);
			expandableContainer.setVisibility(View.VISIBLE);
			// On expand, the more-images icon appears only when the first room has more than one
			// picture.
			if (roomAvailability.getRooms().get(DEFAULT_POSITION_ROOM).getPictures().size() > 1) {
				iconMoreImagesRoom.setVisibility(View.VISIBLE);
			} else {
				iconMoreImagesRoom.setVisibility(View.GONE);
			}
		}
	}
}
