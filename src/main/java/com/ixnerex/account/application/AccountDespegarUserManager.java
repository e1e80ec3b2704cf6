/*
 * Acts as the account module's single entry point for user state, through one process-wide
 * instance that caches the current User in a volatile field. The cache is loaded from storage on
 * demand through SocialUtils. Saving, updating or logging out drops the cache, so the next read
 * loads the stored user again. Reads that may hit storage are meant for worker threads.
 * getCachedCurrentUser never blocks; on a miss it starts LoadUserService, which calls
 * getCurrentUser and so notifies the registered listeners. Traveller edits, sync, login screens
 * and factories for travellers, documents, genders and card builders are handed to UserUtils,
 * SocialUtils, LoginActivity and the domain classes.
 */
package com.ixnerex.account.application;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.WorkerThread;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCardBuilder;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.domain.BookingTransactionInformation;
import com.ixnerex.account.domain.user.CheckoutDocumentType;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.domain.user.SyncStatus;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.account.usecase.user.UserSyncUseCase;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

public class AccountDespegarUserManager implements DespegarUserManager {

	Logger logger = LoggerUtils.getLogger(AccountDespegarUserManager.class);

	/**
	 * Created eagerly, so get() needs no locking, and the private constructor keeps it the only
	 * instance.
	 */
	private static AccountDespegarUserManager INSTANCE = new AccountDespegarUserManager();

	/**
	 * Null means the user must be reloaded. The field is volatile so getCachedCurrentUser, which
	 * reads it without the lock, sees writes made under the lock by other threads.
	 */
	private volatile User currentUser;

	/**
	 * Called in registration order each time getCurrentUser reloads the user; this class offers no
	 * way to remove a listener.
	 */
	private List<DespegarUserManagerListener> listeners = Lists.newArrayList();

	private AccountDespegarUserManager() {}

	public static AccountDespegarUserManager get() {
		return INSTANCE;
	}

	@Override
	public void startLoginActivity(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent) {
		LoginActivity.start(context, currentConfiguration, nextIntent, false);
	}

	@Override
	public void startLoginActivity(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, boolean hasBackToHome) {
		LoginActivity.start(context, currentConfiguration, nextIntent, hasBackToHome);
	}

	@Override
	public void startLoginActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration) {
		LoginActivity.startForResult(fragment, currentConfiguration, false);
	}

	@Override
	public void startLoginActivityForResult(Fragment fragment, CurrentConfiguration currentConfiguration, @StringRes int titleResourceId) {
		LoginActivity.startForResult(fragment, currentConfiguration, false, titleResourceId);
	}

	@Override
	public boolean isLoginActivityCodeRequest(int requestCode) {
		return requestCode == LoginActivity.LOGIN_REQUEST;
	}

	@Override
	public DefaultAbstractUseCase createUserSyncUseCase() {
		return new UserSyncUseCase();
	}

	@Override
	@WorkerThread
	public synchronized IAccountUser getCurrentUser() {
		// Only a null cache causes a storage read. Listeners are told while the lock is still
		// held, so they run on the calling worker thread. If SocialUtils.getCurrentUser throws,
		// the cache stays null and no listener is called.
		if (currentUser == null) {
			logger.debug("getting current user from DB");
			currentUser = SocialUtils.getCurrentUser();
			notifyListeners();
		} else {
			logger.debug("getting current user from cache");
		}
		return currentUser;
	}

	@Override
	@Nullable
	public IAccountUser getCachedCurrentUser() {
		// Never touches storage: on a miss it returns null and starts a background load, and the
		// loaded user reaches callers through onLoadedUser.
		if (currentUser == null) {
			logger.debug("Current user is null. Starting " + LoadUserService.class.getName());
			LoadUserService.start();
		} else {
			logger.debug("getting current user from cache");
		}
		return currentUser;
	}

	@Override
	public void addDespegarUserManagerListener(DespegarUserManagerListener listener) {
		listeners.add(listener);
	}

	private synchronized void notifyListeners() {
		for (DespegarUserManagerListener listener : listeners) {
			listener.onLoadedUser(currentUser);
		}
	}

	public synchronized User getUpdatableUser(String id) {
		// Reads straight from the repository and bypasses the cache.
		return UserUtils.getUser(id);
	}

	@Override
	@WorkerThread
	public synchronized User getUpdatableCurrentUser() {
		// Loads from storage rather than the cache, so edits start from what is stored; persist
		// them with updateUser or saveCurrentUser.
		return SocialUtils.getCurrentUser();
	}

	@WorkerThread
	public synchronized void saveCurrentUser(User user) {
		// Cleared before writing so the next getCurrentUser returns the saved user, whose id also
		// becomes the stored current user id.
		currentUser = null;
		SocialUtils.saveCurrentUser(user);
	}

	@WorkerThread
	public synchronized void syncCurrentUser(boolean force) {
		// getCurrentUser takes this same monitor; Java monitors are reentrant, so this does not
		// deadlock.
		IAccountUser localUser = getCurrentUser();
		// A missing timestamp defaults to 0, so the first sync after the preferences are cleared
		// always runs, because now minus 0 is far above DATA_TTL.
		long lastRefresh = SharedPreferencesUtils.loadPreferenceAsLong(SocialUtils.PREFS_LAST_REFRESH, 0L);
		long now = Calendar.getInstance().getTimeInMillis();
		// Anonymous users are never synced.
		if (!SocialUtils.isAnonymousUser(localUser.getId())) {
			// Example: last refresh at 10,000 ms and now at 45,000 ms gives 35,000, above 30,000,
			// so the sync runs; at 35,000 ms the gap of 25,000 skips it unless force is true.
			if ((force || (now - lastRefresh) > SocialUtils.DATA_TTL)) {
				// Updates users data
				UserSyncUseCase syncUseCase = new UserSyncUseCase();
				syncUseCase.run();
				// A failed sync rethrows its exception before the timestamp is saved, so the next
				// call tries again.
				if (syncUseCase.isFinishFailed()) {
					throw syncUseCase.getAbstractException();
				}
				// Stores the time read before the sync started, not the time it finished.
				SharedPreferencesUtils.savePreference(SocialUtils.PREFS_LAST_REFRESH, now);
			}
		}
	}

	@Override
	@WorkerThread
	public boolean isProfileCompleted() {
		return getCurrentUser().isProfileCompleted();
	}

	@Override
	public boolean isAnonymousUser(String userId) {
		return SocialUtils.isAnonymousUser(userId);
	}

	@Override
	public boolean isAnonymousUser(IUser user) {
		return isAnonymousUser(user.getId());
	}

	public static User getAnonymousUser() {
		return UserUtils.getAnonymousUser();
	}

	@Override
	@WorkerThread
	public synchronized void updateUser(IUpdatableUser user) {
		// The cache is cleared first so later reads load the saved version. The argument must be a
		// User for the cast to succeed.
		currentUser = null;
		UserUtils.updateUser((User)user);
	}

	public String getUserInvalidToken() {
		return SocialUtils.INVALID_TOKEN;
	}

	public String getUserLocalIdentifier() {
		return UserUtils.LOCAL_IDENTIFIER;
	}

	@Override
	public ITraveller addOrUpdateTraveller(ITraveller iTraveller) {

		// Read before saving, because saving can give id-less travellers a generated id and change
		// this answer.
		boolean isAddingNewTraveller = StringUtils.isBlank(iTraveller.getId());

		Traveller traveller;
		// Other implementations are copied into a Traveller so the user only holds domain objects.
		if (iTraveller instanceof Traveller) {
			traveller = (Traveller) iTraveller;
		} else {
			traveller = new Traveller(iTraveller);
		}
		traveller.setSyncStatus(SyncStatus.PENDING);
		User user = getUpdatableCurrentUser();

		Traveller meTraveller = user.getMe();
		// A traveller with the same id as the user's own traveller is merged into it. Any other
		// traveller is added, or replaces the one with the same id.
		if (meTraveller != null && meTraveller.getId().equals(iTraveller.getId())) {
			meTraveller.mergeFrom(traveller);
		} else {
			user.addOrUpdateByIdTraveller(traveller);
		}

		// Persists the edited user and clears the cached one.
		updateUser(user);
		if(isAddingNewTraveller) {
			AccountAppModule.get().getAnalyticsSender().trackAddPassenger();
		} else {
			AccountAppModule.get().getAnalyticsSender().trackEditPassenger();
		}
		// Returns the Traveller that was stored or merged from, which is not the argument object
		// when a copy was made.
		return traveller;
	}

	@Override
	@WorkerThread
	public boolean isUserLogged() {
		return isUserLogged(getCurrentUser());
	}

	@Override
	public boolean isUserLogged(IUser user) {
		return SocialUtils.isUserLogged(user);
	}

	@WorkerThread
	@Override
	public AccountType getSocialNetworkLoggedSource() {
		return getCurrentUser().getNetwork();
	}

	@Override
	public Boolean isAnyAuthorizationError(Throwable throwable) {
		return SocialUtils.isAnyAuthorizationError(throwable);
	}

	@WorkerThread
	@Override
	public synchronized void cleanLoginCredentials() {
		// The cache is dropped before the stored id and refresh time are removed, so the next
		// getCurrentUser falls back to the anonymous user.
		currentUser = null;
		SocialUtils.cleanLoginCredentials();
	}

	@Override
	public ITraveller createTraveller(String id, String firstName, String lastName, IDocument iDocument, String nationality, Date birthDate, IGender gender) {
		return new Traveller(id, firstName, lastName, Document.toDocument(iDocument), nationality, birthDate, gender);
	}

	@Override
	public IDocument createTravellerDocument(IDocumentType documentType, String number) {
		return new Document(documentType, number);
	}

	@Override
	public IGender createTravellerGender(String initial) {
		return Gender.findByInitial(initial);
	}

	@Override
	public ICheckoutDocumentType createTravellerCheckoutDocumentType(String checkoutDocumentType) {
		return CheckoutDocumentType.findByValue(checkoutDocumentType);
	}

	@Override
	public ICheckoutDocumentType createPassportDocument() {
		return CheckoutDocumentType.PASSPORT;
	}

	@Override
	public ICheckoutDocumentType createLocalDocument() {
		return CheckoutDocumentType.LOCAL;
	}

	@Override
	@WorkerThread
	public List<? extends IDocumentType> getDocumentTypes(String country) {
		Repository<DocumentType> documentTypeRepository = CoreAndroidApplication.get().getRepositoryInstance(DocumentType.class);
		return documentTypeRepository.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), CoreAndroidApplication.get().getSite());
	}

	@Override
	@WorkerThread
	public void addBookingTransactionInformation(String transactionId, String email) {

		Repository<BookingTransactionInformation> bookingContactInformationRepository = CoreAndroidApplication.get().getRepositoryInstance(BookingTransactionInformation.class);

		BookingTransactionInformation bookingContactInformation = new BookingTransactionInformation();
		bookingContactInformation.setTransactionId(transactionId);
		bookingContactInformation.setEmail(email);

		bookingContactInformationRepository.add(bookingContactInformation);
	}

	private void addUser(IUser user) {
		UserUtils.addUser((User)user);
	}

	private IUser createAnonymousUser() {
		return UserUtils.createAnonymousUser();
	}

	public User createUser(String socialId, String socialPictureUrl) {
		return UserUtils.createUser(socialId, socialPictureUrl);
	}

	@Override
	public void onAppNewInstallation() {
		// Seeds storage with an anonymous user that has empty lists; addUser skips it when a user
		// with the anonymous id already exists.
		addUser(createAnonymousUser());
	}

	@Override
	public ICreditCardBuilder createCreditCardBuilder() {
		// Each call gets its own builder, so no card state is shared between callers.
		return new CreditCardBuilder();
	}
}
