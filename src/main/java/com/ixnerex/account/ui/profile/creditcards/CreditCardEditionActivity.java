/*
 * Hosts CreditCardEditionFragment to add or edit a stored card. start packs the configuration,
 * card, validation rules, card descriptions and document types as intent extras under fixed keys
 * and launches the screen for a result. The fragment calls back when saving starts, which shows
 * its loading state, and when saving ends, which returns RESULT_OK and closes. The screen also
 * places itself in the profile section of the navigation drawer.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class CreditCardEditionActivity extends DespegarFragmentContainerActivity implements CreditCardEditionFragment.OnCreditCardStoredListener, NavDrawerSectionTag {
    
    /**
     * The lists are cast to Serializable to pick that putExtra overload, so the list objects
     * passed must really be serializable. The caller's onActivityResult sees the outcome under
     * requestCode.
     */
    public static void start(Activity context, CurrentConfiguration currentConfiguration, CreditCard creditCard, List<ICreditCardValidation> creditCardValidations, List<CreditCardDescription> creditCardDescriptions, List<DocumentType> documentTypes, int requestCode) {
        Intent intent = new Intent(context, CreditCardEditionActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("extraCreditCard", creditCard);
        intent.putExtra("CREDIT_CARDS_EXTRA", (Serializable) creditCardValidations);
        intent.putExtra("extraCreditCardDescriptions", (Serializable) creditCardDescriptions);
        intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
        context.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreditCard card = (CreditCard) getExtra("extraCreditCard");
        // The detail title is set only when a card was passed, and never on the large landscape
        // layout that ScreenUtils checks.
        if(!ScreenUtils.is10InchesLand() && card != null){
        	setTitle(getString(R.string.accCardDetail));
        }
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CreditCardEditionFragment.class;
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }
    
    /**
     * Finds the hosted fragment by its class, so it must already be attached when the fragment
     * reports that saving has begun.
     */
    @Override
    public void onStartStoreCreditCard() {
        CreditCardEditionFragment fragment = (CreditCardEditionFragment) getFragment(getFragmentClass());
        fragment.showLoading();
    }
    
    /**
     * Reports success to the caller of start and closes; no result data is attached.
     */
    @Override
    public void onCreditCardStoredFinished() {
        setResult(Activity.RESULT_OK);
        finish();
    }
    
    @Override
    public Boolean isNavDrawerEnabled() {
        return true;
    }
    
    @Override
    public NavDrawerSection getNavDrawerSection() {
        return NavDrawerSection.PROFILE_SECTION;
    }

}
