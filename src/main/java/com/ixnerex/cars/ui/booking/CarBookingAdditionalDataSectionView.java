/*
 * Shows a booking section where the user picks a pick-up office and, when that office offers more
 * than one rentable option, one of those options with its additionals. updateView stores the
 * offices and wires both lists. Choosing an office rebuilds or hides the options list, and
 * choosing an option records it, remembers its additional codes and notifies the
 * OnSelectionChangeListener. fillData restores an earlier choice by checking the matching rows,
 * looking positions up in the office list stored by updateView. getValidableObject hands back
 * clones of the current choice.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.booking.CarAdditionalsDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.BaseBookingView;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;
import java.util.Set;

/**
 * Vista que manejará las sección que pide confirmar los datos correspondientes a la recolección del auto
 * y los adicionales
 *
 */
public class CarBookingAdditionalDataSectionView extends BaseBookingView<CarAdditionalsDefinition> {

	private NoScrollableListView<CarOffice> officesView;
	private NoScrollableListView<CarRentable> additionalsView;
	private OnSelectionChangeListener onSelectionChangeListener;
	private List<CarOffice> carOffices;
	private CarOffice checkedCarOffice;
	private CarRentable checkedRentableCar;
	/**
	 * Holds the additional codes of the last chosen or restored option, so that rebuilding the
	 * options list for a newly chosen office can re-check the option with the same codes.
	 */
	private Set<String> selectedAdditionalCodes;
	private View additionalsTitle;
	private View additionalsTitleUnderline;

	public CarBookingAdditionalDataSectionView(Context context) {
		super(context);
		init();
	}

	public CarBookingAdditionalDataSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
	
	private void init() {
		// These lookups return null unless the layout from getLayoutResId is already in place when
		// init runs.
		officesView = (NoScrollableListView<CarOffice>) this.findViewById(R.id.offices);
		additionalsView = (NoScrollableListView<CarRentable>) this.findViewById(R.id.additionals);
	       
		additionalsTitle = this.findViewById(R.id.additionalsTitle);
		additionalsTitleUnderline = this.findViewById(R.id.additionalsTitleUnderline);
	}
	
	/**
	 * Asigna los datos principales para actualizar la vista
	 * @param fragment
	 * @param currentConfiguration
	 * @param carOffices
	 */
	public void updateView(Fragment fragment, CurrentConfiguration currentConfiguration, List<CarOffice> carOffices) {
		this.carOffices = carOffices;
		// The list is kept because fillData later searches it for the office to check.
		this.buildView(fragment, currentConfiguration, carOffices);
	}
	
	public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
		this.onSelectionChangeListener = onSelectionChangeListener;
	}

	@Override
	public void fillData(CarAdditionalsDefinition carAdditionalsDefinition) {
		if (carAdditionalsDefinition != null) {
			
			CarOffice carOffice = carAdditionalsDefinition.getCarOffice();
			if (carOffice != null) {
				
				CarRentable rentableCar = carAdditionalsDefinition.getRentableCar();
				if (rentableCar != null) {
					// The codes are saved before the office row is checked, so that if checking
					// fires the office listener, that listener can find the matching option.
					selectedAdditionalCodes = rentableCar.getAdditionalCodes();
				}
				
				// A pick-up location that is not found gives a negative index, and that case falls
				// back to the first office.
				int checkedPosition = CarOffice.indexOf(carOffices, carOffice.getPickUpLocation());
				if (checkedPosition < 0) {
					checkedPosition = 0;
				}
				officesView.setItemChecked(checkedPosition, true);
			}
			
		}
		// Covers a null definition and one without an office: the first row is checked so that
		// some office ends up selected. This step relies on the list having at least one office.
		if (officesView.getCheckedItem() == null) {
			officesView.setItemChecked(0, true);
		}
	}

	@Override
	public CarAdditionalsDefinition getValidableObject() {
		
		CarAdditionalsDefinition carAdditionalsDefinition = new CarAdditionalsDefinition();
		
		// The returned definition gets a clone of the office with its rentable cars set to null,
		// so it carries only the chosen office and not its whole list of options.
		if (checkedCarOffice != null) {
			CarOffice carOffice = checkedCarOffice.clone();
			carOffice.setRentableCars(null);
			carAdditionalsDefinition.setCarOffice( carOffice );
		}
		
		if (checkedRentableCar != null) {
			CarRentable rentableCar = checkedRentableCar.clone();
			carAdditionalsDefinition.setRentableCar( rentableCar );
		}
		
		return carAdditionalsDefinition;
	}
	
	public List<NormalizedPaymentOption> getNormalizedPaymentOptionsForSelection() {
		// Returns null until some option has been chosen.
		List<NormalizedPaymentOption> normalizedPaymentOptions = null;
		if (checkedRentableCar != null) {
			normalizedPaymentOptions = checkedRentableCar.getNormalizedPaymentOptions();
		}
		return normalizedPaymentOptions;
	}
	
	public CarOffice getSelectedOffice() {
		return checkedCarOffice;
	}
	
	public CarRentable getSelectedRentableCar() {
		return checkedRentableCar;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.car_booking_additional_data_view;
	}

	@Override
	protected String getFieldSummary() {
		String fieldSummary = "";
		
		// The summary stays empty until both an office and an option are chosen. It then joins the
		// pick-up address with a with-additionals or without-additionals label, picked by
		// isBaseRentableCar.
		if (checkedCarOffice != null && checkedRentableCar != null) {
			
			String additionalsDesc = this.getContext().getString( 
					(checkedRentableCar.isBaseRentableCar() ) ? R.string.carBookingWithoutAdditionals : R.string.carBookingWithAdditionals);
			
			fieldSummary = StringUtils.joinIgnoreBlanks(", ", checkedCarOffice.getPickUpLocation().getAddress(), additionalsDesc);
		
		}
		
		return fieldSummary;
	}
	
	private void buildView(final Fragment fragment, final CurrentConfiguration currentConfiguration, List<CarOffice> carOffices) {
		
		officesView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
		officesView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<CarOffice>() {
			@Override
			public void onItemSelected(CarOffice carOffice) {
				
				checkedCarOffice= carOffice;
				
				List<CarRentable> rentableCars = carOffice.getRentableCars();
				Set<String> baseAdditionalCodes = carOffice.getBaseAdditionalCodes();
				
				// An office with two or more options shows the options list, built with a new
				// adapter that also gets the office's base additional codes. With one option or
				// none, the list and its titles are hidden and the adapter is cleared.
				if (rentableCars.size() > 1) {
					
					additionalsView.setVisibility(VISIBLE);
					additionalsTitle.setVisibility(VISIBLE);
					additionalsTitleUnderline.setVisibility(VISIBLE);
					
					CarRentableAdapter adapter = new CarRentableAdapter(fragment, currentConfiguration, rentableCars, baseAdditionalCodes);
					additionalsView.setAdapter(adapter);
					
				} else {
                    additionalsView.setVisibility(GONE);
					additionalsTitle.setVisibility(GONE);
					additionalsTitleUnderline.setVisibility(GONE);
					additionalsView.setAdapter(null);
				}
				
				if (additionalsView.getVisibility() == VISIBLE) {
					
					int index = 0;
					// Looks for the option whose codes match the saved ones. For example, if the
					// third option matches, index 2 is checked. A negative index (not found) or 0
					// leaves position 0 checked.
					if (selectedAdditionalCodes != null && rentableCars.size() > 0) {
						index = CarRentable.indexOf(rentableCars, selectedAdditionalCodes);
					}
					
					int checkedItemPostion = 0;
					if (index > 0) {
						checkedItemPostion = index;
					}
					additionalsView.setItemChecked(checkedItemPostion, true);
					
				} else {
					// With the list hidden, no row click can pick the option, so the only option
					// is selected here. get(0) requires the office to have at least one option.
					onNewRentableCarSelected(rentableCars.get(0));
				}
			
			}
		});
		
		additionalsView.setChoiceMode(NoScrollableListView.CHOICE_MODE_SINGLE);
		additionalsView.setOnItemSelectedListener(new NoScrollableListView.OnItemSelectedListener<CarRentable>() {
			
			@Override
			public void onItemSelected(CarRentable rentableCar) {
				onNewRentableCarSelected(rentableCar);
			}
		});
		
		// The office adapter is set last, after both selection listeners are attached.
		CarOfficeAdapter adapter = new CarOfficeAdapter(this.getContext(), carOffices);
		officesView.setAdapter(adapter);
		
	}
	
	private void onNewRentableCarSelected(CarRentable rentableCar) {
		checkedRentableCar = rentableCar;
		// Keeping these codes means that a later office change tries to re-check an option with
		// the same additionals.
		selectedAdditionalCodes = rentableCar.getAdditionalCodes();
		notityListener();
	}
	
	private void notityListener() {
		if (onSelectionChangeListener != null) {
			// Each call comes right after checkedRentableCar is assigned, so reading its payment
			// options here does not hit null.
			onSelectionChangeListener.onSelectionChange(checkedCarOffice, checkedRentableCar, checkedRentableCar.getNormalizedPaymentOptions());
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		officesView.setEnabled(enabled);
		// Both lists follow the enabled state of the section, so a disabled section blocks changes
		// to the office and the option.
		additionalsView.setEnabled(enabled);
	}
	
	public interface OnSelectionChangeListener {
		
		/**
		 * Receives the office, the option and that option's payment options after each change of
		 * option.
		 */
		public void onSelectionChange(CarOffice carOffice, CarRentable carRentable, List<NormalizedPaymentOption> normalizedPaymentOptions);
		
	}
	
	
}
