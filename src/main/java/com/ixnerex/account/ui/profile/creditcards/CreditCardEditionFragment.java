/*
 * Shows a credit card form that either displays a stored card with every input disabled or lets
 * the user enter a new card and store it. newInstance packs the card and the lookup lists into the
 * arguments, and onCreate turns on read-only mode whenever a card argument is present.
 * onViewCreated binds the views and sets the expiration range. It then fills the spinners from the
 * passed lists, or runs CreditCardDataUseCase, whose onFinishUseCase loads the lists and calls the
 * same updateView. The apply menu item validates the registered views, builds a CreditCard from
 * the form and runs StoreCreditCardUseCase, whose start and finish go to the host activity through
 * OnCreditCardStoredListener.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.AccountExpirationValidator;
import com.ixnerex.account.domain.ExpirationData;
import com.ixnerex.account.domain.commons.Option;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.ui.AccountCreditCardValidatableEditText;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.usecase.user.CreditCardDataUseCase;
import com.ixnerex.account.usecase.user.StoreCreditCardUseCase;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Sets;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CreditCardEditionFragment extends AccountAbstractFormFragment {

    /**
     * Argument key for the card descriptions list; the other argument keys are written as
     * literals, and onCreate must use the same strings.
     */
    public static final String EXTRA_CREDIT_CARD_DESCRIPTIONS = "extraCreditCardDescriptions";

    private CreditCardDataUseCase creditCardDataUseCase;
    private StoreCreditCardUseCase storeCreditCardUseCase;
    private StoreCreditCardUseCaseListener storeCreditCardUseCaseListener;
    /**
     * Card shown in the form; comes from the argument in onCreate and is replaced by the card
     * built in getUpdatedCreditCard.
     */
    private CreditCard creditCard;
    private List<ICreditCardValidation> creditCardValidations;
    private List<CreditCardDescription> creditCardDescriptions;
    private AccountCreditCardValidatableEditText cardNumberEditText;
    private Spinner cardCodeSpinner;
    private AccountExpirationView expirationView;
    private ValidatableEditText bankEditText;
    private ValidatableEditText documentNumberEditText;
    private ValidatableEditText cardOwnerFullNameEditText;
    private RadioGroup genderRadioGroup;
    private LoadingLayout loadingContainer;
    private List<DocumentType> documentTypes;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    /**
     * True only when a card argument was given; it disables every input and makes
     * getMenuResourceId return null.
     */
    private boolean readOnlyMode;
    /**
     * Views checked by validateFields; filled only in edit mode, so nothing is validated in
     * read-only mode.
     */
    private List<AbstractValidatableView<?>> validatableViews = new ArrayList<AbstractValidatableView<?>>();

    public CreditCardEditionFragment() {
        this.readOnlyMode = false;
    }

    /**
     * Each list is copied into an ArrayList only when non-null, so a null list leaves its key
     * absent and onViewCreated then fetches all lists through the use case; the card is stored
     * even when null.
     */
    public static CreditCardEditionFragment newInstance(CurrentConfiguration currentConfiguration, CreditCard creditCard,
                                                        List<ICreditCardValidation> creditCardValidations,
                                                        List<CreditCardDescription> creditCardDescriptions,
                                                        List<DocumentType> documentTypes) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable("extraCreditCard", creditCard);
        if (creditCardValidations != null) {
            args.putSerializable("CREDIT_CARDS_EXTRA", new ArrayList<ICreditCardValidation>(creditCardValidations));
        }
        if (creditCardDescriptions != null) {
            args.putSerializable(EXTRA_CREDIT_CARD_DESCRIPTIONS,
                    new ArrayList<CreditCardDescription>(creditCardDescriptions));
        }
        if (documentTypes != null) {
            args.putSerializable("DOCUMENT_TYPES_EXTRA", new ArrayList<DocumentType>(documentTypes));
        }
        CreditCardEditionFragment fragment = new CreditCardEditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Always retain this fragment across Activity re-creation (e.g. due to orientation changes)
        setRetainInstance(true);

        this.creditCard = getArgument("extraCreditCard");
        if (this.creditCard != null) {
            this.readOnlyMode = true;
        }
        // These keys must match the ones written in newInstance, or the lists read back as missing
        // and are fetched again.
        this.creditCardValidations = getArgument("CREDIT_CARDS_EXTRA");
        this.creditCardDescriptions = getArgument(EXTRA_CREDIT_CARD_DESCRIPTIONS);
        this.documentTypes = getArgument("DOCUMENT_TYPES_EXTRA");

        this.creditCardDataUseCase = new CreditCardDataUseCase();
        this.storeCreditCardUseCase = new StoreCreditCardUseCase();
        this.storeCreditCardUseCaseListener = new StoreCreditCardUseCaseListener();

        setHasOptionsMenu(true);

    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_card_definition;
    }

    @Override
    public Integer getMenuResourceId() {
        // No menu in read-only mode, so the apply action only exists when adding a card.
        return readOnlyMode ? null : R.menu.apply_menu;
    }

    @Override
    public Boolean isSecondaryFragment() {
        return ScreenUtils.is10InchesLand();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close icon is set only outside the 10-inch landscape layout, where
        // isSecondaryFragment reports true.
        if (!ScreenUtils.is10InchesLand()) {
            this.getAppBar().setNavigationIcon(R.drawable.calendar_close);
        }

        // initView must run first: initExpirationView, updateView and the validatable list all use
        // the views it binds.
        this.initView();
        this.initExpirationView();

        // If any one of the three lists is missing, all are fetched; loading is then stopped in
        // onFinishUseCase or onFinishFailedUseCase instead of here.
        if (this.creditCardValidations == null || this.creditCardDescriptions == null || this.documentTypes == null) {
            executeUseCase(this.creditCardDataUseCase);
        } else {
            this.updateView();
            this.loadingContainer.stopLoading();
        }

        if (readOnlyMode) {
            this.disableCreditCardEdition();
        } else {
            // The instance is retained, so onViewCreated can run again on the same object;
            // clearing first keeps the views from being added twice.
            this.validatableViews.clear();
            // The bank field and the spinners are not registered, so validateFields never checks
            // them.
            this.addValidatableViews(documentNumberEditText, cardNumberEditText, cardOwnerFullNameEditText,
                    expirationView);
        }

    }

    private void initView() {
        this.loadingContainer = (LoadingLayout) this.findView(R.id.loadingContainer);
        this.cardNumberEditText = (AccountCreditCardValidatableEditText) this.findView(R.id.card_number);
        this.cardNumberEditText.setRequired(true);
        this.cardCodeSpinner = (Spinner) this.findView(R.id.card);
        this.expirationView = (AccountExpirationView) this.findView(R.id.expirationView);
        this.expirationView.setRequired(true);
        this.bankEditText = this.findView(R.id.bank);
        this.cardOwnerFullNameEditText = (ValidatableEditText) this.findView(R.id.card_owner_fullname);
        this.cardOwnerFullNameEditText.setRequired(true);
        this.documentNumberEditText = (ValidatableEditText) this.findView(R.id.document_number);
        this.documentNumberEditText.setRequired(true);
        this.documentTypeSpinner = this.findView(R.id.document_type);
        this.genderRadioGroup = (RadioGroup) this.findView(R.id.gender);
        // Feminine is the default check, so getUpdatedCreditCard finds a checked button even when
        // the card has no stored gender.
        this.genderRadioGroup.check(R.id.genderRadioFeminine);
    }

    /**
     * The year and month spinners and each radio button are disabled one by one, because disabling
     * a parent view does not disable its children.
     */
    private void disableCreditCardEdition() {
        this.cardNumberEditText.setEnabled(false);
        this.cardCodeSpinner.setEnabled(false);
        this.expirationView.setEnabled(false);
        this.expirationView.getYearSpinner().setEnabled(false);
        this.expirationView.getMonthSpinner().setEnabled(false);
        this.bankEditText.setEnabled(false);
        this.cardOwnerFullNameEditText.setEnabled(false);
        for (int i = 0; i < genderRadioGroup.getChildCount(); i++) {
            genderRadioGroup.getChildAt(i).setEnabled(false);
        }
        this.documentNumberEditText.setEnabled(false);
        this.documentTypeSpinner.setEnabled(false);
    }

    private void addValidatableViews(AbstractValidatableView<?>... validatableViews) {
        this.validatableViews.addAll(Arrays.asList(validatableViews));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the fragment for the data use case and the inner listener for the store use
        // case; onPause removes the same pairs.
        onResumeUseCase(this.creditCardDataUseCase, this);
        onResumeUseCase(this.storeCreditCardUseCase, this.storeCreditCardUseCaseListener);

    }

    @Override
    public void onPause() {
        super.onPause();

        onPauseUseCase(this.creditCardDataUseCase, this);
        onPauseUseCase(this.storeCreditCardUseCase, this.storeCreditCardUseCaseListener);

    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.creditCardDataUseCase.markAsNotNotified();
        this.storeCreditCardUseCase.markAsNotNotified();
    }

    /**
     * Each field is set only when its value is non-null, so missing values keep the defaults from
     * initView.
     */
    private void fillView(CreditCard creditCard) {
        if (creditCard.getCardNumber() != null) {
            this.cardNumberEditText.setCreditCard(creditCard);
        }
        if (creditCard.getBank() != null) {
            this.bankEditText.setText(creditCard.getBank());
        }
        if (creditCard.getOwnerIdNumber() != null) {
            this.documentNumberEditText.setText(creditCard.getOwnerIdNumber());
        }
        if (creditCard.getOwnerName() != null) {
            this.cardOwnerFullNameEditText.setText(creditCard.getOwnerName());
        }
        if (creditCard.getOwnerGender() != null) {
            selectValueOnGenderRadioGroup(this.genderRadioGroup, creditCard.getOwnerGender().toString());
        }
        //Actualizo fecha
        if (creditCard.getExpireDate() != null) {
            // The stored date is read in year-month form, the same pattern initExpirationView uses
            // for the range.
            Date selection = DateUtils.parse(creditCard.getExpireDate(), "yyyy-MM");
            ExpirationData expirationDefinition = this.expirationView.getExpirationField();

            // A card that expires past the range end, for example twelve years from now when the
            // range covers ten, extends the range to its own date so that year can be selected.
            if (DateUtils.isAfter(selection, expirationDefinition.getDateTo())) {
                expirationDefinition.setTo(creditCard.getExpireDate());
            }

            this.expirationView.setExpirationField(expirationDefinition);
            // The month is treated as zero-based, so adding one and padding turns 6 into "07".
            this.expirationView.setSelection(String.format("%02d", DateUtils.getMonth(selection) + 1),
                    String.valueOf(DateUtils.getYear(selection)));
        }

    }

    /**
     * Matches the card code against option keys ignoring case; with no match the spinner keeps its
     * current selection.
     */
    private void selectCreditCardType(String cardCode) {
        SpinnerAdapter adapter = this.cardCodeSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AbstractOption option = (AbstractOption) adapter.getItem(i);
            if (cardCode.equalsIgnoreCase(option.getKey())) {
                this.cardCodeSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Option key is the card code and label is its description, in list order, so spinner
     * positions match list indexes.
     */
    private List<AbstractOption> getCardSpinnerOptions(List<CreditCardDescription> creditCardDescriptions) {
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        for (CreditCardDescription cardDescription : creditCardDescriptions) {
            options.add(new Option(cardDescription.getCode(), cardDescription.getDescription()));
        }
        return options;
    }

    private void initExpirationView() {
        ExpirationData expirationField = new ExpirationData();
        // The range runs from the current month to the same month ten years on; the validator
        // receives this same ExpirationData object.
        expirationField.setFrom(DateUtils.format(DateUtils.now(), "yyyy-MM"));
        expirationField.setTo(DateUtils.format(DateUtils.addYears(DateUtils.now(), 10), "yyyy-MM"));
        expirationView.setExpirationField(expirationField);
        expirationView.addValidator(new AccountExpirationValidator(expirationField));
    }

    /**
     * Every registered view is validated rather than stopping at the first failure, and the error
     * codes are collected in a set so each code is counted once; any error shows one validation
     * message.
     */
    private boolean validateFields() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        for (AbstractValidatableView<?> validatableView : this.validatableViews) {
            errors.addAll(validatableView.validate());
        }
        if (!errors.isEmpty()) {
            super.showValidationMessage();

        }
        return errors.isEmpty();
    }

    private CreditCard getUpdatedCreditCard() {

        // get selected radio button from radioGroup
        int radioButtonID = this.genderRadioGroup.getCheckedRadioButtonId();
        // Gender is taken from the checked button's text through Gender.findByInitial.
        RadioButton radioButton = (RadioButton) this.genderRadioGroup.findViewById(radioButtonID);

        // Card code and description both come from the option selected in the card spinner.
        CreditCard result = new CreditCard(this.cardNumberEditText.getText(),
                ((AbstractOption) this.cardCodeSpinner.getSelectedItem()).getKey(),
                ((AbstractOption) this.cardCodeSpinner.getSelectedItem()).getDescription(),
                this.expirationView.getValidableObject().getApiFormattedDate(), this.bankEditText.getText(),
                this.cardOwnerFullNameEditText.getText(), this.documentNumberEditText.getText(),
                this.documentTypeSpinner.getSelectedItem().getKey(),
                Gender.findByInitial(radioButton.getText().toString()));
        // For a stored card the result keeps the stored id and the stored card number, not the
        // typed number.
        CreditCard storedCard = getArgument("extraCreditCard");
        if (storedCard != null) {
            result.setId(storedCard.getId());
            result.setCardNumber(storedCard.getCardNumber());
        }
        this.creditCard = result;

        return this.creditCard;
    }

    /**
     * Both validators receive the spinner so they check the number against the currently selected
     * card type.
     */
    private void setCreditCardValidations(List<ICreditCardValidation> creditCardValidations) {
        CreditCardNumberLenghtValidator cardNumberLengthValidator = new CreditCardNumberLenghtValidator(
                creditCardValidations, this.cardCodeSpinner);
        CreditCardNumberRegexValidator cardNumberRegexValidator = new CreditCardNumberRegexValidator(
                creditCardValidations, this.cardCodeSpinner);

        List<Validator<String>> validators = new ArrayList<Validator<String>>();
        validators.add(cardNumberLengthValidator);
        validators.add(cardNumberRegexValidator);
        this.cardNumberEditText.addValidators(validators);
        // Changing the card type revalidates a non-empty number, so its error reflects the new
        // type; an empty number is left unvalidated here.
        this.cardCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!StringUtils.isEmpty(cardNumberEditText.getText())) {
                    cardNumberEditText.validate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (!StringUtils.isEmpty(cardNumberEditText.getText())) {
                    cardNumberEditText.validate();
                }
            }
        });
    }

    @Override
    public void onStartUseCase() {
        // Shows the loading layout while the card data is fetched.
        this.loadingContainer.startLoadingOnUIThread(this);
    }

    @Override
    public void onFinishUseCase() {
        // Fields are read and views updated on the UI thread because updateView changes views.
        this.executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                creditCardValidations = creditCardDataUseCase.getCreditCardValidations();
                creditCardDescriptions = creditCardDataUseCase.getCreditCardDescriptions();
                documentTypes = creditCardDataUseCase.getDocumentTypes();
                updateView();
                loadingContainer.stopLoading();
            }

        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        this.loadingContainer.stopLoadingOnUIThread(this);
        super.onFinishFailedUseCase(abstractException);
    }

    /**
     * Requires creditCardDescriptions to be non-null. With an empty list, the card spinner, the
     * form fill and the number validators are all skipped, and only the document types are shown.
     */
    private void updateView() {
        // Passes false, so document types with code "PAS" are left out of the spinner.
        this.initDocumentTypeSpinner(this.documentTypeSpinner, this.documentTypes, false);
        if (!this.creditCardDescriptions.isEmpty()) {
            this.cardCodeSpinner.setAdapter(
                    new SimpleSpinnerAdapter(getActivity(), this.getCardSpinnerOptions(this.creditCardDescriptions)));
            if (this.creditCard != null) {
                fillView(this.creditCard);
                if (this.creditCard.getCardCode() != null) {
                    this.selectCreditCardType(this.creditCard.getCardCode());
                }
            }
            this.setCreditCardValidations(this.creditCardValidations);
        }
    }

    /**
     * Builds options keyed by checkout type name and labelled by description, skipping "PAS"
     * unless includePassport is true. The default is the position of the last non-"PAS" type
     * added: for DNI, PAS, CI with passports included it is 2, and without them it is 1. A
     * traveller type from a country other than the app's site is appended without changing the
     * default.
     */
    @Override
    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
                                           List<DocumentType> documentTypes, boolean includePassport,
                                           DocumentType travellerDocumentType) {
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        int defaultSelectionIndex = 0;

        if (documentTypes != null) {
            int i = 0;
            for (DocumentType documentType : documentTypes) {

                if (includePassport || !"PAS".equals(documentType.getCode())) {
                    options.add(new Option(documentType.getCheckoutType().name(), documentType.getDescription()));

                    if (!"PAS".equals(documentType.getCode())) {
                        defaultSelectionIndex = i;
                    }

                    i++;
                }
            }
        }
        if (travellerDocumentType != null
                && !CoreAndroidApplication.get().getSite().equals(travellerDocumentType.getCountryCode())) {
            options.add(new Option(travellerDocumentType.getCheckoutType().name(),
                    travellerDocumentType.getDescription()));
        }

        if (options.isEmpty()) {
            // With no options the whole document type row is hidden, but an empty adapter is still
            // set and nothing is selected.
            this.findView(R.id.document_type_row).setVisibility(View.GONE);
        }

        SimpleSpinnerAdapter documentTypeSpinnerAdapter = new SimpleSpinnerAdapter(this.getActivity(), options);
        documentTypeSpinner.setAdapter(documentTypeSpinnerAdapter);
        if (!options.isEmpty()) {
            documentTypeSpinner.setSelection(defaultSelectionIndex);
        }
    }

    /**
     * Apply validates, hides the keyboard, builds the card and stores it; true is returned even
     * when validation fails, so the event counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        if (itemId == R.id.apply) {
            if (this.validateFields()) {
                AndroidUtils.hideSoftInput(this.loadingContainer);
                CreditCard newCard = this.getUpdatedCreditCard();
                this.storeCreditCardUseCase.setCreditCard(newCard);
                executeUseCase(this.storeCreditCardUseCase);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The host activity must implement this, since the store listener casts getActivity() to it.
     */
    public interface OnCreditCardStoredListener {

        void onStartStoreCreditCard();

        void onCreditCardStoredFinished();
    }

    // *************************************************************************************
    // Inner classes
    // *************************************************************************************
    private class StoreCreditCardUseCaseListener extends AndroidUseCaseListener {

        /**
         * Errors from the store use case are handled through the host activity as an ActivityIf.
         */
        @Override
        protected ActivityIf getActivityIf() {
            return (ActivityIf) getActivity();
        }

        /**
         * Store start is reported to the activity instead of showing loadingContainer, but a
         * failure stops loadingContainer directly.
         */
        @Override
        public void onStartUseCase() {
            ((OnCreditCardStoredListener) getActivity()).onStartStoreCreditCard();

        }

        @Override
        public void onFinishUseCase() {
            // The finish callback is posted to the UI thread before the activity is notified.
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((OnCreditCardStoredListener) getActivity()).onCreditCardStoredFinished();

                }
            });
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            loadingContainer.stopLoadingOnUIThread(this.getActivityIf());
            super.onFinishFailedUseCase(abstractException);
        }

        @Override
        public Boolean goBackOnError(AbstractException abstractException) {
            // Returning false keeps the user on the form after a failed store.
            return false;
        }
    }

    /**
     * Uses the same loading layout that shows while card data is fetched.
     */
    @Override
    public void showLoading() {
        this.loadingContainer.startLoadingOnUIThread(this);
    }
}
