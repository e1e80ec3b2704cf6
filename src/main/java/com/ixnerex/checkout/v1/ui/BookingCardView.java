/*
 * A checkout form section that collects a payment card and its owner's details, shows only the
 * fields the card definition metadata asks for, and builds an ICreditCard from them.
 * setCardDefinitionMetadata wires the fields and hides the view; updateCardsSpinner then shows it
 * and fills the card type spinner. The section validates and returns a card only while visible.
 * Changing the card type re-validates the card number, since its validators read the selected
 * type. Owner document and gender changes can feed a listener that derives a fiscal id, and stored
 * cards offered by autocomplete can fill the whole form.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.CreditCardCodeHelper;
import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.fastcheckout.CreditCardSelectedListener;
import com.ixnerex.checkout.v1.ui.fastcheckout.FastCheckoutCreditCardAdapter;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberLenghtValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberRegexValidator;
import com.ixnerex.checkout.v1.ui.validatable.ExpirationValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookingCardView extends BaseBookingView<ICreditCard> {

    /**
     * Key of the document type option that swaps the document number label to the passport
     * wording.
     */
    public static final String PASSPORT = "PASSPORT";
    /**
     * Document type sent in place of the spinner's key when the configuration asks for a local
     * document type.
     */
    public static final String LOCAL = "LOCAL";

    private FastCheckoutCreditCardAdapter autocompleteAdapter;
    private CreditCardSelectedListener creditCardSelectedListener;

    private ValidatableFastCheckoutAutocomplete cardNumberAutocomplete;
    private Spinner cardCodeSpinner;
    private TextView title;

    private CheckOutExpirationView expirationView;
    private ValidatableEditText cardOwnerFullNameEditText;
    private ValidatableSpinner<AbstractOption> genderSpinner;
    private ValidatableEditText bankEditText;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    private ValidatableEditText documentNumberEditText;
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;
    private BookingConfiguration configuration;

    private OnPaymentChangedListener onPaymentChangedListener;
    /**
     * Views re-validated whenever the card type spinner changes; only the card number field is
     * added, because its validators depend on the selected card type.
     */
    private List<AbstractValidatableView<?>> cardSpinnerValidationDependents;
    /**
     * All cards of the current payment option, as a flat list; getCreditCardCodePosition searches
     * it by card code.
     */
    private List<CardInfo> cardsInfo;
    private OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener;
    /**
     * Passed through unchanged to the document-or-gender listener; false until
     * setOnDocumentOrGenderChangeListener sets it.
     */
    private boolean withDashes;

    private OnCardNumberChangeListener onCardNumberChangeListener;

    public BookingCardView(Context context) {
        super(context);
        withDashes = false;
    }

    public BookingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        withDashes = false;
    }

    public BookingCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        withDashes = false;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // The card spinner must be found here, before setCardDefinitionMetadata, because
        // updateView hands it to the card number validators and the selected-card listener.
        cardCodeSpinner = findView(R.id.card);
        title = findView(R.id.cardViewTitle);
    }

    private void updateView(List<? extends ICreditCard> storedCreditCards, List<ICreditCardValidation> validationCreditCards) {
        // Stays hidden until updateCardsSpinner makes it visible; while hidden, validate returns
        // no errors and getValidableObject returns null.
        setVisibility(GONE);
        // Rebuilt on each call, so dependents from an earlier metadata do not linger.
        cardSpinnerValidationDependents = new ArrayList<AbstractValidatableView<?>>();

        if (cardDefinitionMetadata.hasExpiration()) {
            expirationView = findView(R.id.expirationView);
            expirationView.setExpirationField(cardDefinitionMetadata.getExpiration());
            expirationView.addValidator(new ExpirationValidator(cardDefinitionMetadata.getExpiration()));
            addValidateView(expirationView);
        } else {
            setViewVisibility(R.id.expirationView, false);
        }

        if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            AbstractDocumentDefinitionMetadata ownerDocumentDefinition = cardDefinitionMetadata.getOwnerDocumentDefinition();
            if (ownerDocumentDefinition.hasNumber()) {
                documentNumberEditText = findView(R.id.document_number);
                initEditText(documentNumberEditText, ownerDocumentDefinition.getNumber());
                // The fiscal id is recomputed only when the user leaves the document field, not on
                // each keystroke.
                documentNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            onAutogenerateFiscalId();
                        }
                    }
                });
            } else {
                setViewVisibility(R.id.document_number_row, false);
            }

            // The type spinner is shown only for a required type, and only when the configuration
            // does not force LOCAL; otherwise getCreditCard falls back to LOCAL or sends no type.
            if (ownerDocumentDefinition.hasType() && !configuration.shouldReturnLocalDocumentTypeInCard() && ownerDocumentDefinition.getType().isRequired()) {
                documentTypeSpinner = findView(R.id.document_type);
                initSpinner(documentTypeSpinner, ownerDocumentDefinition.getType());
                // The label switch below is wired only when the application context's check at
                // this line passes.
                if (CoreAndroidApplication.get().getAppContext().isDecolar()) {
                    documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The label may be absent from the layout, hence the null check.
                            TextView documentNumberRowLabel = findView(R.id.documentNumberRowLabel);
                            if (documentNumberRowLabel != null) {
                                if (PASSPORT.equals(documentTypeSpinner.getValidableObject().getKey())) {
                                    documentNumberRowLabel.setText(R.string.chkPassportNumber);
                                } else {
                                    documentNumberRowLabel.setText(R.string.chkBookingCardDocumentNumber);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
						/*nothing to do here*/
                        }
                    });
                }
            } else {
                setViewVisibility(R.id.document_type_row, false);
            }


            // The cross validator needs both fields; the spinner lists the number field as a
            // dependent, so picking another type re-checks the number already typed.
            if (documentNumberEditText != null && documentTypeSpinner != null) {
                documentNumberEditText.addValidator(new StringBySpinnerValueCrossValidator(ownerDocumentDefinition.getNumberByTypeCrossValidation(), documentTypeSpinner));
                documentTypeSpinner.addValidationDependent(documentNumberEditText);
            }

        } else {
            setViewVisibility(R.id.document_type_row, false);
            setViewVisibility(R.id.document_number_row, false);
        }

        if (cardDefinitionMetadata.hasBank()) {
            bankEditText = findView(R.id.bank);
            initEditText(bankEditText, cardDefinitionMetadata.getBank());
        } else {
            setViewVisibility(R.id.bank_row, false);
        }

        if (cardDefinitionMetadata.hasOwnerName()) {
            cardOwnerFullNameEditText = findView(R.id.card_owner_fullname);
            initEditText(cardOwnerFullNameEditText, cardDefinitionMetadata.getOwnerName());
        } else {
            setViewVisibility(R.id.card_owner_fullname_row, false);
        }

        if (cardDefinitionMetadata.hasOwnerGender()) {
            genderSpinner = findView(R.id.card_gender);
            // The first option is preselected, so onAutogenerateFiscalId can read a selected item
            // as soon as the gender listener fires.
            initSpinnerWithFirstOption(genderSpinner, cardDefinitionMetadata.getOwnerGender());
            genderSpinner.setRequired(true);
            // Any gender change, or losing the selection, recomputes the fiscal id.
            genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onAutogenerateFiscalId();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    onAutogenerateFiscalId();
                }
            });
        } else {
            setViewVisibility(R.id.card_gender_row, false);
        }

        // This block must stay after the expiration, document, bank, owner and gender blocks: the
        // selected-card listener receives those field references, and any not yet assigned would
        // reach it as null.
        if (cardDefinitionMetadata.hasNumber()) {
            cardNumberAutocomplete = findView(R.id.card_number);

            // Both validators read the selected item of the card spinner, so the number is judged
            // against the card type currently picked.
            CardNumberLenghtValidator lenghtValidator = new CardNumberLenghtValidator(validationCreditCards, cardCodeSpinner);
            CardNumberRegexValidator regexValidator = new CardNumberRegexValidator(validationCreditCards, cardCodeSpinner);

            initEditText(cardNumberAutocomplete, lenghtValidator, regexValidator);
            cardNumberAutocomplete.setRequired(true);

            cardNumberAutocomplete.addTextChangedListener(getCardNumberTextChangedListener());

            cardSpinnerValidationDependents.add(cardNumberAutocomplete);

            // The context is cast to Activity, so this view must be inflated inside an Activity.
            autocompleteAdapter = new FastCheckoutCreditCardAdapter((Activity) getContext(), Lists.newArrayList(storedCreditCards));
            creditCardSelectedListener = new CreditCardSelectedListener(autocompleteAdapter, cardCodeSpinner, cardNumberAutocomplete, cardOwnerFullNameEditText, documentNumberEditText, expirationView, genderSpinner, bankEditText, this);
            cardNumberAutocomplete.setAdapter(autocompleteAdapter);
            cardNumberAutocomplete.setOnItemClickListener(creditCardSelectedListener);
        } else {
            setViewVisibility(R.id.card_number_row, false);
        }

    }

    /**
     * Reports the full text after every change, including those made by setText in
     * cleanCreditCardInputs, fillData and setCreditCardValues.
     */
    private TextWatcher getCardNumberTextChangedListener() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                notifiCardNumberChange(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               /*nothing to do here*/
            }

            @Override
            public void afterTextChanged(Editable s) {
               /*nothing to do here*/
            }
        };
    }

    /**
     * Notifies the document-or-gender listener only when a listener, the document field and the
     * gender spinner all exist, the selected gender maps to a non-null IGender, the document
     * passes its own validation and is not blank. Validation runs here, so error messages may
     * appear on the document field as a side effect.
     */
    public void onAutogenerateFiscalId() {
        if (onDocumentOrGenderChangeListener != null && documentNumberEditText != null && genderSpinner != null) {
            IGender gender = AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getSelectedItem().getKey());
            if (gender != null) {
                documentNumberEditText.validate();
                if (documentNumberEditText.getErrorMessages().isEmpty()) {
                    String document = documentNumberEditText.getValidableObject();
                    if (StringUtils.isNotBlank(document)) {
                        onDocumentOrGenderChangeListener.onDocumentOrGenderChange(document, gender, withDashes);
                    }
                }
            }
        }
    }

    /**
     * A hidden card section reports no errors, so a payment option without cards does not block
     * checkout.
     */
    @Override
    public Set<IValidationErrorCode> validate() {
        if (getVisibility() != VISIBLE) {
            return Sets.newHashSet();
        } else {
            return super.validate();
        }
    }

    /**
     * Shows the section and returns true only when the payment option has cards; otherwise it
     * retitles the section for passenger data, hides the card row and returns false.
     */
    public boolean updateCardsSpinner(NormalizedPaymentOption paymentOption) {
        boolean updated = false;

        setVisibility(VISIBLE);

        if (paymentOption.hasCards()) {
            setViewVisibility(R.id.card_row, true);
            title.setText(R.string.chkCreditcardInformation);

            // The spinner shows the option's payments, while cardsInfo keeps the option's flat
            // card list used for lookups by card code.
            CardSpinnerAdapter adapter = new CardSpinnerAdapter(getContext(), paymentOption.getPayments());
            cardsInfo = paymentOption.getAllCards();
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cardCodeSpinner.setAdapter(adapter);
            cardCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    NormalizedPayment selectedItem = (NormalizedPayment) adapterView.getSelectedItem();
                    onPaymentChanged(selectedItem);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            updated = true;
        } else {
            title.setText(R.string.chkBookingPassengerSubtitle);
            setViewVisibility(R.id.card_row, false);
        }
        return updated;
    }

    /**
     * Selects the first adapter item equal to the payment; a null payment or a missing or empty
     * adapter leaves the selection unchanged, and so does a payment not found.
     */
    public void setCardSpinnerSelection(NormalizedPayment payment) {
        SpinnerAdapter adapter = cardCodeSpinner.getAdapter();

        if (payment == null || adapter == null || adapter.isEmpty()) {
            return;
        }

        int count = adapter.getCount();
        for (int pos = 0; pos < count; pos++) {
            if (payment.equals(adapter.getItem(pos))) {
                cardCodeSpinner.setSelection(pos);
                break;
            }
        }
    }

    /**
     * Must be called before updateCardsSpinner, since updateView hides the view and reads this
     * metadata and configuration.
     */
    public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<? extends ICreditCard> creditCards, List<ICreditCardValidation> validationCreditCards, BookingConfiguration configuration) {

        this.cardDefinitionMetadata = cardDefinitionMetadata;
        this.configuration = configuration;
        updateView(creditCards, validationCreditCards);
    }

    /**
     * Clears the text and expiration inputs only; the card, document type and gender spinners keep
     * their selection. Clearing the card number fires the card number listener with an empty
     * string.
     */
    public void cleanCreditCardInputs() {
        if (cardNumberAutocomplete != null) {
            cardNumberAutocomplete.setText(null);
        }

        if (documentNumberEditText != null) {
            documentNumberEditText.setText(null);
        }

        if (expirationView != null) {
            expirationView.clearData();
        }

        if (cardOwnerFullNameEditText != null) {
            cardOwnerFullNameEditText.setText(null);
        }

        if (bankEditText != null) {
            bankEditText.setText(null);
        }
    }

    public boolean hasCreditCardNumberField() {
        return cardNumberAutocomplete != null;
    }

    public String getCardNumber() {
        return cardNumberAutocomplete != null ? cardNumberAutocomplete.getText() : null;
    }

    /**
     * Null while hidden, matching validate, so callers get no card for an option without cards.
     */
    @Override
    public ICreditCard getValidableObject() {
        if (getVisibility() != VISIBLE) {
            return null;
        }
        return getCreditCard();
    }

    /**
     * Builds the card from whichever fields are shown and leaves the rest null. It expects the
     * card spinner to have a selection; otherwise the casts or dereferences throw.
     */
    private ICreditCard getCreditCard() {

        String cardNumber = null;
        String cardCode = null;
        String expireDate = null;
        String bank = null;
        String ownerName = null;
        String ownerIdNumber = null;
        String ownerIdType = null;
        IGender ownerGender = null;
        String description = null;


        // When the document definition is present, a forced LOCAL type wins over the spinner, and
        // with neither the type stays null while the number is still read.
        if (cardCodeSpinner != null) {
            cardCode = ((NormalizedPayment) cardCodeSpinner.getSelectedItem()).getCardInfo().getCardCode();
            description = ((NormalizedPayment) cardCodeSpinner.getSelectedItem()).getCardInfo().getCardDescription();
        }

        if (cardNumberAutocomplete != null) {
            cardNumber = cardNumberAutocomplete.getValidableObject();
        }

        if (expirationView != null) {
            expireDate = expirationView.getValidableObject().getApiFormattedDate();
        }

        if (cardOwnerFullNameEditText != null) {
            // The owner name is passed through the sanitizer before it goes into the card.
            ownerName = Sanitizer.plainStringWithoutNumbers(cardOwnerFullNameEditText.getValidableObject());
        }

        if (bankEditText != null) {
            bank = bankEditText.getValidableObject();
        }

        if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {

            String documentType = null;

            if (configuration.shouldReturnLocalDocumentTypeInCard()) {
                documentType = LOCAL;
            } else if (documentTypeSpinner != null) {
                documentType = documentTypeSpinner.getValidableObject().getKey();
            }

            ownerIdType = documentType;
            ownerIdNumber = documentNumberEditText != null ? documentNumberEditText.getValidableObject() : null;
        }

        if (genderSpinner != null) {
            // The gender key of the selected option is mapped through the account API's user
            // manager, the same mapping onAutogenerateFiscalId uses.
            ownerGender = AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getValidableObject().getKey());
        }

        ICreditCardBuilder creditCardBuilder = AccountApi.get().getDespegarUserManager().createCreditCardBuilder();

        creditCardBuilder.setData(cardNumber, cardCode, description, expireDate, bank, ownerName, ownerIdNumber, ownerIdType, ownerGender);

        return creditCardBuilder.getCreditCard();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_card_definition;
    }

    public void setOnPaymentChangeListener(OnPaymentChangedListener onPaymentChangedListener) {
        this.onPaymentChangedListener = onPaymentChangedListener;
    }

    /**
     * Listener is optional; with none set the change is only used for re-validation.
     */
    private void notifyOnPaymentChangeListener(NormalizedPayment payment) {
        if (onPaymentChangedListener != null) {
            onPaymentChangedListener.onPaymentChanged(payment);
        }
    }

    public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
        this.onCardNumberChangeListener = onCardNumberChangeListener;
    }

    private void notifiCardNumberChange(String newCardNumber) {
        if (onCardNumberChangeListener != null) {
            onCardNumberChangeListener.onCardNumberChanged(newCardNumber);
        }
    }

    /**
     * The listener hears of the payment first; then only non-empty dependents are re-validated, so
     * a blank number gets no error just for switching card type, and a validation update goes out
     * only when validateNonEmptyViews returns true.
     */
    private void onPaymentChanged(NormalizedPayment payment) {
        notifyOnPaymentChangeListener(payment);
        boolean validationUpdate = validateNonEmptyViews(cardSpinnerValidationDependents);
        if (validationUpdate) {
            notifyValidationUpdate();
        }
    }

    /**
     * Null parts of the card are handed to fillView, except the expiration, which is skipped when
     * null. Document type and number are filled only as a pair.
     */
    @Override
    public void fillData(ICreditCard creditCard) {
        fillView(cardNumberAutocomplete, creditCard.getCardNumber());
        if (creditCard.getExpireDate() != null) {
            ExpirationDefinition expirationDefinition = new ExpirationDefinition(creditCard.getExpireDate());
            fillView(expirationView, expirationDefinition);
        }
        fillView(cardOwnerFullNameEditText, creditCard.getOwnerName());
        fillView(bankEditText, creditCard.getBank());

        String ownerGenderValue = creditCard.getOwnerGender() != null ? creditCard.getOwnerGender().getValue() : null;
        fillOwnerDocumentAndGenderData(creditCard.getOwnerIdType(), creditCard.getOwnerIdNumber(), ownerGenderValue);
    }

    /**
     * Expects the card number field and expiration view to exist, since both are used without a
     * null check. The month is zero padded to two digits, so 3 and 2027 select "03" and "2027".
     */
    public void setCreditCardValues(String cardCode, String cardNumber, int expiryMonth, int expiryYear) {
        selectCreditCardByCardCode(cardCode);
        cardNumberAutocomplete.setText(cardNumber);
        expirationView.setSelection(String.format("%02d", expiryMonth), String.valueOf(expiryYear));
    }

    /**
     * A blank or unknown code leaves the current card selection as it is.
     */
    public void selectCreditCardByCardCode(String cardCode) {
        final int position = getCreditCardCodePosition(cardCode);
        if (position >= 0) {
            cardCodeSpinner.setSelection(position);
        }
    }


    /**
     * Returns the index of the first card in cardsInfo whose code the helper deems the same, or -1
     * for a blank code, no cards or no match; selectCreditCardByCardCode uses that index as the
     * spinner position.
     */
    private int getCreditCardCodePosition(String selectedCardCode) {

        if (StringUtils.isBlank(selectedCardCode)) {
            return -1;
        }
        CreditCardCodeHelper selectedCard = new CreditCardCodeHelper(selectedCardCode);
        if (cardsInfo != null && !cardsInfo.isEmpty()) {
            for (int i = 0; i < cardsInfo.size(); i++) {
                CardInfo cardInfo = cardsInfo.get(i);
                CreditCardCodeHelper paymentCard = new CreditCardCodeHelper(cardInfo.getCardCode());
                if (paymentCard.isSame(selectedCard)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Each payment row shows the description of its card; the dropdown layout is set in
     * updateCardsSpinner.
     */
    protected static class CardSpinnerAdapter extends BaseHolderArrayAdapter<NormalizedPayment, SpinnnerViewHolder> {

        public CardSpinnerAdapter(Context context, List<NormalizedPayment> items) {
            super(context, android.R.layout.simple_spinner_item, items);
        }

        @Override
        protected void fillHolderFromItem(NormalizedPayment item, SpinnnerViewHolder holder) {
            holder.cardText.setText(item.getCardInfo().getCardDescription());
        }

        @Override
        protected SpinnnerViewHolder createViewHolderFromConvertView(View convertView) {
            SpinnnerViewHolder holder = new SpinnnerViewHolder();
            // The simple spinner item layout's root is a TextView, which makes this cast hold.
            holder.cardText = (TextView) convertView;
            return holder;
        }
    }

    protected static class SpinnnerViewHolder {
        protected TextView cardText;
    }

    /**
     * The listener and the dash flag are set together; onAutogenerateFiscalId passes the flag on
     * with each document or gender change.
     */
    public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener, boolean withDashes) {
        this.onDocumentOrGenderChangeListener = onDocumentOrGenderChangeListener;
        this.withDashes = withDashes;
    }

    /**
     * Disabled fields are also removed from validation, so values filled in beforehand are not
     * checked again and cannot block the form.
     */
    public void blockOwnerDocumentAndGenderFields() {
        if (documentTypeSpinner != null) {
            findView(R.id.documentTypeRowLabel).setEnabled(false);
            documentTypeSpinner.setEnabled(false);
            removeValidateView(documentTypeSpinner);
        }
        if (documentNumberEditText != null) {
            documentNumberEditText.setEnabled(false);
            removeValidateView(documentNumberEditText);
        }
        if (genderSpinner != null) {
            genderSpinner.setEnabled(false);
            removeValidateView(genderSpinner);
        }
    }

    /**
     * Type and number are filled only when both are non-null, so a type is never shown without its
     * number; the gender is filled on its own.
     */
    public void fillOwnerDocumentAndGenderData(String ownerIdType, String ownerIdNumber, String ownerGender) {
        if (ownerIdType != null && ownerIdNumber != null) {
            fillOptionSpinner(documentTypeSpinner, ownerIdType);
            fillView(documentNumberEditText, ownerIdNumber);
        }
        if (ownerGender != null) {
            fillOptionSpinner(genderSpinner, ownerGender);
        }
    }
}
