/*
 * Keeps the adapter in a field that outlives the view and binds it to the ListView each time a
 * view is created, so setListAdapter can be called at any point in the lifecycle. A click goes
 * from onItemClick to onListItemClick to onItemSelected, and each step can be overridden.
 * getMenuItem maps a context menu item back to its list item.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Fragment showing a list of items. The list is the ListView with id android.R.id.list of the
 * fragment's view (and android.R.id.empty its empty view); without a content layout the fragment
 * builds one. A click on an item calls onItemSelected with the item of the adapter.
 */
public abstract class AbstractListFragment<T> extends AbstractFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private ListAdapter listAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Null here means the helper built no view from layouts.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (view == null) {
			// Fallback view: a full-size ListView and a hidden empty TextView carrying the
			// platform ids, so onViewCreated finds them just as it would in a layout.
			FrameLayout frameLayout = new FrameLayout(getActivity());
			ListView defaultListView = new ListView(getActivity());
			defaultListView.setId(android.R.id.list);
			frameLayout.addView(defaultListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			TextView emptyView = new TextView(getActivity());
			emptyView.setId(android.R.id.empty);
			emptyView.setVisibility(View.GONE);
			frameLayout.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view = frameLayout;
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView)view.findViewById(android.R.id.list);
		// A content layout without android.R.id.list leaves the fragment with no list, and
		// getListView then throws.
		if (listView != null) {
			View emptyView = view.findViewById(android.R.id.empty);
			if (emptyView != null) {
				listView.setEmptyView(emptyView);
			}
			listView.setOnItemClickListener(this);
			if (listAdapter != null) {
				listView.setAdapter(listAdapter);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on getListView throws until a new view is created, and setListAdapter only
		// stores the adapter.
		listView = null;
	}

	/**
	 * Unlike getListAdapter, this is valid only between onViewCreated and onDestroyView, and only
	 * when the view has the list.
	 */
	public ListView getListView() {
		if (listView == null) {
			throw new IllegalStateException("The view of " + getClass().getSimpleName() + " has no ListView with id android.R.id.list");
		}
		return listView;
	}

	public void setListAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
		if (listView != null) {
			listView.setAdapter(listAdapter);
		}
	}

	public ListAdapter getListAdapter() {
		return listAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onListItemClick((ListView)parent, view, position, id);
	}

	/**
	 * Called when an item of the list is clicked; by default it calls onItemSelected with the item.
	 */
	@SuppressWarnings("unchecked")
	public void onListItemClick(ListView listView, View view, int position, long id) {
		Object item = listView.getItemAtPosition(position);
		// Header and footer views have no item
		if (item != null) {
			onItemSelected((T)item);
		}
	}

	/**
	 * @return the item of the list whose context menu holds the menu item.
	 */
	@SuppressWarnings("unchecked")
	protected T getMenuItem(MenuItem menuItem) {
		// Works only for a context menu whose menu info is an AdapterContextMenuInfo, such as one
		// registered on this list; the position indexes the list with header views counted.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)menuItem.getMenuInfo();
		return (T)getListView().getItemAtPosition(menuInfo.position);
	}

	/**
	 * Called when an item of the list is clicked.
	 */
	public void onItemSelected(T item) {
		// Nothing by default
	}
}
