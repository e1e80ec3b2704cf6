/*
 * Persists changes to a luggage. An optional new sorting type is saved as a preference, an
 * optional new item is added unless the luggage already has it, and the luggage is then updated in
 * its repository. Callers set the luggage, and optionally the item and sorting type, before
 * executing. The item and sorting type are cleared after use so a repeated execution does not
 * apply them twice.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.ui.myluggage.LuggageSortingType;

import java.util.List;

public class SynchronizeLuggageUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 102185230385529896L;

	private Luggage luggage;
	private LuggageItem luggageItem;
	private LuggageSortingType luggageSortingType;

	@Override
	protected void doExecute() {
		// Without a luggage nothing happens, and the sorting type is not saved either.
		if (luggage != null) {
			if (luggageSortingType != null){
				// Uses the same preference key that MyLuggageLoaderUseCase reads, and stores the
				// enum constant name.
				SharedPreferencesUtils.savePreference("KeySharPrefSortingType", luggageSortingType.name());
				luggageSortingType = null;
			}
			if (luggageItem != null) {
				if (!luggage.itemExist(luggageItem)) {
					// Reuse an already stored item with the same name, if any
					Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
					// The lookup matches the name field. When several stored items match, the
					// first one returned is added instead of the new object.
					List<LuggageItem> items = luggageItemRepository.findByField("name", luggageItem.getName());
					if (items.isEmpty()) {
						luggage.addNewLuggageItem(luggageItem);
					} else {
						luggage.addNewLuggageItem(items.get(0));
					}
				}
				luggageItem = null;
			}
			Repository<Luggage> luggageRepository = CoreAndroidApplication.get().getRepositoryInstance(Luggage.class);
			// The update runs whenever a luggage is set, even when neither an item nor a sorting
			// type was given.
			luggageRepository.update(luggage);
		}
	}

	public void setLuggage(Luggage luggage) {
		this.luggage = luggage;
	}

	public void setLuggageItem(LuggageItem luggageItem) {
		this.luggageItem = luggageItem;
	}

	public void setLuggageSortingType(LuggageSortingType luggageSortingType) {
		this.luggageSortingType = luggageSortingType;
	}
}
