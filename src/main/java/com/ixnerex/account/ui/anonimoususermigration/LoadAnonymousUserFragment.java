/*
 * Headless fragment that runs the anonymous-user loading use case once. When it ends, the fragment
 * hands the loaded user to the hosting migration activity, which builds its wizard from it.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.usecase.user.LoadAnonymousUserUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;

public class LoadAnonymousUserFragment extends UseCaseFragment<LoadAnonymousUserUseCase> {

    @Override
    public void onFinishUseCase() {
        // View work is posted to the UI thread: the loading indicator is dismissed and the user is
        // passed on. The host must be MigrationAnonimousUserToCurrentUserActivity or the cast
        // throws.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                ((MigrationAnonimousUserToCurrentUserActivity) getActivity()).updateView(getUseCase().getUser());
            }
        });

    }

    public User getUser() {
        return getUseCase().getUser();
    }

    @Override
    protected Class<LoadAnonymousUserUseCase> getUseCaseClass() {
        return LoadAnonymousUserUseCase.class;
    }

    @Override
    protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
        return FragmentHelper.UseCaseTrigger.ONCE;
    }
}
