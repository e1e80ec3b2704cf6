// Stand-in for jdroid-android's RecyclerViewAdapter (library not served): a RecyclerView adapter over a list of items of mixed classes, each shown by the RecyclerViewType for its class, with an optional selected item.
package com.jdroid.android.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final List<RecyclerViewType> recyclerViewTypes;
	private final List<Object> items;
	private final Map<Class<?>, Integer> viewTypesByItemClass = new HashMap<>();
	private int selectedItemPosition = RecyclerView.NO_POSITION;

	public RecyclerViewAdapter(RecyclerViewType recyclerViewType, List<?> items) {
		this(Collections.singletonList(recyclerViewType), items);
	}

	/**
	 * The items are copied, so later changes go through clear and addItems.
	 */
	public RecyclerViewAdapter(List<? extends RecyclerViewType> recyclerViewTypes, List<?> items) {
		this.recyclerViewTypes = new ArrayList<RecyclerViewType>(recyclerViewTypes);
		this.items = items != null ? new ArrayList<Object>(items) : new ArrayList<Object>();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The index of the item's RecyclerViewType: the first one naming exactly the item's class, else
	 * the one naming the closest class the item is an instance of.
	 */
	@Override
	public int getItemViewType(int position) {
		Object item = items.get(position);
		Class<?> itemClass = item != null ? item.getClass() : null;
		Integer viewType = viewTypesByItemClass.get(itemClass);
		if (viewType == null) {
			viewType = findViewType(item);
			viewTypesByItemClass.put(itemClass, viewType);
		}
		return viewType;
	}

	private int findViewType(Object item) {
		int viewType = -1;
		if (item != null) {
			for (int i = 0; i < recyclerViewTypes.size(); i++) {
				Class<?> itemClass = recyclerViewTypes.get(i).getItemClass();
				if (itemClass == item.getClass()) {
					return i;
				}
				if (itemClass.isInstance(item)
						&& (viewType < 0 || recyclerViewTypes.get(viewType).getItemClass().isAssignableFrom(itemClass))) {
					viewType = i;
				}
			}
		}
		if (viewType < 0) {
			throw new IllegalStateException("No RecyclerViewType for item " + item);
		}
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final RecyclerViewType recyclerViewType = recyclerViewTypes.get(viewType);
		View view = LayoutInflater.from(parent.getContext()).inflate(recyclerViewType.getLayoutResourceId(), parent, false);
		final RecyclerView.ViewHolder holder = recyclerViewType.createViewHolderFromView(view);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = holder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION) {
					if (recyclerViewType.isSelectable()) {
						setSelectedItem(position);
					}
					recyclerViewType.onItemSelected(items.get(position), v);
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		recyclerViewTypes.get(getItemViewType(position)).fillHolderFromItem(items.get(position), holder);
	}

	/**
	 * Both the previously selected row and the new one are bound again.
	 */
	public void setSelectedItem(int position) {
		int previousPosition = selectedItemPosition;
		selectedItemPosition = position;
		if (previousPosition != RecyclerView.NO_POSITION && previousPosition < items.size()) {
			notifyItemChanged(previousPosition);
		}
		if (position != RecyclerView.NO_POSITION && position != previousPosition) {
			notifyItemChanged(position);
		}
	}

	/**
	 * RecyclerView.NO_POSITION when nothing is selected.
	 */
	public int getSelectedItemPosition() {
		return selectedItemPosition;
	}

	public void clear() {
		items.clear();
		selectedItemPosition = RecyclerView.NO_POSITION;
		notifyDataSetChanged();
	}

	public void addItems(List<?> newItems) {
		int positionStart = items.size();
		items.addAll(newItems);
		notifyItemRangeInserted(positionStart, newItems.size());
	}
}
