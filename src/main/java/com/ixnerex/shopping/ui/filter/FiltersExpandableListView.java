/*
 * An expandable list whose child taps change the selection flags of facet values in place and then
 * refresh the adapter, while taps on range-type facets are consumed and ignored.
 */
package com.ixnerex.shopping.ui.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;

import java.util.List;

public class FiltersExpandableListView extends ExpandableListView {

	FiltersAdapter adapter;

	public FiltersExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public FiltersExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FiltersExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The adapter is read from the parent on every click, so the field reflects
				// whatever adapter was last set.
				FiltersExpandableListView.this.adapter = (FiltersAdapter) parent.getExpandableListAdapter();
				Facet facet = (Facet) FiltersExpandableListView.this.adapter.getGroup(groupPosition);
				List<FacetValue> values = facet.getValues();

				if (facet.getType().isRangeType()) {
					// Range facets are not chosen by tapping a child, and returning true still
					// marks the click as handled.
					return true;
				}

				FacetValue facetValue = values.get(childPosition);

				// Picking the unselected default value, or any value in a single-selection facet,
				// clears every value and selects only the tapped one. Otherwise, in a
				// multi-selection facet, the default is cleared and the tapped value toggled.
				// Example: with default "all" selected, tapping A gives A on and default off.
				// Tapping A again turns A off, and the check below then reselects the default.
				if ((facetValue.equals(facet.getDefaultFacetValue()) && !facet.isDefaultFacetValueSelected()) || !facet.getType().isMultipleSelection()) {
					for (FacetValue value : values) {
						value.setSelected(false);
					}
					facetValue.setSelected(true);
				} else {
					facet.getDefaultFacetValue().setSelected(false);
					facetValue.setSelected(!facetValue.isSelected());
				}

				// This guarantees that at least one value, the default, stays selected after any
				// toggle.
				if (facet.isAllUnchecked()) {
					facet.getDefaultFacetValue().setSelected(true);
				}

				FiltersExpandableListView.this.adapter.notifyDataSetChanged();

				return true;
			}

		});
	}

}
