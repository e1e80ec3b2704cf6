/*
 * Keeps a list of per-row states that runs parallel to an ArrayAdapter's items. The adapter's
 * DataSetObserver drives onItemsChange, which rebuilds an id-to-position map, creates a fresh
 * default state for each row, then copies back each old state whose id still exists. Callers read
 * and write states by position or by id. Subclasses supply the default state through
 * createDefaultItemViewSate.
 */
package com.ixnerex.flights.ui;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ixnerex.commons.repository.Identifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a state for each item view that belongs to an {@link ArrayAdapter},
 * matched by the item id. The states are rebuilt when the adapter data changes
 * and can be saved to and restored from the instance state.
 */
public abstract class AdapterItemViewStateManager<E extends Identifiable, S extends Identifiable & Serializable> {

	/**
	 * Bundle key used unless a subclass overrides getSaveInstanceStateKey, which it must when two
	 * managers save into the same Bundle.
	 */
	private static final String ITEM_VIEW_STATES_SAVED = "itemViewStatesSaved";

	/**
	 * Rebuilt on each data change; with duplicate ids, the map keeps the last position because put
	 * overwrites.
	 */
	private Map<String, Integer> idToPositionMap;
	/**
	 * Null until the first data change or restore; position-based getters and setters need it to
	 * be built first.
	 */
	private List<S> states;
	private ArrayAdapter<E> adapter;

	public AdapterItemViewStateManager(ArrayAdapter<E> adapter) {

		// Registering does not fire onChanged; it fires only on later data changes, so adapter is
		// already assigned when onItemsChange reads it.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				AdapterItemViewStateManager.this.onItemsChange();
			}
		});

		this.adapter = adapter;
		this.idToPositionMap = new HashMap<String, Integer>();
	}

	/**
	 * Position must be in the range from 0 to states.size() minus 1; otherwise List.get throws
	 * IndexOutOfBoundsException.
	 */
	public S getItemViewState(int position) {
		S itemViewState = states.get(position);
		return itemViewState;
	}

	public S getItemViewState(String id) {
		Integer position = getPosition(id);
		// An unknown id returns null rather than throwing.
		return position != null ? getItemViewState(position) : null;
	}

	public void setItemViewState(int position, S itemViewState) {
		this.states.set(position, itemViewState);
	}

	/**
	 * An unknown id is silently ignored.
	 */
	public void setItemViewState(String id, S itemViewState) {
		Integer position = getPosition(id);
		if (position != null) {
			this.states.set(position, itemViewState);
		}
	}

	public Integer getPosition(String id) {
		return idToPositionMap.get(id);
	}

	public void onSaveInstanceState(Bundle outState) {
		// The cast holds for the ArrayList built in onItemsChange; a null list is stored as null.
		outState.putSerializable(getSaveInstanceStateKey(), (Serializable) this.states);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores only while no states exist, so states already built by a data change are not
		// overwritten; the restored list becomes the old states migrated on the next data change.
		if (savedInstanceState != null && this.states == null) {
			this.states = (List<S>) savedInstanceState.getSerializable(getSaveInstanceStateKey());
		}
	}

	protected String getSaveInstanceStateKey() {
		return ITEM_VIEW_STATES_SAVED;
	}

	protected List<S> getStates() {
		return states;
	}

	private void onItemsChange() {

		// Keeps the previous states so they can be matched by id once the list is rebuilt.
		List<S> oldStates = this.states;
		this.idToPositionMap.clear();

		int adapterCount = adapter.getCount();
		this.states = new ArrayList<S>(adapterCount);

		for (int i = 0; i < adapterCount; i++) {
			E item = adapter.getItem(i);
			String id = item.getId();
			this.idToPositionMap.put(id, i);
			this.states.add(createDefaultItemViewSate(id));
		}

		// Skipped for an empty adapter because no id could match. Example: old states for ids A
		// and B with new items B and C leaves B's state at position 0 and a default state for C.
		if (oldStates != null && adapterCount > 0) {
			migrateOldStates(oldStates);
		}
	}

	private void migrateOldStates(List<S> oldStates) {
		int oldStatesSize = oldStates.size();
		for (int i = 0; i < oldStatesSize; i++) {
			S itemViewState = oldStates.get(i);
			if (itemViewState != null) {
				Integer position = idToPositionMap.get(itemViewState.getId());
				// A state whose item has left the adapter is dropped.
				if (position != null) {
					setItemViewState(position, itemViewState);
				}
			}
		}
	}

	protected abstract S createDefaultItemViewSate(String id);

}
