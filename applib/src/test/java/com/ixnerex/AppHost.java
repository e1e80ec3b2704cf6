/*
 * Runs the app under Robolectric as a device and its user would. start() points the app's
 * preferences at the local StubServer and moves the clock on a day. launch() or open() then builds
 * an activity, and waitUntil() loops step(), which drains the main looper, runs each started
 * service until it stops itself, and opens or returns from started activities. The controllers in
 * current and below form the back stack that open() and back() keep, while the static server and
 * deviceUptime outlive each test. NewProcess resets the app's static state before each test's
 * Application, and tap, visibleTexts and texts read and drive the view tree on top.
 */
package com.ixnerex;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.android.gcm.GcmPreferences;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.analytics.upa.UpaContext;
import com.ixnerex.core.analytics.upa.UpaUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.ui.home.HomeActivity;
import com.jdroid.java.concurrent.ExecutorUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run of the app under Robolectric, what Android and the device would do: the stand-in server on
 * this machine, the app's own server setting pointed at it, and then, once the app is started, each activity and
 * service that the app starts is created and run in turn.
 */
public final class AppHost {

	/** The app's local server (server name MOCKEY_LOCAL) listens on this port: its base URL names it. */
	private static final int LOCAL_SERVER_PORT = 8080;
	/**
	 * Shared wall-clock limit of 30 s for waitUntil, runService and awaitBackgroundWork; the
	 * device clock that passTime moves does not count towards it.
	 */
	private static final long TIMEOUT_MILLIS = 30000;
	/** The analytics tracker id that the device's installation of the app got. */
	public static final String UPA_TRACKER_ID = "upa-7f3a29c1";

	/**
	 * Created once per JVM by server() and kept across tests; between tests NewProcess only resets
	 * its data.
	 */
	private static StubServer server;
	/** The device's time since boot, which goes on from one run of the app to the next. */
	private static long deviceUptime;

	private final Application app;
	/**
	 * Controller of the activity on top; null until the first open(), which is why current() can
	 * return null.
	 */
	private ActivityController<? extends Activity> current;
	/** The activities under the one on top, the last one right under it. */
	private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

	private AppHost(Application app) {
		this.app = app;
	}

	/**
	 * Starts the server on the first call only; being synchronized, two callers cannot start two
	 * servers on the same port, and the JVM properties are set once, with that start.
	 */
	public static synchronized StubServer server() {
		if (server == null) {
			server = StubServer.start(LOCAL_SERVER_PORT);
			// The app's servers that have no local-server setting (constant host names) reach it through the JVM's network
			// settings
			server.route().jvmProperties().forEach(System::setProperty);
		}
		return server;
	}

	/**
	 * The device's settings before the app's launcher is opened: the app's own server setting (default preferences
	 * "serverName", "localIp") names the stand-in server, and the analytics tracker id of the installation is stored,
	 * since its tracking host has no setting and no stand-in.
	 */
	public static AppHost start() {
		// The server has to be listening before the preferences name it, so the app's first
		// request finds it.
		server();
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so these values are in place before the launcher activity
		// reads them.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("serverName", "MOCKEY_LOCAL")
				.putString("localIp", "localhost")
				.putString("upaTrackerId", UPA_TRACKER_ID)
				// The user has seen the tutorial of this version of the app (see startFirstTime())
				.putString("prefLastVersionTutorialShown", String.valueOf(versionCode(app)))
				.commit();
		// Robolectric runs each test in a new app on a clock started again, while what the app keeps in static fields
		// stays: each run starts a day after the last one, as on a device.
		advanceClockTo(deviceUptime + Duration.ofDays(1).toMillis());
		return new AppHost(app);
	}

	/**
	 * Robolectric's step before it creates each test's Application (named in META-INF/services): the app starts as a new
	 * process would, while the JVM keeps its classes loaded. These classes' static fields (the app status, whether the
	 * database was there at start, the installation and tracking ids...) get back their values of the JVM's first start,
	 * and their singletons (the signed-in user, the default flight search, the location) the state of a new one. Before
	 * that, the work that the last test's app left on its worker threads ends, as it would with its process; after it,
	 * the stand-in server starts again from its data set, so that no test meets what another one left there.
	 */
	public static final class NewProcess implements TestEnvironmentLifecyclePlugin {

		/**
		 * Classes whose static fields hold the app's process state; a class listed here gets its
		 * non-final statics restored and its own-typed singleton renewed before each test.
		 */
		private static final Class<?>[] PROCESS_STATE = {AccountDespegarUserManager.class, FlightsAppModule.class, AppStatusService.class,
				SQLiteHelper.class, InstallationContext.class, UpaContext.class, UpaUtils.class, LocalizationManager.class};
		/**
		 * Non-final static fields of PROCESS_STATE mapped to their values at the first setup;
		 * staying null until then is how the first run is told apart.
		 */
		private static Map<Field, Object> firstValues;

		@Override
		public void onSetupApplicationState() {
			// Runs before any field is restored, so no worker thread of the last app writes into
			// the fields afterwards.
			awaitBackgroundWork();
			boolean first = firstValues == null;
			if (first) {
				firstValues = new HashMap<>();
			}
			try {
				for (Class<?> type : PROCESS_STATE) {
					for (Field field : type.getDeclaredFields()) {
						if (!Modifier.isStatic(field.getModifiers())) {
							continue;
						}
						field.setAccessible(true);
						// Final statics cannot be set, so they keep their object; the renewal
						// below still resets its state.
						if (!Modifier.isFinal(field.getModifiers())) {
							if (first) {
								// First run: the values that class initialization left, recorded
								// before any test changes them.
								firstValues.put(field, field.get(null));
							} else {
								field.set(null, firstValues.get(field));
							}
						}
						// Read after the restore, so a field holding an instance of its own class,
						// such as a singleton, gets a fresh state; on the first run nothing is
						// renewed, as the state is already new.
						Object singleton = field.get(null);
						if (!first && type.isInstance(singleton)) {
							renew(singleton);
						}
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			// Still null when no test has asked for the server yet.
			if (server != null) {
				server.reset();
			}
		}

		/**
		 * The app's worker threads (those of the use cases' executors, which jdroid's thread factories name "...-prio-pool-..."
		 * and "schedule-pool-...", the analytics thread, and the image loader's "uil-pool-...") finish what they run, and what
		 * is scheduled or queued for later is dropped (the image loader, a singleton of the process, goes with it, and the
		 * next app sets it up again); what they posted to the main thread goes with the main looper's reset that comes next.
		 */
		private static void awaitBackgroundWork() {
			try {
				// Queued tasks of jdroid's scheduled executor are removed by reflection on its
				// private field, so the wait below only sees running tasks out; the cast needs
				// that field to hold a ThreadPoolExecutor.
				Field scheduled = ExecutorUtils.class.getDeclaredField("scheduledExecutor");
				scheduled.setAccessible(true);
				((ThreadPoolExecutor)scheduled.get(null)).getQueue().clear();
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().destroy();
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
			// A task handed to a waiting thread takes a moment to show in its stack
			int idleTurns = 0;
			// Three idle looks in a row, about 10 ms apart, are needed before the wait ends; a
			// busy look at any point resets the count to 0.
			while (idleTurns < 3) {
				Map.Entry<Thread, StackTraceElement[]> busy = busyWorker();
				idleTurns = busy == null ? idleTurns + 1 : 0;
				// Fails only while a worker is still busy past the deadline; idle looks after the
				// deadline still let the loop finish.
				if (busy != null && System.currentTimeMillis() > deadline) {
					throw new IllegalStateException("The last test's " + busy.getKey().getName() + " did not finish: " + Arrays.toString(busy.getValue()));
				}
				sleep(10);
			}
		}

		/**
		 * Returns the first thread whose name matches a worker pattern and whose stack shows no
		 * wait for a task, or null when every such thread is idle or there are none.
		 */
		private static Map.Entry<Thread, StackTraceElement[]> busyWorker() {
			for (Map.Entry<Thread, StackTraceElement[]> each : Thread.getAllStackTraces().entrySet()) {
				String name = each.getKey().getName();
				if ((name.contains("-prio-pool-") || name.startsWith("schedule-pool-") || name.equals("analytics") || name.startsWith("uil-pool-"))
						&& !waitsForTask(each.getValue())) {
					return each;
				}
			}
			return null;
		}

		/** A pool's thread between two tasks waits in its executor's getTask. */
		private static boolean waitsForTask(StackTraceElement[] stack) {
			for (StackTraceElement frame : stack) {
				// Matching by class and method name makes a worker of any ThreadPoolExecutor count
				// as idle while it is blocked in getTask.
				if (frame.getClassName().equals(ThreadPoolExecutor.class.getName()) && frame.getMethodName().equals("getTask")) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * The app's singleton gets the state of a new one, as in a new process (the inner objects that the new one made then
	 * belong to it).
	 */
	public static void renew(Object singleton) {
		try {
			Class<?> type = singleton.getClass();
			// The singleton's class needs a no-argument constructor, private ones included;
			// without one the NoSuchMethodException comes out wrapped in IllegalStateException.
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object fresh = constructor.newInstance();
			// Only fields declared by the class itself are copied; fields inherited from a
			// superclass keep their old values.
			for (Field each : type.getDeclaredFields()) {
				if (!Modifier.isStatic(each.getModifiers())) {
					each.setAccessible(true);
					Object value = each.get(fresh);
					each.set(singleton, value);
					// A non-static inner object that the fresh instance built still points at the
					// fresh instance through its outer field this$0; pointing it at the kept
					// singleton makes its calls reach the object the app holds.
					if (value != null && value.getClass().getEnclosingClass() == type && !Modifier.isStatic(value.getClass().getModifiers())) {
						Field outer = value.getClass().getDeclaredField("this$0");
						outer.setAccessible(true);
						outer.set(value, singleton);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** As {@link #start()}, for a user who opens this version of the app for the first time: the tutorial is to be seen. */
	public static AppHost startFirstTime() {
		AppHost host = start();
		// Removing what start() stored leaves no last tutorial version, so the tutorial is due.
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().remove("prefLastVersionTutorialShown").commit();
		return host;
	}

	private static int versionCode(Application app) {
		try {
			// This version code is what start() stores as the last version whose tutorial was
			// shown.
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The device's clock moves on (the app's timers and polls see the time passed). */
	public void passTime(Duration duration) {
		// Example: at an uptime of 86 400 000 ms, passTime of 2 h moves the clock to 93 600 000
		// ms, and deviceUptime records it.
		advanceClockTo(SystemClock.elapsedRealtime() + duration.toMillis());
	}

	/**
	 * The clock only moves forward, so a target at or behind the current clock leaves it as it is.
	 * Example: with deviceUptime at 86 400 000, the next start() asks for 172 800 000 and advances
	 * by the difference from the clock's new reading; deviceUptime then takes whatever the clock
	 * shows.
	 */
	private static void advanceClockTo(long uptime) {
		long now = SystemClock.elapsedRealtime();
		if (uptime > now) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(uptime - now));
		}
		deviceUptime = SystemClock.elapsedRealtime();
	}

	public Application app() {
		return app;
	}

	/** What the stand-in server keeps of this device's registration for push messages. */
	public Map<String, Object> registeredDevice() {
		// Matches the token the app stored against each device the server kept; when none matches,
		// the failure lists all of them.
		String token = GcmPreferences.getRegistrationId(app);
		List<Map<String, Object>> devices = server().pushDevices();
		for (Map<String, Object> each : devices) {
			if (token.equals(each.get("token"))) {
				return each;
			}
		}
		throw new AssertionError("Not registered: " + token + " in " + devices);
	}

	/** The configuration that home was opened with. */
	public static CurrentConfiguration configuration(HomeActivity home) {
		// getSerializableExtra gives null when home was opened without the extra; the cast does no
		// other check.
		return (CurrentConfiguration)home.getIntent().getSerializableExtra("currentConfiguration");
	}

	/** Opens the app from its launcher icon. */
	public Activity launch() {
		// Goes through the same open() as any intent, so launching again over a running app keeps
		// the current screen below the new one unless it is finishing or the intent clears the
		// task.
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates and shows the activity that the intent names (or that the manifest resolves it to). */
	public Activity open(Intent intent) {
		Class<? extends Activity> activityClass = componentClass(intent, Activity.class);
		ActivityController<? extends Activity> previous = current;
		if (previous != null) {
			// The old activity is paused before the new one is set up and stopped only after it,
			// following Android's order for the two lifecycles.
			previous.pause();
		}
		current = Robolectric.buildActivity(activityClass, intent).setup();
		// As on Android, the one it covers stops once it shows
		if (previous != null) {
			previous.stop();
			// An activity that called finish() while starting the next one is destroyed rather
			// than kept below.
			if (previous.get().isFinishing()) {
				previous.destroy();
			} else {
				below.push(previous);
			}
		}
		// Either clear flag empties the whole back stack, not only the part up to a matching
		// activity.
		if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)) != 0) {
			while (!below.isEmpty()) {
				below.pop().destroy();
			}
		}
		return current.get();
	}

	/**
	 * The activity on top finished by itself: it goes, and the one under it comes back, handed its result when it was
	 * started for one.
	 */
	private void back() {
		// Read before it is destroyed, so its result code and result intent are still there to
		// hand on.
		Activity finished = current.get();
		current.pause().stop().destroy();
		// Needs a non-empty back stack; step() only calls back() when below has an entry.
		current = below.pop().restart();
		try {
			shadowOf(current.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		} catch (NullPointerException e) {
			// It was not started for a result
		}
		// restart() only takes the activity back through restart and start; resume and visible
		// come after the result is handed over, matching Android, where the result arrives before
		// onResume.
		current.resume().visible();
	}

	/** The user taps the notification: its content intent is sent. */
	public void tap(Notification notification) {
		try {
			// Sending only records the started intent with the application; the activity or
			// service it names opens on the next step() of a wait.
			notification.contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new AssertionError(e);
		}
	}

	public Activity current() {
		return current != null ? current.get() : null;
	}

	/** Lets the app run by itself until the screen on top is of the given class. */
	public <T extends Activity> T waitFor(final Class<T> activityClass) {
		waitUntil(new BooleanSupplier() {

			@Override
			public boolean getAsBoolean() {
				// isInstance(null) is false, so a wait that begins before any activity exists
				// keeps stepping.
				return activityClass.isInstance(current());
			}
		});
		return activityClass.cast(current());
	}

	/**
	 * Lets the app run by itself (its main thread, its worker threads, the services and activities it starts) until the
	 * condition holds.
	 */
	public void waitUntil(BooleanSupplier condition) {
		// The condition is checked only after a step, so even a condition that already holds runs
		// one step first.
		long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("The app did not get there; on screen: " + current() + " " + visibleTexts());
			}
			// The pause gives the app's worker threads time to run between turns.
			sleep(20);
		}
	}

	/** One turn: the main thread's due work, then the services started, then the next activity started. */
	private void step() {
		// Runs the main looper's queued tasks, delayed ones included, which can move the clock on;
		// deviceUptime keeps the latest time so the next start() counts from it.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		deviceUptime = Math.max(deviceUptime, SystemClock.elapsedRealtime());
		ShadowApplication shadowApp = shadowOf(app);
		Intent serviceIntent;
		// Services run first, each followed by a looper run, so what a service posts is handled
		// before any activity it started is opened.
		while ((serviceIntent = shadowApp.getNextStartedService()) != null) {
			// An implicit intent that nothing in this package resolves is dropped here; otherwise
			// componentClass would meet a null resolve result.
			if (serviceIntent.getComponent() == null && app.getPackageManager().resolveService(serviceIntent, 0) == null) {
				// A service of another app that this device doesn't have
				continue;
			}
			runService(serviceIntent);
			shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		}
		// At most one activity opens per step; any others started meanwhile wait for the next
		// turns.
		Intent activityIntent = shadowApp.getNextStartedActivity();
		if (activityIntent != null) {
			open(activityIntent);
		} else if (current != null && current.get().isFinishing() && !below.isEmpty()) {
			back();
		}
	}

	/** Runs a started service as Android would: created, handed the intent, and destroyed once it stopped itself. */
	private void runService(Intent intent) {
		// Every started intent gets a new service instance, so startCommand always passes flags 0
		// and start id 1.
		ServiceController<? extends Service> controller = Robolectric.buildService(componentClass(intent, Service.class), intent);
		Service service = controller.create().get();
		controller.startCommand(0, 1);
		long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
		// Only stopSelf ends the run, and a service that never stops itself fails after the 30 s
		// limit; idle() runs only the tasks that are due now.
		while (!shadowOf(service).isStoppedBySelf()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("The service " + service + " did not finish");
			}
			sleep(10);
		}
		controller.destroy();
	}

	/**
	 * An explicit component decides the class; otherwise the manifest match from resolveActivity
	 * or resolveService names it. asSubclass rejects a class of the wrong kind with
	 * ClassCastException.
	 */
	private <T> Class<? extends T> componentClass(Intent intent, Class<T> type) {
		String className;
		if (intent.getComponent() != null) {
			className = intent.getComponent().getClassName();
		} else if (type == Activity.class) {
			className = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		} else {
			className = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		}
		try {
			return Class.forName(className).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("No class " + className, e);
		}
	}

	/**
	 * The user taps the text on the screen on top (the view that shows it, or the first of its parents that takes
	 * taps), scrolling a list to it when needed.
	 */
	public void tap(String text) {
		// The whole visible tree is searched first; lists are scrolled only when the text is not
		// already on screen.
		View view = find(current().getWindow().getDecorView(), text);
		for (ViewGroup list : lists(current().getWindow().getDecorView(), new ArrayList<ViewGroup>())) {
			// The user scrolls the list to the row
			int count = list instanceof RecyclerView ? ((RecyclerView)list).getAdapter().getItemCount() : ((AbsListView)list).getCount();
			// Scrolls one position at a time from the top and runs the looper so new rows are laid
			// out before each search; it stops at the first hit, and any later lists are skipped
			// once the view is found.
			for (int position = 0; view == null && position < count; position++) {
				if (list instanceof RecyclerView) {
					((RecyclerView)list).scrollToPosition(position);
				} else {
					((AbsListView)list).setSelection(position);
				}
				shadowOf(Looper.getMainLooper()).runToEndOfTasks();
				view = find(list, text);
			}
		}
		if (view == null) {
			throw new AssertionError("No " + text + " on screen: " + visibleTexts());
		}
		// Walks up from the text's view to the first clickable ancestor, handing a row of an
		// AdapterView to performItemClick instead; if no ancestor is clickable, the topmost view
		// gets performClick.
		while (!view.isClickable() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				// A row of a list: the list takes the tap for its row
				AdapterView<?> list = (AdapterView<?>)view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (View)view.getParent();
		}
		view.performClick();
	}

	/**
	 * Collects the shown RecyclerViews and AbsListViews without descending into them, so a list
	 * nested inside another is never scrolled.
	 */
	private static List<ViewGroup> lists(View view, List<ViewGroup> lists) {
		if ((view instanceof RecyclerView || view instanceof AbsListView) && view.isShown()) {
			lists.add((ViewGroup)view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				lists(group.getChildAt(i), lists);
			}
		}
		return lists;
	}

	private static View find(View view, String text) {
		// A hidden view never matches, and neither does any view under a hidden parent.
		if (!view.isShown()) {
			return null;
		}
		// The whole text must match after trimming, so a label of "Chile " matches "Chile" but a
		// longer label that contains it does not.
		if (view instanceof TextView && text.equals(((TextView)view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts shown on the screen on top. */
	public List<String> visibleTexts() {
		return current() != null ? texts(current().getWindow().getDecorView()) : new ArrayList<String>();
	}

	/** The texts shown in the view. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView)view).getText();
			// Blank texts are skipped; texts are listed in depth-first order of the tree.
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), texts);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before failing the test.
			Thread.currentThread().interrupt();
			throw new AssertionError(e);
		}
	}
}
