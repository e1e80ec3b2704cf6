/*
 * Contract for a pool that stores and hands out reusable views.
 */
package com.ixnerex.commons.android.widget;

import android.view.View;

import java.util.Collection;

public interface SingleTypeViewRecycler {

	boolean add(View view);
	boolean addAll(Collection<View> views);
	View getView();
	void clear();
	

}
