/*
 * Adds a search box to the list fragment. Each change of its text runs the adapter's filter, and
 * an adapter set after text was typed is filtered at once. Filtering happens only when the adapter
 * is Filterable; otherwise the text is ignored.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * List fragment whose items are filtered, with the adapter's filter, by the text typed in the
 * EditText of id getSearchTextResId(). The empty view (android.R.id.empty, a TextView) shows the
 * text of getNoResultsResId() when nothing matches.
 */
public abstract class AbstractLocalSearchFragment<T> extends AbstractListFragment<T> {

	private EditText searchText;

	protected abstract int getSearchTextResId();

	protected abstract int getNoResultsResId();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View emptyView = view.findViewById(android.R.id.empty);
		// Only a TextView empty view can show the no-results text; the fallback view of
		// AbstractListFragment has one.
		if (emptyView instanceof TextView) {
			((TextView)emptyView).setText(getNoResultsResId());
		}
		// The view must contain this EditText, because it is used without a null check.
		searchText = (EditText)view.findViewById(getSearchTextResId());
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Nothing to do
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke: typing "ab" filters first with "a" and then with "ab".
				filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Nothing to do
			}
		});
	}

	@Override
	public void setListAdapter(ListAdapter listAdapter) {
		super.setListAdapter(listAdapter);
		// An adapter set after text was typed shows only the matching items
		if (searchText != null && searchText.getText().length() > 0) {
			filter(searchText.getText());
		}
	}

	private void filter(CharSequence text) {
		ListAdapter adapter = getListAdapter();
		if (adapter instanceof Filterable) {
			((Filterable)adapter).getFilter().filter(text);
		}
	}
}
