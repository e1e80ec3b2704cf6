/*
 * Shows a Google map that catches every touch itself, so the inner map never pans or zooms, and a
 * tap works as a click on this view. onCreate must be forwarded from the host, because it is there
 * that the map is requested; the field stays null until the map is ready.
 */
package com.ixnerex.core.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Map preview that takes the touches itself: a tap runs its click listener instead of moving the
 * map. getMap gives the map once it is ready (null before).
 */
public class ClickeableMapView extends MapView {

	/**
	 * Null before onMapReady runs, so callers of getMap must expect null.
	 */
	private GoogleMap map;

	public ClickeableMapView(Context context) {
		super(context);
	}

	public ClickeableMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClickeableMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map is delivered later on the main thread, not during this call.
		getMapAsync(new OnMapReadyCallback() {

			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
			}
		});
	}

	public GoogleMap getMap() {
		// Returns null until the async callback has delivered the map.
		return map;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The inner map view never sees the touches, so View.onTouchEvent turns a tap into a click
		return true;
	}
}
