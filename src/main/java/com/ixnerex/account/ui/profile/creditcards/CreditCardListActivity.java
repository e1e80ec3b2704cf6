/*
 * Hosts CreditCardListFragment and routes its callbacks. Selecting a card opens
 * CreditCardEditionActivity for a result, and only an OK result with the same request code
 * refreshes the list. Delete start and finish toggle the fragment's loading state. The launch
 * intent carries the configuration, cards and document types, but only the configuration is read
 * here.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;
import java.util.List;

public class CreditCardListActivity extends DespegarFragmentContainerActivity
        implements CreditCardListFragment.CreditCardListListener, NavDrawerSectionTag {

    /**
     * Passed to the edition activity and checked in onActivityResult; any other code or result
     * leaves the list as it is.
     */
    public static final int EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE = 206;
    private CurrentConfiguration currentConfiguration;

    public static void start(Activity activity, CurrentConfiguration currentConfiguration,
                             List<CreditCard> creaditCards, List<DocumentType> documentTypes) {
        Intent intent = getIntent(activity, currentConfiguration, creaditCards, documentTypes);
        activity.startActivity(intent);
    }

    public static Intent getIntent(Activity activity, CurrentConfiguration currentConfiguration,
                                   List<CreditCard> creaditCards, List<DocumentType> documentTypes) {
        Intent intent = new Intent(activity, CreditCardListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // The lists are cast to Serializable, so a non-null list whose class is not Serializable
        // fails with ClassCastException.
        intent.putExtra("CREDIT_CARDS_EXTRA", (Serializable) creaditCards);
        intent.putExtra("DOCUMENT_TYPES_EXTRA", (Serializable) documentTypes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so it can be forwarded to the edition screen when a card is selected.
        this.currentConfiguration = getExtra("currentConfiguration");
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CreditCardListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE && resultCode == RESULT_OK) {
            refreshList();
        }
    }

    private void refreshList() {

        // Assumes the list fragment is present; the refresh is delegated to it.
        CreditCardListFragment fragment = (CreditCardListFragment) getFragment(CreditCardListFragment.class);
        fragment.refreshList();
    }

    @Override
    public void onCreditCardSelected(CreditCard creditCard, List<ICreditCardValidation> creditCardValidations,
                                     List<CreditCardDescription> creditCardDescriptions,
                                     List<DocumentType> documentTypes) {
        // Forwards the card and the lists the fragment supplied, together with the configuration
        // from this activity's intent.
        CreditCardEditionActivity.start(this, this.currentConfiguration, creditCard, creditCardValidations,
                creditCardDescriptions, documentTypes, EDIT_OR_ADD_CREDIT_CARD_REQUEST_CODE);
    }

    @Override
    public void onStartDeleteCreditCard() {
        ((CreditCardListFragment) getFragment(getFragmentClass())).startLoading();
    }

    @Override
    public void onCreditCardDeleted() {
        ((CreditCardListFragment) getFragment(getFragmentClass())).stopLoading();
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
