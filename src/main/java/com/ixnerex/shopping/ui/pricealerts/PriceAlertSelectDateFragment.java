/*
 * Builds a selection screen for a price alert's trip length and travel months, shows it as an
 * expandable list, and hands the choice back to the calling activity. onCreate reads the
 * "enableNights" flag before it builds the facets, because the flag decides whether a nights facet
 * sits at index 0, which pushes the months facet to index 1. The same index rule is repeated
 * wherever the months facet is read. onViewCreated attaches the adapter and then checks the nights
 * and months passed in the extras. The apply menu item reads the checked values back into an
 * Intent and finishes with RESULT_OK.
 */
package com.ixnerex.shopping.ui.pricealerts;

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
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetType;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PriceAlertSelectDateFragment extends AbstractFragment {

	private PriceAlertNights selectedNights;
	private ArrayList<String> selectedMonths;
	private boolean enableNights;
	private PriceAlertsExpandableListView priceAlertsExpandableListView;
	private ArrayList<Facet> facets;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before buildFacetsList, which branches on this flag; the extra is unboxed to a
		// primitive, so the caller has to supply it.
		enableNights = (Boolean) getExtra("enableNights");
		facets = buildFacetsList();
		selectedNights = (PriceAlertNights) getExtra("selectedNights");
		selectedMonths = (ArrayList<String>) getExtra("selectedMonths");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shp_price_alerts_facets, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		priceAlertsExpandableListView = findView(R.id.expandablelistview);
		priceAlertsExpandableListView.setAdapter(new PriceAlertsFacetsAdapter(getActivity(), facets));
		// The adapter copies the list but holds the same Facet objects, so checking values here
		// after setAdapter still shows when the rows are drawn.
		if (selectedNights != null) {
			synchronizeNights(selectedNights);
		}

		if (selectedMonths != null) {
			synchronizeMonths(selectedMonths);
		}

		Toolbar appBar = findView(R.id.appBar);
		((AbstractFragmentActivity) getActivity()).setSupportActionBar(appBar);
		// Close icon finishes the activity
		appBar.setNavigationIcon(R.drawable.calendar_close);
		appBar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Returns null when nights are disabled. Otherwise it parses the first checked value's stored
	 * enum name with valueOf, or falls back to INDISTINCT when nothing is checked or that value's
	 * label is the localized "indistinct" text.
	 */
	private PriceAlertNights getSelectedNights() {
		PriceAlertNights nights = null;
		if (enableNights) {
			List<FacetValue> nightsFacetValues = facets.get(0).getCheckedFacetValues();
			if (!nightsFacetValues.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(nightsFacetValues.get(0).getLabel())) {
				nights = PriceAlertNights.valueOf(nightsFacetValues.get(0).getValue());
			} else {
				nights = PriceAlertNights.INDISTINCT;
			}

		}
		return nights;
	}

	/**
	 * Returns the stored "MMMM yyyy" values of all checked months. When the first checked entry is
	 * labelled "indistinct", it returns a one-element list holding that label instead, which
	 * synchronizeMonths later recognises.
	 */
	private ArrayList<String> getSelectedMonths() {
		ArrayList<String> monthsSelected = Lists.newArrayList();
		List<FacetValue> monthsFacetValues = facets.get(enableNights ? 1 : 0).getCheckedFacetValues();
		// An empty checked list yields an empty selection.
		if (monthsFacetValues.isEmpty() || !LocalizationUtils.getString(R.string.indistinct).equals(monthsFacetValues.get(0).getLabel())) {
			for (FacetValue month : monthsFacetValues) {
				monthsSelected.add(month.getValue());
			}
		} else {
			monthsSelected.add(monthsFacetValues.get(0).getLabel());
		}

		return monthsSelected;
	}

	/**
	 * The nights facet is single-choice and holds every PriceAlertNights except INDISTINCT,
	 * storing the enum name so getSelectedNights can parse it back. The months facet is
	 * multi-choice, stores the formatted month text as its value and shows a capitalized copy of
	 * it.
	 */
	@SuppressWarnings("deprecation")
	private ArrayList<Facet> buildFacetsList() {
		facets = Lists.newArrayList();
		if (enableNights) {
			Facet nightsFacet = new Facet();
			nightsFacet.setFacetType(FacetType.DISCRETE_SIMPLE);
			nightsFacet.setLabel(getString(R.string.shpTravelDuration));
			List<FacetValue> nightsValues = Lists.newArrayList();
			for (PriceAlertNights option : PriceAlertNights.values()) {
				if (!PriceAlertNights.INDISTINCT.equals(option)) {
					FacetValue value = new FacetValue();
					value.setLabel(option.getTitle(getActivity()));
					value.setValue(option.name());
					nightsValues.add(value);
				}
			}
			nightsFacet.setValues(nightsValues);
			facets.add(nightsFacet);
		}

		Facet monthsFacet = new Facet();
		monthsFacet.setFacetType(FacetType.DISCRETE);
		monthsFacet.setLabel(getString(R.string.shpTravelMonth));
		List<FacetValue> monthsValues = Lists.newArrayList();
		FacetValue value = new FacetValue();

		// The current month is added before the loop, which starts at 1 so the month is not
		// repeated: one entry plus eleven from the loop gives twelve.
		value.setLabel(StringUtils.capitalize(DateUtils.format(DateUtils.now(), "MMMM yyyy")));
		value.setValue(DateUtils.format(DateUtils.now(), "MMMM yyyy"));
		monthsValues.add(value);

		for (int i = 1; i < 12; i++) {
			FacetValue monthValue = new FacetValue();
			Date currentMonth = DateUtils.monthsAway(i);
			monthValue.setLabel(StringUtils.capitalize(DateUtils.format(currentMonth, "MMMM yyyy")));
			monthValue.setValue(DateUtils.format(currentMonth, "MMMM yyyy"));
			monthsValues.add(monthValue);
		}
		monthsFacet.setValues(monthsValues);

		facets.add(monthsFacet);
		return facets;
	}

	/**
	 * An empty list gets the "indistinct" text appended, which changes the caller's list (the
	 * selectedMonths field), and the checks stay as built. A list whose first entry is not
	 * "indistinct" clears every check, then checks each value equal to a listed month; strings
	 * that match no entry are ignored. An "indistinct" first entry changes nothing.
	 */
	private void synchronizeMonths(List<String> months) {

		Facet monthsFacet = facets.get(enableNights ? 1 : 0);
		if (months.isEmpty()) {
			months.add(LocalizationUtils.getString(R.string.indistinct));
		} else if (!months.get(0).equals(LocalizationUtils.getString(R.string.indistinct))) {
			unCheckAll(monthsFacet.getValues());
			for (FacetValue value : monthsFacet.getValues()) {
				for (String month : months) {
					if (value.getValue().equals(month)) {
						value.setSelected(true);
					}
				}
			}
		}

	}

	private void unCheckAll(List<FacetValue> list) {
		for (FacetValue value : list) {
			value.setSelected(false);
		}

	}

	/**
	 * Does nothing when nights are disabled; otherwise it sets every value's flag, so values that
	 * do not match end up unchecked.
	 */
	private void synchronizeNights(PriceAlertNights nights) {
		if (enableNights) {
			Facet nightsFacet = facets.get(0);

			for (FacetValue value : nightsFacet.getValues()) {
				// Only the facet's default value is labelled "indistinct", so this branch checks
				// just that value.
				if (PriceAlertNights.INDISTINCT.equals(nights)) {
					value.setSelected(value.getLabel().equals(LocalizationUtils.getString(R.string.indistinct)));
				} else {
					// Compares with the enum name because buildFacetsList stores option.name() as
					// each value.
					value.setSelected(value.getValue().equals(nights.name()));
				}

			}

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Puts the result under the same keys that onCreate reads; the nights extra is null when
		// nights are disabled. Any other item goes to the superclass.
		if (item.getItemId() == R.id.apply) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("selectedNights", getSelectedNights());
			returnIntent.putExtra("selectedMonths", getSelectedMonths());
			getActivity().setResult(Activity.RESULT_OK, returnIntent);
			getActivity().finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

}
