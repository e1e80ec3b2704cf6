/*
 * Describes the account module to the core application. It reports the module identity, returns
 * the AccountAppModule singleton and supplies a cache preloader, a tutorial step, GCM messages,
 * SQLite repositories and upgrade steps, navigation drawer items, the module API and a database
 * filler. Each create method builds fresh objects on every call. The navigation drawer items
 * depend on the cached current user at the time of the call, so the list differs between logged-in
 * users, cached users who are not logged in, and no cached user at all.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.R;
import com.ixnerex.account.api.AccountApiImpl;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.account.cache.AccountMobileApiCachePreloader;
import com.ixnerex.account.debug.AccountDebugContext;
import com.ixnerex.account.domain.BookingTransactionInformation;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.dpns.FlightsReservationCanceledMessage;
import com.ixnerex.account.dpns.FlightsReservationIssuedMessage;
import com.ixnerex.account.persistance.AccountDataBaseFiller;
import com.ixnerex.account.plugable.LoginPlugableNavDrawerItem;
import com.ixnerex.account.plugable.LogoutPlugableNavDrawerItem;
import com.ixnerex.account.plugable.ProfilePlugableNavDrawerItem;
import com.ixnerex.account.plugable.ReservationsPlugableNavDrawerItem;
import com.ixnerex.account.repository.sqlite.BookingTransactionInformationRepository;
import com.ixnerex.account.repository.sqlite.specialrequest.SpecialRequestRepository;
import com.ixnerex.account.repository.sqlite.upgrade.AccountUpgradesStepV190040300;
import com.ixnerex.account.repository.sqlite.user.CreditCardRepository;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeRepository;
import com.ixnerex.account.repository.sqlite.user.EmailRepository;
import com.ixnerex.account.repository.sqlite.user.PhoneRepository;
import com.ixnerex.account.repository.sqlite.user.TravellerRepository;
import com.ixnerex.account.repository.sqlite.user.UserRepository;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.TutorialStepPlugableComponent;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccountAppModuleFacade extends AppModuleFacade {

    /**
     * This is the version passed to the login tutorial step, and it ties that step to
     * AppVersions.V4_4_0.
     */
    private static final Integer ACCOUNT_REDESIGN_VERSION = AppVersions.V4_4_0;

    @Override
    public String getPrefix() {

        // This short prefix identifies the module, alongside the package name and module version
        // reported below.
        return "acc";
    }

    @Override
    public String getPackageName() {

        return "com.ixnerex.account";
    }

    @Override
    public String getModuleVersion() {

        return "1.0.0";
    }

    @Override
    public AppModule getAppModule() {

        return AccountAppModule.get();
    }

    @Override
    public List<AbstractCachePreloader> createCachePreloaders() {

        // The cast lets Lists.newArrayList infer List<AbstractCachePreloader> instead of the
        // concrete preloader type.
        return Lists.newArrayList((AbstractCachePreloader)new AccountMobileApiCachePreloader());
    }

    @Override
    public List<TutorialStepPlugableComponent> createTutorialStepPlugableComponents() {

        // Login tutorial step for the MY_DESPEGAR product, built with the redesign version, a
        // string resource, a drawable and two colour resources.
        TutorialStepPlugableComponent loginStep = new TutorialStepPlugableComponent(ProductType.MY_DESPEGAR, "login",
                ACCOUNT_REDESIGN_VERSION, R.string.accTutorialAccessToMyDespegar, R.drawable.acc_tip5_wizard_home,
                R.color.red4, R.color.red, true);

        return Lists.newArrayList(loginStep);
    }

    @Override
    public List<? extends CoreGcmMessage> getGcmMessages() {

        // The two flight reservation messages, canceled and issued, are returned in that order.
        List<CoreGcmMessage> gcmMessages = new ArrayList<CoreGcmMessage>();
        gcmMessages.add(new FlightsReservationCanceledMessage());
        gcmMessages.add(new FlightsReservationIssuedMessage());
        return gcmMessages;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> createRepositories(SQLiteHelper sqLiteHelper) {

        // Maps each persisted entity class to its repository, and all eight repositories share the
        // given SQLiteHelper. Since put replaces an existing key, each class must appear only
        // once.
        Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = Maps.newHashMap();

        repositories.put(User.class, new UserRepository(sqLiteHelper));
        repositories.put(Traveller.class, new TravellerRepository(sqLiteHelper));
        repositories.put(Email.class, new EmailRepository(sqLiteHelper));
        repositories.put(Phone.class, new PhoneRepository(sqLiteHelper));
        repositories.put(CreditCard.class, new CreditCardRepository(sqLiteHelper));
        repositories.put(DocumentType.class, new DocumentTypeRepository(sqLiteHelper));
        repositories.put(SpecialRequest.class, new SpecialRequestRepository(sqLiteHelper));
        repositories.put(BookingTransactionInformation.class, new BookingTransactionInformationRepository(sqLiteHelper));

        return repositories;
    }

    @Override
    public List<SQLiteUpgradeStep> createSQLiteUpgradeSteps() {

        List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
        // The list holds a single account upgrade step.
        upgradeSteps.add(new AccountUpgradesStepV190040300());
        return upgradeSteps;
    }

    @Override
    public void startDebugActivity() {

        AccountDebugContext.launchActivityDebugSettingsActivity();
    }

    @Override
    public List<AbstractPlugableNavDrawerItem> createPlugableNavDrawerItems() {

        List<AbstractPlugableNavDrawerItem> result = Lists.newArrayList();

        // The cached user is read once and its logged state is derived from that same object, so
        // both checks see one consistent user.
        IUser user = AccountDespegarUserManager.get().getCachedCurrentUser();
        boolean isLogged = AccountDespegarUserManager.get().isUserLogged(user);

        // No cached user yields an empty list. A logged-in user gets the profile, reservations and
        // logout items in that order, while a cached user who is not logged in gets only the login
        // item.
        if (user != null) {
            if (isLogged) {
                result.add(new ProfilePlugableNavDrawerItem());
                result.add(new ReservationsPlugableNavDrawerItem());
                result.add(new LogoutPlugableNavDrawerItem());
            } else {
                result.add(new LoginPlugableNavDrawerItem());
            }
        }

        return result;
    }
    
	@Override
	public ModuleApi createModuleApi() {
		// A new AccountApiImpl is created on each call.
		return new AccountApiImpl();
	}

	@Override
	public IDataBaseFiller getDataBaseFiller() {
		// Likewise, each call returns a new AccountDataBaseFiller.
		return new AccountDataBaseFiller();
	}
}
