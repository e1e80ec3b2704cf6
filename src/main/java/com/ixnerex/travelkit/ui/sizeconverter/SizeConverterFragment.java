/*
 * Size converter screen built from four cascading wheels: gender, category, country and size
 * value. Below them sit a title with the category name and a list showing the same size index
 * converted for every other country. A change on any wheel rebuilds the adapters of the wheels
 * below it, resets them to index 0 and refreshes the list. Wheel positions are kept in fields
 * across stop and start, saved to the bundle for recreation, and put back top-down in onStart.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.sizeconverter.CountryIdWithValue;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCategory;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCountry;
import com.ixnerex.travelkit.domain.sizeconverter.SizeGender;
import com.ixnerex.travelkit.loader.sizeconverter.SizeConverterLoader;
import com.ixnerex.travelkit.ui.wheel.OnWheelChangedListener;
import com.ixnerex.travelkit.ui.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SizeConverterFragment extends AbstractFragment {
	
	/**
	 * Bundle keys for the four wheel indices, written in onSaveInstanceState and read in
	 * onViewCreated.
	 */
	private final static String VALUE = "value"; 
	private final static String COUNTRY_VALUE = "countryValue"; 
	private final static String CATEGORY_VALUE = "categoryValue"; 
	private final static String GENDER_VALUE = "genderValue"; 
	
	private WheelView genderWheel;
	private WheelView categoryWheel;
	private WheelView countryWheel;
	private WheelView sizeWheel;
	/**
	 * Kept in a field so updateCountryWheel can detach and reattach this exact listener while it
	 * resets the size wheel.
	 */
	private OnWheelChangedListener sizeListener;
	private SizeCategoryAdapter sizeCategoryAdapter;
	private CountryAdapter countryAdapter;
	private ValueAdapter valuesAdapter;
	private GenderAdapter genderAdapter;
	private TextView title;
	private ListView otherCountriesList;
	private OtherCountriesValuesAdapter otherCountriesAdapter;
	
	/**
	 * Loaded once in onCreate; each gender selects its own categories from this full list.
	 */
	private List<SizeCategory> categories;
	/**
	 * Wheel indices held between onStop and onStart, or restored from the bundle; they default to
	 * 0 on first display.
	 */
	private int genderPosition;
	private int categoryPosition;
	private int countryPosition;
	private int valuePosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The instance is kept across configuration changes, so categories and the position fields
		// survive without being reloaded.
		setRetainInstance(true);

		categories = SizeConverterLoader.getCategories();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.kit_size_converter_fragment, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		title = (TextView) findView(R.id.textViewTitle);
		otherCountriesList = (ListView) view.findViewById(R.id.listViewConvertedValues);
		genderWheel = (WheelView) findView(R.id.wheel_gender);
		categoryWheel = (WheelView) findView(R.id.wheel_category);
		countryWheel = (WheelView) findView(R.id.wheel_country);
	    sizeWheel = (WheelView) findView(R.id.wheel_value);
		
	    // The gender wheel is built from SizeGender.values(), so a wheel index equals the enum
	    // ordinal used later by setSizeCategoryAdapter.
	    genderAdapter = new GenderAdapter(getActivity(), SizeGender.values());
	    // Adapters must be built in this order: countries need the current category, and values
	    // need both the category and the country.
	    setSizeCategoryAdapter(genderWheel.getCurrentItem());
	    setCountryAdapter();
	    setValuesAdapter();
		
	    genderWheel.setViewAdapter(genderAdapter);
		genderWheel.addChangingListener(new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCategoryWheel(newValue);
			}
		});
		
		categoryWheel.addChangingListener(new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateCountryWheel();
			}
		});
		
		countryWheel.addChangingListener(new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateValuesWheel();
			}
		});
		
		sizeListener = new OnWheelChangedListener(){

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateListCountries();
			}
		};
		
		sizeWheel.addChangingListener(sizeListener);
		
		// Positions are only stored here; they are applied to the wheels in onStart, after all the
		// listeners are attached.
		if(savedInstanceState != null){
			genderPosition = savedInstanceState.getInt(GENDER_VALUE);
			categoryPosition = savedInstanceState.getInt(CATEGORY_VALUE);
			countryPosition = savedInstanceState.getInt(COUNTRY_VALUE);
			valuePosition = savedInstanceState.getInt(VALUE);
		}

		updateTitle();
		updateListCountries();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putInt(GENDER_VALUE, genderWheel.getCurrentItem());
		outState.putInt(CATEGORY_VALUE, categoryWheel.getCurrentItem());
		outState.putInt(COUNTRY_VALUE, countryWheel.getCurrentItem());
		outState.putInt(VALUE, sizeWheel.getCurrentItem());
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		// Wheels are set top-down because each changing listener rebuilds and resets the wheels
		// below it. For example, setting category after country would reset the country back to 0.
		genderWheel.setCurrentItem(genderPosition);
		categoryWheel.setCurrentItem(categoryPosition);
		countryWheel.setCurrentItem(countryPosition);
		sizeWheel.setCurrentItem(valuePosition);
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		// Captures the current selection so that onStart can restore it when the fragment becomes
		// visible again.
		genderPosition = genderWheel.getCurrentItem();
		categoryPosition = categoryWheel.getCurrentItem();
		countryPosition = countryWheel.getCurrentItem();
		valuePosition = sizeWheel.getCurrentItem();
	}
	
	public void setValuesAdapter (){
		// Uses the selected category's size list for the selected country, so for 3 sizes the
		// value wheel has indices 0 to 2.
		valuesAdapter = new ValueAdapter(getActivity(),sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem())
				.getValueForCountry(countryAdapter.getObject(countryWheel.getCurrentItem())));
		sizeWheel.setViewAdapter(valuesAdapter);
	}
	
	public void setSizeCategoryAdapter(int newGenderValue){
		// newGenderValue must be a valid SizeGender ordinal, or the array access throws.
		sizeCategoryAdapter = new SizeCategoryAdapter(getActivity(),SizeGender.values()[newGenderValue].getCategories(categories));
		categoryWheel.setViewAdapter(sizeCategoryAdapter);
	}
	
	public void setCountryAdapter(){
		countryAdapter = new CountryAdapter(getActivity(),sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem()).getSizeCountries());
		countryWheel.setViewAdapter(countryAdapter);
	}
	
	public void updateListCountries(){
		List<CountryIdWithValue> othersCountriesAndValues = new ArrayList<CountryIdWithValue>();
		// Each country other than the selected one is paired with its value at the size wheel's
		// index. With countries A, B and C and B selected, the list holds A and C at that same
		// index.
		for(SizeCountry aCountry : countryAdapter.getItems()){
			if(!aCountry.equals(countryAdapter.getObject(countryWheel.getCurrentItem()))){
				othersCountriesAndValues.add(new CountryIdWithValue(aCountry,sizeCategoryAdapter.getObject(categoryWheel.getCurrentItem()).getValueForCountry(aCountry,sizeWheel.getCurrentItem())));
			}
		}
		// A new adapter is created on every call instead of updating the existing one.
		otherCountriesAdapter = new OtherCountriesValuesAdapter(getActivity(), othersCountriesAndValues);
		otherCountriesList.setAdapter(otherCountriesAdapter);
	}
	
	public void updateTitle(){		
		// The category is read back through the wheel's current adapter, which must be a
		// SizeCategoryAdapter.
		title.setText(((SizeCategoryAdapter)categoryWheel.getViewAdapter()).getObject(categoryWheel.getCurrentItem()).getName());
	}
	
	public void updateValuesWheel(){
		// Values must be rebuilt before the list, because the list reads the size wheel's index
		// against the new country selection.
		setValuesAdapter();
		updateListCountries();
	}
	
	public void updateCountryWheel(){
		setCountryAdapter();
		//Pongo el wheel de talles en 0, removiendo el listener para que no se dispare.
		sizeWheel.removeChangingListener(sizeListener);
		sizeWheel.setCurrentItem(0);
		sizeWheel.addChangingListener(sizeListener);
		// updateValuesWheel is also called directly below, so the values and list are rebuilt
		// without relying on the country listener firing.
		countryWheel.setCurrentItem(0);
		updateValuesWheel();
		updateTitle();
	}
	
	public void updateCategoryWheel(int newGenderValue){
		// Categories for the new gender replace the old ones, and the category wheel restarts at 0
		// before the countries are rebuilt from it.
		setSizeCategoryAdapter(newGenderValue);
		categoryWheel.setCurrentItem(0);
		updateCountryWheel();
		updateTitle();
	}
}
