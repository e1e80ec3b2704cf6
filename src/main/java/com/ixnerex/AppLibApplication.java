/*
 * Base Android application that gathers feature modules, each represented by an AppModuleFacade
 * that the subclass supplies through createFacades, and plugs what they contribute into the core
 * framework. initAppModules fills appModuleFacades and registers each module and its ModuleApi.
 * Every aggregating method reads that list, so repositories, caches, upgrade and migration steps,
 * URI handlers, push messages and plugable items only include module contributions once
 * initAppModules has run. The current site is held in one SiteData object. onCreate sets it,
 * changeSite replaces it, and getSite, getCountryType, getApiV1Key and configureLocale read it.
 */
package com.ixnerex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v4.app.Fragment;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.analytics.AppAnalyticsSender;
import com.ixnerex.analytics.adjust.AppAdjustHelper;
import com.ixnerex.analytics.adjust.AppAdjustTracker;
import com.ixnerex.analytics.google.AppGoogleAnalyticsHelper;
import com.ixnerex.analytics.google.AppGoogleAnalyticsTracker;
import com.ixnerex.analytics.google.GoogleAnalyticsHelperWapper;
import com.ixnerex.analytics.upa.AppUpaHelper;
import com.ixnerex.analytics.upa.AppUpaTracker;
import com.ixnerex.android.dpns.AppDpnsHelper;
import com.ixnerex.android.dpns.AppDpnsTracker;
import com.ixnerex.android.dpns.AppNotificationBuilder;
import com.ixnerex.android.dpns.DespegarGcmMessageResolver;
import com.ixnerex.android.dpns.EnableDeviceService;
import com.ixnerex.applib.R;
import com.ixnerex.cache.CoreMobileApiCachePreloader;
import com.ixnerex.cache.DespegarCache;
import com.ixnerex.cache.MobileToolsApiCachePreloader;
import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.commons.analytics.GoogleAnalyticsHelper;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.ExceptionHandler;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.ixnerex.core.AppModuleFacade;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ModuleApi;
import com.ixnerex.core.analytics.adjust.AdjustHelper;
import com.ixnerex.core.analytics.dpns.DpnsHelper;
import com.ixnerex.core.analytics.google.AppModuleAnalyticsHelper;
import com.ixnerex.core.analytics.upa.UpaHelper;
import com.ixnerex.core.cache.AbstractCachePreloader;
import com.ixnerex.core.cache.CoreCache;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.City;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.domain.rating.AppRating;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.dpns.CoreGcmMessageResolver;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.core.persistance.IDataBaseFiller;
import com.ixnerex.core.plugable.AbstractPlugableHomeItem;
import com.ixnerex.core.plugable.AbstractPlugableNavDrawerItem;
import com.ixnerex.core.plugable.PlugableComponent;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.ixnerex.core.plugable.TutorialStepPlugableComponent;
import com.ixnerex.core.repository.sqlite.CountryRepository;
import com.ixnerex.core.uri.UriHandler;
import com.ixnerex.core.uri.UriMapper;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.debug.AndroidDebugContext;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.exception.AndroidErrorCode;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.exception.AppCrittercismTracker;
import com.ixnerex.migration.CityGuideMigrationStep;
import com.ixnerex.migration.InstallationDateMigrationStep;
import com.ixnerex.migration.RemoveDb4oMigrationStep;
import com.ixnerex.migration.RemoveNotificationsMigrationStep;
import com.ixnerex.migration.SwrveMigrationStep;
import com.ixnerex.notification.NotificationStoreHelper;
import com.ixnerex.persistence.AppDataBaseFiller;
import com.ixnerex.repository.sqlite.AppRatingRepository;
import com.ixnerex.repository.sqlite.CityRepository;
import com.ixnerex.repository.sqlite.NotificationRepository;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190020800;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190020900;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030004;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030100;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030200;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030201;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030300;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030400;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030500;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030600;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190030900;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190040500;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190040700;
import com.ixnerex.repository.sqlite.upgrade.UpgradesStepV190040800;
import com.ixnerex.ui.AppBroadcastSender;
import com.ixnerex.ui.home.HomeActivity;
import com.ixnerex.ui.navdrawer.DrawerDespegarUserManagerListener;
import com.ixnerex.uri.AppUriMapper;
import com.ixnerex.usecase.rating.AppRatingOnCheckoutUseCase;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.debug.DebugContext;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.concurrent.ExecutorUtils;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.utils.EncryptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses only need to supply createFacades. The facade order they return decides the order of
 * module contributions in every list built below.
 */
public abstract class AppLibApplication extends CoreAndroidApplication {

	/**
	 * Name of the shared-preferences file where the chosen site code is kept between launches,
	 * read by getSavedSite and written by saveSite.
	 */
	private static final String SITE_SHARE_PREFERENCES = "siteSharePreferences";
	private static final String SITE_CODE = "siteCode";
	/**
	 * Products whose navigation drawer items the PlugablePriorityComparator puts ahead of the
	 * others.
	 */
	private static final ProductType[] NAV_DRAWER_PRIORITIZED_PRODUCTS = { ProductType.MY_DESPEGAR };
	/**
	 * Priority order the ProductPriorityComparator applies to module tutorial steps. The home step
	 * is added before these, outside the sort.
	 */
	private static final ProductType[] TUTORIAL_PRIORITIZED_PRODUCTS = { ProductType.HOTEL, ProductType.FLIGHT, ProductType.MY_DESPEGAR };
	/**
	 * Version handed to the home tutorial step built in createHomeTutorialStepPlugableComponent.
	 */
	private static final Integer TUTORIAL_HOME_VERSION = AppVersions.V4_4_0;
	
	/**
	 * Filled once by initAppModules. getAppModuleFacades hands out this same list, so changes made
	 * through it show up in every later aggregation.
	 */
	protected List<AppModuleFacade> appModuleFacades = Lists.newArrayList();
	/**
	 * Filled by initErrorCodes during onCreate. getErrorCodes returns this mutable list itself.
	 */
	private List<ErrorCode> errorCodes = Lists.newArrayList();

	/**
	 * Volatile, and always replaced as a whole object, so a reader sees a site code and a country
	 * type from the same change. Readers copy it to a local before the null check so it cannot
	 * change between the check and the use.
	 */
	private volatile SiteData siteData;

	/**
	 * Created in initRepositories and shared by every repository. getDatabase dereferences it, so
	 * calling that earlier throws NullPointerException.
	 */
	private SQLiteHelper dbHelper;
	/**
	 * The three tracker helpers are created in createTrackerHelpers. createAnalyticsSender passes
	 * them into its trackers, so they must exist by then or the trackers get null.
	 */
	private AppUpaHelper upaHelper;
	private DpnsHelper dpnsHelper;
	private AppAdjustHelper adjustHelper;

	/**
	 * Built lazily on first request and then cached, so later changes to the facade list are not
	 * reflected.
	 */
	private PlugableComponentManager<AbstractPlugableHomeItem> plugableHomeItemManager;
	private PlugableComponentManager<TutorialStepPlugableComponent> tutorialStepPlugableComponentManager;

	/**
	 * Lazily built by getGcmResolver and reused afterwards.
	 */
	private CoreGcmMessageResolver gcmMessageResolver;
	
	/**
	 * Assigned as a side effect of createAnalyticsSender.
	 */
	private AppGoogleAnalyticsTracker googleTracker;


	/**
	 * Casts the shared INSTANCE. This throws ClassCastException if the running application is not
	 * a subclass of this class.
	 */
	public static AppLibApplication get() {
		return (AppLibApplication)AbstractApplication.INSTANCE;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// On the brand where getAppContext().isDecolar() is true, the site is fixed to the Brazil
		// country code. Otherwise it is the saved code, which is null on first launch.
		String site;
		if (getAppContext().isDecolar()) {
			site = CountryType.BRASIL.getCountryCode();
		} else {
			site = getSavedSite();
		}
		// save is false because the value came from preferences or is fixed. A null site leaves
		// siteData null, so getSite returns null until changeSite is called with a code.
		changeSite(site, false);
		// Android codes go in before core codes, so getErrorCodes lists them in that order.
		initErrorCodes();
		initUserManager();
		// Runs asynchronously, so onCreate returns before encryption is initialised.
		initEncryptionUtils();
		EnableDeviceService.runIntentInService(this);

		// The UI-thread callback is sent before the general one.
		getAnalyticsSender().onApplicationCreateOnUiThread(this);
		getAnalyticsSender().onApplicationCreate(this);
		// Runs after the super call, so experiments come from whatever facades are in the list at
		// that point.
		registerExperiments();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed right after the base context is attached so that classes in secondary dex
		// files can be loaded before anything else in the app needs them.
		MultiDex.install(this);
	}

	@Override
	protected DebugContext createDebugContext() {
		return new AndroidDebugContext();
	}

	@Override
	protected void initAppModules(List<AppModule> appModules) {
		// Adds to the existing list, so a second call would duplicate every facade and every
		// contribution.
		appModuleFacades.addAll(createFacades());
		for (AppModuleFacade each : appModuleFacades) {
			AppModule appModule = each.getAppModule();
			// A facade without an AppModule still takes part in all the other aggregations. It is
			// only left out of the framework's module list.
			if (appModule != null) {
				appModules.add(appModule);
			}

			ModuleApi moduleApi = each.createModuleApi();
			// The ModuleApi is keyed by the module name, so it is registered only when both the
			// API and the module exist. An API from a module-less facade is dropped.
			if (moduleApi != null && appModule != null) {
				ModuleApi.setModuleApi(appModule.getName(), moduleApi);
			}
		}
	}

	/**
	 * Registers every experiment from every facade in facade order. Facades that return null are
	 * skipped.
	 */
	protected void registerExperiments() {
		for (AppModuleFacade each : appModuleFacades) {
			List<ExperimentHelper.Experiment> experiments = each.getExperiments();
			if (experiments != null) {
				for (ExperimentHelper.Experiment experiment : experiments) {
					ExperimentHelper.registerExperiment(experiment);
				}
			}
		}
	}

	protected abstract List<AppModuleFacade> createFacades();

	private void initErrorCodes() {
		// Both enums are copied into the shared list once per onCreate.
		errorCodes.addAll(Arrays.asList(AndroidErrorCode.values()));
		errorCodes.addAll(Arrays.asList(CoreAndroidErrorCode.values()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ErrorCode> getErrorCodes() {
		return errorCodes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public PlugableComponentManager<AbstractPlugableNavDrawerItem> getPlugableNavDrawerItemManager() {
		// Unlike the home item and tutorial managers, this builds a new manager and asks the
		// facades for new items on every call.
		PlugableComponentManager<AbstractPlugableNavDrawerItem> plugableNavDrawerItemManager = new PlugableComponentManager<>("NavDrawerItemsManager");
		List<AbstractPlugableNavDrawerItem> plugableComponents = Lists.newArrayList();
		for (AppModuleFacade appModuleFacade : this.appModuleFacades) {
			List<AbstractPlugableNavDrawerItem> modulePlugableNavDrawerItems = appModuleFacade.createPlugableNavDrawerItems();
			if (modulePlugableNavDrawerItems != null) {
				plugableComponents.addAll(modulePlugableNavDrawerItems);
			}
		}
		// Items from all facades are added in one batch, so the comparator can put the prioritised
		// products first across modules, not just within one module.
		plugableNavDrawerItemManager.addAll(plugableComponents, new PlugableComponent.PlugablePriorityComparator(NAV_DRAWER_PRIORITIZED_PRODUCTS));
		return plugableNavDrawerItemManager;
	}

	@Override
	public void createTrackerHelpers() {
		adjustHelper = new AppAdjustHelper();
		dpnsHelper = new AppDpnsHelper();
		upaHelper = new AppUpaHelper();
	}

	@Override
	protected AppAnalyticsSender createAnalyticsSender() {
		// Stores the tracker in a field while building the sender. The cast inside
		// getGoogleAnalyticsHelper holds because createGoogleAnalyticsHelper returns an
		// AppGoogleAnalyticsHelper.
		googleTracker = new AppGoogleAnalyticsTracker(getGoogleAnalyticsHelper());
		// Depends on createTrackerHelpers having run, since the upa, dpns and adjust helpers are
		// read from their fields here.
		return new AppAnalyticsSender(new AppCrittercismTracker(), new AppUpaTracker(upaHelper), new AppDpnsTracker(dpnsHelper), googleTracker, new AppAdjustTracker(adjustHelper));
	}

	@Override
	public GoogleAnalyticsHelper createGoogleAnalyticsHelper() {
		return new AppGoogleAnalyticsHelper();
	}

	@Nullable
	@Override
	protected AppGoogleAnalyticsHelper getGoogleAnalyticsHelper() {
		// Narrows the superclass helper. The result stays nullable, as the annotation says.
		return (AppGoogleAnalyticsHelper) super.getGoogleAnalyticsHelper();
	}

	@Override
	public AppModuleAnalyticsHelper createGoogleAnalyticsHelper(AppModule appModule) {
		// Each module gets a wrapper tagged with its name around the one shared application
		// helper, rather than a helper of its own.
		return new GoogleAnalyticsHelperWapper(appModule.getName(), getGoogleAnalyticsHelper());
	}

	@Override
	public AdjustHelper getAdjustHelper() {
		return adjustHelper;
	}

	@Override
	public DpnsHelper getDpnsHelper() {
		return dpnsHelper;
	}

	@Override
	public UpaHelper getUpaHelper() {
		return upaHelper;
	}

	/**
	 * Gets a {@link Repository} for the provided class.
	 * 
	 * @param persistentClass Class for the {@link Repository}
	 * @return the {@link Repository}
	 */
	public static <M extends Identifiable> Repository<M> getRepository(Class<M> persistentClass) {
		// Static shortcut through get(), so it fails the same way get() does if the instance is of
		// another type.
		return get().getRepositoryInstance(persistentClass);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public <M extends Identifiable> Repository<M> getRepositoryInstance(Class<M> persistentClass) {
		Repository<M> repository = super.getRepositoryInstance(persistentClass);
		// Turns a missing repository into an IllegalArgumentException after logging it, so callers
		// never get null back.
		if (repository == null) {
			AppLibApplication.LOGGER.error("SQLiteRepository doesn't exits for " + persistentClass.getName());
			throw new IllegalArgumentException("SQLiteRepository doesn't exits for " + persistentClass.getName());
		}
		return repository;
	}

	@Override
	public String getApiV1Key() {

		CountryType countryType = getCountryType();
		// Falls back to a brand default key when there is no country type, either because no site
		// is set yet or because the site code matched no CountryType: the Brazil key when the
		// brand flag is set, otherwise the Argentina key.
		return countryType != null ? countryType.getApiKey() : (getAppContext().isDecolar()? CountryType.BRASIL.getApiKey() : CountryType.ARGENTINA.getApiKey());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getSite() {
		// Local copy of the volatile field so the null check and the read see the same object.
		SiteData siteData = this.siteData;
		return siteData != null ? siteData.getSiteCode() : null;
	}

	/**
	 * This method changes the site of App using a site code.
	 * @param site site code
	 */
	public void changeSite(String site) {
		// Public entry point that also saves the code, unlike the startup call in onCreate.
		changeSite(site, true);
	}

	/**
	 * Setup the site of App using a site code.
	 * @param site site code
	 */
	private void changeSite(String site, boolean save) {

		// Null codes are ignored, so the current site is never cleared.
		if (site != null) {
			String appSite = getSite();
			// Changing to the current site is a no-op with no save or log. When no site is set
			// yet, getSite returns null, equals is false, and the first non-null code is always
			// applied.
			if (!site.equals(appSite)) {
				// The country type is looked up once here and cached next to the code.
				this.siteData = new SiteData(site, CountryType.findByCountryCode(site));
				if (save) {
					saveSite(site);
				}
				AppLibApplication.LOGGER.debug("changeSite(), site changed, site=" + site);
			}
		}
	}

	/**
	 * Configure the locale of the given activity using the current country code setting the new Locale to the current app Locale.
	 * @param activity app activity
	 */
	public void configureLocale(Activity activity) {

		// On that brand the locale is left as it is.
		if (getAppContext().isDecolar()) {
			return;
		}
		String site = getSite();
		Locale locale;
		if (site != null) {
			// The site code is used as the locale's country. For example, site "CO" gives language
			// "es" with country "CO". With no site, only the language is set.
			locale = new Locale("es", site);
		} else {
			locale = new Locale("es");
		}
		// Changes the JVM-wide default locale, not just this activity.
		Locale.setDefault(locale);

		Context baseContext = activity.getBaseContext();
		// Each level is null-checked and the update is skipped if any is missing. The
		// configuration is updated on the activity's base resources, but using the application's
		// display metrics.
		if (baseContext != null) {
			Resources resources = baseContext.getResources();
			if (resources != null) {
				Configuration config = resources.getConfiguration();
				if (config != null) {
					config.locale = locale;
					resources.updateConfiguration(config, this.getResources().getDisplayMetrics());
				}
			}
		}
	}

	private String getSavedSite() {
		// Returns null when no site has ever been saved.
		return SharedPreferencesUtils.getSharedPreferences(SITE_SHARE_PREFERENCES).getString(SITE_CODE, null);
	}

	private void saveSite(String siteCode) {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor(SITE_SHARE_PREFERENCES);
		editor.putString(SITE_CODE, siteCode);
		// apply writes to disk asynchronously, while the in-memory preference value changes right
		// away.
		editor.apply();
	}

	public CountryType getCountryType() {
		SiteData siteData = this.siteData;
		return siteData != null ? siteData.getCountryType() : null;
	}

	/**
	 * Builds a new list on every call: the two core preloaders first, then each facade's
	 * preloaders in order.
	 */
	public List<AbstractCachePreloader> getCachePreloaders() {
		List<AbstractCachePreloader> cachePreloaders = new ArrayList<>();

		cachePreloaders.add(new CoreMobileApiCachePreloader());
		cachePreloaders.add(new MobileToolsApiCachePreloader());

		for (AppModuleFacade appModuleFacade : this.appModuleFacades) {
			List<AbstractCachePreloader> moduleCachePreloaders = appModuleFacade.createCachePreloaders();
			if (moduleCachePreloaders != null) {
				cachePreloaders.addAll(moduleCachePreloaders);
			}
		}
		return cachePreloaders;
	}

	@Override
	public AppAnalyticsSender getAnalyticsSender() {
		return (AppAnalyticsSender) super.getAnalyticsSender();
	}
	
	@Override
	public NotificationStoreHelper getNotificationStoreHelper() {
		return NotificationStoreHelper.get();
	}

	/**
	 * Brand string also used as the "app" entry in exception metadata.
	 */
	public String getBrand() {
		if (getAppContext().isDecolar()) {
			return "decolar";
		}

		return "despegar";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getAppLogoResId() {
		if (getAppContext().isDecolar()) {
			return R.drawable.logo_home_decolar;
		} else {
			return R.drawable.logo_home_despegar;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JsonObjectWrapper getExceptionHandlerMetadata() {
		JsonObjectWrapper metadata = new JsonObjectWrapper();
		metadata.put("app", this.getBrand());
		return metadata;
	}

	/**
	 * EncryptionUtils.init runs on an executor thread so that startup is not blocked by it.
	 */
	protected void initEncryptionUtils() {

		ExecutorUtils.execute(new Runnable() {

			@Override
			public void run() {
				EncryptionUtils.init();
			}
		});
	}

	@Override
	public CoreGcmMessageResolver getGcmResolver() {
		// Built on the first call from every facade's messages and reused after that. Facades that
		// return null add nothing.
		if (this.gcmMessageResolver == null) {
			List<CoreGcmMessage> gcmMessages = Lists.newArrayList();
			for (AppModuleFacade each : appModuleFacades) {
				List<? extends CoreGcmMessage> moduleGcmMessages = each.getGcmMessages();
				if (moduleGcmMessages != null) {
					gcmMessages.addAll(moduleGcmMessages);
				}
			}
			this.gcmMessageResolver = DespegarGcmMessageResolver.createGcmMessageResolver(gcmMessages);
		}
		return this.gcmMessageResolver;
	}

	public PlugableComponentManager<AbstractPlugableHomeItem> getPlugableHomeItemsManager() {

		// Items are added per facade in facade order, with no priority comparator, unlike the nav
		// drawer and tutorial managers.
		if (this.plugableHomeItemManager == null) {
			this.plugableHomeItemManager = new PlugableComponentManager<>("HomeItemsManager");
			for (AppModuleFacade appModuleFacade : this.appModuleFacades) {
				List<AbstractPlugableHomeItem> modulePlugableHomeItems = appModuleFacade.createPlugableHomeItems();
				if (modulePlugableHomeItems != null) {
					this.plugableHomeItemManager.addAll(modulePlugableHomeItems);
				}
			}
		}
		return this.plugableHomeItemManager;
	}

	public PlugableComponentManager<TutorialStepPlugableComponent> getTutorialStepPlugableComponentManager() {

		if (this.tutorialStepPlugableComponentManager == null) {
			List<TutorialStepPlugableComponent> tutorialStepPlugableComponents = new ArrayList<>();
			for (AppModuleFacade appModuleFacade : this.appModuleFacades) {
				List<TutorialStepPlugableComponent> moduleTutorialStepPlugableComponents = appModuleFacade.createTutorialStepPlugableComponents();
				if (moduleTutorialStepPlugableComponents != null) {
					tutorialStepPlugableComponents.addAll(moduleTutorialStepPlugableComponents);
				}
			}
			// The home step is added on its own before the module steps, so the comparator only
			// orders the module steps after it.
			this.tutorialStepPlugableComponentManager = new PlugableComponentManager<>("TutorialStepPlugableComponentManager");
			this.tutorialStepPlugableComponentManager.add(createHomeTutorialStepPlugableComponent());
			this.tutorialStepPlugableComponentManager.addAll(tutorialStepPlugableComponents, new PlugableComponent.ProductPriorityComparator(TUTORIAL_PRIORITIZED_PRODUCTS));
		}
		return this.tutorialStepPlugableComponentManager;
	}

	private TutorialStepPlugableComponent createHomeTutorialStepPlugableComponent() {
		// A step with a null first argument and the id "home", shown at TUTORIAL_HOME_VERSION with
		// welcome text, an image and two colours.
		return new TutorialStepPlugableComponent(null, "home", TUTORIAL_HOME_VERSION, R.string.tutorialWelcome, R.drawable.tip1_wizard_home, R.color.lightBlue, R.color.blue);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<AppModuleFacade> getAppModuleFacades() {
		return this.appModuleFacades;
	}

	@Override
	public CoreResourcesLocator createResourceLocator() {
		return new CoreResourcesLocator();
	}

	@Override
	public AppRatingOnCheckoutUseCase createAppRatingOnCheckoutUseCase() {
		return new AppRatingOnCheckoutUseCase();
	}

	@Override
	public String getLanguage() {
		return getAppContext().getLanguageCode();
	}

	@Override
	protected ApplicationContext createApplicationContext() {
		return new ApplicationContext();
	}

	@Override
	public ApplicationContext getAppContext() {
		return (ApplicationContext) super.getAppContext();
	}

	@Override
	protected UriMapper createUriMapper() {
		// Handlers from every facade, in facade order, go into one mapper.
		List<UriHandler> uriHandlers = Lists.newArrayList();
		for (AppModuleFacade each : appModuleFacades) {
			List<UriHandler> moduleUriHandlers = each.createUriHandlers();
			if (moduleUriHandlers != null) {
				uriHandlers.addAll(moduleUriHandlers);
			}
		}
		return new AppUriMapper(uriHandlers);
	}

	@Override
	public NotificationBuilder getNotificationBulder() {
		return new AppNotificationBuilder();
	}

	public String getFirstAppLoad() {
		return SharedPreferencesUtils.loadPreference("firstAppLoad");
	}

	public SQLiteDatabase getDatabase() {
		// The writable database is requested from the shared helper on each call.
		return this.dbHelper.getWritableDatabase();
	}

	@Override
	public List<SQLiteUpgradeStep> getDbUpgradeSteps() {
		// The core steps are listed first, then each facade's steps are appended in facade order.
		// Both the list order and the facade order decide the order in which they are handed over.
		List<SQLiteUpgradeStep> upgradeSteps = Lists.newArrayList();
		upgradeSteps.add(new UpgradesStepV190020800());
		upgradeSteps.add(new UpgradesStepV190020900());
		upgradeSteps.add(new UpgradesStepV190030004());
		upgradeSteps.add(new UpgradesStepV190030100());
		upgradeSteps.add(new UpgradesStepV190030200());
		upgradeSteps.add(new UpgradesStepV190030201());
		upgradeSteps.add(new UpgradesStepV190030300());
		upgradeSteps.add(new UpgradesStepV190030400());
		upgradeSteps.add(new UpgradesStepV190030500());
		upgradeSteps.add(new UpgradesStepV190030600());
		upgradeSteps.add(new UpgradesStepV190030900());
		upgradeSteps.add(new UpgradesStepV190040500());
		upgradeSteps.add(new UpgradesStepV190040700());
		upgradeSteps.add(new UpgradesStepV190040800());
		for (AppModuleFacade each : appModuleFacades) {
			List<SQLiteUpgradeStep> sqLiteUpgradeSteps = each.createSQLiteUpgradeSteps();
			if (sqLiteUpgradeSteps != null) {
				upgradeSteps.addAll(sqLiteUpgradeSteps);
			}
		}
		return upgradeSteps;
	}

	@Override
	protected List<Cache> getHttpCaches() {
		// Core caches come first, then module caches. A facade that returns null adds nothing.
		List<Cache> httpCaches = Lists.newArrayList();

		httpCaches.addAll(DespegarCache.getCaches());
		httpCaches.addAll(CoreCache.getCaches());

		for (AppModuleFacade each : appModuleFacades) {
			List<Cache> moduleCaches = each.getHttpCaches();
			if (moduleCaches != null) {
				httpCaches.addAll(moduleCaches);
			}
		}
		return httpCaches;
	}

	@Override
	protected void initRepositories(HashMap<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories) {
		// One SQLiteHelper backs every repository, core and module alike.
		this.dbHelper = new SQLiteHelper(this);
		repositories.put(AppRating.class, new AppRatingRepository(this.dbHelper));
		repositories.put(NotificationEntity.class, new NotificationRepository(this.dbHelper));
		repositories.put(Country.class, new CountryRepository(this.dbHelper));
		repositories.put(City.class, new CityRepository(this.dbHelper));
		for (AppModuleFacade each : appModuleFacades) {
			Map<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositoryMap = each.createRepositories(this.dbHelper);
			if (repositoryMap != null) {
				// putAll runs after the core entries, so a module that maps one of the core entity
				// classes replaces that core repository. A later facade likewise overrides an
				// earlier one.
				repositories.putAll(repositoryMap);
			}
		}
	}

	public List<MigrationStep> getMigrationSteps() {
		// Core migration steps are listed first in a fixed order, then module steps in facade
		// order.
		List<MigrationStep> migrationSteps = Lists.newArrayList();
		migrationSteps.add(new RemoveDb4oMigrationStep());
		migrationSteps.add(new RemoveNotificationsMigrationStep());
		migrationSteps.add(new CityGuideMigrationStep());
		migrationSteps.add(new InstallationDateMigrationStep());
		migrationSteps.add(new SwrveMigrationStep());
		for (AppModuleFacade each : appModuleFacades) {
			List<MigrationStep> moduleMigrationSteps = each.createMigrationSteps();
			if (moduleMigrationSteps != null) {
				migrationSteps.addAll(moduleMigrationSteps);
			}
		}
		return migrationSteps;
	}

	public List<IDataBaseFiller> getDataBaseFillers() {
		List<IDataBaseFiller> dataBaseFillers = Lists.newArrayList();
		// The app filler is always first. Facades contribute at most one filler each.
		dataBaseFillers.add(new AppDataBaseFiller());
		for (AppModuleFacade each : appModuleFacades) {
			IDataBaseFiller dataBaseFiller = each.getDataBaseFiller();
			if (dataBaseFiller != null) {
				dataBaseFillers.add(dataBaseFiller);
			}
		}
		return dataBaseFillers;
	}

	protected void initUserManager() {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		DrawerDespegarUserManagerListener drawerDespegarUserManagerListener = new DrawerDespegarUserManagerListener(new AppBroadcastSender());
		// Each call adds another listener, so the drawer listener is registered once per onCreate.
		userManager.addDespegarUserManagerListener(drawerDespegarUserManagerListener);
	}

	@Override
	public ActivityHelper createActivityHelper(AbstractFragmentActivity abstractActivity) {
		return new AndroidActivityHelper(abstractActivity);
	}

	@Override
	public FragmentHelper createFragmentHelper(Fragment fragment) {
		return new AndroidFragmentHelper(fragment);
	}

	@Override
	public Class<? extends Activity> getHomeActivityClass() {
		return HomeActivity.class;
	}

	@Override
	public Intent createHomeActivityIntent(Context context, CurrentConfiguration currentConfiguration) {
		return HomeActivity.getStartIntent(context, currentConfiguration);
	}

	@Override
	public void startHomeActivity(Context context, CurrentConfiguration currentConfiguration) {
		HomeActivity.start(context, currentConfiguration);
	}

	@Override
	public Class<? extends ExceptionHandler> getExceptionHandlerClass() {
		return AndroidExceptionHandler.class;
	}

	/**
	 * Pairs a site code with the country type looked up for it. There are no setters, so an
	 * instance never changes after it is built, and changeSite swaps in a new one instead.
	 */
	private static class SiteData {
		private String siteCode;
		private CountryType countryType;

		SiteData(String siteCode, CountryType countryType) {
			this.siteCode = siteCode;
			this.countryType = countryType;
		}

		String getSiteCode() {
			return this.siteCode;
		}

		CountryType getCountryType() {
			return this.countryType;
		}
	}

}
