/*
 * Hosts the contact-information fragment as a screen, launched with the phones, emails and
 * countries lists packed as Intent extras. While an email or phone change runs, the fragment's
 * use-case listeners call back into this activity through OnUserEditedListener. The activity then
 * looks the fragment up by class and starts or stops its loading layout. The screen belongs to the
 * profile section of the navigation drawer, and the drawer stays enabled.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;

import java.io.Serializable;
import java.util.List;

public class ProfileContactInformationActivity extends DespegarFragmentContainerActivity implements PersonalDetailsEditionFragment.OnUserEditedListener,
        NavDrawerSectionTag {

    /**
     * The lists are cast to Serializable, so callers must pass serializable list implementations
     * or the cast throws ClassCastException. The extra keys are the same names the fragment reads
     * from its arguments.
     */
    public static void start(Activity activity, CurrentConfiguration currentConfiguration, List<Phone> phones, List<Email> emails,
            List<Country> countries) {
        Intent intent = new Intent(activity, ProfileContactInformationActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("PHONES_EXTRA", (Serializable)phones);
        intent.putExtra("EMAILS_EXTRA", (Serializable)emails);
        intent.putExtra("COUNTRIES_EXTRA", (Serializable)countries);
        activity.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ProfileContactInformationFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public void onUserEditedFinished() {
        // The cast holds only while getFragmentClass returns the contact-information fragment
        // type.
        ProfileContactInformationFragment fragment = (ProfileContactInformationFragment)getFragment(getFragmentClass());
        fragment.stopLoading();
    }

    @Override
    public void onStartEditUser() {
        ProfileContactInformationFragment fragment = (ProfileContactInformationFragment)getFragment(getFragmentClass());
        fragment.startLoading();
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
