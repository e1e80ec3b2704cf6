/*
 * Expandable list that applies the facet selection rules itself when a child row is tapped,
 * changing the FacetValue selected flags and asking the adapter to redraw.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;

import java.util.List;

public class PriceAlertsExpandableListView extends ExpandableListView {

	public PriceAlertsExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public PriceAlertsExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public PriceAlertsExpandableListView(Context context) {
		super(context);
		this.init(context);
	}

	/**
	 * Called by every constructor, so each way of building the view installs the same click
	 * handling.
	 */
	public void init(Context context) {
		setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The list's adapter must be a PriceAlertsFacetsAdapter for this cast.
				PriceAlertsFacetsAdapter adapter = (PriceAlertsFacetsAdapter) parent.getExpandableListAdapter();
				Facet facet = (Facet) adapter.getGroup(groupPosition);
				List<FacetValue> values = facet.getValues();
				FacetValue facetValue = values.get(childPosition);
				// Multi-select facets toggle the tapped value and uncheck the default. Tapping the
				// default while it is unchecked goes to the else branch instead, which unchecks
				// everything and checks only the default.
				if (facet.getType().isMultipleSelection()
						&& (!facetValue.equals(facet.getDefaultFacetValue()) || facet.isDefaultFacetValueSelected())) {
					facet.getDefaultFacetValue().setSelected(false);
					facetValue.setSelected(!facetValue.isSelected());
				} else {
					for (FacetValue value : values) {
						value.setSelected(false);
					}
					facetValue.setSelected(true);
				}
				// Re-checks the default when the last checked value was toggled off, so a facet is
				// never left with nothing checked.
				if (facet.isAllUnchecked()) {
					facet.getDefaultFacetValue().setSelected(true);
				}
				adapter.notifyDataSetChanged();
				return true;
			}

		});

	}
}
