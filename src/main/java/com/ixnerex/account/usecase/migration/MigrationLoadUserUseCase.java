/*
 * Extends the load-and-sync user flow with two migration steps. First, a Facebook user with no
 * picture URL gets one by replaying a Facebook login with the connector's current identity and
 * token, and the user is then saved. Second, the profile counts as migrated when the anonymous
 * user has no travellers, credit cards, emails or phones. That result sets the flag for showing
 * the personal data migration wizard. setFacebookConnector must be called before running whenever
 * a Facebook user may lack a picture.
 */
package com.ixnerex.account.usecase.migration;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.account.usecase.user.LoadAndSyncUserUseCase;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.core.CoreAndroidApplication;
import com.facebook.model.GraphUser;
import com.jdroid.java.collections.Lists;

public class MigrationLoadUserUseCase extends LoadAndSyncUserUseCase {

    private static final long serialVersionUID = 2288425305461658082L;

    private FacebookConnector facebookConnector;

    /**
     * Recomputed at the end of every run from the user's migrated state.
     */
    private boolean showPersonalDataMigrationWizard = false;

    @Override
    protected void doExecuteSafe() {
        // Runs the parent flow first, and everything below reads the inherited user field only
        // after that.
        super.doExecuteSafe();

        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();

        // fix existing Facebook user without pictureUrl
        if (!user.hasPictureUrl() && user.getNetwork() == AccountType.FACEBOOK) {
            // Any failure in the me request, the token lookup or the login call is only logged.
            // The picture stays missing, so the next run tries again.
            try {
                GraphUser fbUser = facebookConnector.executeMeRequest();
                String accessToken = facebookConnector.getAccessToken();

                LoginResponse loginResponse = AccountAppModule.get().getAccountMobileApiService()
                        .sendFacebookLogin(fbUser.getId(), accessToken);

                // solo tengo que actualizar la imagen
                user.setPictureUrl(loginResponse.getPictureUrl());
                userManager.updateUser(user);
            } catch (Exception e) {
                CoreAndroidApplication.get().getExceptionHandler().logHandledException(e);
            }
        }

        User anonymousUser = AccountDespegarUserManager.getAnonymousUser();
        // All four collections must be null or empty. For example, a single anonymous email keeps
        // the profile unmigrated.
        if (Lists.isNullOrEmpty(anonymousUser.getTravellers()) && Lists.isNullOrEmpty(anonymousUser.getCreditCards())
                && Lists.isNullOrEmpty(anonymousUser.getEmails()) && Lists.isNullOrEmpty(anonymousUser.getPhones())) {
            // Changed only in memory, because no updateUser call follows in this method.
            user.setProfileMigrated(Boolean.TRUE);
        }

        // For example, a user whose profile is not yet migrated and whose anonymous user still
        // holds a traveller gets true here.
        showPersonalDataMigrationWizard = !user.isProfileMigrated();
    }

	public boolean isShowPersonalDataMigrationWizard() {
		return showPersonalDataMigrationWizard;
	}

	public void setFacebookConnector(FacebookConnector facebookConnector) {
		this.facebookConnector = facebookConnector;
	}
}
