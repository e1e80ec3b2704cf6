/*
 * Loads the default hotel search for the current configuration from the SQLite search repository
 * and exposes it afterwards; the configuration must be set before execution.
 */
package com.ixnerex.hotels.usecase;

import android.support.annotation.Nullable;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.repository.sqlite.HotelSearchRepository;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

public class HotelSearchLoaderUseCase extends ShoppingSearchLoaderUseCase {

	private CurrentConfiguration currentConfiguration;
	private HotelSearch hotelSearch;

	@Override
	protected void innerExecute() {
		hotelSearch = HotelSearchRepository.getDefaultHotelSearch(currentConfiguration);
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	/**
	 * Null until innerExecute has run; callers must also handle a null result from the repository.
	 */
	@Nullable
	public HotelSearch getHotelSearch() {
		return hotelSearch;
	}

}
