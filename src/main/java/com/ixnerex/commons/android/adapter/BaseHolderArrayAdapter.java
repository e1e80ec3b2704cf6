/*
 * Binds list and spinner rows with the view holder pattern: getView and getDropDownView both go
 * through one private getView. It inflates a row and stores its holder in the row's tag only when
 * the recycled view has no tag, then fills the holder with the item at that position. replaceAll
 * swaps the whole list with a single change notice.
 */
package com.ixnerex.commons.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * ArrayAdapter whose rows (inflated from the resource) keep a holder of their views:
 * createViewHolderFromConvertView builds it once per row view, fillHolderFromItem fills it with an item.
 * Drop-down rows (from the drop-down resource, else the same resource) are built and filled the same way.
 */
public abstract class BaseHolderArrayAdapter<T, V> extends ArrayAdapter<T> {

	private int resource;
	/**
	 * Starts equal to resource and follows setDropDownViewResource, which keeps the superclass and
	 * this copy the same.
	 */
	private int dropDownResource;

	public BaseHolderArrayAdapter(Context context, int resource) {
		this(context, resource, new ArrayList<T>());
	}

	public BaseHolderArrayAdapter(Context context, int resource, List<T> items) {
		super(context, resource, items);
		this.resource = resource;
		this.dropDownResource = resource;
	}

	@Override
	public void setDropDownViewResource(int resource) {
		super.setDropDownViewResource(resource);
		this.dropDownResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, resource);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent, dropDownResource);
	}

	@SuppressWarnings("unchecked")
	private View getView(int position, View convertView, ViewGroup parent, int resource) {
		View view = convertView;
		V holder;
		// A recycled view without a tag, such as one not built here, is not reused; a fresh row is
		// inflated in its place.
		if (view == null || view.getTag() == null) {
			// Passing the parent with attachToRoot false applies the parent's layout params
			// without adding the view, since the list adds it itself.
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			holder = createViewHolderFromConvertView(view);
			view.setTag(holder);
		} else {
			holder = (V)view.getTag();
		}
		fillHolderFromItem(getItem(position), holder);
		return view;
	}

	protected abstract V createViewHolderFromConvertView(View convertView);

	/**
	 * @return the view with the id inside the given row view.
	 */
	@SuppressWarnings("unchecked")
	protected <E extends View> E findView(View view, int id) {
		return (E)view.findViewById(id);
	}

	protected abstract void fillHolderFromItem(T item, V holder);

	/**
	 * Replaces the items of the adapter with the given ones.
	 */
	public void replaceAll(Collection<? extends T> items) {
		// With auto notify off, clear and addAll do not notify one by one; notifyDataSetChanged
		// then sends one notice and, as ArrayAdapter does, turns auto notify back on. A null
		// collection leaves the adapter empty.
		setNotifyOnChange(false);
		clear();
		if (items != null) {
			addAll(items);
		}
		notifyDataSetChanged();
	}
}
