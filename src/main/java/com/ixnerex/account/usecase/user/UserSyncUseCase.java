/*
 * For a non-anonymous current user, pushes each locally pending phone, email, traveller and
 * personal-info record to the account API. It then downloads the remote user, lays any
 * still-pending local data over it, and saves that as the current user. Each sync helper handles
 * per-item failures through handleException. That method rethrows authorization errors, which ends
 * the whole sync, and logs other errors so the remaining items are still tried. The uploads run
 * before the remote fetch so that the fetched user already contains what was accepted.
 */
package com.ixnerex.account.usecase.user;

import com.ixnerex.account.api.account.AccountMobileApiService;
import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.exception.AccountErrorCode;
import com.ixnerex.account.usecase.authentication.AbstractLoginRequiredUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.exception.ErrorCodeException;

public class UserSyncUseCase extends AbstractLoginRequiredUseCase {

    private static final long serialVersionUID = 1595942623840615407L;

    @Override
    protected void doExecuteSafe() {

        AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
        User localUser = userManager.getUpdatableCurrentUser();
        // Anonymous users have nothing on the server, so the whole sync is skipped for them.
        if (!userManager.isAnonymousUser(localUser)) {

            // Sincronizo
            this.syncPhones(localUser);
            // Personal info goes last, and that helper saves the user itself. mergeWithLocalData
            // later rereads the current user from the manager and therefore sees that change.
            this.syncEmails(localUser);
            this.syncTravellers(localUser);
            this.syncPersonalInfo(localUser);

            LoginCredentials credentials = localUser.getLoginCredentials();
            AccountMobileApiService accountService = AccountAppModule.get().getAccountMobileApiService();
            // Obtengo el usuario remoto
            User finalLocalUser = accountService.getUser(localUser.getId(), credentials.getTokenLevelTwo());
            // Hago un merge de con los datos del usuario local que no estan sincronizado (si los hay)
            this.mergeWithLocalData(finalLocalUser);

            // The merged remote user replaces the local one, so local-only state survives only
            // through what mergeWithLocalData copied across.
            userManager.updateUser(finalLocalUser);
        }
    }

    /**
     * Sends each email that needs syncing by address only, adopts the server id, marks it
     * SYNCHRONIZED and writes it to the repository. It returns true if at least one email
     * succeeded.
     */
    private boolean syncEmails(User localUser) {
        boolean successfulUpdate = false;
        Repository<Email> emailRepository = CoreAndroidApplication.get().getRepositoryInstance(Email.class);
        AccountMobileApiService accountService = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials credentials = localUser.getLoginCredentials();
        for (Email email : localUser.getEmails()) {
            if (email.hasToSync()) {
                // prepareToSync runs before the request, so it takes effect even when the call
                // below fails.
                email.prepareToSync();
                try {
                    Email remoteEmail = accountService.addAssociatedEmail(localUser.getId(), credentials.getTokenLevelTwo(), email.getEmail());
                    email.setId(remoteEmail.getId());
                    email.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    emailRepository.update(email);
                    successfulUpdate = true;
                } catch (Exception e) {
                    // A failed email leaves its status as prepareToSync left it, and the loop
                    // moves on to the next one.
                    this.handleException(e);
                }
            }
        }
        return successfulUpdate;
    }

    /**
     * Same steps as syncEmails, but the whole Phone object is sent to the addPhone endpoint.
     */
    private boolean syncPhones(User localUser) {
        boolean successfulUpdate = false;
        Repository<Phone> phoneRepository = CoreAndroidApplication.get().getRepositoryInstance(Phone.class);
        AccountMobileApiService accountService = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials credentials = localUser.getLoginCredentials();
        for (Phone phone : localUser.getPhones()) {
            if (phone.hasToSync()) {
                phone.prepareToSync();
                try {
                    Phone remotePhone = accountService.addPhone(localUser.getId(), credentials.getTokenLevelTwo(), phone);
                    phone.setId(remotePhone.getId());
                    phone.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    phoneRepository.update(phone);
                    successfulUpdate = true;
                } catch (Exception e) {
                    this.handleException(e);
                }
            }
        }
        return successfulUpdate;
    }

    /**
     * Unlike the list helpers, this one replaces the user's "me" with the object the server
     * returns and saves the user immediately.
     */
    private boolean syncPersonalInfo(User localUser) {
        boolean successfulUpdate = false;
        Repository<Traveller> travellerRepository = CoreAndroidApplication.get().getRepositoryInstance(Traveller.class);
        AccountMobileApiService accountService = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials credentials = localUser.getLoginCredentials();
        Traveller me = localUser.getMe();
        if (me != null) {
            if (me.hasToSync()) {
                // The id is captured before syncing so it can be compared with the server's id
                // afterwards.
                String oldId = me.getId();
                me.prepareToSync();
                try {
                    Traveller remoteMe = accountService.addPersonalInfo(localUser.getId(), credentials.getTokenLevelTwo(), me);
                    localUser.setMe(remoteMe);
                    remoteMe.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    AccountDespegarUserManager.get().updateUser(localUser);
                    // When the server assigns a different id, the row stored under the old id is
                    // removed so two local copies do not remain. For example, old id "a" and
                    // server id "b" remove "a". A null old id removes nothing.
                    if (oldId != null && !remoteMe.getId().equals(oldId)) {
                        travellerRepository.remove(oldId);
                    }
                    successfulUpdate = true;
                } catch (Exception e) {
                    this.handleException(e);
                }
            }
        }
        return successfulUpdate;
    }

    /**
     * Same pattern as syncPhones, using the addTraveller endpoint and the traveller repository.
     */
    private boolean syncTravellers(User localUser) {
        boolean successfulUpdate = false;
        Repository<Traveller> travellerRepository = CoreAndroidApplication.get().getRepositoryInstance(Traveller.class);
        AccountMobileApiService accountService = AccountAppModule.get().getAccountMobileApiService();
        LoginCredentials credentials = localUser.getLoginCredentials();
        for (Traveller traveller : localUser.getTravellers()) {
            if (traveller.hasToSync()) {
                traveller.prepareToSync();
                try {
                    Traveller remoteTraveller = accountService.addTraveller(localUser.getId(), credentials.getTokenLevelTwo(), traveller);
                    traveller.setId(remoteTraveller.getId());
                    traveller.setSyncStatus(SyncStatus.SYNCHRONIZED);
                    travellerRepository.update(traveller);
                    successfulUpdate = true;
                } catch (Exception e) {
                    this.handleException(e);
                }
            }
        }
        return successfulUpdate;
    }

    /**
     * Rebuilds local-only state on the freshly fetched remote user. It reads the current user back
     * from the manager, which includes the "me" saved by syncPersonalInfo.
     */
    private void mergeWithLocalData(User remoteUser) {

        IAccountUser localUser = AccountDespegarUserManager.get().getCurrentUser();
        Traveller me = localUser.getMe();
        if (me != null) {
            // "me" is carried over only while it is still PENDING, which is the case when its
            // upload did not succeed.
            if (me.getSyncStatus() == SyncStatus.PENDING) {
                if (remoteUser.getMe() == null) {
                    remoteUser.setMe(me);
                } else {
                    remoteUser.getMe().mergeFrom(me);
                }
            }
        }

        String localUserIdentifier = AccountDespegarUserManager.get().getUserLocalIdentifier();
        for (Phone phone : localUser.getPhones()) {
            if (phone.hasToSync()) {
                // An id that starts with the manager's local identifier marks an item created on
                // the device with no server counterpart, so the item is added. Any other id is
                // matched against the remote items, and the local values are copied into them.
                if (phone.getId().startsWith(localUserIdentifier)) {
                    remoteUser.addPhoneIfNeeded(phone);
                } else {
                    // The loop does not stop at the first match, so every remote phone with an
                    // equal id receives the copy.
                    for (Phone remotePhone : remoteUser.getPhones()) {
                        if (remotePhone.getId().equals(phone.getId())) {
                            remotePhone.copyFrom(phone);
                        }
                    }
                }
            }
        }

        for (Email email : localUser.getEmails()) {
            if (email.hasToSync()) {
                if (email.getId().startsWith(localUserIdentifier)) {
                    remoteUser.addEmailIfNeeded(email);
                } else {
                    for (Email remoteEmail : remoteUser.getEmails()) {
                        if (remoteEmail.getId().equals(email.getId())) {
                            remoteEmail.copyFrom(email);
                        }
                    }
                }
            }
        }

        for (Traveller traveller : localUser.getTravellers()) {
            if (traveller.hasToSync()) {
                // Pending travellers go through addOrUpdateTraveller whatever their id looks like.
                remoteUser.addOrUpdateTraveller(traveller);
            }
        }

        // The remote response supplies none of the following values, so credentials, the migration
        // flag and the credit cards always come from the local user. The picture comes from the
        // local user only when the remote one is null.
        remoteUser.setLoginCredentials(localUser.getLoginCredentials());
        remoteUser.setProfileMigrated(localUser.isProfileMigrated());

        remoteUser.getCreditCards().addAll(localUser.getCreditCards());

        if (remoteUser.getPictureUrl() == null) {
            remoteUser.setPictureUrl(localUser.getPictureUrl());
        }

    }

    /**
     * Authorization errors are rethrown and abort the sync. An ErrorCodeException with
     * EMAIL_ALREADY_EXISTS is dropped without logging, and every other failure is logged as
     * handled, so the caller's loop continues.
     */
    private void handleException(Exception e) {

        if (AccountDespegarUserManager.get().isAnyAuthorizationError(e)) {
            throw (ErrorCodeException) e;
        } else if (e instanceof ErrorCodeException) {
            if (((ErrorCodeException) e).getErrorCode() != AccountErrorCode.EMAIL_ALREADY_EXISTS) {
                CoreAndroidApplication.get().getExceptionHandler().logHandledException("Error synchronizing user data.", e);
            }
        } else {
            CoreAndroidApplication.get().getExceptionHandler().logHandledException("Error synchronizing user data.", e);
        }
    }

}
