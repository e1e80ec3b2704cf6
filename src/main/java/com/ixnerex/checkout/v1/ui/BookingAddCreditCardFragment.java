/*
 * Lets the user enter a new credit card in a BookingCardView, stores it through the account
 * store-card use case and hands it back to the calling screen. onCreate reads the card definition,
 * configuration, validations, payment option and owner data from the arguments and restores any
 * card saved mid-entry; onViewCreated builds the card view from them and wires the cancel and
 * accept buttons. Accept validates the view and either runs the use case or shows an alert for the
 * kind of error. When the use case finishes, the stored card is set as RESULT_OK data and the
 * activity closes; onResume and onPause attach and detach the use case.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.usecase.IStoreCreditCardUseCase;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookingAddCreditCardFragment extends AbstractFragment {
    
    public static final String CARD_DEFINITION_EXTRA = "CARD_DEFINITION_EXTRA";
    public static final String PAYMENT_OPTION_EXTRA = "PAYMENT_OPTION_EXTRA";
    public static final String BOOKING_CREDIT_CARDS_EXTRA = "BOOKING_CREDIT_CARDS_EXTRA";
    public static final String BOOKING_CONFIGURATION_EXTRA = "BOOKING_CONFIGURATION_EXTRA";
    public static final String OWNER_DOCUMENT_TYPE_EXTRA = "OWNER_DOCUMENT_TYPE_EXTRA";
    public static final String OWNER_DOCUMENT_NUMBER_EXTRA = "OWNER_DOCUMENT_NUMBER_EXTRA";
    public static final String OWNER_GENDER_EXTRA = "OWNER_GENDER_EXTRA";
    public static final String BLOCK_DOCUMENT_AND_GENDER_EXTRA = "BLOCK_DOCUMENT_AND_GENDER_EXTRA";
    
    /**
     * Saved-state keys for the card typed so far and for whether it had been validated, read back
     * in onCreate.
     */
    private static final String CREDIT_CARD_STATE_SAVED = "methodOfPaymentSaved";
    private static final String VALIDATE_CREDIT_CARD_ON_INIT = "validateMethodOfPaymentOnInit";
    
    private BookingCardView cardView;
    private Button cancelButton;
    private Button acceptButton;
    
    private AbstractCardDefinitionMetadata cardDefinitionMetadata;
    private NormalizedPaymentOption paymentOption;
    private List<ICreditCardValidation> validationCreditCards;
    private BookingConfiguration configuration;
    private String ownerIdType;
    private String ownerIdNumber;
    private String ownerGender;
    private boolean blockDocumentAndGender;
    
    private boolean validateCreditCardOnInit = false;
    private ICreditCard creditCardState;
    private IStoreCreditCardUseCase storeCreditCardUseCase;
    
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardDefinitionMetadata = (AbstractCardDefinitionMetadata)getArgument(CARD_DEFINITION_EXTRA);
        paymentOption = (NormalizedPaymentOption)getArgument(PAYMENT_OPTION_EXTRA);
        configuration = (BookingConfiguration)getArgument(BOOKING_CONFIGURATION_EXTRA);
        validationCreditCards = (List<ICreditCardValidation>)getArgument(BOOKING_CREDIT_CARDS_EXTRA);
        ownerIdType = (String)getArgument(OWNER_DOCUMENT_TYPE_EXTRA);
        ownerIdNumber = (String)getArgument(OWNER_DOCUMENT_NUMBER_EXTRA);
        ownerGender = (String)getArgument(OWNER_GENDER_EXTRA);
        blockDocumentAndGender = getArgument(BLOCK_DOCUMENT_AND_GENDER_EXTRA, false);
        
        // Saved state only exists after recreation; onViewCreated then refills the card view with
        // it.
        if (savedInstanceState != null) {
            creditCardState = (ICreditCard)savedInstanceState.getSerializable(CREDIT_CARD_STATE_SAVED);
            validateCreditCardOnInit = savedInstanceState.getBoolean(VALIDATE_CREDIT_CARD_ON_INIT);
        }
        
        // Created on each onCreate; onResume and onPause attach and detach this instance.
        storeCreditCardUseCase = (IStoreCreditCardUseCase)AccountApi.get().createStoreCreditCardUseCase();
        setHasOptionsMenu(true);
    }
    
    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.chk_booking_add_credit_card;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewGroup cardContainer = (ViewGroup)findView(R.id.cardContainer);
        cardView = new BookingCardView(getActivity());
        cardContainer.addView(cardView);
        
        cancelButton = (Button)findView(R.id.leftButton);
        acceptButton = (Button)findView(R.id.rightButton);
        
        cancelButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard and closes without setting a result, so the caller
                // receives RESULT_CANCELED.
                AndroidUtils.hideSoftInput(cardView);
                getActivity().finish();
            }
        });
        
        acceptButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                addCreditCard();
            }
        });
        
        // The restored card is applied last, after the card definition, spinners and owner data
        // from the arguments are set up.
        cardView.setCardDefinitionMetadata(cardDefinitionMetadata, new ArrayList<>(), validationCreditCards, configuration);
        cardView.updateCardsSpinner(paymentOption);
        cardView.fillOwnerDocumentAndGenderData(ownerIdType, ownerIdNumber, ownerGender);
        
        if (blockDocumentAndGender) {
            cardView.blockOwnerDocumentAndGenderFields();
        }
        
        if (creditCardState != null) {
            cardView.fillData(creditCardState);
            // Validates again only if the view had been validated before the state was saved, so a
            // fresh form shows no error marks.
            if (validateCreditCardOnInit) {
                cardView.validate();
            }
        }
    }
    
    private void addCreditCard() {
        Set<IValidationErrorCode> errors = cardView.validate();
        
        // An empty error set means every field passed; the view's card goes to the use case, whose
        // completion arrives in onFinishUseCase.
        if (errors.isEmpty()) {
            ICreditCard creditCard = cardView.getValidableObject();
            
            storeCreditCardUseCase.setCreditCard(creditCard);
            executeUseCase((DefaultAbstractUseCase)storeCreditCardUseCase);
        } else {
            String errorMessage;
            // Any required-but-empty error takes precedence and yields the empty-sections message;
            // otherwise the invalid-sections message is shown.
            if (ValidationErrorCode.isRequiredEmpty(errors)) {
                errorMessage = getString(R.string.chkEmptySections);
            } else {
                errorMessage = getString(R.string.invalidSections);
            }
            
            if (errorMessage != null) {
                AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // With the MANUAL trigger the use case runs only when addCreditCard executes it, not on
        // resume.
        onResumeUseCase((DefaultAbstractUseCase)storeCreditCardUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase((DefaultAbstractUseCase)storeCreditCardUseCase, this);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // cardView is null until onViewCreated has run, so nothing is saved before then.
        if (cardView != null) {
            ICreditCard creditCard = cardView.getValidableObject();
            outState.putSerializable(CREDIT_CARD_STATE_SAVED, creditCard);
            outState.putBoolean(VALIDATE_CREDIT_CARD_ON_INIT, cardView.wasPreviouslyValidated());
        }
    }
    
    @Override
    public void onFinishUseCase() {
        // Result handling runs on the UI thread because it dismisses the loading indicator and
        // finishes the activity.
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                dismissLoading();
                Intent data = new Intent();
                // The stored card is returned under "extraCreditCard" to the fragment that started
                // this screen with startForResult.
                data.putExtra("extraCreditCard", storeCreditCardUseCase.getCreditCard());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }
    
}
