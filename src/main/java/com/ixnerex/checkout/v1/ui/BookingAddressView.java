/*
 * Builds and reads a booking address form whose rows are shown or hidden by an address-definition
 * metadata object. setAddressDefinitionMetadata stores that metadata with the current country and
 * booking configuration, then buildView sets up the country, state, city, postal code, street,
 * neighbourhood and street-number rows. Country changes go to an OnAddressCountryChangedListener,
 * and setStatesForCountry accepts a state list back for a country id. State selection narrows the
 * city autocomplete's filters. getAddressDefinition and fillData handle the state through
 * whichever state control is non-null, checked in the order State spinner, discrete spinner,
 * free-text field.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.domain.StreetAddressDefinition;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableCitiesSearchAutoComplete;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BookingAddressView extends BaseBookingView<AddressDefinition> {

	/**
	 * Its has* flags decide which rows buildView creates; it is also read later by the state
	 * helpers, getAddressDefinition and getStateReturnType.
	 */
	private AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata;
	private ValidatableSpinner<Country> countrySpinner;
	private ValidatableEditText city;
	private ValidatableEditText street;
	private ValidatableEditText neighbourhood;
	private ValidatableEditText postalCode;
	private ValidatableEditText editTextState;
	/**
	 * A state oid to preselect. It is compared as an Integer with State oids and as its decimal
	 * string with discrete option keys, so a default of 12 matches the key "12". It is set by
	 * setDefaultStateToSelectIdAndDefaultCity, or by fillData when the incoming country differs.
	 */
	private Integer defaultStateToSelectId;
	/**
	 * The configured current country. It is the label text when only the current country is shown,
	 * and the last fallback in getSelectedCountryCode.
	 */
	private Country country;
	private BookingConfiguration configuration;
	private ValidatableSpinner<AbstractOption> statesDiscreteSpinner;
	/**
	 * Holds State objects in a plain ArrayAdapter. It is null whenever the state row is a discrete
	 * spinner or free text.
	 */
	private Spinner statesSpinner;
	private OnAddressCountryChangedListener onAddressCountryChangedListener;
	private ValidatableSpinner<AbstractOption> countryDiscreteSpinner;
	/**
	 * Read only inside buildView, so it must be set before setAddressDefinitionMetadata.
	 */
	private boolean shouldDisplayCurrentCountryOnly;
	private ValidatableCitiesSearchAutoComplete citiesAutocomplete;
	/**
	 * Filled into the city autocomplete by selectDefaultCity, but only while the selected state
	 * equals defaultStateToSelectId.
	 */
	protected CityMapi defaultCity;
	private BookingStreetAddressView streetView;
	private boolean shouldHideTitle;
	/**
	 * Set to true whenever a state row is built. notifyCountryChagned then consumes it by clearing
	 * it instead of calling the listener once.
	 */
	private boolean stateRecover;
	/**
	 * Read only in buildView, so setTitleForStreet must come before setAddressDefinitionMetadata.
	 */
	private String specialTitleForStreet;

	public BookingAddressView(Context context) {
		super(context);
	}

	public BookingAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingAddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The order matters. The country control is set up before the state row so
	 * getSelectedCountryCode can read it. The state row comes before the city autocomplete so the
	 * autocomplete's first filters include the selected state. The default state is applied last,
	 * once every state spinner exists.
	 */
	private void buildView(List<Country> countries, String countryCode, List<State> states) {

		

		if(shouldHideTitle){
			this.setViewVisibility(R.id.billing_address_definition_title, false);
			this.setViewVisibility(R.id.billing_address_definition_underline_title, false);
		}

		if (addressDefinitionMetadata.hasCountry()) {
			// Here countrySpinner stays null, so getSelectedCountryCode falls back to
			// country.getId().
			if(shouldDisplayCurrentCountryOnly){
				this.setViewVisibility(R.id.country, false);
				TextView countryLabel = findView(R.id.country_label);
				countryLabel.setVisibility(View.VISIBLE);
				countryLabel.setText(country.getName());
			}
			else {
				countrySpinner = findView(R.id.country);
				if(configuration.isFilterNationalitiesInAddress()){
					initSpinnerWIthFilterCountries(countrySpinner, addressDefinitionMetadata.getCountry(), countries, countryCode);
				}
				else {
					initSpinnerWithCountries(countrySpinner, countries, countryCode);
				}

				countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// Forwards the newly selected country's id. Whether the listener actually
						// receives it depends on stateRecover.
						notifyCountryChagned(countrySpinner.getSelectedItem().getId());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			}

		} else if (addressDefinitionMetadata.hasCountryDiscrete()) {
			countryDiscreteSpinner = findView(R.id.country);
			initSpinner(countryDiscreteSpinner, addressDefinitionMetadata.getCountryDiscrete(), getSelectedCountryCode());
			// This runs before the state section below sets stateRecover. The listener therefore
			// hears about the initial discrete country now, unless stateRecover is still true from
			// an earlier build, and then the next notification is dropped.
			loadStateSpinnerForSelectedCountry();

			countryDiscreteSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
					loadStateSpinnerForSelectedCountry();
					
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} else {
			this.setViewVisibility(R.id.country_row, false);
		}
		
		// A state oid is handled like a plain state, as a State spinner or text field, only when
		// the configuration enables the state service.
		if ((addressDefinitionMetadata.hasState()) || (addressDefinitionMetadata.hasStateOid() && configuration.isShouldUseStateService())) {
			this.setViewVisibility(R.id.stateDiscrete, false);
			setStateRowTitle();
			stateRecover = true;
			this.setStateView(states);
		}  else if (addressDefinitionMetadata.hasStateDiscrete()) {
			this.setViewVisibility(R.id.state, false);
			setStateRowTitle();
			stateRecover = true;
			this.setStateDiscreteView();
		} else {
			this.setViewVisibility(R.id.state_row, false);
		}


		if (addressDefinitionMetadata.hasCity()) {

			city = findView(R.id.city);
			initEditText(city, addressDefinitionMetadata.getCity());

		} else {
			this.setViewVisibility(R.id.city_row, false);
		}

		if (addressDefinitionMetadata.hasCityOid()) {
			
			citiesAutocomplete = findView(R.id.cityOid);
			initValidatableAutocomplete(citiesAutocomplete, addressDefinitionMetadata.getCityOid());

			// Gives the autocomplete its initial filters from the country and state chosen so far.
			// The state id is null if no state spinner exists.
			changeParametersForCitiesAutocomplete(getSelectedCountryCode(),getSelectedStateId());
		} else {
			this.setViewVisibility(R.id.cityOidRow, false);
		}

		if (addressDefinitionMetadata.hasPostalCode()) {

			postalCode = findView(R.id.postal_code);
			initEditText(postalCode, addressDefinitionMetadata.getPostalCode(), "postal_code");

		} else {
			this.setViewVisibility(R.id.postal_code_row, false);
		}

		if (addressDefinitionMetadata.hasStreet()) {

			street = findView(R.id.street);
			
			// The custom label replaces the layout's street label only when it is non-blank.
			if(StringUtils.isNotBlank(specialTitleForStreet)){
				
				TextView text =  findView(R.id.streetLabel);
				text.setText(specialTitleForStreet);
				
			}
			
			initEditText(street, addressDefinitionMetadata.getStreet());

		} else {
			this.setViewVisibility(R.id.street_row, false);
		}

		if (addressDefinitionMetadata.hasNeighbourhood()) {

			neighbourhood = findView(R.id.neighborhood);
			initEditText(neighbourhood, addressDefinitionMetadata.getNeighbourhood());

		} else {
			this.setViewVisibility(R.id.neighbourhood_row, false);
		}

		// The street-number view is looked up and registered for validation on every build,
		// whatever the metadata flags are.
		streetView = findView(R.id.streetView);
		streetView.setAddressMetadata(addressDefinitionMetadata);
		this.addValidateView(streetView);
		
		// setStateView already calls this for the State spinner; this call also covers the
		// discrete spinner built by setStateDiscreteView.
		setDefaultStateIfAvailable();
	}

	/**
	 * A null or empty list swaps any state control for the free-text field, first unregistering
	 * the previous text field so it is not validated twice. A non-empty list is applied only if
	 * countryId still matches the selected country, ignoring case; a list for another country is
	 * ignored.
	 */
	public void setStatesForCountry(@Nullable List<State> states, String countryId){
		if(Lists.isNullOrEmpty(states)){
			if(editTextState != null){
				this.removeValidateView(editTextState);
			}
			setEditTextState();
		}
		else if (StringUtils.equalsIgnoreCase(getSelectedCountryCode(), countryId)) {
			setStateView(states);
		}
	}

	public void setOnAddressCountryChangedListener(OnAddressCountryChangedListener onAddressCountryChangedListener){
		this.onAddressCountryChangedListener = onAddressCountryChangedListener;
	}

	/**
	 * The discrete country option's key is used as the country code.
	 */
	private void loadStateSpinnerForSelectedCountry() {
		String countryCode = countryDiscreteSpinner.getSelectedItem().getKey();
		loadStateSpinnerForCountry(countryCode);
	}

	private void loadStateSpinnerForCountry(String countryCode) {
		this.notifyCountryChagned(countryCode);
		
	}

	/**
	 * Without a listener this does nothing, and stateRecover is then left unchanged.
	 */
	private void notifyCountryChagned(String countryCode){
		if(this.onAddressCountryChangedListener != null){
			// The first notification after the state view is built is skipped
			if (!stateRecover) {
				this.onAddressCountryChangedListener.onAddressCountryChanged(countryCode, this.getStateReturnType());
			} else {
				stateRecover = false;
			}
		}		
	}
	
	/**
	 * The province label takes priority over the region label. If neither flag is on, the layout's
	 * default label stays.
	 */
	private void setStateRowTitle() {
		if(configuration.shouldShowProvinceLabelInAddressView()) {
			TextView text =  findView(R.id.stateLabel);
			text.setText(R.string.province);
		} else if (configuration.shouldShowRegionLabelInAddressView()) {
			TextView text =  findView(R.id.stateLabel);
			text.setText(R.string.region);
		}
	}
	
	/**
	 * Runs after every state selection. The two spinners are checked independently, but at most
	 * one is non-null after building. defaultCity is never cleared here, so each later selection
	 * of that same state fills and validates the city again.
	 */
	private void selectDefaultCity(){
		if((citiesAutocomplete != null) && (defaultCity != null)){
			if(defaultStateToSelectId != null){
				if((statesSpinner != null) && ((State)statesSpinner.getSelectedItem()).getOid().equals(defaultStateToSelectId)){
					citiesAutocomplete.fillData(defaultCity);
					citiesAutocomplete.validate();
				}
				if((statesDiscreteSpinner != null) && statesDiscreteSpinner.getSelectedItem().getKey().equals(defaultStateToSelectId.toString())){
					citiesAutocomplete.fillData(defaultCity);
					citiesAutocomplete.validate();
				}
			}
		}
	}
	
	

	/**
	 * Selects the first entry whose oid or key matches the default. If nothing matches, or no
	 * default is set, the current selection is left as it is.
	 */
	private void setDefaultStateIfAvailable() {
		if(defaultStateToSelectId != null){
			if(statesSpinner != null){
				for (int i = 0; i < statesSpinner.getCount(); i++) {
					if(((State)(statesSpinner.getItemAtPosition(i))).getOid().equals(defaultStateToSelectId)){
						statesSpinner.setSelection(i);
						break;
					}
				}
			}
			if(statesDiscreteSpinner != null){
				for (int i = 0; i < statesDiscreteSpinner.getAdapter().getCount(); i++) {
					if(((AbstractOption)(statesDiscreteSpinner.getAdapter().getItem(i))).getKey().equals(defaultStateToSelectId.toString())){
						statesDiscreteSpinner.setSelection(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * The State spinner takes priority and yields the oid as a string. The result is null when the
	 * state is free text or the row is absent.
	 */
	private String getSelectedStateId() {
		if(statesSpinner != null){
			return ((State) statesSpinner.getSelectedItem()).getOid().toString();
		} else if(statesDiscreteSpinner != null) {
			return statesDiscreteSpinner.getSelectedItem().getKey();
		}
		return null;
	}


	/**
	 * The entry point that builds the form. Validatables from any earlier build are cleared first
	 * so a rebuild does not keep validating stale fields. Flag setters such as setShouldHideTitle
	 * must be called before this.
	 */
	public void setAddressDefinitionMetadata(AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata, List<Country> countries, CurrentConfiguration currentConfiguration, List<State> states, BookingConfiguration configuration) {
		this.clearAllValidatablesViews();
		this.addressDefinitionMetadata = addressDefinitionMetadata;
		this.country = currentConfiguration.getCountry();
		this.configuration = configuration;
		buildView(countries, currentConfiguration.getCountryType().getCountryCode(), states);
	}

	/**
	 * Nulling both spinner references makes getAddressDefinition, fillData and getSelectedStateId
	 * fall through to the text field. The field takes its settings from the metadata's state
	 * entry, or else from its discrete-state entry.
	 */
	private void setEditTextState() {
		this.statesSpinner = null;
		this.statesDiscreteSpinner = null;
		this.setViewVisibility(R.id.state, false);
		this.setViewVisibility(R.id.stateDiscrete, false);
		
		editTextState = findView(R.id.state_edit_text);
		editTextState.setVisibility(View.VISIBLE);

		if (addressDefinitionMetadata.getState() != null) {
			initEditText(editTextState, addressDefinitionMetadata.getState());
		} else if(addressDefinitionMetadata.getStateDiscrete() != null) {
			initEditText(editTextState, addressDefinitionMetadata.getStateDiscrete());
		}
	}

	/**
	 * The reverse of setEditTextState: it unregisters and drops the text field so that only the
	 * spinner is read and validated.
	 */
	private void setSpinnerStates(List<State> states) {
		if(editTextState != null){
			this.removeValidateView(editTextState);
		}
		editTextState = null;
		
		this.setViewVisibility(R.id.state_edit_text, false);
		
		statesSpinner = findView(R.id.state);
		statesSpinner.setVisibility(View.VISIBLE);

		// simple_spinner_item shows each State through its toString().
		ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, states.toArray());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statesSpinner.setAdapter(adapter);
		statesSpinner.setEnabled(true);

		statesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Uses the oid at the new position, because the selected item may not yet be
				// updated when this callback fires.
				changeParametersForCitiesAutocomplete(getSelectedCountryCode(), ((State) statesSpinner.getItemAtPosition(position)).getOid().toString());
				selectDefaultCity();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * The discrete spinner is filled from the metadata's state options; only the text field path
	 * clears the other state references.
	 */
	private void setSpinnerDiscreteStates() {
		statesDiscreteSpinner = findView(R.id.stateDiscrete);
		initSpinner(statesDiscreteSpinner, addressDefinitionMetadata.getStateDiscrete());

		statesDiscreteSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				changeParametersForCitiesAutocomplete(getSelectedCountryCode(), ((AbstractOption) statesDiscreteSpinner.getAdapter().getItem(position)).getKey().toString());
				selectDefaultCity();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * A non-empty list builds the State spinner. With no states, the text field is used only if
	 * the metadata has a plain state. A state-oid-only definition without states leaves the
	 * current state control as it is.
	 */
	private void setStateView(List<State> states) {
		if ((states != null) && (!states.isEmpty())) {
			this.setSpinnerStates(states);
			setDefaultStateIfAvailable();
		} else if (addressDefinitionMetadata.hasState()) {
			this.setEditTextState();
		}
	}

	/**
	 * Uses a spinner only when the discrete definition carries at least one option; otherwise it
	 * falls back to free text.
	 */
	private void setStateDiscreteView() {
		if ((addressDefinitionMetadata.getStateDiscrete() != null) && (addressDefinitionMetadata.getStateDiscrete().getOptions() != null)
				&& (!addressDefinitionMetadata.getStateDiscrete().getOptions().isEmpty())) {
			this.setSpinnerDiscreteStates();
		} else if (addressDefinitionMetadata.hasStateDiscrete()) {
			this.setEditTextState();
		}
	}
	
	/**
	 * Does nothing when the metadata has no city-oid row.
	 */
	private void changeParametersForCitiesAutocomplete(String selectedCountryCode, String selectedStateId){
		if(citiesAutocomplete != null){
			citiesAutocomplete.setExtraFilters(selectedCountryCode, selectedStateId);
		}
	}
	
	@Override
	public AddressDefinition getValidableObject() {
		return getAddressDefinition();
	}

	/**
	 * Each text value passes through Sanitizer before it is stored. A State spinner writes an oid
	 * or a state string depending on the metadata and the return type, while a discrete spinner
	 * always writes its option key as the state oid.
	 */
	public AddressDefinition getAddressDefinition() {

		AddressDefinition billingAddressDefinition = new AddressDefinition();
		billingAddressDefinition.setCountry(getSelectedCountryCode());

		if (statesSpinner != null) {
			State state = (State) statesSpinner.getSelectedItem();

			if (addressDefinitionMetadata.hasStateOid()) {
				billingAddressDefinition.setStateOid(Sanitizer.plainStringWithoutExtraSpaces(state.getOid().toString()));
			} else {
				// With CODE, a state with a blank code and the name X yields X. With OID, it
				// yields the oid's string. Any other type yields the name. fillData matches states
				// the same way, so the values round-trip.
				switch (this.getStateReturnType()) {
				case CODE:
					if (StringUtils.isNotBlank(state.getCode())) {
						billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getCode()));
					} else {
						billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getName()));
					}
					break;
				case OID:
					billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getOid().toString()));
					break;
				default:
					billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(state.getName()));
					break;
				}
			}


		} else if (statesDiscreteSpinner != null && addressDefinitionMetadata.getStateDiscrete().getOptions() != null) {

			AbstractOption abstractOption = statesDiscreteSpinner.getSelectedItem();

			billingAddressDefinition.setStateOid(Sanitizer.plainStringWithoutExtraSpaces(abstractOption.getKey().toString()));

		} else if (editTextState != null) {
			billingAddressDefinition.setState(Sanitizer.plainStringWithoutExtraSpaces(editTextState.getText().toString()));
		}

		if (city != null) {
			billingAddressDefinition.setCityName(Sanitizer.plainStringWithoutExtraSpaces(city.getValidableObject()));
		}
		
		// The city object is set only when the autocomplete currently resolves to a city.
		if (citiesAutocomplete != null && citiesAutocomplete.getValidableObject() != null) {
			billingAddressDefinition.setCity(citiesAutocomplete.getValidableObject());
		}

		if (postalCode != null) {
			billingAddressDefinition.setPostalCode(Sanitizer.plainStringWithoutExtraSpaces(postalCode.getValidableObject()));
		}

		if (street != null) {
			billingAddressDefinition.setStreet(Sanitizer.plainStringWithoutExtraSpaces(street.getValidableObject()));
		}

		if (neighbourhood != null) {
			billingAddressDefinition.setNeighbourhood(Sanitizer.plainStringWithoutExtraSpaces(neighbourhood.getValidableObject()));
		}

		// Number, floor and department come from the nested street view, and each is sanitized
		// like the other fields.
		if (streetView != null) {
			StreetAddressDefinition streetAddress = streetView.getValidableObject();
			billingAddressDefinition.setNumber(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getAddressNumber()));
			billingAddressDefinition.setFloor(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getFloor()));
			billingAddressDefinition.setDepartment(Sanitizer.plainStringWithoutExtraSpaces(streetAddress.getDepartment()));
		}

		return billingAddressDefinition;
	}

	/**
	 * A state-oid definition always forces OID, whatever the configured return type is.
	 */
	private StateReturnType getStateReturnType() {
		return addressDefinitionMetadata.hasStateOid() ? StateReturnType.OID : configuration.getStateReturnType();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_address_view;
	}

	public void setShouldOnlyDisplayCurrentCountry(boolean shouldDisplayCurrentCountryOnly) {
		this.shouldDisplayCurrentCountryOnly = shouldDisplayCurrentCountryOnly;		
	}

	public void setShouldHideTitle(boolean shouldHideTitle) {
		this.shouldHideTitle = shouldHideTitle;		
	}
	
	/**
	 * The priority is the full country spinner, then a discrete country with a selection, then the
	 * configured country. The configured country covers both the current-country-only case and a
	 * hidden country row.
	 */
	private String getSelectedCountryCode() {
		String countryCode;
		if (countrySpinner != null) {
			countryCode = this.countrySpinner.getValidableObject().getId();
		} else if ((countryDiscreteSpinner != null) && (countryDiscreteSpinner.getValidableObject() != null)){
			countryCode = this.countryDiscreteSpinner.getValidableObject().getKey();
		} else {
			countryCode = this.country.getId();
		}		
		return countryCode;
	}
	/**
	 * When the incoming country differs from the selected one, its state oid is first stored as
	 * the default to select. The listener is then told about the new country, subject to
	 * stateRecover. The state oid must be a decimal integer here, because Integer.parseInt throws
	 * otherwise. After that the country, state and remaining fields are filled.
	 */
	@Override
	public void fillData(AddressDefinition billingAddressDefinition) {
		
		if (getSelectedCountryCode() != null && !getSelectedCountryCode().equals(billingAddressDefinition.getCountry())) {
			if(StringUtils.isNotBlank(billingAddressDefinition.getStateOid())){
				defaultStateToSelectId = Integer.parseInt(billingAddressDefinition.getStateOid());
			}
			loadStateSpinnerForCountry(billingAddressDefinition.getCountry());
		}
		
		fillCountrySpinner(countrySpinner, billingAddressDefinition.getCountry());
		setAbstractOptionDiscreteSpinnerSelectionByOid(countryDiscreteSpinner, billingAddressDefinition.getCountry());
		
		// A state oid is preferred over the state text. Only the spinner paths refresh the
		// autocomplete filters afterwards.
		if (StringUtils.isNotBlank(billingAddressDefinition.getStateOid())) {
			boolean refreshSelectedStateId = true;
			if (statesSpinner != null) {
				setStateSpinnerSelectionByOid(billingAddressDefinition.getStateOid());
			} else if (statesDiscreteSpinner != null) {
				setAbstractOptionDiscreteSpinnerSelectionByOid(statesDiscreteSpinner, billingAddressDefinition.getStateOid());
			} else if (editTextState != null) {
				// The text field receives the state name, not the oid, so the filters are not
				// refreshed.
				fillView(editTextState, billingAddressDefinition.getState());
				refreshSelectedStateId = false;
			}
			if(refreshSelectedStateId){
				changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
			}
		} else if (StringUtils.isNotBlank(billingAddressDefinition.getState())) {
			if (statesSpinner != null) {
				// Matching follows the rules getAddressDefinition uses to write state. For
				// example, with CODE a stored value of ab selects the state whose sanitized code
				// is AB, ignoring case.
				switch (this.getStateReturnType()) {
				case CODE:

					for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
						String code = ((State) statesSpinner.getAdapter().getItem(i)).getCode();
						if (StringUtils.isNotBlank(code)) {
							if (Sanitizer.plainStringWithoutExtraSpaces(code).equalsIgnoreCase(billingAddressDefinition.getState())) {
								statesSpinner.setSelection(i);
								break;
							}
						} else {
							if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getName())
									.equalsIgnoreCase(billingAddressDefinition.getState())) {
								statesSpinner.setSelection(i);
								break;
							}
						}
					}
					break;
				case OID:
					setStateSpinnerSelectionByOid(billingAddressDefinition.getState());
					break;
				default:
					for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
						if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getName()).equalsIgnoreCase(
								billingAddressDefinition.getState())) {
							statesSpinner.setSelection(i);
							break;
						}
					}
					break;
				}
				changeParametersForCitiesAutocomplete(getSelectedCountryCode(), getSelectedStateId());
			} else if (editTextState != null) {
				fillView(editTextState, billingAddressDefinition.getState());
			}
		}

		fillView(city, billingAddressDefinition.getCityName());
		fillView(postalCode, billingAddressDefinition.getPostalCode());
		fillView(street, billingAddressDefinition.getStreet());
		if(citiesAutocomplete != null){
			citiesAutocomplete.fillData(billingAddressDefinition.getCity());
		}
		fillView(neighbourhood, billingAddressDefinition.getNeighbourhood());

		// Number, floor and department are packed into a StreetAddressDefinition because the
		// nested street view takes them as one object.
		StreetAddressDefinition streetAddress = new StreetAddressDefinition();
		streetAddress.setAddressNumber(billingAddressDefinition.getNumber());
		streetAddress.setFloor(billingAddressDefinition.getFloor());
		streetAddress.setDepartment(billingAddressDefinition.getDepartment());
		fillView(streetView, streetAddress);

	}

	/**
	 * The caller must ensure statesSpinner is non-null. Oids are sanitized and compared ignoring
	 * case, and if no entry matches, the selection is left unchanged.
	 */
	private void setStateSpinnerSelectionByOid(String stateOid) {
		for (int i = 0; i < statesSpinner.getAdapter().getCount(); i++) {
			if (Sanitizer.plainStringWithoutExtraSpaces(((State) statesSpinner.getAdapter().getItem(i)).getOid().toString()).equalsIgnoreCase(stateOid)) {
				statesSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * A null spinner or a blank value makes this a no-op. The first option whose sanitized key
	 * equals the value, ignoring case, is selected.
	 */
	private void setAbstractOptionDiscreteSpinnerSelectionByOid(ValidatableSpinner<AbstractOption> spinner, String value) {
		if(spinner != null && StringUtils.isNotBlank(value)) {
			for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
				if (Sanitizer.plainStringWithoutExtraSpaces(((AbstractOption) spinner.getAdapter().getItem(i)).getKey().toString()).equalsIgnoreCase(value)) {
					spinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	public interface OnAddressCountryChangedListener {
		/**
		 * Receives the new country id along with the state return type currently in effect.
		 */
		void onAddressCountryChanged(String countryId, StateReturnType stateReturnType);
	}

	/**
	 * This takes effect on the next state build, or on the next state selection through
	 * selectDefaultCity.
	 */
	public void setDefaultStateToSelectIdAndDefaultCity(Integer stateOid, CityMapi city) {
		this.defaultStateToSelectId = stateOid;
		this.defaultCity = city;
	}

	public void setPostalCodeRequired(boolean required) {
		this.setRequired(this.postalCode, required);
	}

	public void setCityOidRequired(boolean required) {
		this.setRequired(this.citiesAutocomplete, required);
	}

	public void setStreetRequired(boolean required) {
		this.setRequired(this.street, required);
	}

	public void setAddressNumberRequired(boolean required) {
		if (streetView != null) {
			this.streetView.setAddressNumberRequired(required);
		}
	}

	/**
	 * Beyond the superclass call, only the State spinner and the full country spinner are toggled
	 * here.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (statesSpinner != null) {
			statesSpinner.setEnabled(enabled);
		}
		if (countrySpinner != null) {
			countrySpinner.setEnabled(enabled);
		}
	}

	/**
	 * Shows and registers for validation, or hides and unregisters, the country, city, postal
	 * code, street, street-number and neighbourhood rows. It touches only fields that buildView
	 * created, plus the street view, which always exists. The state and city-oid rows are not
	 * affected.
	 */
	public void enableStateWithCityVersion(boolean isEnabled) {
		if (isEnabled) {

			if (countrySpinner != null) {
				this.addValidateView(countrySpinner);
				this.setViewVisibility(R.id.country_row, true);
			}

			if (city != null) {
				this.addValidateView(city);
				this.setViewVisibility(R.id.city_row, true);
			}

			if (postalCode != null) {
				this.addValidateView(postalCode);
				this.setViewVisibility(R.id.postal_code_row, true);
			}

			if (street != null) {
				this.addValidateView(street);
				this.setViewVisibility(R.id.street_row, true);
			}

			if (streetView != null) {
				this.addValidateView(streetView);
				streetView.setVisibility(View.VISIBLE);
			}

			if (neighbourhood != null) {
				this.addValidateView(neighbourhood);
				this.setViewVisibility(R.id.neighbourhood_row, true);
			}

		} else {

			if (countrySpinner != null) {
				this.removeValidateView(countrySpinner);
				this.setViewVisibility(R.id.country_row, false);
			}

			if (city != null) {
				this.removeValidateView(city);
				this.setViewVisibility(R.id.city_row, false);
			}

			if (postalCode != null) {
				this.removeValidateView(postalCode);
				this.setViewVisibility(R.id.postal_code_row, false);
			}

			if (street != null) {
				this.removeValidateView(street);
				this.setViewVisibility(R.id.street_row, false);
			}

			if (streetView != null) {
				this.removeValidateView(streetView);
				streetView.setVisibility(View.GONE);
			}

			if (neighbourhood != null) {
				this.removeValidateView(neighbourhood);
				this.setViewVisibility(R.id.neighbourhood_row, false);
			}

		} 
	}
	
	/**
	 * This is stored only; buildView applies it, so it must be called before
	 * setAddressDefinitionMetadata.
	 */
	public void setTitleForStreet(String street){
		
		this.specialTitleForStreet = street;
		
	}

}
