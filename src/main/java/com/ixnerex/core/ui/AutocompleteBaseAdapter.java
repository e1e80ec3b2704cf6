/*
 * Array adapter for autocomplete fields that keeps a full item list and a filtered list; getCount
 * and getItem read only the filtered one. Its filter snapshots the full list under lock on a
 * worker thread, keeps the items for which the subclass's matches returns true, and publishes them
 * as the new filtered list. Each mutator changes both lists and the superclass storage inside one
 * lock with notifications off, then restores the previous flag and sends a single notification if
 * that flag was on.
 */
package com.ixnerex.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AutocompleteBaseAdapter<ITEM> extends BaseHolderArrayAdapter<ITEM, AutocompleteBaseAdapter.AutocompleteHolder> {

	/**
	 * Full list that filtering reads from; it is guarded by lock whenever it is changed or copied.
	 */
	private List<ITEM> items;
	private List<ITEM> filteredItems;
	private final Object lock = new Object();
	/**
	 * Mirrors the superclass flag so mutators can save and restore it; notifyDataSetChanged sets
	 * it back to true.
	 */
	private boolean notifyOnChange = true;

	private AutocompleteBaseAdapter(Context context, int textViewResourceId, List<ITEM> items) {
		super(context, textViewResourceId, items);
		this.items = Lists.newArrayList(items);
		this.filteredItems = Lists.newArrayList(items);
	}

	public AutocompleteBaseAdapter(Activity context, List<? extends ITEM> items) {
		this(context, items, R.layout.simple_dropdown_item);
	}

	public AutocompleteBaseAdapter(Context context, List<? extends ITEM> items, int layoutId) {
		this(context, layoutId, Lists.newArrayList(items));
	}

	public int getCount() {
		return filteredItems != null ? filteredItems.size() : 0;
	}

	public ITEM getItem(int position) {
		// Positions at or past the filtered size, or an empty list, yield null rather than an
		// exception.
		return (filteredItems != null && filteredItems.size() > 0 && position < filteredItems.size()) ? filteredItems.get(position) : null;
	}

	public List<ITEM> getFilteredItems() {
		return filteredItems;
	}

	public void setSelectedItem(ITEM selectedItem) {
		// Narrows the filtered list to just this item when it is in the full list, otherwise does
		// nothing; no change notification is sent.
		if (items.contains(selectedItem)) {
			filteredItems = Lists.newArrayList(selectedItem);
		}
	}

	@Override
	protected AutocompleteHolder createViewHolderFromConvertView(View view) {
		AutocompleteHolder holder = new AutocompleteHolder();
		holder.label = (TextView) view.findViewById(android.R.id.text1);
		return holder;
	}

	@Override
	protected void fillHolderFromItem(ITEM item, AutocompleteHolder holder) {
		holder.label.setText(item.toString());
	}

	@Override
	public Filter getFilter() {
		// Creates a new filter object on each call; it reads and replaces the shared lists only
		// under lock.
		return new IgnoreSpecialCharactersFilter();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void add(ITEM object) {
		boolean savedNotifyOnChange = notifyOnChange;
		// Turning notification off keeps super.add from notifying mid-update, so listeners see
		// both lists already changed.
		setNotifyOnChange(false);
		synchronized (lock) {
			items.add(object);
			filteredItems.add(object);
			super.add(object);
		}
		setNotifyOnChange(savedNotifyOnChange);
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAll(Collection<? extends ITEM> collection) {
		boolean savedNotifyOnChange = notifyOnChange;
		setNotifyOnChange(false);
		synchronized (lock) {
			items.addAll(collection);
			filteredItems.addAll(collection);
			super.addAll(collection);
		}
		setNotifyOnChange(savedNotifyOnChange);
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addAll(ITEM... items) {
		boolean savedNotifyOnChange = notifyOnChange;
		setNotifyOnChange(false);
		synchronized (lock) {
			Collections.addAll(this.items, items);
			Collections.addAll(filteredItems, items);
			super.addAll(items);
		}
		setNotifyOnChange(savedNotifyOnChange);
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void insert(ITEM object, int index) {
		// Callers must use add or addAll; positional insertion is rejected.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void remove(ITEM object) {
		boolean savedNotifyOnChange = notifyOnChange;
		setNotifyOnChange(false);
		synchronized (lock) {
			items.remove(object);
			filteredItems.remove(object);
			super.remove(object);
		}
		setNotifyOnChange(savedNotifyOnChange);
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		boolean savedNotifyOnChange = notifyOnChange;
		setNotifyOnChange(false);
		synchronized (lock) {
			items.clear();
			filteredItems.clear();
			super.clear();
		}
		setNotifyOnChange(savedNotifyOnChange);
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sort(Comparator<? super ITEM> comparator) {
		boolean savedNotifyOnChange = notifyOnChange;
		setNotifyOnChange(false);
		synchronized (lock) {
			Collections.sort(items, comparator);
			Collections.sort(filteredItems, comparator);
			super.sort(comparator);
		}
		setNotifyOnChange(savedNotifyOnChange);
		if (notifyOnChange) notifyDataSetChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Any notification re-enables automatic notification, matching ArrayAdapter's behaviour.
		notifyOnChange = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setNotifyOnChange(boolean notifyOnChange) {
		super.setNotifyOnChange(notifyOnChange);
		this.notifyOnChange = notifyOnChange;
	}

	/**
	 * Decides whether an item fits the typed text; it is called on the filter's worker thread for
	 * each item in the snapshot.
	 */
	protected abstract boolean matches(ITEM item, String filter);

	public static class AutocompleteHolder {

		public TextView label;

	}

	private class IgnoreSpecialCharactersFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults result = new FilterResults();
			ArrayList<ITEM> temp = new ArrayList<ITEM>();
			ArrayList<ITEM> itemsCopy;

			synchronized (lock) {
				// Copying under lock lets matching run without holding the lock while mutators
				// change items.
				itemsCopy = new ArrayList<ITEM>(items);
			}

			// A null prefix produces an empty result, but publishResults then keeps the current
			// filtered list.
			if (prefix != null) {
				for (ITEM item : itemsCopy) {
					if (matches(item, prefix.toString())) {
						temp.add(item);
					}
				}
			}

			result.values = temp;
			result.count = temp.size();
			return result;
		}

		@Override
		protected void publishResults(CharSequence prefix, FilterResults results) {

			if (prefix != null) {
				synchronized (lock) {
					// The filtered list is replaced rather than updated in place; a null prefix
					// still notifies listeners.
					filteredItems = (ArrayList<ITEM>) results.values;
				}
			}
			notifyDataSetChanged();
		}
	}

}
