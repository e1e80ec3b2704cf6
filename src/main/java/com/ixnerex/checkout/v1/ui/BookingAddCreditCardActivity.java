/*
 * Hosts BookingAddCreditCardFragment in its own activity, started for a result on behalf of a
 * calling fragment. startForResult packs the card definition, booking configuration, validations,
 * payment option and owner data into intent extras keyed with the fragment's constants, and the
 * result goes back to that fragment under ADD_CREDIT_CARD_REQUEST_CODE. On 10-inch landscape
 * screens the activity is shown as a dialog of fixed width.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BookingAddCreditCardActivity extends DespegarFragmentContainerActivity {
    
    /**
     * Request code the calling fragment's onActivityResult compares against to recognise this
     * screen's result.
     */
    public static final int ADD_CREDIT_CARD_REQUEST_CODE = 701;
    
    public static void startForResult(Fragment targetFragment, CurrentConfiguration currentConfiguration, AbstractCardDefinitionMetadata cardDefinitionMetadata, BookingConfiguration configuration,
            List<ICreditCardValidation> validationCreditCards, NormalizedPaymentOption paymentOption, boolean blockDocumentAndGender, String ownerIdType, String ownerIdNumber, String ownerGender) {
        Intent intent = new Intent(targetFragment.getActivity(), BookingAddCreditCardActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(BookingAddCreditCardFragment.CARD_DEFINITION_EXTRA, cardDefinitionMetadata);
        intent.putExtra(BookingAddCreditCardFragment.BOOKING_CONFIGURATION_EXTRA, configuration);
        // The validations are put into an ArrayList because a plain List cannot be an Intent
        // extra, while ArrayList is Serializable.
        intent.putExtra(BookingAddCreditCardFragment.BOOKING_CREDIT_CARDS_EXTRA, Lists.newArrayList(validationCreditCards));
        intent.putExtra(BookingAddCreditCardFragment.PAYMENT_OPTION_EXTRA, paymentOption);
        intent.putExtra(BookingAddCreditCardFragment.BLOCK_DOCUMENT_AND_GENDER_EXTRA, blockDocumentAndGender);
        intent.putExtra(BookingAddCreditCardFragment.OWNER_DOCUMENT_TYPE_EXTRA, ownerIdType);
        intent.putExtra(BookingAddCreditCardFragment.OWNER_DOCUMENT_NUMBER_EXTRA, ownerIdNumber);
        intent.putExtra(BookingAddCreditCardFragment.OWNER_GENDER_EXTRA, ownerGender);
        targetFragment.startActivityForResult(intent, ADD_CREDIT_CARD_REQUEST_CODE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Width comes from chkBigDialogWidth and height wraps the content; this matches
        // isDialogTheme, which returns true under the same check.
        if (ScreenUtils.is10InchesLand()) {
            getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.chkBigDialogWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The container shows this fragment class as its content.
        return BookingAddCreditCardFragment.class;
    }
    
    @Override
    public Boolean isDialogTheme() {
        return ScreenUtils.is10InchesLand();
    }
    
}
