/*
 * Keeps the search text as input and the matching items as output for an autocomplete lookup. A
 * subclass reads getSearch in its doExecute and hands over its results through setItems.
 */
package com.ixnerex.core.usecase.autocomplete;

import com.ixnerex.commons.android.usecase.AbstractUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the items that match the search text; subclasses fill the items in doExecute.
 */
public abstract class AbstractAutoCompleteUseCase<T> extends AbstractUseCase {

	private static final long serialVersionUID = 2532096374722426542L;

	private String search;
	/**
	 * Starts as an empty list, so getItems is not null before the lookup runs.
	 */
	private List<T> items = new ArrayList<T>();

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Replaces the whole list rather than adding to it; a subclass that passes null leaves
	 * getItems returning null.
	 */
	protected void setItems(List<T> items) {
		this.items = items;
	}
}
