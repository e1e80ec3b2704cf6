/*
 * Binds flight availability items to list rows. Each row has a price box, and a row may also be a
 * sticky container whose sticky child loses its side margins while it sticks. Subclasses supply an
 * empty holder through createViewHolder. createViewHolderFromConvertView fills the base fields and
 * saves the sticky child's first margins. fillHolderFromItem then restores those margins and
 * installs a listener that switches between zero and the saved margins. The fragment, the
 * selection listener and one route view recycler built in the constructor are exposed to
 * subclasses through getters.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.commons.android.widget.SingleTypeViewRecycler;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.booking.PriceInfo;

public abstract class FlightListBaseAdapter<ITEM extends BaseFlightAvailability, HOLDER extends FlightListBaseAdapter.FlightAvailabilityBaseHolder>
		extends BaseHolderArrayAdapter<ITEM, HOLDER> {

	/**
	 * Capacity given to each SimpleViewRecycler built by this adapter and by
	 * FlightListMultiAdapter.
	 */
	protected static int VIEW_RECYCLER_MAX_SIZE = 40;

	private CurrentConfiguration currentConfiguration;
	private FlightAvailabilitySelectionListener flightAvailabilitySelectionListener;
	private Fragment fragment;
	private int headerHeight;
	private SingleTypeViewRecycler sharedRouteViewRecycler;

	public FlightListBaseAdapter(CurrentConfiguration currentConfiguration, Fragment fragment, int textViewResource,
			FlightAvailabilitySelectionListener flightAvailabilitySelectionListener) {

		// The adapter's context is the fragment's activity, so the fragment should be attached
		// when the adapter is built.
		super(fragment.getActivity(), textViewResource);
		this.currentConfiguration = currentConfiguration;
		this.flightAvailabilitySelectionListener = flightAvailabilitySelectionListener;
		this.fragment = fragment;
		this.sharedRouteViewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE);
	}

	/**
	 * The margin fields keep the sticky child's margins as they were when the row view was first
	 * wrapped in a holder. They stay zero when the row is not a sticky container or has no sticky
	 * child.
	 */
	protected static class FlightAvailabilityBaseHolder {

		protected FlightAvailabilityBasePriceBox flightPriceBoxView;

		protected StickyLinearLayout stickyContainer;
		protected int stickyViewLeftMargin;
		protected int stickyViewRightMargin;
	}

	public void setHeaderHeight(int headerHeight) {
		this.headerHeight = headerHeight;
	}

	public int getHeaderHeight() {
		return headerHeight;
	}

	@Override
	protected void fillHolderFromItem(final ITEM item, final HOLDER holder) {

		PriceInfo priceInfo = item.getPriceDetail();

		// The whole price box is reset on each bind because the holder comes from a recycled row,
		// so the booking button's state does not carry over from the row's previous item.
		holder.flightPriceBoxView.setMobileDiscountVisible(item.isPriceMobileOnly());
		holder.flightPriceBoxView.updateDiscountPrice(priceInfo.getCurrency().getMask(), Utils.formatPrice(priceInfo.getAdultBase()));
		holder.flightPriceBoxView.updatePriceInfo(fragment, currentConfiguration, priceInfo, item.getCurrency(), item.getValidatingCarrier());
		holder.flightPriceBoxView.setBookingButtonEnabled(true);

		// Change margins of Sticky View.
		if (holder.stickyContainer != null) {
			// Restore the margins, since the view may be reused on ListView scroll.
			restoreStickyViewMargins(holder.stickyContainer.getStickyChild(), holder);

			// Each bind sets a new listener in place of the old one. It captures this holder, so
			// the end callback restores this row's saved margins.
			holder.stickyContainer.setOnStickyChangeListener(new StickyLinearLayout.OnStickyChangeListener() {
				public void onStickingStart(View stickyView) {
					// Just start sticking. Remove margins.
					removeStickyViewMargins(stickyView);
				}

				public void onStickingEnd(View stickyView) {
					// We've just stopped sticking. Restore original margins.
					restoreStickyViewMargins(stickyView, holder);
				}
			});
		}
	}

	/** Remove margins from Sticky View. */
	private void removeStickyViewMargins(View stickyView) {
		changeViewMargins(stickyView, 0, 0);
	}

	/** Restore original margins of Sticky View. */
	private void restoreStickyViewMargins(View stickyView, FlightAvailabilityBaseHolder holder) {
		changeViewMargins(stickyView, holder.stickyViewLeftMargin, holder.stickyViewRightMargin);
	}

	/**
	 * Does nothing for a null view. The params are set back only when a margin differs, so no
	 * layout request is made when nothing changed; saved margins of 16 and 16 on a view already at
	 * 16 and 16 leave it untouched.
	 */
	private void changeViewMargins(View view, int leftMargin, int rightMargin) {
		if (view != null) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
			if (layoutParams.leftMargin != leftMargin || layoutParams.rightMargin != rightMargin) {
				layoutParams.leftMargin = leftMargin;
				layoutParams.rightMargin = rightMargin;
				view.setLayoutParams(layoutParams);				
			}
		}		
	}

	@Override
	protected HOLDER createViewHolderFromConvertView(View convertView) {

		HOLDER holder = createViewHolder();
		holder.flightPriceBoxView = findView(convertView, R.id.flightPriceBox);
		// Only a row view that is itself a StickyLinearLayout gets a sticky container. Otherwise
		// stickyContainer stays null and fillHolderFromItem skips the margin logic.
		if (convertView instanceof StickyLinearLayout) {
			holder.stickyContainer = (StickyLinearLayout)convertView;

			// Save margins of Sticky View. 
			View stickyView = holder.stickyContainer.getStickyChild();
			// Margins are read once per row view, when its holder is created.
			if (stickyView != null) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)stickyView.getLayoutParams();
				holder.stickyViewLeftMargin = layoutParams.leftMargin;
				holder.stickyViewRightMargin = layoutParams.rightMargin;
			}
		}
		return holder;
	}
	
	/**
	 * Subclasses return a new, empty holder of their own type, which
	 * createViewHolderFromConvertView fills right after.
	 */
	abstract protected HOLDER createViewHolder();
	
	protected FlightAvailabilitySelectionListener getFlightAvailabilitySelectionListener() {
		return flightAvailabilitySelectionListener;
	}

	protected Fragment getFragment() {
		return fragment;
	}

	protected SingleTypeViewRecycler getSharedRouteViewRecycler() {
		return sharedRouteViewRecycler;
	}

	/**
	 * Empty by default; subclasses may override these to save and restore their own state in a
	 * Bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {}

}
