/*
 * Builds booking form widgets from field metadata and registers each one with the validatable
 * group so that it takes part in the group's validation. The init methods set required flags,
 * regex or date-range validators and initial values, and most of them then call addValidateView.
 * The spinner helpers fill adapters with options or countries, can put a placeholder "no
 * selection" entry first, and pick a starting item. The fill methods later push saved values back
 * into the widgets by matching keys or country ids case-insensitively, and fillView hands nested
 * data to a child view's fillData.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.DefaultBookingDiscreteFieldMetaData;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.IFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.ui.validatable.RegexStringValidator;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableCitiesSearchAutoComplete;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableEditText;
import com.ixnerex.core.ui.validatable.AbstractValidatableGroupView;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.DateFromToValidator;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * T is the data type a subclass receives through fillData; fillView passes data of another type U
 * down to a nested booking view.
 */
public abstract class BaseBookingView<T> extends AbstractValidatableGroupView<T> {
    
    public BaseBookingView(Context context) {
        super(context);
    }
    
    public BaseBookingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public BaseBookingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Adds one RegexStringValidator that carries the whole list of regex validations; when the
     * metadata has none, the view keeps only its required check.
     */
    public void addChildValidators(AbstractValidatableView<String> childView, ITextFieldMetadata metadata) {
        if (metadata.getRegexValidations() != null) {
            childView.addValidator(new RegexStringValidator(metadata.getRegexValidations()));
        }
    }
    
    /**
     * Inicializa los datos de un EditText.
     */
    public void initEditText(AbstractValidatableEditText<String> editText, ITextFieldMetadata fieldMetadata, String fieldName) {
        // Names the field, then runs the same setup as the two-argument ITextFieldMetadata
        // overload.
        editText.setFieldName(fieldName);
        this.initEditText(editText, fieldMetadata);
    }
    
    /**
     * Inicializa los datos de un EditText.
     */
    public void initEditText(AbstractValidatableEditText<String> editText, ITextFieldMetadata fieldMetadata) {
        // The required flag and validators are set before the initial text is applied and before
        // the view is registered with the group.
        editText.setRequired(fieldMetadata.isRequired());
        addChildValidators(editText, fieldMetadata);
        if (fieldMetadata.hasValue()) {
            editText.setText(fieldMetadata.getValue());
        }
        addValidateView(editText);
    }
    
    /**
     * Inicializa los datos de un EditText.
     */
    public void initEditText(AbstractValidatableEditText<String> editText, IFieldMetadata fieldMetadata) {
        // Unlike the ITextFieldMetadata overload, this adds no regex validators; only the required
        // flag and the initial value come from the metadata.
        editText.setRequired(fieldMetadata.isRequired());
        if (fieldMetadata.hasValue()) {
            editText.setText(fieldMetadata.getValue());
        }
        addValidateView(editText);
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los valores del campo discreto.
     */
    @Deprecated
    public void initSpinner(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata metadata) {
        // Does not apply the metadata's required flag and does not register the spinner with
        // addValidateView.
        spinner.setAdapter(new SimpleSpinnerAdapter(getContext(), metadata.getOptions()));
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los valores del campo discreto.
     */
    public void initSpinnerWithMetadata(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata metadata) {
        // The adapter gets the list built by Lists.newArrayList, and updateSpinner later clears
        // and refills the adapter's contents; the spinner is not registered with addValidateView
        // here.
        List<AbstractOption> updatableList = Lists.newArrayList(metadata.getOptions());
        SimpleSpinnerAdapter adapter = new SimpleSpinnerAdapter(getContext(), updatableList);
        spinner.setAdapter(adapter);
        spinner.setRequired(metadata.isRequired());
    }
    
    /**
     * Method that update the Spinner
     * 
     * @param spinner the spinner in which you want to update the options
     * @param options the options to update
     */
    public void updateSpinner(ValidatableSpinner<AbstractOption> spinner, List<AbstractOption> options) {
        // The cast requires that the spinner was set up with a SimpleSpinnerAdapter, as the
        // option-based init methods in this class do.
        SimpleSpinnerAdapter adapter = (SimpleSpinnerAdapter)spinner.getAdapter();
        if (changedOptions(adapter, options)) {
            adapter.clear();
            adapter.addAll(options);
            adapter.notifyDataSetChanged();
            // Selection goes back to the first item after a refill, because the old position may
            // now point to a different option or lie past the end.
            spinner.setSelection(0);
        }
    }
    
    /**
     * Verifica si las opciones del adapter son distintas a las opciones nuevas que necesito.
     * 
     * @param adapter
     * @param options
     * @return
     */
    private boolean changedOptions(SimpleSpinnerAdapter adapter, List<AbstractOption> options) {
        // Returns true unless the counts are equal and every adapter item is contained in options,
        // so order does not matter: adapter [A, B] with options [B, A] gives false and the spinner
        // is left as it is, while options [A, B, C] gives true on size alone.
        boolean changed = true;
        if (adapter.getCount() == options.size()) {
            
            for (int i = 0; i < adapter.getCount(); i++) {
                AbstractOption current = (AbstractOption)adapter.getItem(i);
                if (!options.contains(current)) {
                    return changed;
                }
            }
            changed = false;
        }
        
        return changed;
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los valores del campo discreto y un valor seleccionado.
     */
    public void initSpinner(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata metadata, String selectedKey) {
        List<AbstractOption> options = metadata.getOptions();
        spinner.setAdapter(new SimpleSpinnerAdapter(getContext(), options));
        
        // Selects the index of the first option whose key equals selectedKey; with no match the
        // spinner's selection is left untouched.
        int i = 0;
        for (AbstractOption option : options) {
            if (option.getKey().equals(selectedKey)) {
                spinner.setSelection(i);
                break;
            }
            i++;
        }
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con la lista de países y un valor seleccionado.
     */
    public void initSpinnerWithCountries(ValidatableSpinner<Country> spinner, List<Country> countries, String selectedCountryCode) {
        // The adapter is built from an array of the countries, so the spinner shows them in list
        // order using Android's stock spinner layouts.
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(getContext(), android.R.layout.simple_spinner_item, countries.toArray());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        
        // Matching ignores case on the country id and skips countries whose id is null, so "ar"
        // selects the country with id "AR"; with no match the selection is unchanged.
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getId() != null) {
                if (countries.get(i).getId().equalsIgnoreCase(selectedCountryCode)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con la lista de países y un valor seleccionado. Si hay más de un
     * país se agrega la opción sin selección al principio.
     */
    public void initSpinnerWithCountries(ValidatableSpinner<Country> spinner, List<Country> countries, String selectedCountryCode, IFieldMetadata metadata) {
        // The placeholder is inserted into the caller's list itself, so that list must accept add
        // when it holds two or more countries; with one country no placeholder is added and that
        // country is shown alone.
        if (countries.size() > 1) {
            Country noSelectionOption = Country.createNoSelectionOption(getContext());
            countries.add(0, noSelectionOption);
            spinner.setNoSelectionItem(noSelectionOption);
        }
        
        // Runs after the insertion, so the index it selects already counts the placeholder at
        // position 0.
        this.initSpinnerWithCountries(spinner, countries, selectedCountryCode);
        spinner.setRequired(metadata.isRequired());
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los países que cumplen las validaciones del metadata y la
     * primer opción predefinida.
     */
    protected void initSpinnerWIthFilterCountriesWithFirstOption(ValidatableSpinner<Country> spinner, ITextFieldMetadata metadata, List<Country> countries, String selectedCountryCode) {
        // Resolves to the ITextFieldMetadata overload, so countries are filtered by regex.
        this.initSpinnerWIthFilterCountries(spinner, metadata, countries, selectedCountryCode);
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los países presentes en las opciones del metadata y la primer
     * opción predefinida.
     */
    protected void initSpinnerWIthFilterCountriesDiscreteWithFirstOption(ValidatableSpinner<Country> spinner, IDiscreteFieldMetadata metadata, List<Country> countries, String selectedCountryCode) {
        // Resolves to the IDiscreteFieldMetadata overload, so countries are filtered by option
        // keys.
        this.initSpinnerWIthFilterCountries(spinner, metadata, countries, selectedCountryCode);
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los países presentes en las opciones del metadata y la primer
     * opción predefinida. Si ningún país coincide se usan todos.
     */
    protected void initSpinnerWIthFilterCountries(ValidatableSpinner<Country> spinner, IDiscreteFieldMetadata metadata, List<Country> countries, String selectedCountryCode) {
        List<Country> filteredCountries = Lists.newArrayList();
        List<AbstractOption> abstractOptions = metadata.getOptions();
        
        // A country is kept when its id equals the string form of some option key; kept countries
        // follow the order of the countries list, not the order of the options.
        for (Country country : countries) {
            for (AbstractOption abstractOption : abstractOptions) {
                if (country.getId().equals(abstractOption.getKey().toString())) {
                    filteredCountries.add(country);
                    break;
                }
            }
        }
        
        // With no match the full countries list is used, so any placeholder is then added to the
        // caller's own list.
        if (filteredCountries.isEmpty()) {
            filteredCountries = countries;
        }
        
        this.initSpinnerWithCountries(spinner, filteredCountries, selectedCountryCode, metadata);
        this.addValidateView(spinner);
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los países que cumplen las validaciones del metadata y la
     * primer opción predefinida. Si ningún país cumple se usan todos.
     */
    protected void initSpinnerWIthFilterCountries(ValidatableSpinner<Country> spinner, ITextFieldMetadata metadata, List<Country> countries, String selectedCountryCode) {
        List<AbstractValidation> validations = metadata.getRegexValidations();
        List<Country> filteredCountries = Lists.newArrayList();
        
        // With null or empty validations nothing is kept here, and the fallback below uses every
        // country.
        if (validations != null && !validations.isEmpty()) {
            for (Country country : countries) {
                boolean valid = true;
                // El país con ID "-1" nunca se filtra
                if (!country.getId().equals("-1")) {
                    for (AbstractValidation validation : validations) {
                        // String.matches needs the whole id to match, and a country must pass
                        // every regex: "AR|BR" keeps "AR" and "BR" but drops "ARG".
                        if (!country.getId().matches(validation.getRegex())) {
                            valid = false;
                        }
                    }
                }
                
                if (valid) {
                    filteredCountries.add(country);
                }
            }
        }
        
        if (filteredCountries.isEmpty()) {
            filteredCountries = countries;
        }
        
        this.initSpinnerWithCountries(spinner, filteredCountries, selectedCountryCode, metadata);
        this.addValidateView(spinner);
    }
    
    /**
     * Inicializa los datos de un ValidatableSpinner con los valores del campo discreto y la primer opción predefinida.
     */
    public void initSpinnerWithFirstOption(ValidatableSpinner<AbstractOption> spinner, IDiscreteFieldMetadata metadata) {
        AbstractOption noSelectionOption = createNoSelectionOption(getContext());
        
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        // The placeholder is put first only when there are two or more options, yet it is set as
        // the no-selection item in every case.
        if (metadata.getOptions().size() > 1) {
            options.add(noSelectionOption);
        }
        options.addAll(metadata.getOptions());
        
        spinner.setAdapter(new SimpleSpinnerAdapter(getContext(), options));
        spinner.setNoSelectionItem(noSelectionOption);
        spinner.setRequired(metadata.isRequired());
        this.addValidateView(spinner);
    }
    
    private AbstractOption createNoSelectionOption(Context context) {
        // The placeholder has a null key and the spinnerFirstValue string as its label, so the key
        // matching in fillOptionSpinner skips it.
        DefaultBookingDiscreteFieldMetaData.Option noSelectionOption = new DefaultBookingDiscreteFieldMetaData.Option(null, context.getResources().getString(R.string.spinnerFirstValue));
        return noSelectionOption;
    }
    
    /**
     * Configura un ValidatableAutocomplete
     */
    protected void initValidatableAutocomplete(ValidatableCitiesSearchAutoComplete autocomplete, ITextFieldMetadata metadata) {
        // Only the required flag is taken from the metadata; no regex validators are added.
        autocomplete.setRequired(metadata.isRequired());
        this.addValidateView(autocomplete);
    }
    
    public void initValidatableDateView(ValidatableDateView validatableDateView, IDateFieldMetadata metadata) {
        
        Date fromDate = metadata.getDateFrom();
        Date toDate = metadata.getDateTo();
        
        validatableDateView.setRequired(metadata.isRequired());
        
        // The range validator needs both bounds; setMinDate and setMaxDate are still called with
        // whichever bounds exist, and with null for a missing one.
        if (fromDate != null && toDate != null) {
            validatableDateView.addValidator(new DateFromToValidator(fromDate, toDate));
        }
        
        validatableDateView.setMinDate(fromDate);
        validatableDateView.setMaxDate(toDate);
        
        this.addValidateView(validatableDateView);
        
    }
    
    public <U> void fillView(BaseBookingView<U> view, U data) {
        // A null view or null data skips the call, so fillData is only reached with non-null data.
        if (view != null && data != null) {
            view.fillData(data);
        }
    }
    
    public void fillView(AbstractValidatableEditText<String> editText, String data) {
        // Blank data leaves the field's current text as it is.
        if (editText != null && StringUtils.isNotBlank(data)) {
            editText.setText(data);
        }
    }
    
    public void fillCountrySpinner(ValidatableSpinner<Country> spinner, String data) {
        if (spinner != null) {
            boolean selected = false;
            // Blank data, or an id that matches no country, falls through to the placeholder check
            // below.
            if (StringUtils.isNotBlank(data)) {
                for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                    Country country = (Country)spinner.getAdapter().getItem(i);
                    if (country.getId() != null && country.getId().equalsIgnoreCase(data)) {
                        spinner.setSelection(i);
                        selected = true;
                        break;
                    }
                }
            }
            
            // Position 0 holds the placeholder when the spinner was built by the four-argument
            // initSpinnerWithCountries with two or more countries; without a no-selection item the
            // current selection is kept.
            if (!selected && spinner.getNoSelectionItem() != null) {
                spinner.setSelection(0);
            }
        }
    }
    
    public void fillOptionSpinner(ValidatableSpinner<AbstractOption> spinner, String data) {
        if (spinner != null && StringUtils.isNotBlank(data)) {
            
            // Keys are compared ignoring case and null keys such as the placeholder's are skipped;
            // with no match the selection is unchanged.
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                AbstractOption option = (AbstractOption)spinner.getAdapter().getItem(i);
                if (option.getKey() != null && option.getKey().equalsIgnoreCase(data)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }
    
    public void fillOptionSpinner(ValidatableSpinner<AbstractOption> spinner, int data) {
        // The int becomes its decimal string, so 3 matches an option keyed "3".
        this.fillOptionSpinner(spinner, String.valueOf(data));
    }
    
    public void fillSpinner(Spinner spinner, String data) {
        if (spinner != null && StringUtils.isNotBlank(data)) {
            
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                // The adapter's items must be Strings, or this cast fails.
                String dato = (String)spinner.getAdapter().getItem(i);
                if (dato.equalsIgnoreCase(data)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }
    
    public abstract void fillData(T data);
    
    /**
     * Returns null unless a subclass overrides it.
     */
    protected String getFieldSummary() {
        return null;
    }
}
