// Stand-in for jdroid-android's RecyclerViewType (library not served): one kind of row of a RecyclerViewAdapter, i.e. the item class it shows, its layout, how it fills a row and what a tap on the row does.
package com.jdroid.android.recycler;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewType<ITEM, VIEWHOLDER extends RecyclerView.ViewHolder> {

	/**
	 * Items of exactly this class are shown by this type; items of a subclass too, when no other type
	 * names their class or a closer superclass of it.
	 */
	protected abstract Class<ITEM> getItemClass();

	protected abstract Integer getLayoutResourceId();

	/**
	 * Builds the holder of a row inflated from getLayoutResourceId().
	 */
	public abstract RecyclerView.ViewHolder createViewHolderFromView(View view);

	public abstract void fillHolderFromItem(ITEM item, VIEWHOLDER holder);

	public abstract AbstractRecyclerFragment getAbstractRecyclerFragment();

	/**
	 * Called when the user taps a row of this type.
	 */
	public void onItemSelected(ITEM item, View view) {
		// Nothing by default
	}

	/**
	 * A tap on a row of a selectable type also makes it the adapter's selected item.
	 */
	public boolean isSelectable() {
		return false;
	}

	public Context getContext() {
		return getAbstractRecyclerFragment().getActivity();
	}

	public FragmentActivity getActivity() {
		return getAbstractRecyclerFragment().getActivity();
	}

	public RecyclerViewAdapter getAdapter() {
		return getAbstractRecyclerFragment().getAdapter();
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View view, int id) {
		return (V)view.findViewById(id);
	}
}
