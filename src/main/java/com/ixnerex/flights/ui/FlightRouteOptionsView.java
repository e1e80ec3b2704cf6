/*
 * Shows a header plus a single-choice list of route options for one flight leg, and reports which
 * option is selected. The first init or reset call creates the list adapter and later calls only
 * replace its items, so the fragment, title and route type given afterwards are not used.
 * Selection is exposed as the route's choice value rather than a list position, and
 * getPositionForChoice converts between the two. The flightId and viewReset fields let
 * isSameFlightAndChoice tell whether a flight and choice match what is on screen now.
 */
package com.ixnerex.flights.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.widget.SingleTypeViewRecycler;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.List;

public class FlightRouteOptionsView extends LinearLayout {

	private FlightRouteHeaderView headerView;

	private NoScrollableListView<IRoute> optionsListView;

	private String flightId;

	/**
	 * Starts true, so isSameFlightAndChoice returns false until initViewElements has run;
	 * resetHeaderAndViewElements sets it back to true.
	 */
	private boolean viewReset = true;

	/**
	 * Null until the first init or reset call builds it; after that the same adapter is kept and
	 * refilled through replaceAll.
	 */
	private FlightRouteListBaseAdapter flightRouteListAdapter;

	/**
	 * Kept here so that an adapter created after setShowRadioButtons was called still gets the
	 * same setting.
	 */
	private boolean showRadioButton = true;

	public FlightRouteOptionsView(Context context) {
		super(context);

		init(context);
	}

	public FlightRouteOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public FlightRouteOptionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * Each constructor calls this, and subclasses can swap the layout and view lookups through the
	 * protected hooks. Those overrides run during construction, before the subclass's own field
	 * initializers.
	 */
	protected void init(Context context) {
		View view = inflate(context, this.getLayoutResId(), this);
		this.headerView = this.getHeaderView(view);
		this.optionsListView = this.getRouteOptionsListView(view);
		// Single choice mode means getCheckedItemPosition and getCheckedItem refer to at most one
		// route.
		this.optionsListView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
	}

	protected FlightRouteHeaderView getHeaderView(View view) {
		return (FlightRouteHeaderView) view.findViewById(R.id.routeOptionsHeaderView);
	}

	protected NoScrollableListView getRouteOptionsListView(View view) {
		return (NoScrollableListView<IRoute>) view.findViewById(R.id.routeOptionsListView);
	}

	protected int getLayoutResId() {
		return R.layout.flg_route_options_view;
	}

	public void initHeader(Date headerDate, String headerTitle, AbstractFlightRouteView.FlightRouteType flightRouteType, IRoute route) {
		this.headerView.setViewData(headerDate, headerTitle, flightRouteType, route);
	}

	public void initHeaderAndViewElements(Fragment fragment, Date headerDate, List<IRoute> routesList, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {

		// The header is built from the first route only, or from null when the list is null or
		// empty; for routes [A, B] it shows A.
		this.headerView.setViewData(headerDate, flightRouteType, (Lists.isNullOrEmpty(routesList) ? null : routesList.get(0)));
		this.initViewElements(fragment, routesList, flightId, flightRouteType);
	}

	public void initViewElements(Fragment fragment, List<IRoute> routesList, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
		this.initViewElements(fragment, routesList, null, flightId, flightRouteType);
	}

	/**
	 * Clears viewReset so isSameFlightAndChoice can match again. On a later call only routesList
	 * is used, and the adapter keeps the title and route type it was created with.
	 */
	public void initViewElements(Fragment fragment, List<IRoute> routesList, String routesListTitle, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {

		this.flightId = flightId;
		this.viewReset = false;

		if (this.flightRouteListAdapter == null) {
			this.flightRouteListAdapter = this.createRouteListAdapter(fragment, routesList, flightRouteType, routesListTitle);
			this.flightRouteListAdapter.setShowRadioButton(this.showRadioButton);
			this.optionsListView.setAdapter(this.flightRouteListAdapter);
		} else {
			this.flightRouteListAdapter.replaceAll(routesList);
			this.flightRouteListAdapter.notifyDataSetChanged();
		}
	}

	protected FlightRouteListBaseAdapter createRouteListAdapter(Fragment fragment, List<IRoute> routesList, AbstractFlightRouteView.FlightRouteType flightRouteType, String routesListTitle) {
		return new FlightRouteListAdapter(fragment, routesList, flightRouteType, routesListTitle);
	}

	public void resetHeaderAndViewElements(Fragment fragment, Date headerDate, List<IRoute> routesList, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {
		this.resetHeaderAndViewElements(fragment, headerDate, routesList, null, flightId, flightRouteType);
	}

	/**
	 * Same as initViewElements but marks the view as reset.
	 */
	public void resetHeaderAndViewElements(Fragment fragment, Date headerDate, List<IRoute> routesList, String routesListTitle, String flightId, AbstractFlightRouteView.FlightRouteType flightRouteType) {

		// This does what initViewElements does but also refreshes the header and sets viewReset to
		// true, so isSameFlightAndChoice stays false until initViewElements runs again.
		this.headerView.setViewData(headerDate, flightRouteType, (Lists.isNullOrEmpty(routesList) ? null : routesList.get(0)));
		this.flightId = flightId;
		this.viewReset = true;
		if (this.flightRouteListAdapter == null) {
			this.flightRouteListAdapter = this.createRouteListAdapter(fragment, routesList, flightRouteType, routesListTitle);
			this.flightRouteListAdapter.setShowRadioButton(this.showRadioButton);
			this.optionsListView.setAdapter(this.flightRouteListAdapter);
		} else {
			this.flightRouteListAdapter.replaceAll(routesList);
			this.flightRouteListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the checked route's choice value, not its position. It returns null when nothing is
	 * checked or the checked position is not below the item count.
	 */
	public Integer getChoice() {
		Integer choice = null;
		if (this.optionsListView.getCheckedItemPosition() < this.optionsListView.getCount()) {
			if (this.optionsListView.getCheckedItem() != null) {
				choice = this.optionsListView.getCheckedItem().getChoice();
			}
		}
		return choice;
	}

	/**
	 * A null choice, or one that matches no item, leaves the current check state as it is.
	 */
	public void checkChoice(Integer choice) {
		Integer position = this.getPositionForChoice(choice);
		if (position != null) {
			this.optionsListView.setItemChecked(position, true);
		}
	}
	
	/**
	 * Turns the current choice back into a position with a linear search, then reads the route at
	 * that position; it returns null when nothing is selected.
	 */
	public IRoute getSelectedRoute() {
		Integer position = this.getPositionForChoice(this.getChoice());
		if (position == null) {
			return null;
		}
		return this.optionsListView.getAdapter().getItem(position);
	}

	public void checkFirstChoice() {
		// Checks position 0 whatever its choice value is.
		this.optionsListView.setItemChecked(0, true);
	}
	
	public void setOnItemSelectedListener(NoScrollableListView.OnItemSelectedListener<IRoute> onItemSelectedListener){
		this.optionsListView.setOnItemSelectedListener(onItemSelectedListener);
	}

	public void setShowRadioButtons(boolean showRadioButtons) {
		this.showRadioButton = showRadioButtons;
		if (this.flightRouteListAdapter != null) {
			this.flightRouteListAdapter.setShowRadioButton(this.showRadioButton);
		}
		// Re-checks the current choice after the toggle, so the selection carries over once the
		// adapter has been updated.
		this.checkChoice(this.getChoice());
	}

	/**
	 * True only if flightId is non-null, the view was not reset, the ids are equal and the choices
	 * are equal, where two nulls count as equal. For example, ("F1", 2) matches only while "F1"
	 * was set through initViewElements and the checked route has choice 2.
	 */
	public boolean isSameFlightAndChoice(String flightId, Integer choice) {
		Integer currentChoice = this.getChoice();
		return ((flightId != null) && !this.viewReset && flightId.equals(this.flightId)
				&& (choice == null ? currentChoice == null : choice.equals(currentChoice)));
	}

	/**
	 * Scans the items in order and returns the first index whose choice equals the argument, so
	 * with duplicate choices the earliest wins. It returns null when there is no adapter, the
	 * choice is null or nothing matches.
	 */
	private Integer getPositionForChoice(Integer choice) {
		Integer position = null;
		ArrayAdapter<IRoute> adapter = this.optionsListView.getAdapter();
		if ((adapter != null) && (choice != null)) {
			int adapterCount = adapter.getCount();
			for (int i = 0; i < adapterCount; i++) {
				if (choice.equals(adapter.getItem(i).getChoice())) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	public String getFlightId() {
		return flightId;
	}

	public void unCheckAll() {
		optionsListView.unCheckAll();
	}
	
	public void setSharedViewRecycler(SingleTypeViewRecycler sharedViewRecycler) {
		this.optionsListView.setSharedViewRecycler(sharedViewRecycler);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The list gets the flag explicitly, because ViewGroup.setEnabled does not pass it on to
		// child views.
		this.optionsListView.setEnabled(enabled);
	}
}
