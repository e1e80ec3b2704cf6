/*
 * Guards item clicks of an AdapterView: the final onItemClick passes only positions inside the
 * adapter's current count to the subclass's doOnItemClick, and catches its runtime failures.
 */
package com.ixnerex.commons.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.commons.android.AbstractApplication;

/**
 * Item click listener that ignores clicks on positions the adapter no longer has (the suggestions of
 * an AutoCompleteTextView can change between the touch and the click) and logs any failure of the
 * click instead of ending the application.
 */
public abstract class SafeOnItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With a count of 5, positions 0 to 4 pass, while -1 or 5 return without calling the
		// subclass.
		if (parent.getAdapter() == null || position < 0 || position >= parent.getAdapter().getCount()) {
			return;
		}
		try {
			doOnItemClick(parent, view, position, id);
		} catch (RuntimeException e) {
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}
	}

	public abstract void doOnItemClick(AdapterView<?> parent, View view, int position, long id);
}
