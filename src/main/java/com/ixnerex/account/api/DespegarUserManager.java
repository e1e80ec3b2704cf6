/*
 * Declares the account operations the rest of the app calls: opening the login screen, reading and
 * updating the signed-in user and travellers, building traveller, document and credit card value
 * objects, and classifying authorization errors. Methods marked @WorkerThread are meant to run off
 * the main thread. getCachedCurrentUser carries no thread annotation and may return null.
 * Listeners registered through addDespegarUserManagerListener receive users through onLoadedUser.
 */
package com.ixnerex.account.api;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.Date;
import java.util.List;

public interface DespegarUserManager {

    interface DespegarUserManagerListener {
        /**
         * The interface fixes neither the thread this callback runs on nor how often it is called.
         */
        void onLoadedUser(IUser user);
    }

    void onAppNewInstallation();

    /**
     * Launched for a result from the fragment; isLoginActivityCodeRequest lets the fragment
     * recognise the returned request code.
     */
    void startLoginActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration);

    void startLoginActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration, @StringRes int loginMessageId);

    void startLoginActivity(Context context, CurrentConfiguration currentConfiguration, Intent intent);

    /**
     * The hasBackToHome flag makes back on the login screen open the home screen instead of just
     * closing it.
     */
    void startLoginActivity(Context context, CurrentConfiguration currentConfiguration, Intent afterLoginIntent, boolean hasBackToHome);

    /**
     * Takes the editable IUpdatableUser form, such as the one getUpdatableCurrentUser returns.
     */
    @WorkerThread
    void updateUser(IUpdatableUser user);

    @WorkerThread
    IUser getCurrentUser();

    @Nullable
    IUser getCachedCurrentUser();

    @WorkerThread
    boolean isProfileCompleted();

    @WorkerThread
    boolean isUserLogged();

    @WorkerThread
    AccountType getSocialNetworkLoggedSource();

    @WorkerThread
    IUpdatableUser getUpdatableCurrentUser();

    void addDespegarUserManagerListener(DespegarUserManagerListener despegarUserManagerListener);

    @WorkerThread
    ITraveller addOrUpdateTraveller(ITraveller traveller);

    DefaultAbstractUseCase createUserSyncUseCase();

    /**
     * Overload that checks the given user instead of the current one, and has no thread
     * annotation.
     */
    boolean isUserLogged(IUser user);

    boolean isAnonymousUser(IUser user);

    /**
     * Same check as the overload above, but made from the id alone.
     */
    boolean isAnonymousUser(String userId);

    ITraveller createTraveller(String id, String firstName, String lastName, IDocument document, String nationality, Date birthDate, IGender gender);

    IDocument createTravellerDocument(IDocumentType documentType, String documentNumber);

    IGender createTravellerGender(String initial);

    ICheckoutDocumentType createTravellerCheckoutDocumentType(String checkoutDocumentType);

    List<? extends IDocumentType> getDocumentTypes(String countryCode);

    @WorkerThread
    void cleanLoginCredentials();

    /**
     * Used to tell whether a result request code belongs to a login screen started by the methods
     * above.
     */
    boolean isLoginActivityCodeRequest(int requestCode);

    ICreditCardBuilder createCreditCardBuilder();

    void addBookingTransactionInformation(String transactionId, String email);

    /**
     * Returns a boxed Boolean rather than a primitive.
     */
    Boolean isAnyAuthorizationError(Throwable e);

    ICheckoutDocumentType createLocalDocument();

    ICheckoutDocumentType createPassportDocument();
}
