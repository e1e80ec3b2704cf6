/*
 * Loads one hotel, either with availability for the dates and distribution of a search or, when no
 * search is set, as plain hotel data. With a search, it fills missing destination fields from the
 * hotel, works out whether the destination city has an airport or which one is near, copies the
 * suggested room price for id searches, and stores normal id searches. Both paths then attach the
 * hotel to the availability object, check the wish list status by hotel id and count the completed
 * run. The airport result is cached per hotel id across executions.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.api.MobileHotelsApiService;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelAvailabilityMapi;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;

import java.util.List;

public class HotelAvailabilityUseCase extends DefaultAbstractUseCase implements WishListManager.ObtainWishListidProcessor {
	
	private static final long serialVersionUID = 6873390432731607443L;
	
	private HotelSearch hotelSearch;
	private String hotelId;
	private Integer hotelPositionInResultList;
	private HotelAvailabilityDetailMapi hotelAvailabilityDetail;
	private HotelMapi hotel;
	/**
	 * Created eagerly so doExecute can set the hotel and price on it even when
	 * setHotelAvailability was never called.
	 */
	private HotelAvailabilityMapi hotelAvailability = new HotelAvailabilityMapi();
	private String whishListItemId;
	/**
	 * Incremented only at the end of doExecute; an exception earlier in the method leaves it
	 * unchanged.
	 */
	private int completedExecutionCount = 0;
	/**
	 * These three fields cache the airport lookup for the last hotel id, so re-executing for the
	 * same hotel reuses the result instead of calling the flights service again.
	 */
	private Long previousAiportHotelId;
	private Boolean previousHasDestinationAirport;
	private Airport previousNearAiport;

	@Override
	protected void doExecute() {
		if (hotelSearch != null) {
			hotelAvailabilityDetail = getHotelAvailability(HotelsAppModule.get().getMobileHotelsApiService(), hotelId, hotelSearch,
					hotelPositionInResultList);
			hotel = hotelAvailabilityDetail.getHotel();
			if (hotelSearch.getDestinationCountryId() == null) {
				hotelSearch.setDestinationCountryId(hotel.getCity().getCountryCode());
			}
			if (hotelSearch.isIdSearch()) {
				hotelSearch.setDestinationName(hotel.getName());
			}
			hotelSearch.fillDestinationCity(hotel.getCity());
			populateNearAirport(hotel);
			// isHotelNotAvailable is also true for a null detail, so the price is copied only when
			// a detail exists and reports availability.
			if (hotelSearch.isIdSearch() && !isHotelNotAvailable()) {
				hotelAvailability.setPrice(hotelAvailabilityDetail.getSuggestedRoomPrice());
			}

            if (HotelSearchType.NORMAL_ID_SEARCH.equals(hotelSearch.getSearchType())){
                HotelSearchRepository.storeHotelSearch(hotelSearch);
            }
		} else {
			hotel = HotelsAppModule.get().getMobileHotelsApiService().getHotel(hotelId);
			hotelAvailabilityDetail = null;
		}
		hotelAvailability.setHotel(hotel);
		WishListManager listManager = WishListDespegarManager.get();
		whishListItemId = listManager.checkWishlistStatus(this, ProductType.HOTEL);

		completedExecutionCount++;
	}

	private void populateNearAirport(HotelMapi hotel) {
		try {
			// Nothing is done when the search already knows its destination airport.
			if (!hotelSearch.hasDestinationAirport()) {
				// A different hotel id clears the cache and performs a new lookup; the same id
				// replays the cached values instead.
				if (previousAiportHotelId == null || previousAiportHotelId.longValue() != hotel.getIdAsLong()) {
					previousAiportHotelId = hotel.getIdAsLong();
					previousHasDestinationAirport = null;
					previousNearAiport = null;
					GeoLocation geoLocation = null;
					// The destination city's location takes precedence; the hotel's own location
					// is used only if that is missing and the hotel's is valid.
					if (hotelSearch.getDestinationCity() != null && hotelSearch.getDestinationCity().getGeoLocation() != null) {
						geoLocation = hotelSearch.getDestinationCity().getGeoLocation();
					}
					if (geoLocation == null && hotel.hasValidGeoLocation()) {
						geoLocation = hotel.getGeoLocation();
					}
					if (geoLocation != null) {
						List<Airport> airports = FlightsApi.get().getCrossServices().getAirports(geoLocation);
						boolean hasAirport = false;
						String cityCode = hotel.getCity().getCode();
						for (Airport airport : airports) {
							if (cityCode.equals(airport.getCityCode())) {
								hasAirport = true;
								break;
							}
						}
						hotelSearch.setHasDestinationAirport(hasAirport);
						previousHasDestinationAirport = hasAirport;
						// When no returned airport has the hotel's city code, the first airport in
						// the list becomes the near airport; an empty list leaves it unset.
						if (!hasAirport && !airports.isEmpty()) {
							previousNearAiport = airports.get(0);
							hotelSearch.setNearAirport(previousNearAiport);
						}
						return;
					}
				} else {
					if (previousHasDestinationAirport != null) {
						hotelSearch.setHasDestinationAirport(previousHasDestinationAirport);
					}
					if (previousNearAiport != null) {
						hotelSearch.setNearAirport(previousNearAiport);
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the lookup is logged as a warning and swallowed, so the hotel still
			// loads without airport data.
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Error searching airport", e);
		}
	}

	public String getDisplayedPriceMessage() {
		return hotelAvailabilityDetail != null ? hotelAvailabilityDetail.getDisplayedPriceMessage() : null;
	}
	
	private HotelAvailabilityDetailMapi getHotelAvailability(MobileHotelsApiService apiService, String hotelId, HotelSearch hotelSearch,
			Integer hotelPositionInList) {
		String checkin = CoreDateUtils.getApiFormat(hotelSearch.getCheckin());
		String checkout = CoreDateUtils.getApiFormat(hotelSearch.getCheckout());
		String distribution = hotelSearch.getDistribution();
		String currencyCode = null;
		return apiService.getHotelAvailabilityForBooking(hotelId, checkin, checkout, distribution, currencyCode, hotelPositionInList);
	}
	
	public void setHotelSearch(HotelSearch hotelSearch) {
		this.hotelSearch = hotelSearch;
	}
	
	public void setSearchHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	
	public HotelAvailabilityDetailMapi getHotelAvailabilityDetail() {
		return hotelAvailabilityDetail;
	}

	public Boolean isHotelNotAvailable() {
		return hotelAvailabilityDetail == null || hotelAvailabilityDetail.isHotelNotAvailable();
	}

	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}
	
	public HotelAvailabilityMapi getHotelAvailability() {
		return hotelAvailability;
	}

	public HotelMapi getHotel() {
		// Falls back to the hotel inside the availability object, which setHotelAvailability may
		// have provided before any execution.
		return hotel != null ? hotel : hotelAvailability.getHotel();
	}

	public void setHotelAvailability(HotelAvailabilityMapi hotelAvailability) {
		// Takes the hotel id from the given availability, so the next execution and the wish list
		// id use that hotel.
		this.hotelId = hotelAvailability.getHotel().getId();
		this.hotelAvailability = hotelAvailability;
	}

	public boolean hasAnyReview() {
		return getHotel().hasAnyReview();
	}

	public String getWhishListItemId() {
		return whishListItemId;
	}

	@Override
	public String obtainWishListid() {
		return hotelId;
	}

	public int getCompletedExecutionCount() {
		return completedExecutionCount;
	}

    public void setHotelPositionInResultList(Integer hotelPositionInResultList) {
        this.hotelPositionInResultList = hotelPositionInResultList;
    }
}
