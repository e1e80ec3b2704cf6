/*
 * Fetches the single stored luggage and the saved sorting choice. When no luggage exists yet, it
 * loads the full item catalog, stores it, builds the default luggage from it and saves that
 * luggage, so later runs find the luggage in the repository. Both results are read through the
 * getters after execution.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.loader.myluggage.LuggageLoader;
import com.ixnerex.travelkit.ui.myluggage.LuggageSortingType;

import java.util.List;

public class MyLuggageLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2890058554674106467L;

	private Luggage myLuggage;
	private LuggageSortingType luggageSortingType;

	@Override
	protected void doExecute() {
		Repository<Luggage> luggageRepository = CoreAndroidApplication.get().getRepositoryInstance(Luggage.class);
		myLuggage = luggageRepository.getUniqueInstance();
		if (myLuggage == null) {
			// First run: populate the item catalog and build the default luggage
			Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
			// The same loaded list fills the item repository and then feeds loadDefault, so the
			// catalog is stored before the default luggage is built and saved.
			List<LuggageItem> allItems = LuggageLoader.loadAll();
			luggageItemRepository.addAll(allItems);
			myLuggage = LuggageLoader.loadDefault(allItems);
			luggageRepository.update(myLuggage);
		}
		String defaultValue = LuggageSortingType.ALPHABETICALLY.name();
		// The preference holds an enum constant name. The fallback passed in is the name of
		// ALPHABETICALLY, and the stored or fallback name is then mapped back to a sorting type.
		luggageSortingType = LuggageSortingType.getLuggageSortingType(SharedPreferencesUtils.loadPreference("KeySharPrefSortingType",defaultValue));
	}

	public Luggage getMyLuggage() {
		return myLuggage;
	}

	public LuggageSortingType getLuggageSortingType() {
		return luggageSortingType;
	}
}
