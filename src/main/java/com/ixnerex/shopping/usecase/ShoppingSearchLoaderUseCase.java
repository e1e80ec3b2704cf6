/*
 * Loads the cities searched earlier from a local repository when executed, then runs an empty hook
 * that subclasses can fill with further work. getLatestSearchedCities sorts the loaded cities by
 * their natural order and turns each into an autocomplete item, optionally skipping entries whose
 * id is longer than three characters.
 */
package com.ixnerex.shopping.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingSearchLoaderUseCase extends DefaultAbstractUseCase {
	
	private List<CitySearch> latestSearchedCities;
	
	@Override
	protected void doExecute() {
		latestSearchedCities = CitySearchRepository.getSearchedCities();
		// Runs after the cities are loaded, so overriding subclasses can use them.
		innerExecute();
	}
	
	protected void innerExecute() {
	}
	
	/**
	 * Ordena las latest searches cargadas y las convierte a AutocompleteItem, omitiendo los codigos de mas de 3
	 * caracteres si excludeHotelCodes es true.
	 * @return Array de AutocompleteItem.
	 */
	public ArrayList<AutocompleteItem> getLatestSearchedCities(Boolean excludeHotelCodes) {
		// Before execution, or if the repository returned null, an empty list is used and the
		// result is empty.
		if (latestSearchedCities == null) {
			latestSearchedCities = Lists.newArrayList();
		}
		// Sorts the stored list in place, so later calls see it already sorted.
		Collections.sort(latestSearchedCities);
		ArrayList<AutocompleteItem> autocompletes = Lists.newArrayList();
		for (CitySearch each : latestSearchedCities) {
			// Only ids of at most three characters are kept when excludeHotelCodes is true, e.g.
			// an id of length 3 stays and one of length 5 is skipped.
			if (excludeHotelCodes && each.getId().length() > 3) {
				continue;
			}
			autocompletes.add(AutocompleteItem.createCitySearchAutocomplete(each));
		}
		return autocompletes;
	}
	
}
