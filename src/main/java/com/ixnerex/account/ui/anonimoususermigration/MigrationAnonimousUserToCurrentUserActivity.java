/*
 * Runs a step-by-step wizard in which the user picks which travellers, credit cards, emails and
 * phones of a loaded anonymous user go to the migration use case. Two headless use-case fragments
 * do the work. The loader fetches the anonymous user once and calls updateView, which stores the
 * user and loads the wizard. The migration use case collects each step's selections through the
 * listener callbacks. Steps exist only for the user's non-empty lists. Finishing the wizard runs
 * the migration, whose result user is returned to the caller under USER_EXTRA before the activity
 * closes.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.migration.MigrateFromAnonymousUserUseCase;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MigrationAnonimousUserToCurrentUserActivity extends WizardActivity implements DespegarActivityIf, AnonymousUserMigrationListener {

    /**
     * Result-intent key under which onStoreUserFinished returns the resulting user.
     */
    public static final String USER_EXTRA = "USER_EXTRA";

    /**
     * Key for the anonymous user in both the saved instance state and the bundle passed to
     * loadWizard.
     */
    public static final String ANONYMOUS_USER_EXTRA = "anonymous_user";

    /**
     * Request code passed to startActivityForResult, so the caller can match the result.
     */
    public static final int REQUEST_CODE = 202;

    /**
     * Null until the loader delivers a user through updateView or the user is restored from saved
     * state. getWizardSteps dereferences it, so steps must not be requested before then.
     */
    private User anonymousUser;

    /**
     * Launched from a fragment, so the result comes back to that fragment's onActivityResult with
     * REQUEST_CODE.
     */
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(fragment.getActivity(), MigrationAnonimousUserToCurrentUserActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both headless fragments are looked up and added only if absent, so a recreated activity
        // reuses the existing ones instead of adding duplicates. The returned fragments are not
        // needed here.
        getMigrationUseCaseFragment();
        getLoaderUseCaseFragment();
        enableHeader();
        setHeaderBackground(R.drawable.acc_background_wizard);
        // After recreation, the saved user rebuilds the wizard at once. On a first start, the
        // loader fragment supplies the user later through updateView.
        if (savedInstanceState != null) {
            this.anonymousUser = (User) savedInstanceState.get(ANONYMOUS_USER_EXTRA);
            if (anonymousUser != null) {
                updateView(anonymousUser);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null if the loader has not finished, in which case onCreate skips the rebuild.
        outState.putSerializable(ANONYMOUS_USER_EXTRA, anonymousUser);
    }

    private MigrateFromAnonymousUserFragment getMigrationUseCaseFragment() {
        MigrateFromAnonymousUserFragment fragment = getFragment(MigrateFromAnonymousUserFragment.class);
        if (fragment == null) {
            fragment = new MigrateFromAnonymousUserFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    private LoadAnonymousUserFragment getLoaderUseCaseFragment() {
        LoadAnonymousUserFragment fragment = getFragment(LoadAnonymousUserFragment.class);
        if (fragment == null) {
            fragment = new LoadAnonymousUserFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    public MigrateFromAnonymousUserUseCase getMigrationUseCase() {
        // Relies on the migration fragment added in onCreate; if it were absent, this would
        // dereference null.
        MigrateFromAnonymousUserFragment migrationFragment = getFragment(MigrateFromAnonymousUserFragment.class);
        return migrationFragment.getUseCase();
    }

    private ArrayList<WizardStep> wizardSteps;

    @Override
    public List<? extends WizardStep> getWizardSteps() {
        // Steps are built once and cached, and a later updateView does not rebuild them. Example:
        // a user with two travellers, no cards, one email and no phones gets the profile,
        // travellers and emails steps, in that order.
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<WizardStep>();
            // The profile step and the travellers step share the same condition, so both appear or
            // neither does.
            if (!anonymousUser.getTravellers().isEmpty()) {
                WizardStep passengerMeStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        // The bundle argument is unused; each step's fragment gets the user from
                        // this activity's field at creation time.
                        return TravellerMeMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationMyProfile;
                    }
                };
                wizardSteps.add(passengerMeStep);
            }

            if (!anonymousUser.getTravellers().isEmpty()) {
                WizardStep passengersStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return TravellersMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationTravellers;
                    }
                };
                wizardSteps.add(passengersStep);
            }
            if (!anonymousUser.getCreditCards().isEmpty()) {
                WizardStep creditCardsStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return CreditCardsMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationCreditCards;
                    }
                };
                wizardSteps.add(creditCardsStep);
            }
            if (!anonymousUser.getEmails().isEmpty()) {
                WizardStep emailsStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return EmailsMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationEmailsAddresses;
                    }
                };
                wizardSteps.add(emailsStep);
            }
            if (!anonymousUser.getPhones().isEmpty()) {
                WizardStep phoneStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(Bundle bundle) {
                        return PhonesMigrationFragment.newInstance(anonymousUser);
                    }

                    @Override
                    public int getStepTitleResId() {
                        return R.string.accMigrationPhones;
                    }
                };
                wizardSteps.add(phoneStep);
            }
        }

        return wizardSteps;
    }

    @Override
    protected int getLeftStringResId() {
        return R.string.goBack;
    }

    @Override
    protected int getRightStringResId() {
        return R.string.goNext;
    }

    @Override
    protected int getFinishStringResId() {
        return R.string.send;
    }

    @Override
    protected int getStartStringResId() {
        return R.string.goNext;
    }

    @Override
    protected void onfinishWizard() {
        // The migration use case is triggered manually, so this is where it starts. Its result
        // arrives through onStoreUserFinished.
        getMigrationUseCaseFragment().executeUseCase();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    @Override
    public boolean isInterruptibleForMaintenance() {
        return true;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return true;
    }

    @Override
    public boolean isEligibleForOnAppStartUpdate() {
        return false;
    }

    /**
     * Closes with RESULT_OK and an empty result intent, unlike onStoreUserFinished, which attaches
     * the user.
     */
    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void updateView(User user) {
        this.anonymousUser = user;
        // Loads the wizard with a bundle carrying the user. getWizardSteps reads the field set
        // here.
        loadWizard(createBundle());
    }

    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ANONYMOUS_USER_EXTRA, anonymousUser);
        return bundle;
    }

    @Override
    public void onTravellerSelected(Traveller traveller) {
        // Each selection callback forwards to the migration use case, which holds the choices
        // until onfinishWizard runs it.
        getMigrationUseCase().setTraveller(traveller);
    }

    @Override
    public void onPhoneSelected(Phone phone) {
    }

    @Override
    public void onTravellersSelected(List<Traveller> selectedTravellers) {
        getMigrationUseCase().setTravellers(selectedTravellers);
    }

    @Override
    public void onCreditCardsSelected(List<CreditCard> creditCards) {
        getMigrationUseCase().setCreditCards(creditCards);
    }

    @Override
    public void onEmailsSelected(List<Email> selectedEmails) {
        getMigrationUseCase().setEmails(selectedEmails);
    }

    @Override
    public void onPhonesSelected(List<Phone> selectedPhones) {
        getMigrationUseCase().setPhones(selectedPhones);
    }

    @Override
    public void onStoreUserFinished(User resultUser) {
        Intent data = new Intent();
        // The caller reads the resulting user from the result intent under USER_EXTRA.
        data.putExtra(USER_EXTRA, resultUser);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

}
