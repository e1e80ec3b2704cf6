/*
 * Presents the packing list as a single Luggage object, stored entirely as rows of the luggage
 * item repository, which is fetched from the application on each call. Saving marks every checked
 * and unchecked item active with the matching checked flag, then hands the full list to
 * updateActiveItems. Loading reads all active rows and splits them by checked flag, and removeAll
 * only switches rows to inactive. Only add, update, removeAll(), getUniqueInstance and clearCache
 * do anything; the other operations throw UnsupportedOperationException.
 */
package com.ixnerex.travelkit.repository.myluggage;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LuggageRepository implements Repository<Luggage> {

    @Override
    public Luggage get(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Luggage> findByField(String columnName, Object... values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Luggage> getAll(List<String> ids) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Luggage item) {
        // The flags are set on the domain objects before writing, because the item repository
        // copies IS_ACTIVE and IS_CHECKED straight from each object into its row.
        List<LuggageItem> items = item.getCheckedLuggageItems();
        for (LuggageItem luggageItem : items) {
            luggageItem.setActive(true);
            luggageItem.setChecked(true);
        }

        items = item.getUnCheckedLuggageItems();
        for (LuggageItem luggageItem : items) {
            luggageItem.setActive(true);
            luggageItem.setChecked(false);
        }

        // The cast relies on the application returning a LuggageItemRepository for LuggageItem,
        // since updateActiveItems is not part of the Repository interface.
        LuggageItemRepository itemRepository = (LuggageItemRepository) CoreAndroidApplication.get().getRepositoryInstance(
        		LuggageItem.class);
        itemRepository.updateActiveItems(item.getLuggageItems());
    }

    @Override
    public void addAll(Collection<Luggage> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(Luggage item) {
        // Update and add are the same operation: both rewrite the whole active set.
        add(item);
    }

    @Override
    public void remove(Luggage item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAll() {
        Repository<LuggageItem> itemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
        // Active rows are matched on the value 1 in IS_ACTIVE, the same filter that
        // getUniqueInstance uses.
        List<LuggageItem> items = itemRepository.findByField(LuggageItemColumns.IS_ACTIVE.getColumnName(), 1);
        for (LuggageItem luggageItem : items) {
            luggageItem.setActive(false);
        }
        // Nothing is deleted here: the same rows are written back with the active flag off.
        itemRepository.addAll(items);
    }

    @Override
    public void removeAll(Collection<Luggage> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Luggage> getAll() {
        throw new UnsupportedOperationException();
    }

    /**
     * No cache is held, because every read queries the item repository directly.
     */
    @Override
    public void clearCache() {
        // NO NECESITA
    }

    @Override
    public Boolean isEmpty() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void replaceAll(Collection<Luggage> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Luggage getUniqueInstance() {
        Repository<LuggageItem> itemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);

        List<LuggageItem> luggageItemList = itemRepository.findByField(LuggageItemColumns.IS_ACTIVE.getColumnName(), 1);

        // With no active rows there is no luggage, so this returns null rather than an empty
        // Luggage, and callers must handle null.
        if (luggageItemList.isEmpty()) {
            return null;
        }
        List<LuggageItem> unCheckedItems = new ArrayList<LuggageItem>();
        List<LuggageItem> checkedItems = new ArrayList<LuggageItem>();
        // Example: active rows A (checked) and B and C (unchecked) give a Luggage with unchecked
        // [B, C] and checked [A], in query order.
        for (LuggageItem luggageItem : luggageItemList) {
            if (luggageItem.isChecked()) {
                checkedItems.add(luggageItem);
            }
            else {
                unCheckedItems.add(luggageItem);
            }
        }

        return new Luggage(unCheckedItems, checkedItems);
    }
}
