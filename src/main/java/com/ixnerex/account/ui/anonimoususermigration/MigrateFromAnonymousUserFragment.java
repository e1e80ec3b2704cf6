/*
 * Headless fragment that holds the migration use case. The use case is triggered manually, so it
 * runs only when executeUseCase is called. On completion the fragment reports the resulting user
 * to the host through onStoreUserFinished and then dismisses the loading indicator, both on the UI
 * thread.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.usecase.migration.MigrateFromAnonymousUserUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;

import java.util.List;

public class MigrateFromAnonymousUserFragment extends UseCaseFragment<MigrateFromAnonymousUserUseCase> {

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                ((AnonymousUserMigrationListener) getActivity()).onStoreUserFinished(getUseCase().getUser());
                dismissLoading();
            }
        });
    }

    @Override
    protected Class<MigrateFromAnonymousUserUseCase> getUseCaseClass() {
        return MigrateFromAnonymousUserUseCase.class;
    }

    @Override
    protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
        // The host activity starts this use case from onfinishWizard, after the steps have fed in
        // their selections.
        return FragmentHelper.UseCaseTrigger.MANUAL;
    }

    /**
     * Forwards straight to the use case; the host activity instead reaches the use case through
     * getMigrationUseCase.
     */
    public void setTraveller(Traveller traveller) {
        this.getUseCase().setTraveller(traveller);
    }

    public void setPhones(List<Phone> phones) {
        this.getUseCase().setPhones(phones);
    }

}
