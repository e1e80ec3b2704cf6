/*
 * Date selector for a hotel price alert, with two modes chosen by the exact date checkbox. When it
 * is checked, the inherited checkin and checkout views show fixed dates and the parent's behaviour
 * applies. When it is unchecked, the same views show a number of nights and a set of months; a tap
 * hands the current choice to an OnSelectDateListener, and updateNightsAndMonths takes a new
 * choice back in. validate, the getters and the redraw methods read the nights and month fields.
 * init must run before the methods that consult the checkbox, since init binds it.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.ui.SearchDateHotelView;
import com.ixnerex.shopping.domain.pricealerts.Month;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.domain.pricealerts.StayType;
import com.ixnerex.shopping.ui.pricealerts.OnSelectDateListener;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchDatesByDaysAndMonthsHotelView extends SearchDateHotelView {
	
	private CheckBox exactDateCheckbox;
	private PriceAlertNights nightsSelected;
	/**
	 * Month strings in "MMMM yyyy" form, or a single indistinct entry. The field is never null,
	 * and the getter hands out this same list.
	 */
	private ArrayList<String> datesSelected = Lists.newArrayList();
	private OnSelectDateListener onSelectDateListener;
	
	public SearchDatesByDaysAndMonthsHotelView(Context context) {
		this(context, null);
	}
	
	public SearchDatesByDaysAndMonthsHotelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @see com.ixnerex.hotels.ui.SearchDateHotelView#getResourceLayoutId()
	 */
	@Override
	protected int getResourceLayoutId() {
		return R.layout.htl_search_dates_by_days_months_hotel_view;
	}
	
	public void init(Fragment fragment, HotelSearch hotelSearch, Stay priceAlertStay, OnSelectDateListener onSelectDateListener) {
		
		super.init(fragment, hotelSearch);
		
		this.exactDateCheckbox = (CheckBox) this.findViewById(R.id.exactDate);
		// Checked only for an existing alert whose stay is FIXED_STAY; a new alert starts in
		// nights and months mode.
		this.exactDateCheckbox.setChecked(priceAlertStay == null ? false : StayType.FIXED_STAY.equals(priceAlertStay.getType()));
		this.exactDateCheckbox.setVisibility(View.VISIBLE);
		this.exactDateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean exactDateSearch) {
				if (exactDateSearch) {
					checkin.setVisibility(View.VISIBLE);
					checkout.setVisibility(View.VISIBLE);
					checkinLabel.setVisibility(View.VISIBLE);
					checkoutLabel.setVisibility(View.VISIBLE);
					
					checkinLabel.setText(R.string.htlCheckin);
					checkoutLabel.setText(R.string.htlCheckout);
					
					// Entering exact mode with either temporary date missing seeds both dates
					// before they are shown.
					if (tempCheckinDate == null || tempCheckoutDate == null) {
						setDefaultCheckinAndCheckoutDates();
					}
					
					updateCheckinAndCheckoutText(tempCheckinDate, tempCheckoutDate);
				} else {
					// setNightsAndMonthsDefaultLabels also calls setChecked(false), but the box is
					// already unchecked here, so CompoundButton does not call this listener again.
					if (nightsSelected == null) {
						setNightsAndMonthsDefaultLabels();
					} else {
						updateNightsView();
						updateMonthsView();
					}
				}
			}
		});
		
		// fill must run before fillFromHotelSearch, because it sets what the redraw then shows:
		// the nights and months, or for a fixed stay the search dates.
		fill(priceAlertStay);
		fillFromHotelSearch();
		this.onSelectDateListener = onSelectDateListener;
	}
	
	private void setNightsAndMonthsDefaultLabels() {
		// Shows the two labels as prompts, hides the value views and forces nights and months
		// mode.
		checkinLabel.setText(R.string.shpSelectDuration);
		checkoutLabel.setText(R.string.shpSelectMonth);
		checkinLabel.setVisibility(View.VISIBLE);
		checkoutLabel.setVisibility(View.VISIBLE);
		checkin.setVisibility(View.GONE);
		checkout.setVisibility(View.GONE);
		exactDateCheckbox.setChecked(false);
	}
	
	private void setDefaultCheckinAndCheckoutDates() {
		tempCheckinDate = DateUtils.tomorrow();
		// Checkin becomes tomorrow; checkout is the search's current checkin plus one calendar
		// month.
		tempCheckoutDate = DateUtils.addMonths(hotelSearch.getCheckin(), 1);
	}
	
	private void fill(Stay priceAlertStay) {
		
		if (priceAlertStay != null) {
			
			// An expired stay is dropped: the view falls back to the prompts and default dates,
			// and the nights are left unset.
			if (priceAlertStay.isExpired()) {
				
				setNightsAndMonthsDefaultLabels();
				setDefaultCheckinAndCheckoutDates();
			} else {
				
				if (!StayType.FIXED_STAY.equals(priceAlertStay.getType())) {
					
					if (priceAlertStay.hasMaxAndMinStay()) {
						
						int[] nights;
						// The getters return boxed numbers, so they are compared as int values. A
						// stay of 3 to 3 nights gives {3}; a stay of 2 to 5 gives {2, 5}.
						if (priceAlertStay.getMinStay().intValue() == priceAlertStay.getMaxStay().intValue()) { 
							nights = new int[] { priceAlertStay.getMinStay() };
						} else {
							nights = new int[] { priceAlertStay.getMinStay(), priceAlertStay.getMaxStay() };
						}
						nightsSelected = PriceAlertNights.byNights(nights);
					} else {
						
						// Without a min and max stay, a weekend stay maps to WEEKEND and every
						// other flexible type maps to INDISTINCT.
						if (StayType.ON_WEEKENDS.equals(priceAlertStay.getType())) {
							nightsSelected = PriceAlertNights.WEEKEND;
						} else {
							nightsSelected = PriceAlertNights.INDISTINCT;
						}
					}
					
					for (Month month : priceAlertStay.getMonths()) {
						datesSelected.add(DateUtils.format(month.getAsDate(), "MMMM yyyy"));
					}
					
					// An alert with no months is stored and shown as a single indistinct entry,
					// which still counts as a selection in validate.
					if (datesSelected.isEmpty()) {
						datesSelected.add(LocalizationUtils.getString(R.string.indistinct));
					}
				} else {
					
					// A fixed stay is copied into the search so the inherited fill shows its
					// dates, since the checkbox is checked for this type.
					hotelSearch.setCheckin(priceAlertStay.getFromDate());
					hotelSearch.setCheckout(priceAlertStay.getToDate());
				}
			}
		}
	}
	
	@Override
	protected void onSearchMonthsClick() {
		// Exact mode keeps the parent's picker; otherwise the current nights and months go to the
		// listener, if one was set.
		if (exactDateCheckbox.isChecked()) { 
			super.onSearchMonthsClick(); 
		} else {
			if (this.onSelectDateListener != null) {
				this.onSelectDateListener.onSelectDate(true, getNightsSelected(), getDatesSelected());
			}
		}
	}
	
	/**
	 * @see com.ixnerex.hotels.ui.SearchDateHotelView#fillFromHotelSearch()
	 */
	@Override
	protected void fillFromHotelSearch() {
		
		if (exactDateCheckbox.isChecked()) {
			super.fillFromHotelSearch();
		} else {
			
			// datesSelected is never null, so this branch turns on whether nights have been
			// chosen.
			if (nightsSelected != null && datesSelected != null) {
				updateNightsView();
				updateMonthsView();
			} else {
				setNightsAndMonthsDefaultLabels();
			}
		}
	}
	
	private void updateNightsView() {
		// The nights title replaces the prompt label in the checkin slot.
		checkin.setText((nightsSelected != null ? nightsSelected.getTitle(getContext()) : LocalizationUtils.getString(R.string.indistinct)));
		checkin.setVisibility(View.VISIBLE);
		checkinLabel.setVisibility(View.GONE);
	}
	
	private void updateMonthsView() {
		// Two or more months show the filterMany text. A single real month is parsed back from
		// "MMMM yyyy" and shown capitalised. An empty list or the indistinct entry shows the
		// indistinct text.
		checkout.setText(datesSelected.size() > 1 ? getContext().getString(R.string.filterMany) : 
			(!datesSelected.isEmpty() && !LocalizationUtils.getString(R.string.indistinct).equals(datesSelected.get(0)) 
				? getMonthAndYearToShow(DateUtils.parse(datesSelected.get(0), "MMMM yyyy")) : LocalizationUtils.getString(R.string.indistinct)));
		checkout.setVisibility(View.VISIBLE);
		checkoutLabel.setVisibility(View.GONE);
	}
	
	private String getMonthAndYearToShow(Date date) {
		return StringUtils.capitalize(DateUtils.format(date, "MMMM yyyy"));
	}
	
	public void updateNightsAndMonths(PriceAlertNights nightsSelected, List<String> datesSelected) {
		// Both fields are reset first, so a null nights value, or a null or empty list, clears
		// that part and shows the indistinct text. The given list is copied, not kept.
		this.nightsSelected = null;
		this.datesSelected.clear();
		
		if (nightsSelected != null) {
			this.nightsSelected = nightsSelected;
		}
		
		if (datesSelected != null && !datesSelected.isEmpty()) {
			this.datesSelected.addAll(datesSelected);
		}
		
		updateNightsView();
		updateMonthsView();
	}
	
	public PriceAlertNights getNightsSelected() {
		return this.nightsSelected;
	}
	
	public ArrayList<String> getDatesSelected() {
		return this.datesSelected;
	}
	
	public boolean isExactDateModeOn() {
		return exactDateCheckbox.isChecked();
	}
	
	/**
	 * @see com.ixnerex.hotels.ui.SearchDateHotelView#validate()
	 */
	@Override
	public boolean validate() {
		boolean valid = false;
		String message = null;
		
		// Exact mode is always accepted here, because the parent's validate is not called. Nights
		// and months mode needs a nights value and at least one month entry.
		if (!exactDateCheckbox.isChecked()) {
			
			if (this.datesSelected == null || this.datesSelected.isEmpty() || this.nightsSelected == null) {
				message = LocalizationUtils.getString(R.string.htlValidateMsgPriceAlertDates);
			}
		}
		
		if (message != null) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(message);
			// The message is shown through the host fragment's activity, and the method returns
			// false.
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
		} else {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * @see com.ixnerex.hotels.ui.SearchDateHotelView#updateModelFromView()
	 */
	@Override
	public void updateModelFromView() {
		// The parent's update runs only when both temporary dates are set. In nights and months
		// mode without them, the model is left untouched.
		if (this.tempCheckinDate != null && this.tempCheckoutDate != null) {
			super.updateModelFromView();
		}
	}
}
