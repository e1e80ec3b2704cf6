/*
 * Displays the amenity categories passed in under AMENITY_CATEGORIES_EXTRA in a vertical
 * RecyclerView. onCreate reads the list, and onViewCreated, which runs after it, builds the
 * adapter from that list.
 */
package com.ixnerex.packages.ui.hotels;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.AmenityCategory;

import java.util.List;

public class CartHotelAmenitiesFragment extends AbstractFragment {
	
	/**
	 * CartHotelAmenitiesActivity.start stores the list under this same key.
	 */
	public static final String AMENITY_CATEGORIES_EXTRA = "amenity_categories_extra";
	private RecyclerView recyclerView;
	private CartHotelAmenitiesAdapter adapter;
	private List<AmenityCategory> amenityCategories;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is an unchecked cast. If the argument is absent and this yields null, the adapter
		// constructor fails when it iterates the list.
		amenityCategories = (List<AmenityCategory>) getArgument(AMENITY_CATEGORIES_EXTRA);
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.deprecated_recycler_vertical_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) findView(R.id.recyclerView);
		// The adapter's items never change after construction, so a fixed size is safe to declare.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new CartHotelAmenitiesAdapter(amenityCategories);
		recyclerView.setAdapter(adapter);
	}
}
