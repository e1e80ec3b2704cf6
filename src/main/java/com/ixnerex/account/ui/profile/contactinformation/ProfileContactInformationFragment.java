/*
 * Shows the user's associated emails and phones and lets the user add or remove them, or resend an
 * email confirmation, each through its own use case. onCreate seeds the lists from the arguments
 * set by newInstance, and onViewCreated fills the two list views. Context-menu and dialog
 * callbacks then change state and execute a use case, whose listener writes the stored result back
 * into the field and refreshes the view on the UI thread. onResume attaches the listeners and
 * onPause detaches them. During email and phone changes the listeners notify the host activity,
 * which toggles this fragment's loading layout.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.account.usecase.user.AddOrRemoveAssociatedEmailsUseCase;
import com.ixnerex.account.usecase.user.AddOrRemoveAssociatedPhonesUseCase;
import com.ixnerex.account.usecase.user.ResendConfirmationEmailUseCase;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;

import java.io.Serializable;
import java.util.List;

/**
 * Receives the add and resend callbacks from the phone and email dialogs and turns each one into a
 * use-case execution.
 */
public class ProfileContactInformationFragment extends AbstractFragment implements ContactPhoneAlertDialogFragment.MultipleContactPhonesListener,
        AssociateEmailDialogFragment.ContactEmailListener {

    private LoadingLayout loadingContainer;
    private MultipleContactEmailsView multipleContactEmailsView;
    private MultipleContactPhonesView multipleContactPhonesView;

    /**
     * These empty defaults are replaced in onCreate by the argument values, which may be null. The
     * view-filling methods check for null before use.
     */
    private List<Email> emails = Lists.newArrayList();
    private List<Country> countries = Lists.newArrayList();
    private List<Phone> phones = Lists.newArrayList();

    private CurrentConfiguration currentConfiguration;

    private AddOrRemoveAssociatedEmailsUseCase addOrRemoveAssociatedEmailsUseCase;
    private AndroidUseCaseListener addOrRemoveEmailListener;

    private ResendConfirmationEmailUseCase resendConfirmationEmailUseCase;
    private AndroidUseCaseListener resendConfirmationEmailListener;

    private AddOrRemoveAssociatedPhonesUseCase addOrRemoveAssociatedPhonesUseCase;
    private AndroidUseCaseListener addOrRemoveAssociatedPhonesListener;

    /**
     * The argument keys must match the strings read back in onCreate. Each list must be
     * serializable or the cast throws.
     */
    public static ProfileContactInformationFragment newInstance(CurrentConfiguration currentConfiguration, List<Phone> phones,
            List<Email> emails, List<Country> countries) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable("PHONES_EXTRA", (Serializable)phones);
        args.putSerializable("EMAILS_EXTRA", (Serializable)emails);
        args.putSerializable("COUNTRIES_EXTRA", (Serializable)countries);

        ProfileContactInformationFragment fragment = new ProfileContactInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across activity recreation preserves the use cases, their listeners
        // and the current lists while a change may still be running.
        setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
        countries = (List<Country>)getArgument("COUNTRIES_EXTRA");
        phones = (List<Phone>)getArgument("PHONES_EXTRA");
        emails = (List<Email>)getArgument("EMAILS_EXTRA");

        addOrRemoveAssociatedEmailsUseCase = new AddOrRemoveAssociatedEmailsUseCase();
        addOrRemoveEmailListener = new AndroidUseCaseListener() {

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf)getActivity();
            }

            // Asks the host to show the loading layout. The host's onUserEditedFinished later
            // hides it on success.
            @Override
            public void onStartUseCase() {
                ((PersonalDetailsEditionFragment.OnUserEditedListener)getActivity()).onStartEditUser();
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                // A failure never reaches onUserEditedFinished, so the loading layout is hidden
                // here before the base class reports the error.
                stopLoading();
                super.onFinishFailedUseCase(abstractException);
            }

            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                // Returning false keeps the user on this screen after a failed add or remove.
                return false;
            }

            @Override
            public void onFinishUseCase() {
                // The use case's stored list replaces the local one, so later removals look up
                // positions against what the server returned.
                emails = addOrRemoveAssociatedEmailsUseCase.getStoredEmails();
                executeOnUIThread(new Runnable() {

                    public void run() {
                        ((PersonalDetailsEditionFragment.OnUserEditedListener)getActivity()).onUserEditedFinished();
                        multipleContactEmailsView.updateAdapter(emails);
                        // The same use case handles both directions. Only an add, flagged by
                        // onAddNewEmail, shows the confirmation dialog; a removal just refreshes
                        // the list.
                        if (addOrRemoveAssociatedEmailsUseCase.isAdding()) {
                            new AlertDialog.Builder(getActivity()).setTitle(R.string.accAddNewEmail)
                                    .setMessage(R.string.accEmailAssociated)
                                    .setPositiveButton(R.string.accept, null)
                                    .show();
                        }
                    }
                });
            }

        };
        addOrRemoveAssociatedEmailsUseCase.addListener(addOrRemoveEmailListener);

        // Creo el resendConfirmationEmailUseCase
        resendConfirmationEmailUseCase = new ResendConfirmationEmailUseCase();
        // This listener has no start or failure hooks that touch loading, so a resend shows no
        // spinner and reports success only with a toast.
        resendConfirmationEmailListener = new AndroidUseCaseListener() {

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf)getActivity();
            }

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {

                    public void run() {
                        Toast.makeText(getActivity(), getString(R.string.accResendingEmail), Toast.LENGTH_LONG).show();
                    }
                });
            }
        };

        // Creo el addOrRemoveAssociatedPhonesUseCase
        addOrRemoveAssociatedPhonesUseCase = new AddOrRemoveAssociatedPhonesUseCase();
        // Mirrors the email listener for phones, but it keeps the base goBackOnError behaviour and
        // shows no dialog on success.
        addOrRemoveAssociatedPhonesListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
                ((PersonalDetailsEditionFragment.OnUserEditedListener)getActivity()).onStartEditUser();
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                stopLoading();
                super.onFinishFailedUseCase(abstractException);
            }

            @Override
            public void onFinishUseCase() {
                // Stored phones replace the local list, which onAddedNewPhone and the remove menu
                // then mutate and send back whole.
                phones = addOrRemoveAssociatedPhonesUseCase.getStoredPhones();
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        multipleContactPhonesView.updateAdapter(phones);
                        ((PersonalDetailsEditionFragment.OnUserEditedListener)getActivity()).onUserEditedFinished();
                    }
                });
            }

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf)getActivity();
            }
        };
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_contact_information_fragment;
    }

    @Override
    public Boolean isSecondaryFragment() {
        // The fragment counts as secondary only on 10-inch screens in landscape.
        return ScreenUtils.is10InchesLand();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingContainer = (LoadingLayout)findView(R.id.mainContainer);
        multipleContactEmailsView = (MultipleContactEmailsView)findView(R.id.multipleContactEmailsView);
        multipleContactPhonesView = (MultipleContactPhonesView)findView(R.id.multipleContactPhonesView);
        // Both views are filled only when countries were supplied. With null countries neither
        // list is drawn, even if emails exist.
        if (countries != null) {
            updateEmailsView();
            updatePhonesView();
        }
        // The loading layout is cleared unconditionally, whether or not the lists were drawn.
        loadingContainer.stopLoading();
    }

    private void updateEmailsView() {
        if (emails != null) {
            multipleContactEmailsView.initViewComponents(this, this);
            multipleContactEmailsView.updateAdapter(emails);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches each listener with the manual trigger. The use cases are run explicitly from
        // the menu and dialog callbacks below.
        onResumeUseCase(addOrRemoveAssociatedEmailsUseCase, addOrRemoveEmailListener, FragmentHelper.UseCaseTrigger.MANUAL);
        onResumeUseCase(resendConfirmationEmailUseCase, resendConfirmationEmailListener, FragmentHelper.UseCaseTrigger.MANUAL);
        onResumeUseCase(addOrRemoveAssociatedPhonesUseCase, addOrRemoveAssociatedPhonesListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the same three pairs attached in onResume, so callbacks don't reach the
        // fragment while it is paused.
        onPauseUseCase(addOrRemoveAssociatedEmailsUseCase, addOrRemoveEmailListener);
        onPauseUseCase(resendConfirmationEmailUseCase, resendConfirmationEmailListener);
        onPauseUseCase(addOrRemoveAssociatedPhonesUseCase, addOrRemoveAssociatedPhonesListener);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        // The long-pressed view is identified by comparing its id with each list's adapter view.
        // Phones get a plain remove menu, and emails get their own menu.
        if (v.getId() == multipleContactPhonesView.getOneOrTwoColumnsAdapterView().getId()) {
            inflater.inflate(R.menu.remove_menu, menu);
        } else if (v.getId() == multipleContactEmailsView.getOneOrTwoColumnsAdapterView().getId()) {
            inflater.inflate(R.menu.acc_associate_emails, menu);
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
            Email emailToRemove = multipleContactEmailsView.getMultipleContactEmailsAdapter().getItem(info.position);
            // For the primary email the first item of the email menu is hidden, so that action is
            // not offered for the primary address.
            if (emailToRemove.isPrimary()) {
                menu.getItem(0).setVisible(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true for the two handled items and otherwise defers to the base class.
        boolean result = true;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int itemId = item.getItemId();
        if (itemId == R.id.removeItem) {
            Phone phoneToRemove = multipleContactPhonesView.getMultipleContactPhonesAdapter().getItem(info.position);
            // The phone is removed from the local list first and the whole remaining list is sent
            // to be stored. For example, removing one of three phones sends the other two.
            phones.remove(phoneToRemove);
            addOrRemoveAssociatedPhonesUseCase.setPhonesToStore(phones);
            executeUseCase(addOrRemoveAssociatedPhonesUseCase);
        } else if (itemId == R.id.removeEmail) {
            Email emailToRemove = multipleContactEmailsView.getMultipleContactEmailsAdapter().getItem(info.position);
            // Emails are sent one at a time with adding set to false, unlike phones, which are
            // stored as a full list.
            addOrRemoveAssociatedEmailsUseCase.setAdding(false);
            addOrRemoveAssociatedEmailsUseCase.setEmail(emailToRemove);
            executeUseCase(addOrRemoveAssociatedEmailsUseCase);
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration happens here because the list views are only found in onViewCreated, which
        // runs before this method.
        registerForContextMenu(multipleContactEmailsView.getOneOrTwoColumnsAdapterView());
        registerForContextMenu(multipleContactPhonesView.getOneOrTwoColumnsAdapterView());
    }

    private void updatePhonesView() {
        // The phones view is always initialised with the configuration and countries, even when
        // there are no phones to show.
        multipleContactPhonesView.initViewComponents(this, currentConfiguration, countries);
        if (phones != null) {
            multipleContactPhonesView.updateAdapter(phones);
        }
    }

    @Override
    public void onAddedNewPhone(Phone phone) {
        // The new phone is marked pending and appended, then the full list including it is sent to
        // be stored.
        phone.setSyncStatus(SyncStatus.PENDING);
        phones.add(phone);
        addOrRemoveAssociatedPhonesUseCase.setPhonesToStore(phones);
        executeUseCase(addOrRemoveAssociatedPhonesUseCase);
    }

    @Override
    public void onAddNewEmail(Email newEmail) {
        // Setting adding to true makes the success listener show the "email associated" dialog.
        addOrRemoveAssociatedEmailsUseCase.setAdding(true);
        addOrRemoveAssociatedEmailsUseCase.setEmail(newEmail);
        executeUseCase(addOrRemoveAssociatedEmailsUseCase);

    }

    @Override
    public void onResendEmail(Email emailToResend) {
        // Only the email's id is passed to the resend use case.
        resendConfirmationEmailUseCase.setEmailId(emailToResend.getId());
        executeUseCase(resendConfirmationEmailUseCase);
    }

    public void startLoading() {
        // Both methods post the change to the UI thread through the loading layout, so they can be
        // called from use-case callbacks.
        loadingContainer.startLoadingOnUIThread(this);
    }

    public void stopLoading() {
        loadingContainer.stopLoadingOnUIThread(this);
    }
}
