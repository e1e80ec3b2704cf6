/*
 * Loads every stored luggage item from the item repository and sorts the list alphabetically
 * during execution. Callers read the sorted list through the getter afterwards.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.ui.myluggage.LuggageSortingType;

import java.util.Collections;
import java.util.List;

public class AllLuggageItemsLoaderUserCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 918853950438455141L;
	
	private List<LuggageItem> luggageItemList;
	
	@Override
	protected void doExecute() {
		Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
		luggageItemList = luggageItemRepository.getAll();
		// The repository's list is sorted in place, so getAll has to return a mutable list, or
		// Collections.sort throws UnsupportedOperationException. The null second argument is
		// passed on as given.
		Collections.sort(luggageItemList, LuggageSortingType.ALPHABETICALLY.getComparator(TravelKitAppModule.get().createResourceLocator(), null));
	}
	
	/**
	 * Returns null until doExecute has run.
	 */
	public List<LuggageItem> getLuggageItemList() {
		return luggageItemList;
	}
}
