/*
 * Base for wheel adapters. It holds the DataSetObservers that WheelView registers and unregisters,
 * and it returns null for the empty slots, where WheelView then draws a blank row-high view.
 */
package com.ixnerex.travelkit.ui.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base wheel adapter: keeps the registered observers and has no view for the empty slots before
 * the first and after the last item.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	private List<DataSetObserver> dataSetObservers = new ArrayList<DataSetObserver>();

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// Subclasses override this to show a view in the slots beyond either end.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservers.remove(observer);
	}

}
