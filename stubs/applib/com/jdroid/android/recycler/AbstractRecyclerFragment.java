// Stand-in for jdroid-android's AbstractRecyclerFragment (library not served): a fragment of the project's AbstractFragment family whose content is a RecyclerView fed by a RecyclerViewAdapter, with an optional empty view.
package com.jdroid.android.recycler;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;

/**
 * The content layout must hold a RecyclerView with the id recyclerView.
 *
 * @param <T> the class of the listed items, for callers that name it
 */
public abstract class AbstractRecyclerFragment<T> extends AbstractFragment {

	private static final String SELECTED_ITEM_POSITION_EXTRA = "recyclerSelectedItemPosition";
	private static final String LAYOUT_MANAGER_STATE_EXTRA = "recyclerLayoutManagerState";

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private Parcelable pendingLayoutManagerState;
	private RecyclerViewAdapter adapter;
	private View emptyView;

	private final RecyclerView.AdapterDataObserver emptyViewObserver = new RecyclerView.AdapterDataObserver() {

		@Override
		public void onChanged() {
			refreshEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			refreshEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			refreshEmptyView();
		}
	};

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.jdroid_recycler_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(hasRecyclerViewFixedSize());
		layoutManager = createLayoutManager();
		recyclerView.setLayoutManager(layoutManager);
		if (isDividerItemDecorationEnabled()) {
			int orientation = layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager)layoutManager).getOrientation()
					: DividerItemDecoration.VERTICAL;
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), orientation));
		}

		// The empty view goes right after the RecyclerView and takes its place while there are no items.
		emptyView = createEmptyView();
		if (emptyView != null) {
			ViewGroup parent = (ViewGroup)recyclerView.getParent();
			parent.addView(emptyView, parent.indexOfChild(recyclerView) + 1,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			emptyView.setVisibility(View.GONE);
		}

		// A retained fragment keeps its adapter when its view is created again.
		if (adapter != null) {
			attachAdapter();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (adapter != null) {
			outState.putInt(SELECTED_ITEM_POSITION_EXTRA, adapter.getSelectedItemPosition());
		}
		if (layoutManager != null) {
			outState.putParcelable(LAYOUT_MANAGER_STATE_EXTRA, layoutManager.onSaveInstanceState());
		}
	}

	@Override
	public void onDestroyView() {
		if (recyclerView != null) {
			recyclerView.setAdapter(null);
		}
		recyclerView = null;
		layoutManager = null;
		emptyView = null;
		super.onDestroyView();
	}

	public void setAdapter(RecyclerViewAdapter adapter) {
		setAdapter(adapter, null);
	}

	/**
	 * With a state saved by this fragment, the selected item and the scroll position are restored.
	 */
	public void setAdapter(RecyclerViewAdapter adapter, Bundle savedInstanceState) {
		if (this.adapter != adapter) {
			if (this.adapter != null) {
				this.adapter.unregisterAdapterDataObserver(emptyViewObserver);
			}
			adapter.registerAdapterDataObserver(emptyViewObserver);
			this.adapter = adapter;
		}
		if (savedInstanceState != null) {
			int selectedItemPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION_EXTRA, RecyclerView.NO_POSITION);
			if (selectedItemPosition < adapter.getItemCount()) {
				adapter.setSelectedItem(selectedItemPosition);
			}
			pendingLayoutManagerState = savedInstanceState.getParcelable(LAYOUT_MANAGER_STATE_EXTRA);
		}
		if (recyclerView != null) {
			attachAdapter();
		}
	}

	private void attachAdapter() {
		recyclerView.setAdapter(adapter);
		if (pendingLayoutManagerState != null) {
			layoutManager.onRestoreInstanceState(pendingLayoutManagerState);
			pendingLayoutManagerState = null;
		}
		refreshEmptyView();
	}

	private void refreshEmptyView() {
		if (emptyView != null && recyclerView != null && adapter != null) {
			boolean empty = adapter.getItemCount() == 0;
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}

	public RecyclerViewAdapter getAdapter() {
		return adapter;
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public RecyclerView.LayoutManager getLayoutManager() {
		return layoutManager;
	}

	protected RecyclerView.LayoutManager createLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	protected Boolean isDividerItemDecorationEnabled() {
		return true;
	}

	protected Boolean hasRecyclerViewFixedSize() {
		return true;
	}

	/**
	 * The view shown instead of the list while the adapter has no items; null for none.
	 */
	protected View createEmptyView() {
		return null;
	}
}
