/*
 * Converts a number typed on the left from one unit to another within a chosen measure category,
 * using three wheels. The category wheel picks an entry from the loaded list, which reloads both
 * unit wheels with that category's units. Each text edit or unit-wheel move then recomputes the
 * right-hand value and the abbreviation labels. Wheel positions are kept in fields across stop and
 * start, because the instance is retained, and in the saved-state bundle across recreation.
 * onViewCreated and onStart apply them again.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.utils.ValidationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.core.util.CoreUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.unitconverter.MeasureCategory;
import com.ixnerex.travelkit.domain.unitconverter.MeasureUnit;
import com.ixnerex.travelkit.loader.unitconverter.UnitConverterLoader;
import com.ixnerex.travelkit.ui.wheel.OnWheelChangedListener;
import com.ixnerex.travelkit.ui.wheel.WheelView;

import java.util.List;

public class UnitConverterFragment extends AbstractFragment {

    /**
     * Bundle keys for the three wheel positions, written in onSaveInstanceState and read in
     * onViewCreated.
     */
    private final static String  LEFT_WHEEL_VALUE     = "measureUnitLeftWheel";
    private final static String  RIGHT_WHEEL_VALUE    = "measureUnitRightWheel";
    private final static String  CATEGORY_WHEEL_VALUE = "categoryWheelValue";

    private EditText             valueLeft;
    private TextView             valueRight;
    private WheelView            unitTypeWheel;
    private WheelView            measureUnitLeftWheel;
    private WheelView            measureUnitRightWheel;
    private TextView             measureCategoryTextView;
    private TextView             abbreviationLeft;
    private List<MeasureCategory> measureCategoryList;
    private CoreResourcesLocator coreResourceLocator;

    /**
     * These start at zero, meaning the first category and the first unit on each side. onStop
     * refreshes them, and the retained instance keeps them.
     */
    private int                  categoryPosition;
    private int                  measureUnitLeftPosition;
    private int                  measureUnitRightPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same fragment object, with its loaded list and position fields, outlives
        // configuration changes.
        setRetainInstance(true);
        coreResourceLocator = CoreAndroidApplication.get().createResourceLocator();

        // The list is loaded once per fragment instance. Its order must match the category icon
        // order.
        measureCategoryList = UnitConverterLoader.load();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kit_unit_converter_fragment, null);

        this.measureCategoryTextView = (TextView) view.findViewById(R.id.measureCategory);
        this.abbreviationLeft = (TextView) view.findViewById(R.id.abbreviationLeft);
        this.valueLeft = (EditText) view.findViewById(R.id.valueLeft);
        // The initial text is set before the watcher is attached, so it does not call updateUnits
        // before the unit wheels have adapters.
        this.valueLeft.setText("1");
        // Puts the cursor after the initial "1".
        this.valueLeft.setSelection(this.valueLeft.getText().length());
        this.valueLeft.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit recomputes the result. Empty or non-numeric text shows "0" with the
                // right unit.
                updateUnits();
            }
        });

        this.valueRight = (TextView) view.findViewById(R.id.valueRight);
        // A placeholder until updateMeasureCategory in onViewCreated writes the real result.
        this.valueRight.setText("1");
        TextView tvEqual = ((TextView) view.findViewById(R.id.equal));
        tvEqual.setText("=");

        this.unitTypeWheel = (WheelView) view.findViewById(R.id.wheelType);
        this.unitTypeWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A new category resets both unit wheels to index 0, because the new unit list may
                // be shorter than the old positions.
                updateMeasureCategory(newValue, 0, 0);
            }
        });

        this.measureUnitLeftWheel = (WheelView) view.findViewById(R.id.wheelLeft);
        this.measureUnitLeftWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateUnits();
            }
        });

        this.measureUnitRightWheel = (WheelView) view.findViewById(R.id.wheelRight);
        this.measureUnitRightWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateUnits();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MeasureCategoryUnitAdapter unitCategoryAdapter = new MeasureCategoryUnitAdapter(getActivity());
        unitTypeWheel.setViewAdapter(unitCategoryAdapter);
        // Without a bundle the fields keep their current values: zeros at first creation, or the
        // positions stored by onStop.
        if (savedInstanceState != null) {
            categoryPosition = savedInstanceState.getInt(CATEGORY_WHEEL_VALUE);
            measureUnitLeftPosition = savedInstanceState.getInt(LEFT_WHEEL_VALUE);
            measureUnitRightPosition = savedInstanceState.getInt(RIGHT_WHEEL_VALUE);
            
        }
        // Rebuilds the unit wheels for the stored category and positions, and fills in the first
        // result.
        updateMeasureCategory(categoryPosition, measureUnitLeftPosition,measureUnitRightPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        unitTypeWheel.setCurrentItem(categoryPosition);
        measureUnitLeftWheel.setCurrentItem(measureUnitLeftPosition);
        measureUnitRightWheel.setCurrentItem(measureUnitRightPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live wheel positions rather than the fields, which are only refreshed in
        // onStop.
        outState.putInt(CATEGORY_WHEEL_VALUE, unitTypeWheel.getCurrentItem());
        outState.putInt(LEFT_WHEEL_VALUE, measureUnitLeftWheel.getCurrentItem());
        outState.putInt(RIGHT_WHEEL_VALUE, measureUnitRightWheel.getCurrentItem());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeps the positions on the retained instance so onViewCreated and onStart can restore
        // them without a bundle.
        this.categoryPosition = unitTypeWheel.getCurrentItem();
        this.measureUnitLeftPosition = measureUnitLeftWheel.getCurrentItem();
        this.measureUnitRightPosition = measureUnitRightWheel.getCurrentItem();
    }

    /**
     * Main method to calculate the units and the label to show to the user
     */
    private void updateUnits() {
        String enteredText = valueLeft.getText().toString();
        // This default is what appears when the text is not a valid double.
        String rightValueWithUnit = "0";

        MeasureUnit measureUnitLeft = getMeasureUnitFromWheel(measureUnitLeftWheel);
        MeasureUnit measureUnitRight = getMeasureUnitFromWheel(measureUnitRightWheel);

        if (ValidationUtils.isValidDouble(enteredText)) {
            Double leftValue = Double.valueOf(valueLeft.getText().toString());
            // The target unit converts leftValue from the left unit.
            Double newRightValue = measureUnitRight.getNewValue(leftValue, measureUnitLeft);
            // CoreUtils.truncateNumber turns the converted value into the display string.
            rightValueWithUnit = CoreUtils.truncateNumber(newRightValue);

        }
        // The abbreviations are parsed as HTML, so any markup in them is rendered, not shown as
        // text.
        abbreviationLeft.setText(Html.fromHtml(measureUnitLeft.getAbbreviation()));
        // For example, a result string "2.5" and abbreviation "km" become "2.5 km".
        rightValueWithUnit += " " + measureUnitRight.getAbbreviation();
        valueRight.setText(Html.fromHtml(rightValueWithUnit));
    }

    /**
     * Returns the {@link MeasureUnit} inside a Wheel
     * 
     */
    private MeasureUnit getMeasureUnitFromWheel(WheelView measureUnitWheel) {
        // The cast relies on updateMeasureCategory having installed a MeasureUnitAdapter on this
        // wheel.
        MeasureUnitAdapter adapter = (MeasureUnitAdapter) measureUnitWheel.getViewAdapter();
        return adapter.getMeasureUnit(measureUnitWheel.getCurrentItem());
    }

    /**
     * Updates the {@link MeasureCategory} label and the {@link MeasureUnit}
     * list into the wheels.
     * 
     */
    private void updateMeasureCategory(int newValue, int leftPosition, int rightPosition) {
        // newValue is a category wheel index and must be valid for the loaded list.
        MeasureCategory measureCategory = measureCategoryList.get(newValue);
        measureCategoryTextView.setText(coreResourceLocator.getStringResourceId(measureCategory.getName()));
        MeasureUnitAdapter measureUnitAdapter = new MeasureUnitAdapter(getActivity(), measureCategory.getUnitList());
        measureUnitLeftWheel.setCurrentItem(leftPosition);
        measureUnitRightWheel.setCurrentItem(rightPosition);
        // Both wheels share one adapter over the category's units, so the same index names the
        // same unit on either side.
        measureUnitLeftWheel.setViewAdapter(measureUnitAdapter);
        measureUnitRightWheel.setViewAdapter(measureUnitAdapter);
        // Recomputes once the adapters are swapped, so the labels and result reflect the new
        // category's units.
        updateUnits();

    }

}
