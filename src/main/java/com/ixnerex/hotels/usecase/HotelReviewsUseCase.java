/*
 * Fetches one page of reviews for a hotel through the mobile hotels API, using paging parameters
 * added by the base class, and keeps the response for the review and total-count getters. On the
 * first run it also builds a map from country id to country out of the country repository, which
 * later runs reuse.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.NameValuePair;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.service.response.HotelReviewsResponse;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;
import com.jdroid.java.collections.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotelReviewsUseCase extends BaseMapiMultiResponseUseCase {
	
	private static final long serialVersionUID = 2412836170917923816L;
	
	private long hotelId;
	private Map<String, Country> countriesMap;
	private HotelReviewsResponse response;
	private int pageSize = 15;

	@Override
	protected void doExecute() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		addPagingParams(params);
		response = HotelsAppModule.get().getMobileHotelsApiService().getHotelReviews(hotelId, params);
		initCountriesIfNeeded();
	}

	public void setHotelId(long hotelId) {
		this.hotelId = hotelId;
	}

	public List<Review> getReviews() {
		return response.getItems();
	}
	
	public Map<String, Country> getCountriesMap() {
		return this.countriesMap;
	}
	
	@Override
	public SortingValue getSortingValue() {
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		return null;
	}

	public int getTotalCount() {
		return response.getPaging().getTotal();
	}
	
	private void initCountriesIfNeeded() {
		// Built only once; countries added to the repository after the first execution are not
		// picked up, and a repeated id keeps the last country read.
		if (countriesMap == null) {
			countriesMap = Maps.newHashMap();
			for (Country country : CoreAndroidApplication.get().getRepositoryInstance(Country.class).getAll()) {
				countriesMap.put(country.getId(), country);
			}
		}
	}
}
