/*
 * Pools views for reuse in first-in, first-out order. Views enter through add, addAll or
 * addChildViews, which all go through add and its size limit. getView polls the oldest view and
 * returns null once the pool is empty. A limit of 0 means no limit; otherwise add refuses views
 * once the pool holds that many.
 */
package com.ixnerex.commons.android.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;

public class SimpleViewRecycler implements SingleTypeViewRecycler {
	@SuppressWarnings("unused")
	private static final Logger LOGGER = null;
	private static final boolean DEBUG_MODE = false;
	private static final int DEFAULT_INITIAL_CAPACITY = 50;
	private static final int DEFAULT_MAX_SIZE = 0;

	private Queue<View> views;
	private int maxSize;

	public SimpleViewRecycler() {
		this(DEFAULT_MAX_SIZE);
	}

	public SimpleViewRecycler(int maxSize) {
		this.maxSize = maxSize;
		// A limit of zero or less starts the deque at 50 slots; the initial capacity only sizes
		// the first backing array.
		this.views = new ArrayDeque<>(this.maxSize <= 0 ? DEFAULT_INITIAL_CAPACITY : maxSize);
	}

	@Override
	public boolean add(View v) {
		boolean result = false;
		// a max size of 0 means the recycler has no limit
		if (this.maxSize == 0 || views.size() < this.maxSize) {
			result = views.add(v);
		}

		return result;
	}

	@Override
	public boolean addAll(Collection<View> collectionOfViews) {
		boolean addedAll = false;
		if (collectionOfViews != null) {
			for (View view : collectionOfViews) {
				// With |= the result is true when at least one view was accepted, not only when
				// all were; a null collection gives false.
				addedAll |= this.add(view);
			}
		}

		return addedAll;
	}

	@Override
	public View getView() {
		View view = views.poll();
		return view;
	}

	@Override
	public void clear() {
		views.clear();
	}

	public boolean addChildViews(ViewGroup viewGroup) {
		return addAll(getChildViews(viewGroup));
	}

	private List<View> getChildViews(ViewGroup viewGroup) {
		List<View> childViews = null;
		// A null or childless group yields null, which addAll turns into false.
		if (viewGroup != null && viewGroup.getChildCount() > 0) {
			childViews = new ArrayList<>();
			int viewCount = viewGroup.getChildCount();
			for (int i = 0; i < viewCount; i++) {
				childViews.add(viewGroup.getChildAt(i));
			}
		}
		return childViews;
	}

}
