// Stand-in for jdroid-android's SimpleRecyclerViewType (library not served): a row type that only shows its layout, for placeholder items of class Object.
package com.jdroid.android.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class SimpleRecyclerViewType extends RecyclerViewType<Object, RecyclerView.ViewHolder> {

	@Override
	protected Class<Object> getItemClass() {
		return Object.class;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		return new RecyclerView.ViewHolder(view) {};
	}

	@Override
	public void fillHolderFromItem(Object item, RecyclerView.ViewHolder holder) {
		// The layout shows everything
	}
}
