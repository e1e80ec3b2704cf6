/*
 * Shows the account profile menu: five option rows whose captions come from the user loaded by a
 * profile-information use case, and whose taps pass that user's data to the host activity. In
 * onResume two use cases start: a migration check run once, whose finish may open the welcome
 * wizard, and the profile load run on every resume, whose listener stores the user, document types
 * and countries, refreshes the captions and tells the activity through OnUserLoadListener. The
 * host activity is cast to ActivityIf, OnUserLoadListener, IAccountHomeProfile and
 * AbstractFragmentActivity, so it must be all of them. On a 10-inch landscape screen the tapped
 * row stays activated and the profile row is chosen by default. Facebook login or logout and
 * Google+ sign-out or revocation return the app to its home activity.
 */
package com.ixnerex.account.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.account.social.googleplus.GooglePlusHelperFragment;
import com.ixnerex.account.ui.anonimoususermigration.WizardWelcomeActivity;
import com.ixnerex.account.ui.login.DespegarGooglePlusHelperFragment;
import com.ixnerex.account.ui.login.FacebookHelperFragment;
import com.ixnerex.account.ui.login.FacebookLoginHelperFragment;
import com.ixnerex.account.usecase.migration.MigrationLoadUserUseCase;
import com.ixnerex.account.usecase.user.LoadProfileInformationUseCase;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper.UseCaseTrigger;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.promotions.PromotionsApi;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class ProfileHomeFragment extends AbstractFragment implements GooglePlusListener {

    /**
     * The row shown as activated; it is only set on 10-inch landscape screens, so on other screens
     * it stays null.
     */
    private View currentOptionSelected;

    private ProfileHomeItemView myProfileView;
    private ProfileHomeItemView contactInformationView;
    private ProfileHomeItemView travellersView;
    private ProfileHomeItemView creditCardsView;
    private ProfileHomeItemView passwordView;

    private AndroidUseCaseListener loadProfileInformationListener;
    private LoadProfileInformationUseCase loadProfileInformationUseCase;
    private MigrationLoadUserUseCase migrationLoadUserUseCase;

    /**
     * Filled, with documentTypes and countries, on the UI thread when the profile load finishes,
     * and replaced by each later load.
     */
    private User profileUser;
    private List<DocumentType> documentTypes;
    private List<Country> countries;

    private CurrentConfiguration currentConfiguration;

    /**
     * The configuration is stored under the key "currentConfiguration", which onCreate reads back
     * with getExtra, so both keys must match.
     */
    public static ProfileHomeFragment newInstance(CurrentConfiguration currentConfiguration) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        ProfileHomeFragment profileHomeFragment = new ProfileHomeFragment();
        profileHomeFragment.setArguments(args);
        return profileHomeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the loaded user and both use cases survive a
        // rotation, while the row views are looked up again in onViewCreated.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The migration use case needs a Facebook connector built with the application's Facebook
        // app id and this fragment.
        migrationLoadUserUseCase = new MigrationLoadUserUseCase();
        migrationLoadUserUseCase
                .setFacebookConnector(FacebookConnector.instance(this, CoreAndroidApplication.get().getAppContext()
                        .getFacebookAppId(), null, null));
        loadProfileInformationUseCase = new LoadProfileInformationUseCase();

        // Listener for the profile load; both callbacks move to the UI thread because they touch
        // views and the activity.
        loadProfileInformationListener = new AndroidUseCaseListener() {

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) getActivity();
            }

            @Override
            public void onStartUseCase() {
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        ((OnUserLoadListener) getActivity()).onStartLoadUser();
                    }
                });
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The results are copied before updateView because every caption method
                        // reads profileUser.
                        profileUser = (User) loadProfileInformationUseCase.getUser();
                        documentTypes = loadProfileInformationUseCase.getDocumentTypes();
                        countries = loadProfileInformationUseCase.getCountries();
                        updateView();
                        ((OnUserLoadListener) getActivity()).onFinishLoadUser();
                        // Only on tablet landscape is the profile option opened automatically, and
                        // only if no row has been picked yet, so a reload after a pick keeps the
                        // current selection.
                        if (ScreenUtils.is10InchesLand()) {
                            if (currentOptionSelected == null) {
                                selectDefaultOption();
                            }
                        }
                    }
                });
            }
        };

        // Adds the Facebook and Google+ helper fragments with this fragment as their target, which
        // is how the login, logout and Google+ callbacks below reach it.
        FacebookHelperFragment.add((AbstractFragmentActivity) getActivity(), FacebookLoginHelperFragment.class, this,
                currentConfiguration);
        DespegarGooglePlusHelperFragment.add(getActivity(), DespegarGooglePlusHelperFragment.class, this,
                currentConfiguration);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_profile_options_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each init looks up its row; all but the password row also get their click handler here,
        // while the password row gets its handler only after a load shows an internal account.
        initProfileView();
        initContactInformationView();
        initTravellersView();
        initCreditCardView();
        initPasswordView();
    }

    private void initPasswordView() {
        passwordView = (ProfileHomeItemView) findView(R.id.myPassword);
    }

    private void initProfileView() {
        myProfileView = (ProfileHomeItemView) findView(R.id.myDespegarPersonalData);
        myProfileView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // profileUser is null until the first load finishes, so a tap before that is
                // ignored; the same holds for every option.
                if (profileUser == null) {
                    return;
                }
                changeCurrentOption(myProfileView);
                ((IAccountHomeProfile) getActivity()).showProfileView(profileUser.getMe(), countries, documentTypes);
            }
        });
    }

    private void initContactInformationView() {
        contactInformationView = (ProfileHomeItemView) findView(R.id.myDespegarContactInformation);
        contactInformationView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profileUser == null) {
                    return;
                }
                changeCurrentOption(contactInformationView);
                ((IAccountHomeProfile) getActivity()).showContactInformationView(profileUser.getPhones(),
                        profileUser.getEmails(), countries);
            }
        });
    }

    private void initTravellersView() {
        travellersView = (ProfileHomeItemView) findView(R.id.myDespegarPassengers);
        travellersView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profileUser == null) {
                    return;
                }
                changeCurrentOption(travellersView);
                ((IAccountHomeProfile) getActivity()).showTravellersView(profileUser.getTravellers(), countries,
                        documentTypes);
            }
        });
    }

    private void initCreditCardView() {
        creditCardsView = (ProfileHomeItemView) findView(R.id.myDespegarCards);
        creditCardsView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (profileUser == null) {
                    return;
                }
                changeCurrentOption(creditCardsView);
                ((IAccountHomeProfile) getActivity()).showCreditCardView(profileUser.getCreditCards(), documentTypes);
            }
        });
    }

    /**
     * Starts the same profile load use case again, so its results replace the stored user when it
     * finishes.
     */
    public void refreshUser() {
        executeUseCase(loadProfileInformationUseCase);
    }

    /**
     * Requires profileUser to be set; it is only called from the load listener after the results
     * are copied.
     */
    private void updateView() {
        updateProfileCaption();
        updateContactInformationCaption();
        updateTravellersCaption();
        updateCreditCardsCaption();
        updatePasswordView();
    }

    private void updatePasswordView() {
        // Only internal accounts show the password row and get its click handler; for other
        // networks the row is left as the layout declares it. No null check on profileUser is
        // needed in the handler, because it is attached only after a user has loaded.
        if (AccountType.INTERNAL.equals(profileUser.getNetwork())) {
            passwordView.setVisibility(View.VISIBLE);
            passwordView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeCurrentOption(passwordView);
                    ((IAccountHomeProfile) getActivity()).showChangePasswordView(profileUser);
                }
            });
        }
    }

    private void updateCreditCardsCaption() {
        List<CreditCard> creditCards = profileUser.getCreditCards();
        // Example: two cards described "A" and "B" give "2: A, B"; a null or empty list shows the
        // default caption instead.
        if (!Lists.isNullOrEmpty(creditCards)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(creditCards.size());
            stringBuilder.append(":").append(" ");
            for (CreditCard each : creditCards) {
                // The separator goes before every item after the first, so the text never starts
                // with a comma.
                if (creditCards.indexOf(each) != 0) {
                    stringBuilder.append(",").append(" ");
                }
                stringBuilder.append(each.getCardDescription());
            }
            creditCardsView.setDescriptionText(stringBuilder.toString());
        } else {
            creditCardsView.setDescriptionText(getString(R.string.accCreditCardsCaption));
        }
    }

    private void updateTravellersCaption() {
        List<Traveller> travellers = profileUser.getTravellers();
        // Builds the same count-then-names text as the card caption, using full names: two
        // travellers give "2: " followed by both names joined by ", ".
        if (!Lists.isNullOrEmpty(travellers)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(travellers.size());
            stringBuilder.append(":").append(" ");
            for (Traveller each : travellers) {
                if (travellers.indexOf(each) != 0) {
                    stringBuilder.append(",").append(" ");
                }
                stringBuilder.append(each.getFullName());
            }
            travellersView.setDescriptionText(stringBuilder.toString());
        } else {
            travellersView.setDescriptionText(getString(R.string.accTravellersCaption));
        }
    }

    private void updateContactInformationCaption() {
        Email primaryEmail = profileUser.getPrimaryEmail();
        // Shows the primary email address, or the default caption when there is none.
        contactInformationView.setDescriptionText(primaryEmail != null ? primaryEmail.getEmail() : getString(R.string.accContactInformationCaption));
    }

    private void updateProfileCaption() {
        String profileCaption;
        // A completed profile shows "full name, document number", so getMe() and its document are
        // expected to be set in that case.
        if (profileUser.isAccountProfileCompleted()) {
            profileCaption = profileUser.getFullName() + ", " + profileUser.getMe().getDocument().getNumber();
        } else {
            profileCaption = getString(R.string.accProfileCaption);
        }
        myProfileView.setDescriptionText(profileCaption);
    }

    private void changeCurrentOption(View currentOption) {
        // On other screens this does nothing, so no row is ever activated there. Deactivating the
        // previous row first keeps at most one row activated.
        if (ScreenUtils.is10InchesLand()) {
            if (currentOptionSelected != null) {
                currentOptionSelected.setActivated(false);
            }
            currentOptionSelected = currentOption;
            currentOptionSelected.setActivated(true);
        }
    }

    /**
     * Facebook login and logout both leave the profile screen: the home activity starts with the
     * same configuration and this activity closes.
     */
    public void onFacebookLoginUseCaseFinished() {
        CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    public void onFacebookLogoutUseCaseFinished() {
        CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Google+ helper's target so it no longer refers to this destroyed fragment.
        GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
        if (googlePlusHelperFragment != null) {
            googlePlusHelperFragment.setTargetFragment(null, 0);
        }
    }

    @Override
    public void onGooglePlusSignInCanceled() {
        // Do nothing. This Fragment is used as a Target for DespegarGooglePlusHelperFragment.
    }

    @Override
    public void onGooglePlusConnectionFailed() {
        // Do nothing. This Fragment is used as a Target for DespegarGooglePlusHelperFragment.
    }

    @Override
    public void onGooglePlusSignIn(Person person) {
        // Do nothing. This Fragment is used as a Target for DespegarGooglePlusHelperFragment.
    }

    @Override
    public void onGooglePlusSignOut() {
        // Sign-out and access revocation leave the profile screen the same way as the Facebook
        // results.
        CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    @Override
    public void onGooglePlusAccessRevoked() {
        CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
        getActivity().finish();
    }

    @Override
    public void onGooglePlusDisconnected() {
        // Do nothing. This Fragment is used as a Target for DespegarGooglePlusHelperFragment.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the Google+ helper if it exists; nothing else handles
        // results here.
        GooglePlusHelperFragment googlePlusHelperFragment = GooglePlusHelperFragment.get(getActivity());
        if (googlePlusHelperFragment != null) {
            googlePlusHelperFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The migration check runs once, with this fragment as its listener, while the profile
        // load runs on every resume.
        onResumeUseCase(migrationLoadUserUseCase, this, UseCaseTrigger.ONCE);
        onResumeUseCase(loadProfileInformationUseCase, loadProfileInformationListener, UseCaseTrigger.ALWAYS);
        // The banner registered here is released in onPause, so banners are only tied to the
        // fragment while it is resumed.
        PromotionsApi.get().getPromotionsManager().registerForProfileBanner(this, R.id.bannerContainer);
    }

    @Override
    public void onPause() {
        super.onPause();
        PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
        // Use cases are detached in the same pairs of use case and listener that onResume
        // attached.
        onPauseUseCase(migrationLoadUserUseCase, this);
        onPauseUseCase(loadProfileInformationUseCase, loadProfileInformationListener);
    }

    @Override
    public void onStartUseCase() {
        // Do nothing. This Fragment is used as a Listener for MigrationLoadUserUseCase.
    }

    /**
     * Finish handler for the migration use case; on the UI thread it opens the welcome wizard when
     * the use case asks for the personal-data migration.
     */
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (migrationLoadUserUseCase.isShowPersonalDataMigrationWizard()) {
                    WizardWelcomeActivity.start(getActivity(), currentConfiguration);
                }
            }
        });
    }

    /**
     * Called from the load listener only on tablet landscape when no row is selected; it activates
     * the profile row and opens it just as a tap would.
     */
    private void selectDefaultOption() {
        changeCurrentOption(myProfileView);
        ((IAccountHomeProfile) getActivity()).showProfileView(profileUser.getMe(), countries, documentTypes);
    }

    /**
     * Callbacks the host activity must implement: the load listener calls onStartLoadUser when
     * loading begins and onFinishLoadUser after the captions are updated.
     */
    public interface OnUserLoadListener {

        void onFinishLoadUser();

        void onStartLoadUser();
    }
}
