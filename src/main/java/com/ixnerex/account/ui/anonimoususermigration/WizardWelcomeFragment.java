/*
 * Welcome screen for the migration wizard. It loads the anonymous user in the background and shows
 * how many travellers, credit cards, email addresses and phones that user has. Its button starts
 * the migration activity for a result, and whatever result comes back, this screen's activity
 * finishes. The load runs through the fragment's use case helpers, registered on resume and
 * unregistered on pause, and its finish callback posts the view update to the UI thread.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.user.LoadAnonymousUserUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class WizardWelcomeFragment extends AbstractFragment {

    private LoadAnonymousUserUseCase loadAnonymousUserUseCase;
    private Button buttonBegin;
    private CurrentConfiguration currentConfiguration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the use case, and so a load in progress, when the activity
        // is recreated.
        this.setRetainInstance(true);
        loadAnonymousUserUseCase = new LoadAnonymousUserUseCase();
        // Read from the starting intent under the key that WizardWelcomeActivity.start uses.
        currentConfiguration = (CurrentConfiguration) this.getExtra("currentConfiguration");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.acc_wizard_welcome_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonBegin = this.findView(R.id.button);
        buttonBegin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started from this fragment so the result comes back to its onActivityResult.
                MigrationAnonimousUserToCurrentUserActivity.startForResult(WizardWelcomeFragment.this, currentConfiguration);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment for the load's callbacks; onPauseUseCase in onPause undoes this.
        this.onResumeUseCase(loadAnonymousUserUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.onPauseUseCase(loadAnonymousUserUseCase, this);
    }

    /**
     * Left empty and without calling super, so nothing happens here when the load starts.
     */
    @Override
    public void onStartUseCase() {

    }

    @Override
    public void onFinishUseCase() {
        super.onFinishUseCase();
        // Captured as final for the runnable, which does the view updates on the UI thread.
        final User anonymousUser = loadAnonymousUserUseCase.getUser();
        this.executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                showUserInfo(anonymousUser.getTravellers().size(), R.id.travellersQuantityContainer, R.id.travellersQuantityText, R.string.accMigrationTraveller,
                        R.string.accMigrationTravellers);
                showUserInfo(anonymousUser.getCreditCards().size(), R.id.creditCardsQuantityContainer, R.id.creditCardsQuantityText, R.string.accMigrationCreditCard,
                        R.string.accMigrationCreditCards);
                showUserInfo(anonymousUser.getEmails().size(), R.id.emailsQuantityContainer, R.id.emailsQuantityText, R.string.accMigrationEmailAddress,
                        R.string.accMigrationEmailsAddresses);
                showUserInfo(anonymousUser.getPhones().size(), R.id.phonesQuantityContainer, R.id.phonesQuantityText, R.string.accMigrationPhone,
                        R.string.accMigrationPhones);

                // Hides the loading indicator only after all four counts have been handled.
                dismissLoading();
            }

            // Shows a container only when its count is positive; at zero it stays as the layout
            // has it. For example, 1 gives "1 " followed by the singular text, and 3 gives "3 "
            // followed by the plural text.
            private void showUserInfo(int count, int containerId, int textViewId, int quantityText, int quantityTextPlural) {
                if (count > 0) {
                    findView(containerId).setVisibility(View.VISIBLE);
                    TextView textView = findView(textViewId);
                    String text = count + " " + (count == 1 ? getString(quantityText) : getString(quantityTextPlural));
                    textView.setText(text);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes whatever the request code or result, so returning from the migration always
        // closes the welcome screen.
        getActivity().finish();
    }

}
