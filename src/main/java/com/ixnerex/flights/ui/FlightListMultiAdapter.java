/*
 * Lists multi-city flight options. Each row holds one route options view per route of the item,
 * plus a price box whose booking button reports the item and its one-based position to the
 * selection listener. The header text is built once in the constructor from the searched routes
 * and set on every row that has a header view. Route views are reused through two recyclers: one
 * for the row's route views, filled from the container's current children on each bind, and the
 * base adapter's shared route recycler, which is given to each newly built view.
 */
package com.ixnerex.flights.ui;

import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.domain.FlightAvailabilityMulti;
import com.ixnerex.flights.domain.FlightSearchMulti;
import com.ixnerex.flights.ui.booking.AbstractFlightRouteView;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class FlightListMultiAdapter extends FlightListBaseAdapter<FlightAvailabilityMulti, FlightListMultiAdapter.FlightAvailabilityMultiHolder> {

	protected static class FlightAvailabilityMultiHolder extends FlightAvailabilityBaseHolder {

		private LinearLayout routesContainerView;
		private TextView flightHeaderTextView;

	}

	/**
	 * Placeholder between the origin and destination ids in the header. Part of it is covered by
	 * an image span placed with the two index constants below.
	 */
	static final String IMAGE_SPAN_TEXT = "  IMG  ";
	static final String FOUR_WHITE_SPACES = "    ";
	/**
	 * Offsets are counted from the start of the origin id, not of the placeholder. With a
	 * three-character id the placeholder takes positions 3 to 9, so 5 to 9 covers "IMG" and the
	 * space after it.
	 */
	static final int IMAGE_SPAN_START_INDEX = 5;
	static final int IMAGE_SPAN_END_INDEX = 9;

	private SpannedString flightSpannedHeaderText;
	private SimpleViewRecycler sharedRoutesContainerViewRecycler;

	public FlightListMultiAdapter(CurrentConfiguration currentConfiguration, Fragment fragment, FlightAvailabilitySelectionListener flightAvailabilitySelectionListener, List<FlightSearchMulti.MultiRoute> flightSearchMultiRoutes) {
		super(currentConfiguration, fragment, R.layout.flg_redesign_flight_availability_multi_item, flightAvailabilitySelectionListener);
		this.flightSpannedHeaderText = buildSpannedHeaderText(flightSearchMultiRoutes);
		sharedRoutesContainerViewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE);
	}

	@Override
	protected void fillHolderFromItem(final FlightAvailabilityMulti item, final FlightAvailabilityMultiHolder holder) {
		super.fillHolderFromItem(item, holder);
		
		holder.flightPriceBoxView.setCheckedWishlistViewVisibility(false);
		holder.flightPriceBoxView.setBookingButtonListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
             // Position is one-based: the first item in the list reports 1.
             getFlightAvailabilitySelectionListener().onSelectedFlightAvailability(item, null, null, getPosition(item) + 1);
		 }
		 });

		// The route views from the row's previous bind go to the recycler before removeAllViews
		// clears the container, so the loop can take them back. getView returns null when none is
		// left, and then a new view is built.
		this.sharedRoutesContainerViewRecycler.addChildViews(holder.routesContainerView);
		holder.routesContainerView.removeAllViews();
		
		for (int i = 0; i < item.getRoutes().size(); i++) {
			FlightRouteOptionsView flightRouteOptionsView = (FlightRouteOptionsView) this.sharedRoutesContainerViewRecycler.getView();
			// Only the view itself is reused: a view taken from the recycler is given this item's
			// header, routes and first choice like a new one.
			if (flightRouteOptionsView == null) {
				flightRouteOptionsView = new FlightRouteOptionsView(this.getContext());
				flightRouteOptionsView.setSharedViewRecycler(getSharedRouteViewRecycler());
			}

			// Route labels are numbered from 1, so the second route gets index 2.
			String routeListDescription =  getContext().getResources().getString(R.string.flgRouteIndexUpperCase,(i + 1));

			flightRouteOptionsView.initHeader(item.getRoutes().get(i).getDepartureDateTime(), 
					routeListDescription, AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE, item.getRoutes().get(i));

			flightRouteOptionsView.initViewElements(
					this.getFragment(), 
					Lists.newArrayList(item.getRoutes().get(i)), 
					routeListDescription,
					item.getId(),
					AbstractFlightRouteView.FlightRouteType.MULTI_PART_ROUTE);

			flightRouteOptionsView.checkFirstChoice();
			
			holder.routesContainerView.addView(flightRouteOptionsView);
		}

		if (holder.flightHeaderTextView != null) {
			holder.flightHeaderTextView.setText(flightSpannedHeaderText);
		}
	}

	@Override
	protected FlightAvailabilityMultiHolder createViewHolderFromConvertView(View convertView) {
		FlightAvailabilityMultiHolder holder = super.createViewHolderFromConvertView(convertView);
		holder.flightHeaderTextView = findView(convertView, R.id.flightHeader);
		holder.routesContainerView = findView(convertView, R.id.routesContainer);
		return holder;
	}
	
	/**
	 * Builds one piece per searched route and joins them with TextUtils.concat, which keeps each
	 * piece's spans. An empty route list gives an empty text.
	 */
	private SpannedString buildSpannedHeaderText(List<FlightSearchMulti.MultiRoute> flightSearchMultiRoutes) {
		SpannedString spannedHeaderText = new SpannedString("");
		for (int i = 0; i < flightSearchMultiRoutes.size(); i++) {
			
			// Routes after the first are set off by eight extra spaces, and every title ends with
			// four spaces.
			String routeIndexTitle = (i == 0 ? "" : FOUR_WHITE_SPACES + FOUR_WHITE_SPACES) + 
					getContext().getResources().getString(R.string.flgRouteIndexUpperCase, (i + 1)) +
					FOUR_WHITE_SPACES;
			
			SpannableString spannedRouteHeaderText = new SpannableString(routeIndexTitle + flightSearchMultiRoutes.get(i).getFromId() + IMAGE_SPAN_TEXT + flightSearchMultiRoutes.get(i).getDestinationId());
			
			// Shrinks everything after the title (origin, arrow and destination) to 80% size,
			// while the route index keeps its full size.
			spannedRouteHeaderText.setSpan(new RelativeSizeSpan(0.8f), routeIndexTitle.length(), spannedRouteHeaderText.length(), 0);
			
			// Draws the arrow over the placeholder, aligned to the text baseline. The offsets are
			// added to the title length because the title comes first in this piece.
			spannedRouteHeaderText.setSpan(new ImageSpan(getContext(), R.drawable.flg_travel_arrow_pressed, DynamicDrawableSpan.ALIGN_BASELINE), routeIndexTitle.length() + IMAGE_SPAN_START_INDEX, routeIndexTitle.length() + IMAGE_SPAN_END_INDEX, 0);
			
			spannedHeaderText = (SpannedString) TextUtils.concat(spannedHeaderText, spannedRouteHeaderText);
		}
		return spannedHeaderText;
	}
	
	@Override
	protected FlightAvailabilityMultiHolder createViewHolder() {
		return new FlightAvailabilityMultiHolder();
	}

}
