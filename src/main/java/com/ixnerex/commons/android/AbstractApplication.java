/*
 * Owns the process-wide setup and the shared services the rest of the framework reaches through
 * the static get(). onCreate runs the factory methods that subclasses override, in an order where
 * each step can use what earlier ones built: the context first, then the exception handler so
 * later failures pass through it, then helpers, modules, sender, repositories and a background
 * trim of the http caches. After setup a lifecycle callback tracks the current activity, and the
 * http cache methods share one directory per cache under the app's cache directory.
 */
package com.ixnerex.commons.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.analytics.AnalyticsSender;
import com.ixnerex.commons.analytics.AnalyticsTracker;
import com.ixnerex.commons.analytics.GoogleAnalyticsHelper;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityHelper;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.gcm.GcmMessageResolver;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.exception.ExceptionHandler;
import com.ixnerex.commons.parser.json.JsonObjectWrapper;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.SQLiteUpgradeStep;
import com.jdroid.android.application.AppModule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.jdroid.android.debug.DebugContext;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.concurrent.ExecutorUtils;
import com.jdroid.java.http.cache.Cache;
import com.jdroid.java.utils.FileUtils;
import com.jdroid.java.utils.LoggerUtils;
import com.jdroid.java.utils.ReflectionUtils;

import org.slf4j.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Base application of the framework. onCreate builds, in this order: the application context, the
 * exception handler, the debug context, the shared image loader, the analytics helpers, the app
 * modules (and their trackers), the analytics sender, the repositories and the http caches. It also keeps the activity on screen.
 */
public abstract class AbstractApplication extends Application {

	public static final Logger LOGGER = LoggerUtils.getLogger(AbstractApplication.class);

	private static final String HTTP_CACHE_DIRECTORY = "httpCache";
	private static final String INSTALLATION_TIMESTAMP = "installationTimestamp";

	/**
	 * Set by the constructor and again in onCreate; get() returns null until an instance has been
	 * constructed.
	 */
	protected static AbstractApplication INSTANCE;

	private DefaultApplicationContext appContext;
	private DebugContext debugContext;
	private ExceptionHandler exceptionHandler;
	private GoogleAnalyticsHelper googleAnalyticsHelper;
	private AnalyticsSender<? extends AnalyticsTracker> analyticsSender;
	/**
	 * Filled by initAppModules and then walked twice in onCreate, so modules added after onCreate
	 * get neither call.
	 */
	private List<AppModule> appModules = Lists.newArrayList();
	/**
	 * Keyed by the persistent class; getRepositoryInstance relies on each value being a repository
	 * of its key's type.
	 */
	private HashMap<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories = new HashMap<>();
	/**
	 * Written only by CurrentActivityTracker, whose callbacks run on the main thread.
	 */
	private Activity currentActivity;

	public AbstractApplication() {
		INSTANCE = this;
	}

	public static AbstractApplication get() {
		return INSTANCE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		INSTANCE = this;

		// First, because later steps and trackers read the context through get().getAppContext().
		appContext = createApplicationContext();
		// Installed before the rest of the setup so an uncaught exception in a later step reaches
		// this handler.
		initExceptionHandler();
		debugContext = createDebugContext();
		initImageLoader();

		googleAnalyticsHelper = createGoogleAnalyticsHelper();
		createTrackerHelpers();

		initAppModules(appModules);
		// The module trackers read the helpers created above, so they are built only now.
		for (AppModule each : appModules) {
			each.initTrackerSender();
		}
		// Created after every module has its tracker sender and before onAppModulesCreated, so
		// modules can already get the sender in that call.
		analyticsSender = createAnalyticsSender();
		for (AppModule each : appModules) {
			each.onAppModulesCreated();
		}

		// Subclasses register repositories into the shared map; getRepositoryInstance returns null
		// for classes left out.
		initRepositories(repositories);
		initHttpCaches();

		// Keeps currentActivity up to date for getCurrentActivity.
		registerActivityLifecycleCallbacks(new CurrentActivityTracker());

		// The sender is optional: createAnalyticsSender returns null by default, and then no
		// tracker is told about the handler.
		if (analyticsSender != null) {
			analyticsSender.onInitExceptionHandler(getExceptionHandlerMetadata());
		}
	}

	// ***************************************************************************************
	// Context
	// ***************************************************************************************

	protected DefaultApplicationContext createApplicationContext() {
		return new DefaultApplicationContext();
	}

	public DefaultApplicationContext getAppContext() {
		return appContext;
	}

	protected DebugContext createDebugContext() {
		return new DebugContext();
	}

	/**
	 * Sets up the shared image loader that ImageLoaderUtils displays the images with.
	 */
	private void initImageLoader() {
		// A loader already initialized in this process keeps its existing configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	// ***************************************************************************************
	// Exception handling
	// ***************************************************************************************

	public Class<? extends ExceptionHandler> getExceptionHandlerClass() {
		return DefaultExceptionHandler.class;
	}

	/**
	 * Installs the handler of getExceptionHandlerClass() as the default one, chained to the handler
	 * that was installed before (the platform's, which ends the process).
	 */
	private void initExceptionHandler() {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// A handler of this framework installed by an earlier start of the application is not
		// chained twice: its own default handler is reused.
		if (previous instanceof DefaultExceptionHandler) {
			previous = ((DefaultExceptionHandler)previous).getDefaultExceptionHandler();
		}
		// Built from getExceptionHandlerClass(), so subclasses choose the handler by overriding
		// that method.
		exceptionHandler = ReflectionUtils.newInstance(getExceptionHandlerClass());
		exceptionHandler.setDefaultExceptionHandler(previous);
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}

	public DefaultExceptionHandler getExceptionHandler() {
		// InstallReferrerReceiver and other callers depend on this cast, so
		// getExceptionHandlerClass must return a DefaultExceptionHandler subclass.
		return (DefaultExceptionHandler)exceptionHandler;
	}

	/**
	 * Metadata sent to the crash trackers when the exception handler is initialized. None by default.
	 */
	protected JsonObjectWrapper getExceptionHandlerMetadata() {
		return null;
	}

	// ***************************************************************************************
	// Analytics
	// ***************************************************************************************

	public GoogleAnalyticsHelper createGoogleAnalyticsHelper() {
		return null;
	}

	@Nullable
	protected GoogleAnalyticsHelper getGoogleAnalyticsHelper() {
		return googleAnalyticsHelper;
	}

	/**
	 * Creates the helpers that the analytics trackers of the application and of its modules use.
	 * Called before the app modules are created.
	 */
	public void createTrackerHelpers() {
		// Nothing by default
	}

	protected AnalyticsSender<? extends AnalyticsTracker> createAnalyticsSender() {
		return null;
	}

	public AnalyticsSender<? extends AnalyticsTracker> getAnalyticsSender() {
		return analyticsSender;
	}

	public GcmMessageResolver getGcmResolver() {
		return null;
	}

	// ***************************************************************************************
	// App modules
	// ***************************************************************************************

	protected void initAppModules(List<AppModule> appModules) {
		// No modules by default
	}

	// ***************************************************************************************
	// Repositories
	// ***************************************************************************************

	protected void initRepositories(HashMap<Class<? extends Identifiable>, Repository<? extends Identifiable>> repositories) {
		// No repositories by default
	}

	@SuppressWarnings("unchecked")
	public <M extends Identifiable> Repository<M> getRepositoryInstance(Class<M> persistentClass) {
		// Returns null for a class that initRepositories did not register.
		return (Repository<M>)repositories.get(persistentClass);
	}

	public List<SQLiteUpgradeStep> getDbUpgradeSteps() {
		return Lists.newArrayList();
	}

	// ***************************************************************************************
	// Http caches
	// ***************************************************************************************

	protected List<Cache> getHttpCaches() {
		return Lists.newArrayList();
	}

	/**
	 * Directory where the responses of the given cache are stored, created if missing.
	 */
	public File getHttpCacheDirectory(Cache cache) {
		// For a cache named "images" this is <cacheDir>/httpCache/images.
		File directory = new File(new File(getCacheDir(), HTTP_CACHE_DIRECTORY), cache.getName());
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return directory;
	}

	/**
	 * Deletes every response stored in the given cache.
	 */
	public void cleanHttpCache(Cache cache) {
		File directory = getHttpCacheDirectory(cache);
		// listFiles gives null when the directory cannot be listed; then nothing is deleted, but
		// the debug line is still logged.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File each : files) {
				FileUtils.forceDelete(each);
			}
		}
		LOGGER.debug("Http cache " + cache.getName() + " cleaned");
	}

	/**
	 * In the background, trims each cache that grew beyond its maximum size (in MB) by deleting its
	 * oldest responses until it is below its minimum size. Each cache directory is created on its first use.
	 */
	private void initHttpCaches() {
		final List<Cache> caches = getHttpCaches();
		// With no caches, no background task is started.
		if (caches == null || caches.isEmpty()) {
			return;
		}
		// Sizing and deleting files is disk work, so it runs on a low-priority executor instead of
		// delaying onCreate.
		ExecutorUtils.executeWithLowPriority(new Runnable() {

			@Override
			public void run() {
				for (Cache each : caches) {
					trimHttpCache(each);
				}
			}
		});
	}

	private void trimHttpCache(Cache cache) {
		File directory = getHttpCacheDirectory(cache);
		Float maximumSize = cache.getMaximumSize();
		// A cache without a maximum size is never trimmed, and one at or under its maximum is left
		// alone.
		if (maximumSize == null || FileUtils.getDirectorySizeInMB(directory) <= maximumSize) {
			return;
		}
		// A missing minimum becomes 0 MB, which means deleting goes on until the directory is
		// empty.
		Float minimumSize = cache.getMinimumSize() != null ? cache.getMinimumSize() : 0f;
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// Oldest first by modification time, so the least recently written responses are deleted
		// first.
		Arrays.sort(files, new Comparator<File>() {

			@Override
			public int compare(File file1, File file2) {
				return Long.valueOf(file1.lastModified()).compareTo(file2.lastModified());
			}
		});
		// The size is measured again before each deletion: with a maximum of 10 MB, a minimum of 5
		// MB and 12 MB stored, the oldest files are deleted one by one until the directory holds 5
		// MB or less.
		for (File each : files) {
			if (FileUtils.getDirectorySizeInMB(directory) <= minimumSize) {
				break;
			}
			FileUtils.forceDelete(each);
		}
		LOGGER.debug("Http cache " + cache.getName() + " trimmed");
	}

	// ***************************************************************************************
	// UI
	// ***************************************************************************************

	public ActivityHelper createActivityHelper(AbstractFragmentActivity abstractActivity) {
		return new ActivityHelper(abstractActivity);
	}

	public FragmentHelper createFragmentHelper(Fragment fragment) {
		return new FragmentHelper(fragment);
	}

	public abstract Class<? extends Activity> getHomeActivityClass();

	/**
	 * @return the activity currently created and not yet destroyed that was last started or resumed,
	 *         or null when there is none.
	 */
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Stores the time of the installation, only the first time it is called.
	 */
	public void saveInstallationTimestamp() {
		// Later calls find the key and keep the first time, in milliseconds since the epoch,
		// unchanged.
		if (!SharedPreferencesUtils.hasPreference(INSTALLATION_TIMESTAMP)) {
			SharedPreferencesUtils.savePreference(INSTALLATION_TIMESTAMP, System.currentTimeMillis());
		}
	}

	/**
	 * Lifecycle callbacks that keep currentActivity pointed at the last activity created, started
	 * or resumed.
	 */
	private class CurrentActivityTracker implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			currentActivity = activity;
		}

		@Override
		public void onActivityStarted(Activity activity) {
			currentActivity = activity;
		}

		@Override
		public void onActivityResumed(Activity activity) {
			currentActivity = activity;
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// Kept until another activity comes up, so dialogs can still be shown on it
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// Kept until another activity comes up or it is destroyed
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			// Nothing to do
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Only the tracked activity clears the field, so destroying an older activity in the
			// back stack does not drop a newer current one.
			if (currentActivity == activity) {
				currentActivity = null;
			}
		}
	}
}
