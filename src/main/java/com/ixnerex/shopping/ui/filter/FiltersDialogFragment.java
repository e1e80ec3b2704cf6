/*
 * Shows a dialog that lists filter facets as an expandable list and returns the edited selections
 * to the fragment that opened it. The static show method runs the facet list through
 * CopyUtils.cloneSerializable and stores the result in the fragment arguments, along with the
 * module name and an optional facet id. It also sets the caller as the target fragment.
 * onCreateDialog reads these arguments back, binds the facet list to the adapter and may expand
 * one group. On Apply it passes that same list to the target as a FilterItemListener and reports
 * it to analytics.
 */
package com.ixnerex.shopping.ui.filter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FilterItemListener;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.CopyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FiltersDialogFragment extends AbstractDialogFragment {
	
	/**
	 * Holds only the module's name, read back on Apply to tag the analytics event.
	 */
	private static final String APP_MODULE_NAME_EXTRA = "appModuleNameExtra";
	public static final String FACETS_ARGUMENT_EXTRA = "facetsArgument";
	public static final String EXPANDED_FACET_EXTRA = "expandedFacetExtra";
	private List<Facet> facets;
	
	/**
	 * Convenience overload that opens the dialog with every group collapsed.
	 */
	public static void show(Fragment targetFragment, AppModule appModule, List<Facet> facets){
		FiltersDialogFragment.show(targetFragment, appModule, facets, null);
	}
	
	@SuppressWarnings("unchecked")
	public static void show(Fragment targetFragment, @NonNull AppModule appModule, List<Facet> facets, String expandedFacetId) {

		// A null or empty list opens nothing, so the target never gets a callback.
		if (facets == null || facets.isEmpty()) {
			return;
		} 
		
		FragmentManager fm = targetFragment.getFragmentManager();
		FiltersDialogFragment fragment = new FiltersDialogFragment();
		Bundle bundle = new Bundle();
		// The list is first wrapped in an ArrayList because the List interface is not
		// Serializable, and the Bundle needs a Serializable value.
		ArrayList<Facet> facetsCopy = Lists.newArrayList(facets);
		Serializable clonedFacets = CopyUtils.cloneSerializable(facetsCopy);
		bundle.putSerializable(FiltersDialogFragment.APP_MODULE_NAME_EXTRA, appModule.getName());
		bundle.putSerializable(FiltersDialogFragment.FACETS_ARGUMENT_EXTRA, clonedFacets);
		bundle.putString(FiltersDialogFragment.EXPANDED_FACET_EXTRA, expandedFacetId);
		fragment.setArguments(bundle);
		fragment.setTargetFragment(targetFragment, 0);
		
		// Prevent creating multiple dialogs
		if (fm.findFragmentByTag(FiltersDialogFragment.class.getSimpleName()) == null) {
			fragment.show(fm, FiltersDialogFragment.class.getSimpleName());
		}
	}
	
	@Override
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the facets field, and so the user's edits, across
		// configuration changes.
		setRetainInstance(true);
		
		// The adapter edits this list in place, and Apply sends this same object to the target, so
		// no separate result has to be collected.
		this.facets = getArgument(FACETS_ARGUMENT_EXTRA);
		String expandedFacet = getArgument(EXPANDED_FACET_EXTRA);
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.shp_filters_new, null, false);
		FiltersExpandableListView expandableListView = (FiltersExpandableListView) view.findViewById(R.id.expandablelistview);
		expandableListView.setAdapter(new FiltersAdapter(getActivity(), this.facets));

		if(StringUtils.isNotBlank(expandedFacet)){
			int expandedFacetIndex = Facet.getFacetIndex(this.facets, expandedFacet);
			// Only a non-negative index is expanded, so an id that matches no facet leaves every
			// group collapsed.
			if(expandedFacetIndex >= 0){
				expandableListView.expandGroup(expandedFacetIndex);
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		builder.setTitle(R.string.shpFilters);
		builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				((FilterItemListener) getTargetFragment()).onApplyFilterSelected(facets);
				ShoppingAppModule.get().getAnalyticsSender().trackFiltersApplied((String) getArgument(APP_MODULE_NAME_EXTRA), facets);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		// Touching outside dismisses the dialog just like Cancel, without calling the target.
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}
	
}
