/*
 * Single-choice star picker for a hotel price alert. onCreate builds one stars facet with an entry
 * for every Stars constant except ZERO, and reads the incoming rating. onViewCreated shows that
 * facet in an expandable list and pre-checks the incoming rating. Apply turns the checked entry
 * back into a Stars and returns it as the activity result. The code relies on the stars facet
 * sitting at index 0 of facets, and on each entry's value string being its constant's ordinal.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail.Stars;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsExpandableListView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsFacetsAdapter;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class PriceAlertSelectStarsFragment extends AbstractFragment {
	
	private ArrayList<Facet> facets;
	private PriceAlertsExpandableListView priceAlertsExpandableListView;
	private Stars selectedStars;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built once per fragment instance, before the view exists, because onViewCreated and the
		// selection helpers read it.
		facets = buildFacetsList();
		// May be null when the caller passed no rating; then nothing is pre-checked.
		selectedStars = (Stars) getExtra(PriceAlertSelectStarsActivity.SELECTED_STARS);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shp_price_alerts_facets, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		priceAlertsExpandableListView = (PriceAlertsExpandableListView)findView(R.id.expandablelistview);
		priceAlertsExpandableListView.setAdapter(new PriceAlertsFacetsAdapter(getActivity(), facets));
		// Group 0 is the stars facet, the only group, so the options show without a tap.
		priceAlertsExpandableListView.expandGroup(0);  
		
		if (selectedStars != null) {
			checkStars(selectedStars);
		}
		
		Toolbar appBar = (Toolbar) findView(R.id.appBar);
		AbstractFragmentActivity parentActivity = (AbstractFragmentActivity)getActivity();
		parentActivity.setSupportActionBar(appBar);
		appBar.setNavigationIcon(R.drawable.calendar_close);
		// The close icon finishes the activity without setting a result, so the caller receives
		// RESULT_CANCELED.
		appBar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
	
	private ArrayList<Facet> buildFacetsList() {
		ArrayList<Facet> newFacets = Lists.newArrayList();
		Facet starsFacet = new Facet();
		starsFacet.setFacetType(FacetType.STARS_SINGLE);
		starsFacet.setLabel(getString(R.string.shpStars));
		List<FacetValue> starsValues = Lists.newArrayList();
		
		for (Stars option : Stars.values()) {
			
			if (!Stars.ZERO.equals(option)) {
				FacetValue value = new FacetValue();
				// For a constant with ordinal 4, the entry's label is the plural stars string with
				// 4 and its value is "4".
				value.setLabel(LocalizationUtils.getString(R.string.htlRatingStars, option.ordinal()));
				value.setValue(option.ordinal() + "");
				starsValues.add(value);
			}
		}		
		
		starsFacet.setValues(starsValues);
		newFacets.add(starsFacet);
		return newFacets;
	}
	
	private Stars getSelectedStars() {
		List<FacetValue> starsFacetValues = facets.get(0).getCheckedFacetValues();
		// The value string is parsed back into an ordinal, so it must match Stars' declaration
		// order. This reads only the first checked value and returns ZERO when nothing is checked.
		if (starsFacetValues.isEmpty()) {
			return Stars.ZERO;
		}
		return !LocalizationUtils.getString(R.string.indistinct).equals(starsFacetValues.get(0).getLabel()) ? 
				Stars.values()[Integer.parseInt(starsFacetValues.get(0).getValue())] : Stars.ZERO;
	}
	
	/**
	 * Marks only the entry whose value parses to the rating's ordinal and clears the rest. Since
	 * ZERO has no entry, passing ZERO matches no entry by ordinal.
	 */
	private void checkStars(Stars star) {
		Facet starsFacet = this.facets.get(0);
		
		for (FacetValue value : starsFacet.getValues()) {
			
			if (!LocalizationUtils.getString(R.string.indistinct).equals(value.getLabel())) {
				
				if (Integer.parseInt(value.getValue()) == star.ordinal()) {
					value.setSelected(true);
				} else {
					value.setSelected(false);
				}			
			} else {
				value.setSelected(star.equals(Stars.ZERO));
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean handled = false;
		// Apply returns the checked rating, or ZERO if none is checked, with RESULT_OK under the
		// same key the activity read it from.
		if (item.getItemId() == R.id.apply) {
			Intent returnIntent = new Intent();
            returnIntent.putExtra(PriceAlertSelectStarsActivity.SELECTED_STARS, getSelectedStars());
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
