/*
 * Turns the texts from getItemText into views for WheelView. getItem inflates itemResource when no
 * view is passed, finds the TextView and writes the text into it. Subclasses supply the item count
 * and the texts.
 */
package com.ixnerex.travelkit.ui.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts. Each item inflates the given layout and writes the text into
 * the TextView with the given id; with NO_RESOURCE as id the layout itself must be the TextView.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	/**
	 * No text view id: the inflated item itself is the TextView.
	 */
	public static final int NO_RESOURCE = 0;

	protected Context context;

	protected int itemResource;

	protected int itemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * The text of the item at the given index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// An index outside the items gives no view at all.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = cachedView;
		if (view == null) {
			// Inflated with attachToRoot false, so the parent only supplies layout params and the
			// caller adds the view.
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		// itemTextResource must name a TextView inside the item layout for this lookup to give
		// one.
		TextView textView = itemTextResource == NO_RESOURCE ? (TextView)view : (TextView)view.findViewById(itemTextResource);
		CharSequence text = getItemText(index);
		// A null text is shown as empty, so a reused view never keeps the text of an earlier item.
		textView.setText(text != null ? text : "");
		return view;
	}
}
