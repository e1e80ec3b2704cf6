/*
 * Grid counterpart of AbstractListFragment: it holds the adapter until the grid exists, binds it
 * when the view is created, and turns item clicks into typed onItemSelected calls.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Fragment showing its items in the GridView of id getGridResId(). A click on an item calls
 * onItemSelected with the item of the adapter.
 */
public abstract class AbstractGridFragment<T> extends AbstractFragment implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private ListAdapter listAdapter;

	/**
	 * Id of the GridView in the fragment's view; the view must contain it, because onViewCreated
	 * uses the result without a null check.
	 */
	protected abstract int getGridResId();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (GridView)view.findViewById(getGridResId());
		gridView.setOnItemClickListener(this);
		View emptyView = view.findViewById(android.R.id.empty);
		if (emptyView != null) {
			gridView.setEmptyView(emptyView);
		}
		// An adapter set before the view existed was only stored; it is bound here.
		if (listAdapter != null) {
			gridView.setAdapter(listAdapter);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the grid makes later setListAdapter calls only store the adapter until the next
		// view is created.
		gridView = null;
	}

	public void setListAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
		if (gridView != null) {
			gridView.setAdapter(listAdapter);
		}
	}

	public ListAdapter getListAdapter() {
		return listAdapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			onItemSelected((T)item);
		}
	}

	public void onItemSelected(T item) {
		// Nothing by default
	}
}
