/*
 * Validatable edit text whose inner view is an AutoCompleteTextView. It exposes that view's
 * adapter and item-click listener and provides a way to replace the text without triggering
 * suggestions.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.ixnerex.commons.android.utils.AndroidUtils;

public abstract class AbstractValidatableAutoComplete<T> extends AbstractValidatableEditText<T> {

	public AbstractValidatableAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractValidatableAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractValidatableAutoComplete(Context context) {
		super(context);
	}

	@Override
	protected AutoCompleteTextView getInnerView() {
		return (AutoCompleteTextView)super.getInnerView();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getInnerView().setOnItemClickListener(listener);
	}

	/**
	 * The bound accepts only adapters that are both a ListAdapter and Filterable, which is what
	 * AutoCompleteTextView.setAdapter needs.
	 */
	public <A extends ListAdapter & Filterable> void setAdapter(A adapter) {
		getInnerView().setAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	public void setNewText(String text) {
		AutoCompleteTextView innerAutocompleteView = getInnerView();
		// Le borro la referencia, cambio el texto, y se la vuelvo a poner
		ArrayAdapter<T> adapter = (ArrayAdapter<T>)innerAutocompleteView.getAdapter();
		// With no adapter attached, setText has nothing to filter, so the dropdown does not open
		// for text set from code; the same adapter is attached again right after.
		innerAutocompleteView.setAdapter((ArrayAdapter<T>)null);
		innerAutocompleteView.setText(text);
		innerAutocompleteView.setAdapter(adapter);
		// The keyboard is closed because this text comes from code rather than typing.
		AndroidUtils.hideSoftInput(this);
	}
}
