/*
 * Runs the app under Robolectric the way a device would. The ProcessStart shadow wraps the
 * Application's onCreate: before the real onCreate, startProcess tears down what an earlier app
 * start left behind, resets the device and process-wide state, and brings WorkManager back up;
 * after it, the login endpoint is pointed at the StubServer. The activity helpers keep their own
 * stack of Frames over ActivityControllers. Each step runs the main looper, opens the activities
 * the app started and closes the ones it finished, passing results back to callers. All of this
 * state is static, and startProcess clears it at every app start.
 */
package host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.ixnerex.webkit.WebViewManager;
import com.ixnerex.whitelabel.DespegarWhitelabelApplication;
import com.ixnerex.whitelabel.account.usecases.LoyaltyManagerImpl;
import com.ixnerex.whitelabel.auth.common.AfterSaleAuthApi;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.util.PrefUtils;
import com.ixnerex.whitelabel.commons.services.CommonsSharedPreferences;
import com.ixnerex.whitelabel.commons.services.ForceUpdateManager;
import com.ixnerex.whitelabel.commons.shake.ShakeDetector;
import com.ixnerex.whitelabel.commons.utils.FileManager;
import com.ixnerex.whitelabel.communications.utils.NotificationChannelManager;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;
import com.ixnerex.whitelabel.reels.database.ReelsDB;
import com.ixnerex.whitelabel.tripmode.domain.TripModeCity;
import com.ixnerex.whitelabel.tripmode.domain.TripModeCurrentDateAdapter;
import com.ixnerex.whitelabel.tripmode.flow.repository.TripModeRepositoryFactory;
import com.ixnerex.whitelabel.tripmode.flow.repository.flightschedule.FlightScheduleRepositoryFactory;
import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryFactory;
import com.ixnerex.whitelabel.tripmode.flow.repository.nearcity.TripModeNearCityRepositoryImpl;
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryFactory;
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.TripProductsInfoRepositoryImpl;
import com.ixnerex.whitelabel.tripmode.flow.repository.tripproductsinfo.model.TripLocation;
import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepositoryFactory;
import com.ixnerex.whitelabel.tripmode.flow.usecase.FlightStatusUseCaseImpl;
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeCiriumUseCaseImpl;
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripModeUseCaseImpl;
import com.ixnerex.whitelabel.tripmode.flow.usecase.TripProductInfoUseCaseImpl;
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl;
import com.ixnerex.whitelabel.tripmode.services.provider.TripModeEntryManager;
import com.ixnerex.whitelabel.tripmode.services.provider.TripModeVouchersPreloader;
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand;
import com.ixnerex.whitelabel.uicommon.domain.TripModeLaunchResolver;
import com.ixnerex.whitelabel.upa.tracker.UpaTracker;
import com.ixnerex.whitelabel.upa.tracker.work.AbstractSendEventsWorker;
import com.ixnerex.whitelabel.upa.tracker.work.UpaBatchSendEventsWorker;
import com.ixnerex.whitelabel.upa.tracker.work.UpaTopicSendEventsWorker;
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager;
import com.ixnerex.whitelabel.widget.manager.WidgetManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.sync.Mutex;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stubs.server.StubServer;

/**
 * The host's part of a run of the newer app under Robolectric; the app does the rest by itself.
 * <ul>
 * <li>{@link ProcessStart}: before the app's Application.onCreate, what Android does when it starts the process (the
 * manifest's FirebaseInitProvider and androidx.startup's ProcessLifecycleInitializer, WorkManager, whose initializer the
 * manifest leaves out), on a phone that is online and has an accelerometer, a browser ({@link #BROWSER}) and no SIM card. A new process also starts
 * the app's process-wide state afresh (see {@link #restoreProcessState()}). After onCreate: the app's own server
 * setting (LoginConnector.changeEndpoint) pointed at the stand-in server on loopback. The app's other base URLs are
 * constants with no setting (https://api.travel-app.example/ ...): they reach the stand-in through the host's network
 * settings, the JVM's proxy and trust-store properties of the stand-in's {@link stubs.server.Route} (set before the
 * app's first connection; loopback goes direct). A host name the stand-in doesn't serve gets an error answer.</li>
 * <li>A test reaches the stand-in through the app only; {@link #server()} reads what it recorded: {@code requests()}
 * (every request it answered, "METHOD host/path?query"), {@code trackedEventCounts()} and {@code trackedEvents()} (UPA
 * and geo IP tracks), {@code mailsTo(email)}, {@code pushDevices()}.</li>
 * <li>{@link #launch()} / {@link #launch(Intent)} start an activity as the system does, and {@link #waitFor(Class)} /
 * {@link #until} / {@link #idle(long)} follow what the app starts and finishes (results go back to the caller, flags
 * CLEAR_TOP, NEW_TASK|CLEAR_TASK and singleTop are honoured, the main looper's clock follows real time). Intents that no
 * activity of the app handles are kept in {@link #outside()}; {@link #answerPermissions(boolean)} answers the system's
 * permission dialog.</li>
 * </ul>
 * Use: {@code @RunWith(RobolectricTestRunner.class) @Config(shadows = WhitelabelHost.ProcessStart.class)}, then
 * {@code WhitelabelHost.launch(); HomeActivity home = WhitelabelHost.waitFor(HomeActivity.class);}
 */
public final class WhitelabelHost {

	/** The package of the phone's browser app. */
	public static final String BROWSER = "com.android.browser";

	/** How long {@link #waitFor} follows the app before it gives up. */
	public static final long TIMEOUT_MILLIS = 20_000;

	/**
	 * Created on first use by server() and never reset, so every app start in the JVM talks to the
	 * same server and the same request log.
	 */
	private static StubServer server;
	/**
	 * For each class listed, restoreProcessState snapshots its static fields at the JVM's first
	 * app start and puts them back at every later start. A class added here gets its non-final
	 * statics reassigned, and its final collections, maps and state flows refilled.
	 */
	private static final Class<?>[] PROCESS_STATE = {ForceUpdateManager.class, HomeActivity.class, SplashActivity.class,
			ShakeDetector.class, WebViewManager.class, AfterSaleAuthApi.class, UserSessionApi.class, PrefUtils.class,
			CallbackManager.class, WorkManagerImpl.class, WidgetManager.class, ReelsDB.class,
			// trip mode and loyalty: the flags, caches and single instances (built with the Application of their process)
			TripModeEntryManager.class, TripModeConfigImpl.class, TripModeLaunchResolver.class, ApiCallCommand.class,
			TripModeRepositoryFactory.class, FlightScheduleRepositoryFactory.class, TripProductsInfoRepositoryFactory.class,
			TripProductsInfoRepositoryImpl.class, TripModeNearCityRepositoryFactory.class, TripModeNearCityRepositoryImpl.class,
			TripModeVouchersRepositoryFactory.class, TripModeUseCaseImpl.class, TripModeCiriumUseCaseImpl.class,
			FlightStatusUseCaseImpl.class, TripProductInfoUseCaseImpl.class, LoyaltyManagerImpl.class,
			// trip mode's date formats, made once in the zone of the JVM's first app start (a test that moves the phone
			// to another zone would otherwise leave them in that zone for the later tests)
			TripModeCity.class, TripModeCurrentDateAdapter.class, TripLocation.class};
	/**
	 * Stays null until the first restoreProcessState, which is how later calls know a snapshot
	 * exists. It maps each non-final static field to the value it held at that point; the value
	 * itself is kept, not a copy.
	 */
	private static Map<Field, Object> initialState;
	/**
	 * Final static fields, which cannot be reassigned. Each maps to a copy of its collection or
	 * map contents, or to the state flow's value at the first start.
	 */
	private static Map<Field, Object> initialContents;
	/**
	 * Frames of the running activities, bottom first, with the top last. Only open adds frames;
	 * closeFinished and startProcess remove them.
	 */
	private static final List<Frame> stack = new ArrayList<>();
	/**
	 * Parallel to outsideCallers, index by index: the caller is kept only for an intent started
	 * for a result, and it is set to null once answerPermissions has answered that intent.
	 */
	private static final List<Intent> outside = new ArrayList<>();
	private static final List<Frame> outsideCallers = new ArrayList<>();
	/**
	 * Returned as is by history(), so callers see it grow; startProcess clears it.
	 */
	private static final List<Activity> history = new ArrayList<>();
	/**
	 * The most recently built activity. next() reads the process-wide log of started intents
	 * through its shadow; while this is null, nothing is read.
	 */
	private static Activity lastActivity;
	/**
	 * Wall time of the last step, so that each step moves the main looper's clock forward by the
	 * real time that passed since.
	 */
	private static long lastStepMillis;

	private WhitelabelHost() {
	}

	/** The stand-in server (one per test JVM, on 127.0.0.1 and a free port). */
	public static synchronized StubServer server() {
		// Port 0 lets the system pick a free port. The method is synchronized so that two threads
		// cannot each start a server.
		if (server == null) {
			server = StubServer.start(0);
		}
		return server;
	}

	/**
	 * The cast fails with ClassCastException when the test runs with a different Application
	 * class.
	 */
	public static DespegarWhitelabelApplication app() {
		return (DespegarWhitelabelApplication) RuntimeEnvironment.getApplication();
	}

	/** Shadow of the app's Application that adds the host's part around its onCreate (see the class comment). */
	@Implements(DespegarWhitelabelApplication.class)
	public static class ProcessStart extends ShadowApplication {

		@RealObject
		private DespegarWhitelabelApplication app;

		/**
		 * Replaces the real onCreate. startProcess must come first so that the app's own init sees
		 * a clean process and the network settings. renewVoucherPreloader runs afterwards and
		 * needs TripModeVouchersPreloader's repository to be set by then, otherwise getClass on
		 * null throws.
		 */
		@Implementation
		public void onCreate() {
			startProcess(app);
			// Through the @Direct reflector this calls the class's own onCreate rather than this
			// shadow method again, which would otherwise recurse.
			reflector(ApplicationOnCreate.class, app).onCreate();
			renewVoucherPreloader(app);
			LoginConnector.changeEndpoint(app, server().baseUrl() + "/login-wapi/android/", false);
		}
	}

	@ForType(DespegarWhitelabelApplication.class)
	interface ApplicationOnCreate {
		@Direct
		void onCreate();
	}

	/**
	 * The order matters. Activities of the earlier start are destroyed and its work is cancelled
	 * while the old WorkManager instance is still reachable. Lifecycle, tracker and static state
	 * are reset before ProcessLifecycleOwner.init registers its observers. WorkManager.initialize
	 * comes last.
	 */
	private static void startProcess(DespegarWhitelabelApplication app) {
		// The VM is Android's: Retrofit decides by its name to hand the app its answers on the main thread.
		System.setProperty("java.vm.name", "Dalvik");
		// The network: the app's servers' host names lead to the stand-in server (see the class comment).
		server().route().jvmProperties().forEach(System::setProperty);
		// The process of an earlier app start is gone, and the activities it left running with it.
		for (int i = stack.size() - 1; i >= 0; i--) {
			close(stack.get(i));
		}
		stack.clear();
		// Must run before restoreProcessState: putting WorkManagerImpl's statics back drops the
		// handle to the earlier instance.
		stopWorkManager();
		outside.clear();
		outsideCallers.clear();
		history.clear();
		lastActivity = null;
		// Without this, the first step would push the looper's clock forward by all the time
		// between the previous test and this one.
		lastStepMillis = System.currentTimeMillis();
		// A phone with an accelerometer and without a SIM card (Android answers empty operator values, Robolectric null).
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setSimOperatorName("");
		shadowOf(telephony).setNetworkOperator("");
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Online on Wi-Fi (Robolectric's default network has no internet capability).
		onWifi(app);
		installBrowser(app);
		// FirebaseInitProvider: the default FirebaseApp from the manifest's google_services values (kept for the JVM).
		if (FirebaseApp.getApps(app).isEmpty()) {
			FirebaseApp.initializeApp(app);
		}
		// ProcessLifecycleInitializer: the process lifecycle starts afresh and follows this Application's activities.
		resetProcessLifecycle();
		resetUpaTracker();
		restoreProcessState();
		// Runs after resetProcessLifecycle and restoreProcessState, so its observers land on the
		// cleared registry.
		ProcessLifecycleOwner.init$lifecycle_process_release(app);
		// WorkManager (its androidx.startup initializer is left out of the manifest): this process is the app's main one. Its
		// clock is the main looper's, so work put off for later runs when a test moves the looper's clock that far ahead.
		long wallMillis = System.currentTimeMillis();
		long uptimeMillis = SystemClock.uptimeMillis();
		// Wall time at start plus the uptime elapsed since then. For example, with a wall time of
		// 1,000,000 and an uptime of 500 at start, idling the looper 60,000 ms gives an uptime of
		// 60,500 and a clock of 1,060,000.
		WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName())
				.setClock(() -> wallMillis + SystemClock.uptimeMillis() - uptimeMillis).build());
	}

	/** The active network is Wi-Fi with internet and the given further capabilities. */
	public static void onWifi(Context context, int... capabilities) {
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
		shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
		shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		for (int capability : capabilities) {
			shadowOf(wifi).addCapability(capability);
		}
		// Keyed by the active network, so only the network the app sees as active changes.
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
	}

	/** A browser app, as phones have: it views http and https links (intents for it end in {@link #outside()}). */
	private static void installBrowser(Context context) {
		ShadowPackageManager packages = shadowOf(context.getPackageManager());
		ComponentName browser = new ComponentName(BROWSER, BROWSER + ".BrowserActivity");
		// Adds the browser activity only when it is missing, so a later app start in the same JVM
		// does not register it twice.
		packages.addActivityIfNotPresent(browser);
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addCategory(Intent.CATEGORY_BROWSABLE);
		links.addDataScheme("http");
		links.addDataScheme("https");
		packages.addIntentFilterForActivity(browser, links);
	}

	/**
	 * The WorkManager of an earlier app start goes with its process: its running work stops (the workers' coroutines are
	 * cancelled, and with them what they launched, such as a trip mode reload that would publish its entry in this start).
	 */
	private static void stopWorkManager() {
		// Before the first WorkManager.initialize there is no instance, and there is nothing to
		// cancel.
		WorkManagerImpl earlier = WorkManagerImpl.getInstance();
		if (earlier == null) {
			return;
		}
		try {
			// Blocks until the cancellation is done, for at most TIMEOUT_MILLIS. A failure or a
			// timeout becomes an IllegalStateException that fails the app start.
			earlier.cancelAllWork().getResult().get(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A new process has a new ProcessLifecycleOwner: drops the observers and counts left by an earlier app start. */
	private static void resetProcessLifecycle() {
		try {
			// ProcessLifecycleOwner.get returns the one owner of the JVM, so its registry still
			// carries the earlier start's observers.
			ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
			LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
			// The observer keys are copied first so that removeObserver does not change the map
			// while it is being walked.
			List<Object> observers = new ArrayList<>();
			for (Object entry : (Iterable<?>) field(LifecycleRegistry.class, "observerMap").get(registry)) {
				observers.add(((Map.Entry<?, ?>) entry).getKey());
			}
			for (Object observer : observers) {
				registry.removeObserver((androidx.lifecycle.LifecycleObserver) observer);
			}
			// CREATED with both counters at zero, and pause and stop marked as already sent, is
			// the state of a process with no started activity. The first activity start then moves
			// it to STARTED.
			registry.setCurrentState(Lifecycle.State.CREATED);
			field(ProcessLifecycleOwner.class, "startedCounter").setInt(owner, 0);
			field(ProcessLifecycleOwner.class, "resumedCounter").setInt(owner, 0);
			field(ProcessLifecycleOwner.class, "pauseSent").setBoolean(owner, true);
			field(ProcessLifecycleOwner.class, "stopSent").setBoolean(owner, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new process has a new UPA tracker: stops the one an earlier app start left running, so the app's init takes effect;
	 * its send workers remember no work that they enqueued.
	 */
	private static void resetUpaTracker() {
		try {
			// The Companion objects of both send workers. Their shared WorkEnqueuer field is set
			// to null, so each forgets the work data it enqueued.
			for (Object enqueuer : new Object[] {UpaBatchSendEventsWorker.Companion, UpaTopicSendEventsWorker.Companion}) {
				field(AbstractSendEventsWorker.WorkEnqueuer.class, "enqueuedWorkData").set(enqueuer, null);
			}
			// Only a tracker that was initialized is stopped. The agent's public stop method is
			// looked up by name, and clearing initialized lets the app's init run its setup again.
			if (field(UpaTracker.class, "initialized").getBoolean(UpaTracker.INSTANCE)) {
				Object agent = field(UpaTracker.class, "eventAgent").get(UpaTracker.INSTANCE);
				agent.getClass().getMethod("stop").invoke(agent);
				field(UpaTracker.class, "initialized").setBoolean(UpaTracker.INSTANCE, false);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new process starts these classes' static state (flags, last times, cookie status, the auth module's singletons,
	 * WorkManager's instance...) afresh: their values at the first app start of the JVM are taken back at each later one,
	 * the lists, maps and state flows that they hold for good get their first contents back, and the app's preferences
	 * objects read this start's files.
	 */
	@SuppressWarnings("unchecked")
	private static void restoreProcessState() {
		try {
			// The first call only takes the snapshot, with nothing to restore yet; every later
			// call restores from it.
			if (initialState == null) {
				initialState = new LinkedHashMap<>();
				initialContents = new LinkedHashMap<>();
				for (Class<?> type : PROCESS_STATE) {
					for (Field field : type.getDeclaredFields()) {
						// Instance fields are skipped. Final fields holding values other than
						// collections, maps or state flows are left as they are.
						if (Modifier.isStatic(field.getModifiers())) {
							field.setAccessible(true);
							Object value = field.get(null);
							if (!Modifier.isFinal(field.getModifiers())) {
								initialState.put(field, value);
							} else if (value instanceof Collection) {
								// A copy, because the live collection keeps changing after the
								// snapshot.
								initialContents.put(field, new ArrayList<>((Collection<?>) value));
							} else if (value instanceof Map) {
								initialContents.put(field, new LinkedHashMap<>((Map<?, ?>) value));
							} else if (value instanceof MutableStateFlow) {
								// Only the flow's current value is kept; the flow object itself
								// stays the same.
								initialContents.put(field, ((MutableStateFlow<?>) value).getValue());
							}
						}
					}
				}
			} else {
				for (Map.Entry<Field, Object> entry : initialState.entrySet()) {
					// Reassigns the very object the field held at the first start, not a fresh
					// one.
					entry.getKey().set(null, entry.getValue());
				}
				for (Map.Entry<Field, Object> entry : initialContents.entrySet()) {
					Object value = entry.getKey().get(null);
					// Compared as ArrayLists, so only a collection whose contents changed is
					// cleared and refilled. An unchanged one is left alone, which also spares
					// collections whose clear would throw.
					if (value instanceof Collection && !new ArrayList<>((Collection<?>) value).equals(entry.getValue())) {
						((Collection<Object>) value).clear();
						((Collection<Object>) value).addAll((Collection<Object>) entry.getValue());
					} else if (value instanceof Map && !value.equals(entry.getValue())) {
						((Map<Object, Object>) value).clear();
						((Map<Object, Object>) value).putAll((Map<Object, Object>) entry.getValue());
					} else if (value instanceof MutableStateFlow) {
						((MutableStateFlow<Object>) value).setValue(entry.getValue());
					}
				}
				// The app's preferences objects built with the first app start's context take this process's files.
				rebind(CommonsSharedPreferences.INSTANCE);
				// The PreferenceManager held in NotificationChannelManager's static
				// sharedPreferences field.
				rebind((PreferenceManager) field(NotificationChannelManager.class, "sharedPreferences").get(null));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Keeps the PreferenceManager object and its preference name, and swaps its inner
	 * SharedPreferences for the one of the same name under the current Application.
	 */
	private static void rebind(PreferenceManager preferences) throws ReflectiveOperationException {
		field(PreferenceManager.class, "sharedPreferences").set(preferences,
				app().getSharedPreferences(preferences.getPreferenceName(), Context.MODE_PRIVATE));
	}

	/** The trip mode voucher preloader holds its repository for good: it keeps its files with this process's Application. */
	private static void renewVoucherPreloader(Context app) {
		try {
			// The repository's class is found at run time from the static field's value; only its
			// fileManager is replaced.
			Object vouchers = field(TripModeVouchersPreloader.class, "repository").get(null);
			field(vouchers.getClass(), "fileManager").set(vouchers, new FileManager(app));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Looks only at fields declared on that exact class, not on its superclasses. A renamed field
	 * throws NoSuchFieldException, which the callers turn into IllegalStateException.
	 */
	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	// ---- activities

	private static final class Frame {
		/**
		 * The controller drives the activity's lifecycle. The flags below record which calls were
		 * already made, so that pause, resume, stop and close never repeat one.
		 */
		final ActivityController<? extends Activity> controller;
		/**
		 * The intent as the app sent it, without the component that open sets on its copy.
		 * closeFinished hands this intent back to the caller as the request when delivering a
		 * result.
		 */
		final Intent intent;
		/**
		 * The frame that was on top when this one opened; results go to it.
		 */
		final Frame caller;
		/**
		 * Set to -1 when the activity was not started for a result.
		 */
		final int requestCode;
		boolean started;
		boolean resumed;
		boolean stopped;

		Frame(ActivityController<? extends Activity> controller, Intent intent, Frame caller, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.caller = caller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	/** Starts the app from its launcher icon (the package's launch intent) and returns the first activity. */
	public static Activity launch() {
		// Null when the manifest has no activity with MAIN and LAUNCHER.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		if (intent == null) {
			throw new AssertionError("The manifest names no launcher activity");
		}
		// NEW_TASK without CLEAR_TASK, so any activities already running stay on the stack.
		return launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Starts the activity that the intent names or resolves to (a link, a push), as the system does; returns the top activity. */
	public static Activity launch(Intent intent) {
		// Opens the activity on top of whatever is running, not for a result. step then applies
		// what it started or finished, such as a splash screen that starts the home screen.
		open(intent, top(), -1);
		step();
		// Null when the started activity finished at once and nothing is left below it.
		return top() == null ? null : top().activity();
	}

	/** The activity on top, or null when none is running. */
	public static Activity current() {
		Frame top = top();
		return top == null ? null : top.activity();
	}

	/** The running activities, bottom first. */
	public static List<Activity> activities() {
		List<Activity> activities = new ArrayList<>();
		// A new list on each call, a snapshot of the stack at that moment.
		for (Frame frame : stack) {
			activities.add(frame.activity());
		}
		return activities;
	}

	/** Every activity started since the app's start, oldest first (finished ones included). */
	public static List<Activity> history() {
		return history;
	}

	/** Intents the app started that no activity of its own handles (browser, store, share...), oldest first. */
	public static List<Intent> outside() {
		return outside;
	}

	/**
	 * Answers the system's permission dialog that the top activity opened (an intent in {@link #outside()}): the user grants
	 * or denies every permission it asks for; then follows the app.
	 */
	public static void answerPermissions(boolean granted) {
		// Searched newest first, taking the latest request whose caller is still set, which means
		// it has not been answered yet.
		for (int i = outside.size() - 1; i >= 0; i--) {
			Intent request = outside.get(i);
			if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction()) && outsideCallers.get(i) != null) {
				String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
				// Every permission gets the same answer.
				int[] results = new int[names.length];
				java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
				if (granted) {
					// Granting is app-wide, so later checks of these permissions succeed. Denying
					// grants nothing and revokes nothing already granted.
					shadowOf(app()).grantPermissions(names);
				}
				// Clearing the caller marks the request as answered; the intent itself stays in
				// outside.
				Activity requester = outsideCallers.set(i, null).activity();
				// The shadow matches the request intent to the request code it logged, then
				// delivers RESULT_OK with the names and results that the platform's permission
				// dialog returns.
				shadowOf(requester).receiveResult(request, Activity.RESULT_OK, new Intent()
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
				step();
				return;
			}
		}
		throw new AssertionError("No permission request is waiting for an answer; outside: " + outside);
	}

	/** Follows the app until an activity of that type is on top and its main looper is idle; fails after the timeout. */
	public static <T extends Activity> T waitFor(Class<T> type) {
		until(() -> type.isInstance(current()), "a " + type.getSimpleName() + " on top");
		return type.cast(current());
	}

	/** Follows the app until the condition holds; fails after the timeout, naming what it waited for. */
	public static void until(BooleanSupplier condition, String what) {
		// The timeout is measured in wall time. A step runs before every check, and each 10 ms
		// sleep lets background threads make progress.
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Waited " + TIMEOUT_MILLIS + " ms for " + what + "; running: " + activities()
						+ ", outside: " + outside + ", on screen: " + (current() == null ? List.of() : Screen.texts(current())));
			}
			sleep(10);
		}
	}

	/**
	 * Whether a web view of the app is still writing the pages' cookies. The writes take turns on one lock, and with the
	 * location permission granted each waits for Play services' answer on the main looper: a test that ends before then
	 * leaves the lock held for the next app start.
	 */
	public static boolean writingCookies() {
		try {
			// The lock is held while a write is in progress, and between a write's start and its
			// end.
			return ((Mutex) field(WebViewManager.class, "mutex").get(null)).isLocked();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Follows the app for that many milliseconds of real time (background work runs on real threads). */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Runs at least one step, even for 0 ms, and one more step after the loop for what the
		// last sleep allowed.
		do {
			step();
			sleep(10);
		} while (System.currentTimeMillis() < end);
		step();
	}

	/** The back key on the top activity, then what follows from it. */
	public static void pressBack() {
		Frame top = top();
		if (top != null) {
			// Pending main looper work runs first, so the back press reaches an activity in its
			// settled state.
			shadowOf(getMainLooper()).idle();
			top.activity().onBackPressed();
			step();
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The interrupt flag is restored before failing, so the test runner still sees the
			// interrupt.
			Thread.currentThread().interrupt();
			throw new AssertionError(e);
		}
	}

	private static Frame top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Runs the main looper and applies what the activities asked for (starts first, then finishes), until nothing changes. */
	private static void step() {
		// The main looper's clock follows the real time that passed (background work runs on real threads).
		long now = System.currentTimeMillis();
		// Delayed messages due within the elapsed real time run now. For example, 250 ms after the
		// last step, a message posted with a 200 ms delay is delivered. Math.max keeps a wall
		// clock that went backwards from asking for a negative duration.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStepMillis)));
		lastStepMillis = now;
		boolean changed = true;
		// Repeats until a pass neither opens nor closes an activity, since each change can post
		// more main looper work.
		while (changed) {
			shadowOf(getMainLooper()).idle();
			// Started activities are logged process-wide, newest first; any activity's shadow reads that log.
			List<IntentForResult> started = new ArrayList<>();
			for (IntentForResult next = next(); next != null; next = next()) {
				// The log is read newest first; inserting at 0 puts the intents back in the order
				// they were started, so they open one on top of the other in that order.
				started.add(0, next);
			}
			for (IntentForResult next : started) {
				// The caller is whatever is on top when the intent is opened, which after the
				// first intent of a pass is the activity opened just before.
				open(next.intent, top(), next.requestCode);
			}
			// The || short-circuits: when something started in this pass, closeFinished waits
			// until the next pass.
			changed = !started.isEmpty() || closeFinished();
		}
	}

	private static IntentForResult next() {
		return lastActivity == null ? null : shadowOf(lastActivity).getNextStartedActivityForResult();
	}

	/**
	 * Walks from the top down. A result is delivered only when the activity was started for one
	 * and its caller is still on the stack.
	 */
	private static boolean closeFinished() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Frame frame = stack.get(i);
			if (frame.activity().isFinishing() || frame.activity().isDestroyed()) {
				stack.remove(i);
				close(frame);
				if (frame.caller != null && frame.requestCode >= 0 && stack.contains(frame.caller)) {
					shadowOf(frame.caller.activity()).receiveResult(frame.intent, shadowOf(frame.activity()).getResultCode(),
							shadowOf(frame.activity()).getResultIntent());
				}
				changed = true;
			}
		}
		// After any removal, the new top is restarted if it had been stopped, then resumed and
		// given focus.
		if (changed) {
			Frame top = top();
			if (top != null) {
				if (top.stopped) {
					top.controller.restart();
					top.stopped = false;
				}
				resume(top);
			}
		}
		return changed;
	}

	private static void close(Frame frame) {
		// An activity already destroyed, for instance through finish during its own onCreate, is
		// not destroyed a second time.
		if (frame.activity().isDestroyed()) {
			return;
		}
		pause(frame);
		// Stopped only when it was started and not already stopped, matching the lifecycle order
		// the controller expects.
		if (frame.started && !frame.stopped) {
			frame.controller.stop();
		}
		frame.controller.destroy();
	}

	private static void open(Intent intent, Frame caller, int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			// An implicit intent is resolved with the package manager; VIEW intents for http or
			// https links resolve to the browser that installBrowser added.
			ResolveInfo resolved = app().getPackageManager().resolveActivity(intent, 0);
			component = resolved == null ? null : new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
		}
		// Unresolved intents, and intents for another package, are not run. They are recorded in
		// outside, and their caller is kept only when a result was requested, so that
		// answerPermissions can find the requester.
		if (component == null || !component.getPackageName().equals(app().getPackageName())) {
			outside.add(intent);
			outsideCallers.add(requestCode >= 0 ? caller : null);
			return;
		}
		ActivityInfo info;
		Class<? extends Activity> type;
		try {
			// A component missing from the manifest, or a class that cannot be loaded, fails the
			// test with the class name.
			info = app().getPackageManager().getActivityInfo(component, 0);
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (Exception e) {
			throw new AssertionError("Cannot start " + component.getClassName(), e);
		}
		int flags = intent.getFlags();
		// finish only marks the activities; they stay on the stack under the new one until the
		// next closeFinished in step removes them.
		if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
			finishAll(0);
		} else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			// CLEAR_TOP with no instance of the type on the stack falls through to a plain start.
			int index = indexOf(type);
			if (index >= 0) {
				finishAll(index + 1);
				// Single top comes from the intent flag or from the manifest's launchMode. In that
				// case the existing instance gets the intent through onNewIntent; otherwise it is
				// finished and a new one is built.
				boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
				closeFinished();
				if (singleTop) {
					deliverNewIntent(top(), intent);
					return;
				}
				stack.get(index).activity().finish();
				closeFinished();
			}
		} else if (top() != null && type.isInstance(top().activity()) && ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
				|| info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
			deliverNewIntent(top(), intent);
			return;
		}
		Frame below = top();
		if (below != null) {
			pause(below);
		}
		// Robolectric builds the activity from a copy with an explicit component; the frame keeps
		// the original intent.
		Intent copy = new Intent(intent).setComponent(component);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, copy);
		Frame frame = new Frame(controller, intent, caller, requestCode);
		stack.add(frame);
		// Set before create so that activities started from onCreate are read through this
		// activity's shadow.
		lastActivity = controller.get();
		history.add(controller.get());
		controller.create();
		// An activity that finishes during onCreate is never started or resumed. Its flags stay
		// false, so closing it only destroys it.
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible().topActivityResumed(true).windowFocusChanged(true);
			frame.started = true;
			frame.resumed = true;
		}
		// A translucent activity on top leaves the one below paused but not stopped, as on a
		// device.
		if (below != null && below.started && !below.stopped && !translucent(controller.get()) && !below.activity().isDestroyed()) {
			below.controller.stop();
			below.stopped = true;
		}
	}

	/**
	 * A resumed activity is paused around onNewIntent and resumed afterwards, the order a device
	 * uses.
	 */
	private static void deliverNewIntent(Frame frame, Intent intent) {
		pause(frame);
		frame.controller.newIntent(intent);
		resume(frame);
	}

	/** Resumes the frame's activity, which then has the window focus, as on a device. */
	private static void resume(Frame frame) {
		if (!frame.resumed) {
			frame.controller.resume();
			frame.resumed = true;
		}
		// Focus is given even when the activity was already resumed, for instance back on top
		// after a closed dialog activity.
		frame.controller.windowFocusChanged(true);
	}

	private static void pause(Frame frame) {
		if (frame.resumed) {
			frame.controller.windowFocusChanged(false);
			frame.controller.pause();
			frame.resumed = false;
		}
	}

	/**
	 * Searches from the top, so the nearest instance wins; -1 means none is running.
	 */
	private static int indexOf(Class<? extends Activity> type) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (type.isInstance(stack.get(i).activity())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only marks the activities as finishing; closeFinished removes them and delivers their
	 * results.
	 */
	private static void finishAll(int from) {
		for (int i = stack.size() - 1; i >= from; i--) {
			stack.get(i).activity().finish();
		}
	}

	private static boolean translucent(Activity activity) {
		// Read from the activity's theme, with false when the attribute is not set. The array is
		// recycled in the finally block.
		TypedArray values = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
		try {
			return values.getBoolean(0, false);
		} finally {
			values.recycle();
		}
	}
}
