/*
 * Edits the card part of a booking. A nested selected-card view picks a credit card, and extra
 * rows collect only the fields the card-definition metadata asks for that the chosen card does not
 * already hold with a valid value. onViewInflated caches the rows and calls updateView.
 * setCardDefinitionMetadata, setSelectedCreditCard and the clean methods each call updateView
 * again, which recomputes which rows are visible and which views get validated. The visibility of
 * each row is the shared state: getNormalizedCardDefinition and fillData both read it through
 * checkExtraView to decide which fields to write. Each card change also picks the matching payment
 * from the stored payment option and notifies the payment, card-number, document-type and
 * document/gender listeners.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.ExpirationDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.validatable.CardSecurityCodeRegexValidator;
import com.ixnerex.checkout.v1.ui.validatable.ExpirationValidator;
import com.ixnerex.checkout.v1.ui.validatable.StringBySpinnerValueCrossValidator;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;
import com.jdroid.java.collections.Sets;

import java.util.List;
import java.util.Set;

/**
 * Binds a NormalizedCardDefinition through BaseBookingView, so the base class's validation and
 * fill helpers drive the fields set up here.
 */
public class BookingSelectCardView extends BaseBookingView<NormalizedCardDefinition> {

    /**
     * Null until setCardDefinitionMetadata runs. updateView and updateExtraFields check it for
     * null before using it.
     */
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;

    private BookingSelectedCardView selectedCardView;

    /**
     * Last option passed to updateCardsSpinner. The no-argument selectPaymentForCreditCard reuses
     * it.
     */
    private NormalizedPaymentOption paymentOption;
    private OnPaymentChangedListener onPaymentChangedListener;
    private OnCardNumberChangeListener onCardNumberChangeListener;
    private OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener;
    /**
     * Rules handed to the CardSecurityCodeRegexValidator that updateExtraFields builds for the
     * selected card.
     */
    private List<ICreditCardValidation> validationCreditCards;
    /**
     * Its shouldReturnLocalDocumentTypeInCard flag hides the document type spinner and makes LOCAL
     * the owner id type instead.
     */
    private BookingConfiguration configuration;

    // Extra card info
    private View cardExtraContainerView, cardSecutiryCodeRow, documentNumberRow, documentTypeRow, bankRow, cardOwnerFullNameRow, cardGenderRow;
    private ValidatableEditText cardSecurityCodeView, documentNumberEditText, bankEditText, cardOwnerFullNameEditText;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner, genderSpinner;
    private CheckOutExpirationView expirationView;

    private OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener;

    /**
     * Owner document type sent in place of a spinner choice when the configuration requires it.
     */
    public static final String LOCAL = "LOCAL";

    /**
     * Set together with the document/gender listener and passed unchanged to each of its calls.
     */
    private boolean withDashes;

    public BookingSelectCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookingSelectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingSelectCardView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so errors are shown whichever constructor the layout inflater
     * uses.
     */
    private void init() {
        setShowErrorsEnabled(true);
    }

    @Override
    public void fillData(NormalizedCardDefinition normalizedCardDefinition) {

        // Selecting the original card first runs updateView, which settles row visibility before
        // the checks below read it.
        if (selectedCardView != null) {
            setSelectedCreditCard(normalizedCardDefinition.getOriginalCreditCard());
        }
        if (checkExtraView(cardSecutiryCodeRow)) {
            if (normalizedCardDefinition.getSecurityCode() != null) {
                fillView(cardSecurityCodeView, normalizedCardDefinition.getSecurityCode());
            }
        }
        if (checkExtraView(bankRow)) {
            if (normalizedCardDefinition.getBank() != null) {
                fillView(bankEditText, normalizedCardDefinition.getBank());
            }
        }
        if (checkExtraView(expirationView)) {
            if (normalizedCardDefinition.getExpiration() != null) {
                // The raw expiration is wrapped in an ExpirationDefinition, the type the
                // expiration view is filled with.
                ExpirationDefinition expirationDefinition = new ExpirationDefinition(normalizedCardDefinition.getExpiration());
                fillView(expirationView, expirationDefinition);
            }
        }
        if (checkExtraView(cardOwnerFullNameRow)) {
            if (normalizedCardDefinition.getOwnerName() != null) {
                fillView(cardOwnerFullNameEditText, normalizedCardDefinition.getOwnerName());
            }
        }
        // The number and type rows both read the same owner document definition: its number goes
        // to the text field and its type to the spinner.
        if (checkExtraView(documentNumberRow)) {
            if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
                fillView(documentNumberEditText, normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
            }
        }
        if (checkExtraView(documentTypeRow)) {
            if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
                fillOptionSpinner(documentTypeSpinner, normalizedCardDefinition.getOwnerDocumentDefinition().getType());
            }
        }
        if (checkExtraView(cardGenderRow)) {
            if (normalizedCardDefinition.getOwnerGender() != null) {
                fillOptionSpinner(genderSpinner, normalizedCardDefinition.getOwnerGender());
            }
        }
    }

    @Override
    public NormalizedCardDefinition getValidableObject() {
        return getVisibility() == View.VISIBLE ? this.getNormalizedCardDefinition() : null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_select_card_definition;
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // Must be found before setCardDefinitionMetadata is called, because that method
        // dereferences it.
        selectedCardView = (BookingSelectedCardView)findView(R.id.selectedCard);

        // Card extra info
        cardExtraContainerView = findView(R.id.card_extra_row);
        cardSecutiryCodeRow = findViewById(R.id.card_securitycode_row);
        expirationView = (CheckOutExpirationView)findView(R.id.expirationView);
        documentNumberRow = findView(R.id.document_number_row);
        documentTypeRow = findView(R.id.document_type_row);
        bankRow = findView(R.id.bank_row);
        cardOwnerFullNameRow = findView(R.id.card_owner_fullname_row);
        cardGenderRow = findViewById(R.id.card_gender_row);

        cardSecurityCodeView = (ValidatableEditText)findView(R.id.card_security_code);
        documentNumberEditText = (ValidatableEditText)findView(R.id.document_number);
        documentTypeSpinner = (ValidatableSpinner<AbstractOption>)findView(R.id.document_type);
        bankEditText = (ValidatableEditText)findView(R.id.bank);
        cardOwnerFullNameEditText = (ValidatableEditText)findView(R.id.card_owner_fullname);
        genderSpinner = (ValidatableSpinner<AbstractOption>)findView(R.id.card_gender);

        updateView();
    }

    /**
     * Stores the metadata, configuration and validations, and passes the card-related parts to the
     * nested view before updateView. That way the recomputed rows use the new metadata and the
     * nested view's current card.
     */
    public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<? extends ICreditCard> storedCreditCards, List<ICreditCardValidation> creditCardValidations,
            BookingConfiguration configuration, AbstractCardBitmapManager cardBitmapManager) {

        this.cardDefinitionMetadata = cardDefinitionMetadata;
        this.configuration = configuration;
        this.validationCreditCards = creditCardValidations;

        selectedCardView.setCardDefinitionMetadata(cardDefinitionMetadata, creditCardValidations, storedCreditCards, cardBitmapManager);

        updateView();
    }

    /**
     * Clears only the security code. The null check covers calls made before inflation.
     */
    public void cleanSecurityCode() {
        if (cardSecurityCodeView != null) {
            cardSecurityCodeView.setText("");
        }
    }

    /**
     * Picks one of three layouts. With a card-number flow and a selected card, it shows the card
     * and its extra rows. With no number but an owner document, it retitles the block, hides the
     * card picker and shows only the extra rows. Otherwise it shows the picker and hides the
     * extras; for example, metadata with a number but no card chosen yet lands here.
     */
    private void updateView() {
        // Starts from an empty set of validated views, so each pass registers only what the
        // current metadata and card need.
        clearAllValidatablesViews();
        // The card picker is validated and required only when the metadata has a card number.
        if (cardDefinitionMetadata != null && cardDefinitionMetadata.hasNumber()) {
            addValidateView(selectedCardView);
            selectedCardView.setRequired(true);
        } else {
            selectedCardView.setRequired(false);
        }
        ICreditCard selectedCreditCard = selectedCardView.getValidableObject();
        // If its a credit card flow and there is a selected credit card:
        if (selectedCreditCard != null && cardDefinitionMetadata.hasNumber()) {
            selectedCardView.setVisibility(View.VISIBLE);
            cardExtraContainerView.setVisibility(View.VISIBLE);
            updateExtraFields();
            if (onDocumentOrGenderChangeListener != null && selectedCreditCard != null) {
                // Pushes the stored card's document number and gender to the listener, so
                // dependent fields react without the user editing anything.
                onDocumentOrGenderChangeListener.onDocumentOrGenderChange(selectedCreditCard.getOwnerIdNumber(), selectedCreditCard.getOwnerGender(), withDashes);
            }
        } else if (cardDefinitionMetadata != null && !cardDefinitionMetadata.hasNumber() && cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            // Without a card number, only the owner document fields are displayed.
            ((TextView)findView(R.id.cardViewTitle)).setText(R.string.chkBookingPassengerSubtitle);
            selectedCardView.setVisibility(View.GONE);
            cardExtraContainerView.setVisibility(View.VISIBLE);
            updateExtraFields();
        } else {
            selectedCardView.setVisibility(View.VISIBLE);
            cardExtraContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when no card is selected. Returns true when no expiration is required or when
     * the card's stored expiration passes the metadata's validator. updateExtraFields shows the
     * expiration row only when this is false.
     */
    private boolean checkExpirationDate() {
        boolean valid = false;
        ICreditCard creditCard = selectedCardView.getValidableObject();
        if (creditCard != null) {
            if (cardDefinitionMetadata.hasExpiration()) {
                String storedExpiration = creditCard.getExpireDate();
                ExpirationValidator expirationValidator = new ExpirationValidator(cardDefinitionMetadata.getExpiration());
                ExpirationDefinition expirationDefinition = new ExpirationDefinition(storedExpiration);
                List<IValidationErrorCode> validate = expirationValidator.validate(expirationDefinition);
                // Both a null list and an empty list of errors count as valid.
                valid = validate == null || validate.isEmpty();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Same pattern as checkBank: false without a card, true when the field isn't required,
     * otherwise the stored owner name is checked against the metadata's field rule.
     */
    private boolean checkOwnerName() {
        boolean valid;
        ICreditCard creditCard = selectedCardView.getValidableObject();
        if (creditCard == null) {
            valid = false;
        } else {
            if (cardDefinitionMetadata.hasOwnerName()) {
                String ownerName = creditCard.getOwnerName();
                valid = BookingFieldValidationUtils.isValidField(ownerName, cardDefinitionMetadata.getOwnerName());
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private boolean checkBank() {
        boolean valid;
        ICreditCard creditCard = selectedCardView.getValidableObject();
        if (creditCard == null) {
            valid = false;
        } else {
            if (cardDefinitionMetadata.hasBank()) {
                String bank = creditCard.getBank();
                valid = BookingFieldValidationUtils.isValidField(bank, cardDefinitionMetadata.getBank());
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Checks the number first, then ANDs in the type check unless the configuration substitutes
     * LOCAL, in which case the stored type is ignored. For example, a valid number with an invalid
     * type gives false, and updateExtraFields then shows the document rows.
     */
    private boolean checkOwnerDocument() {
        boolean valid = false;
        ICreditCard creditCard = selectedCardView.getValidableObject();
        if (creditCard != null) {
            if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
                // Starts as true, so a document definition that has neither a number nor a type
                // counts as satisfied.
                valid = true;

                String ownerIdNumber = creditCard.getOwnerIdNumber();
                if (cardDefinitionMetadata.getOwnerDocumentDefinition().hasNumber()) {
                    valid = BookingFieldValidationUtils.isValidField(ownerIdNumber, cardDefinitionMetadata.getOwnerDocumentDefinition().getNumber());
                }

                String ownerIdType = creditCard.getOwnerIdType();
                if (cardDefinitionMetadata.getOwnerDocumentDefinition().hasType() && !configuration.shouldReturnLocalDocumentTypeInCard()) {
                    if (valid && BookingFieldValidationUtils.isValidField(ownerIdType, cardDefinitionMetadata.getOwnerDocumentDefinition().getType())) {
                        valid = true;
                    } else {
                        valid = false;
                    }

                    // Runs whenever the type is checked, so every updateExtraFields pass reports
                    // the stored card's document type to the listener.
                    if (onCardDocumentTypeChangeListener != null) {
                        onCardDocumentTypeChangeListener.onCardDocumentTypeChange(ownerIdType);
                    }
                }
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public void setOnCardDocumentTypeChangeListener(OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener) {
        this.onCardDocumentTypeChangeListener = onCardDocumentTypeChangeListener;
    }

    /**
     * For each optional field, shows its row only when the metadata asks for it and the selected
     * card's stored value fails its check. The security code has no stored check and is shown
     * whenever the metadata asks for it. The rows left visible are exactly what
     * getNormalizedCardDefinition reads back.
     */
    private void updateExtraFields() {

        if (cardDefinitionMetadata != null) {
            if (cardDefinitionMetadata.hasSecurityCode()) {
                ICreditCard creditCard = selectedCardView.getValidableObject();
                // Validators are cleared first because the regex validator is built for the
                // currently selected card, and this method runs on every card change.
                cardSecurityCodeView.clearValidators();
                cardSecurityCodeView.setRequired(true);
                CardSecurityCodeRegexValidator securityCodeRegexValidator = new CardSecurityCodeRegexValidator(this.validationCreditCards, creditCard);
                initEditText(cardSecurityCodeView, securityCodeRegexValidator);
                cardSecutiryCodeRow.setVisibility(View.VISIBLE);
            } else {
                cardSecutiryCodeRow.setVisibility(View.GONE);
            }

            if (cardDefinitionMetadata.hasExpiration() && !checkExpirationDate()) {
                expirationView.setExpirationField(cardDefinitionMetadata.getExpiration());
                expirationView.addValidator(new ExpirationValidator(cardDefinitionMetadata.getExpiration()));
                // Registering the view means the block's validate covers the expiration only while
                // that row is shown.
                addValidateView(expirationView);
                expirationView.setVisibility(View.VISIBLE);
            } else {
                expirationView.setVisibility(View.GONE);
            }

            // When the card's stored document passes, both the number and type rows are hidden
            // together.
            if (cardDefinitionMetadata.hasDocumentOwnerDefinition() && !checkOwnerDocument()) {

                AbstractDocumentDefinitionMetadata ownerDocumentDefinition = cardDefinitionMetadata.getOwnerDocumentDefinition();

                if (ownerDocumentDefinition.hasNumber()) {

                    initEditText(documentNumberEditText, ownerDocumentDefinition.getNumber());
                    // Leaving the number field calls onAutogenerateFiscalId, which forwards the
                    // number and gender to the listener.
                    documentNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View view, boolean gotFocus) {
                            if (!gotFocus) {
                                onAutogenerateFiscalId();
                            }
                        }
                    });
                    documentNumberRow.setVisibility(View.VISIBLE);
                } else {
                    documentNumberRow.setVisibility(View.GONE);
                }

                // The type spinner is shown only when the type is required and the configuration
                // does not substitute LOCAL.
                if (ownerDocumentDefinition.hasType() && ownerDocumentDefinition.getType().isRequired() && !configuration.shouldReturnLocalDocumentTypeInCard()) {
                    initSpinner(documentTypeSpinner, ownerDocumentDefinition.getType());

                    documentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Switches the label between passport number and generic document
                            // number by the chosen key. The listener call sits inside the label
                            // check, so it is made only when that label view exists.
                            TextView documentNumberRowLabel = (TextView)findView(R.id.documentNumberRowLabel);
                            if (documentNumberRowLabel != null) {
                                String type = documentTypeSpinner.getValidableObject().getKey();
                                if ("PASSPORT".equals(type)) {
                                    documentNumberRowLabel.setText(R.string.chkPassportNumber);
                                } else {
                                    documentNumberRowLabel.setText(R.string.documentNumber);
                                }

                                if (onCardDocumentTypeChangeListener != null) {
                                    onCardDocumentTypeChangeListener.onCardDocumentTypeChange(type);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    documentTypeRow.setVisibility(View.VISIBLE);
                } else {
                    documentTypeRow.setVisibility(View.GONE);
                }

                // Only when both rows are visible, the number is validated against the rule for
                // the selected type. The spinner then lists the number field as a dependent, so
                // changing the type re-validates the number.
                if (documentTypeRow.getVisibility() == View.VISIBLE && documentNumberRow.getVisibility() == View.VISIBLE) {
                    documentNumberEditText.addValidator(new StringBySpinnerValueCrossValidator(ownerDocumentDefinition.getNumberByTypeCrossValidation(), documentTypeSpinner));
                    documentTypeSpinner.addValidationDependent(documentNumberEditText);
                }
            } else {
                documentTypeRow.setVisibility(View.GONE);
                documentNumberRow.setVisibility(View.GONE);
            }

            if (cardDefinitionMetadata.hasBank() && !checkBank()) {
                this.initEditText(bankEditText, cardDefinitionMetadata.getBank());
                bankRow.setVisibility(View.VISIBLE);
            } else {
                bankRow.setVisibility(View.GONE);
            }

            if (cardDefinitionMetadata.hasOwnerName() && !checkOwnerName()) {
                this.initEditText(cardOwnerFullNameEditText, cardDefinitionMetadata.getOwnerName());
                cardOwnerFullNameRow.setVisibility(View.VISIBLE);
            } else {
                cardOwnerFullNameRow.setVisibility(View.GONE);
            }

            if (cardDefinitionMetadata.hasOwnerGender() && !checkOwnerGender()) {
                // The spinner starts on its first option. Any selection change, or losing the
                // selection, re-runs onAutogenerateFiscalId.
                this.initSpinnerWithFirstOption(genderSpinner, cardDefinitionMetadata.getOwnerGender());
                genderSpinner.setRequired(true);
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
                cardGenderRow.setVisibility(View.VISIBLE);
            } else {
                cardGenderRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern as checkBank. A card without a gender passes null to isValidField, which
     * decides whether that is acceptable.
     */
    private boolean checkOwnerGender() {
        boolean valid;
        ICreditCard creditCard = selectedCardView.getValidableObject();
        if (creditCard == null) {
            valid = false;
        } else {
            if (cardDefinitionMetadata.hasOwnerGender()) {
                IGender ownerGender = null;
                if (creditCard.getOwnerGender() != null) {
                    ownerGender = creditCard.getOwnerGender();
                }
                valid = BookingFieldValidationUtils.isValidField(ownerGender, cardDefinitionMetadata.getOwnerGender());
            } else {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Updates the nested view, rebuilds the rows against the new card, reports its number (skipped
     * for null), then reselects the payment for the stored option. For a null card, that selection
     * falls back to the option's default payment.
     */
    public void setSelectedCreditCard(ICreditCard creditCard) {
        selectedCardView.setSelectedCreditCard(creditCard);
        updateView();
        if (onCardNumberChangeListener != null && creditCard != null) {
            onCardNumberChangeListener.onCardNumberChanged(creditCard.getCardNumber());
        }
        this.selectPaymentForCreditCard(paymentOption, creditCard);
    }

    /**
     * Generates a single NormalizedCardDefinition object from the state of the current instance
     */
    private NormalizedCardDefinition getNormalizedCardDefinition() {
        // The card path seeds a builder from the selected card, then lets each visible row
        // override its field. A hidden row means the stored value was accepted, so the card's
        // value stays. The security code goes on the definition rather than the card, and the
        // unmodified selected card is kept as the original.
        NormalizedCardDefinition cardDefinition = new NormalizedCardDefinition();
        if (selectedCardView.getValidableObject() != null) {
            // The setters below act on the builder. The card that getCreditCard returns is what
            // setData receives, while the selected card itself is stored separately as the
            // original.
            ICreditCardBuilder creditcard = AccountApi.get().getDespegarUserManager().createCreditCardBuilder();
            creditcard.copyFrom(selectedCardView.getValidableObject());
            if (cardDefinitionMetadata.hasExpiration() && checkExtraView(expirationView)) {
                creditcard.setExpireDate(expirationView.getValidableObject().getApiFormattedDate());
            }
            if (cardDefinitionMetadata.hasSecurityCode() && checkExtraView(cardSecutiryCodeRow)) {
                cardDefinition.setSecurityCode(cardSecurityCodeView.getValidableObject());
            }
            if (cardDefinitionMetadata.hasOwnerName() && checkExtraView(cardOwnerFullNameRow)) {
                // The typed owner name is passed through Sanitizer.plainStringWithoutNumbers
                // before it is set.
                creditcard.setOwnerName(Sanitizer.plainStringWithoutNumbers(cardOwnerFullNameEditText.getValidableObject()));
            }
            if (cardDefinitionMetadata.hasBank() && checkExtraView(bankRow)) {
                creditcard.setBank(bankEditText.getValidableObject());
            }
            if (cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
                AbstractDocumentDefinitionMetadata documentMetadata = cardDefinitionMetadata.getOwnerDocumentDefinition();
                // The type is written when the spinner row is visible or the configuration forces
                // LOCAL, and LOCAL wins. For example, with the flag on and the row hidden, the
                // type becomes "LOCAL".
                if (documentMetadata.hasType() && (checkExtraView(documentTypeRow) || configuration.shouldReturnLocalDocumentTypeInCard())) {
                    // We should only set the document type if the configuration requires it
                    // and the information is not in the card data
                    String type = null;
                    if (configuration.shouldReturnLocalDocumentTypeInCard()) {
                        type = LOCAL;
                    } else if (documentTypeSpinner != null) {
                        type = documentTypeSpinner.getValidableObject().getKey();
                    }
                    creditcard.setOwnerIdType(type);
                }
                if (documentMetadata.hasNumber() && checkExtraView(documentNumberRow)) {
                    creditcard.setOwnerIdNumber(documentNumberEditText.getValidableObject());
                }
            }
            if (cardDefinitionMetadata.hasOwnerGender() && checkExtraView(cardGenderRow)) {
                // The selected spinner key is turned into an IGender through the account API's
                // user manager.
                creditcard.setOwnerGender(AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getValidableObject().getKey()));
            }
            cardDefinition.setData(creditcard.getCreditCard(), cardDefinitionMetadata);
            cardDefinition.setOriginalCreditCard(selectedCardView.getValidableObject());
        } else if (cardDefinitionMetadata != null && !cardDefinitionMetadata.hasNumber() && cardDefinitionMetadata.hasDocumentOwnerDefinition()
                && cardDefinitionMetadata.hasDocumentOwnerDefinition()) {
            // Without a card number, only the owner document is returned.
            if (checkExtraView(documentNumberRow)) {
                String type = null;
                // The type is LOCAL under that configuration, else the value chosen in the visible type row.
                if (configuration.shouldReturnLocalDocumentTypeInCard()) {
                    type = LOCAL;
                } else if (checkExtraView(documentTypeRow)) {
                    type = documentTypeSpinner.getValidableObject().getKey();
                }
                DocumentDefinition documentDefinition = new DocumentDefinition();
                documentDefinition.setType(type);
                documentDefinition.setNumber(documentNumberEditText.getValidableObject());
                cardDefinition.setOwnerDocumentDefinition(documentDefinition);
            }
        }
        return cardDefinition;
    }

    /**
     * Returns whether the given view exists and is visible.
     */
    private boolean checkExtraView(View view) {
        // A visible row is how this class marks a field the user must supply, so null or hidden
        // views are skipped when reading and filling.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener onDocumentOrGenderChangeListener, boolean withDashes) {
        this.onDocumentOrGenderChangeListener = onDocumentOrGenderChangeListener;
        this.withDashes = withDashes;
    }

    /**
     * It sets the paymentOption to the spinner, to populate and keep track of the selectable cards.
     * 
     * @param paymentOption NormalizedPaymentOption
     * @return whether the payment option has cards
     */
    public boolean updateCardsSpinner(NormalizedPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
        selectedCardView.updatePaymentOption(paymentOption);
        boolean hasCards = false;
        if (paymentOption.hasCards()) {
            hasCards = true;
        } else {
            selectedCardView.setSelectedCreditCard(null);
            updateView();
        }
        this.selectPaymentForCreditCard(paymentOption, selectedCardView.getValidableObject());
        return hasCards;
    }

    /**
     * Reuses the option stored by updateCardsSpinner together with the currently selected card.
     */
    public NormalizedPayment selectPaymentForCreditCard() {
        return this.selectPaymentForCreditCard(this.paymentOption, selectedCardView.getValidableObject());
    }

    /**
     * Finds the payment for the given credit card and notifies the payment change listener.
     * 
     * @param paymentOption - {NormalizedPaymentOption} valid payment for this field
     * @param creditCard - {ICreditCard} card used for this payment
     * @return returns the payment that the credit card will be used for
     */
    private NormalizedPayment selectPaymentForCreditCard(NormalizedPaymentOption paymentOption, ICreditCard creditCard) {
        // The listener is notified even when the result is null, which happens when no payment
        // option has been set.
        NormalizedPayment newSelectedPayment = this.findPaymentForCreditCard(paymentOption, creditCard);
        // if we have a listener -> update the payment information to reflect changes
        if (onPaymentChangedListener != null) {
            onPaymentChangedListener.onPaymentChanged(newSelectedPayment);
        }
        return newSelectedPayment;
    }

    /**
     * On each paymentMethod that this block can use, they will have 0 or more cards which can be used to pay using that payment method.
     * 
     * prioritizes:
     * <ol>
     * <li>given payment:credit card association</li>
     * <li>first payment from paymentOption (its default payment), without card info</li>
     * <li>null, when there is no paymentOption</li>
     * </ol>
     * 
     * @return newly selected {NormalizedPayment} object for the given creditCard
     */
    private NormalizedPayment findPaymentForCreditCard(NormalizedPaymentOption paymentOption, ICreditCard creditCard) {
        // For example, a card that matches no payment gets the option's first payment. That
        // payment is cloned and its card info cleared on the clone, so the default payment carries
        // no card details.
        NormalizedPayment newSelectedPayment = null;
        if (paymentOption != null) {
            newSelectedPayment = paymentOption.findPaymentMatchingCreditCard(creditCard);
            if (newSelectedPayment == null) {
                newSelectedPayment = paymentOption.getFirstPayment().clone();
                newSelectedPayment.setCardInfo(null);
            }
        }
        return newSelectedPayment;
    }

    public void setOnPaymentChangeListener(OnPaymentChangedListener onPaymentChangedListener) {
        this.onPaymentChangedListener = onPaymentChangedListener;
    }

    public void setOnCardNumberChangeListener(OnCardNumberChangeListener onCardNumberChangeListener) {
        this.onCardNumberChangeListener = onCardNumberChangeListener;
    }

    /**
     * Reads the metadata without a null check, so setCardDefinitionMetadata must have run first.
     */
    public Boolean hasCreditCardNumberField() {
        return cardDefinitionMetadata.hasNumber();
    }

    /**
     * Returns null when no card is selected.
     */
    public String getCardNumber() {
        String cardNumber = null;
        ICreditCard creditCard = selectedCardView.getValidableObject();
        if (creditCard != null) {
            cardNumber = creditCard.getCardNumber();
        }
        return cardNumber;
    }

    /**
     * Delegates to the nested view. The null check covers calls made before inflation.
     */
    public void updateFastCheckoutView(List<? extends ICreditCard> creditCards) {
        if (selectedCardView != null) {
            selectedCardView.updateFastCheckoutView(creditCards);
        }
    }


    public void setCardSpinnerSelection(NormalizedPayment newSelectedPayment) {
    }

    /**
     * Empties each text input and the expiration, clears the selected card, then runs updateView
     * so the rows are recomputed for having no card.
     */
    public void cleanCreditCardInputs() {
        if (cardSecurityCodeView != null) {
            cardSecurityCodeView.setText(null);
        }
        if (bankEditText != null) {
            bankEditText.setText(null);
        }
        if (expirationView != null) {
            expirationView.clearData();
        }
        if (documentNumberEditText != null) {
            documentNumberEditText.setText(null);
        }
        if (cardOwnerFullNameEditText != null) {
            cardOwnerFullNameEditText.setText(null);
        }
        selectedCardView.setSelectedCreditCard(null);
        updateView();
    }

    /**
     * Clears both the typed number and the nested view's owner document number, then runs
     * updateView so the document rows are re-evaluated against the cleared card.
     */
    public void cleanCreditCardOwnerDocument() {
        if (documentNumberEditText != null) {
            documentNumberEditText.setText(null);
        }
        if (selectedCardView != null) {
            selectedCardView.cleanOwnerDocumentNumber();
        }
        updateView();
    }

    @Override
    public Set<IValidationErrorCode> validate() {
        if (getVisibility() == View.VISIBLE) {
            return super.validate();
        } else {
            return Sets.newHashSet();
        }

    }

    /**
     * Called when the number field loses focus and when the gender selection changes. It forwards
     * only when the gender row is visible, the key maps to a non-null gender, the number has no
     * validation errors and the number is not blank.
     */
    public void onAutogenerateFiscalId() {
        if (onDocumentOrGenderChangeListener != null && documentNumberEditText != null && genderSpinner != null) {
            if (cardGenderRow.getVisibility() == View.VISIBLE) {
                IGender gender = AccountApi.get().getDespegarUserManager().createTravellerGender(genderSpinner.getSelectedItem().getKey());
                if (gender != null) {
                    // Validates first so that getErrorMessages reflects the current text rather
                    // than an earlier state.
                    documentNumberEditText.validate();
                    if (documentNumberEditText.getErrorMessages().isEmpty()) {
                        String documentNumber = documentNumberEditText.getValidableObject();
                        if (StringUtils.isNotBlank(documentNumber)) {
                            onDocumentOrGenderChangeListener.onDocumentOrGenderChange(documentNumber, gender, withDashes);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when no card is selected.
     */
    public ICreditCard getSelectedCreditCard() {
        return selectedCardView.getValidableObject();
    }

    /**
     * The listener is held by the nested view, which handles card selection.
     */
    public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
        selectedCardView.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
    }
}
