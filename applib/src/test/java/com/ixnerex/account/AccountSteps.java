/*
 * Gathers the steps the account tests share. Each step acts on whatever AppHost reports as the top
 * activity, or on Robolectric's latest dialog. home launches and waits; drawer, login and trips
 * chain into the steps most tests begin with, so trips needs a host that has not launched yet.
 * type fills a field that is either a plain EditText or a wrapper holding one. dialog waits for a
 * shown dialog that contains a text, and only then does tapInDialog look for the button. all and
 * find walk the view tree depth-first.
 */
package com.ixnerex.account;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixnerex.AppHost;
import com.ixnerex.account.ui.login.DespegarLoginActivity;
import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.account.ui.reservations.list.ReservationListActivity;
import com.ixnerex.applib.R;
import com.ixnerex.ui.home.HomeActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the user does over and over in the account's screens. */
public final class AccountSteps {

	/**
	 * This is the sign-in shared by the login and profile steps of several tests.
	 */
	static final String EMAIL = "joao.silva@example.com";
	static final String PASSWORD = "Senha12345";

	private AccountSteps() {
	}

	/** The app started from its icon, on its home. */
	public static HomeActivity home(AppHost host) {
		host.launch();
		return host.waitFor(HomeActivity.class);
	}

	/** The user opens the drawer of the screen on top and picks the item with that title. */
	public static void drawer(AppHost host, String title) {
		View screen = host.current().getWindow().getDecorView();
		// The drawer is opened as a user would open it, but the item is then chosen through the
		// menu rather than by a tap on its row.
		find(screen, DrawerLayout.class).openDrawer(GravityCompat.START);
		Menu menu = find(screen, NavigationView.class).getMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				// performIdentifierAction runs the item's action as if it had been selected. The
				// first match wins, and the method returns at once.
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
				return;
			}
		}
		// The titles in the failure message show what the drawer offered when no title matched.
		List<CharSequence> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle());
		}
		throw new AssertionError("No " + title + " in the drawer: " + titles);
	}

	/** The user signs in with email and password from home, through the drawer, and is back on home. */
	public static HomeActivity login(AppHost host, String email, String password) {
		drawer(host, host.app().getString(R.string.accLoginRegister));
		// The hub's login button leads to the email form.
		host.waitFor(LoginActivity.class).findViewById(R.id.loginButton).performClick();
		DespegarLoginActivity form = host.waitFor(DespegarLoginActivity.class);
		type(form, R.id.email, email);
		type(form, R.id.passwordEditText, password);
		form.findViewById(R.id.authButtonDespegar).performClick();
		// A successful sign-in lands back on home, which the caller receives.
		return host.waitFor(HomeActivity.class);
	}

	/** From the app's home, the user signs in and opens my trips through the drawer. */
	public static ReservationListActivity trips(AppHost host, String email, String password) {
		home(host);
		login(host, email, password);
		drawer(host, host.app().getString(R.string.accMyReservervations));
		return host.waitFor(ReservationListActivity.class);
	}

	/** The user types into the form field (a validatable field: its edit text). */
	static void type(Activity screen, int fieldId, String text) {
		// Searches the whole window, so fields anywhere on the screen are found.
		type(screen.getWindow().getDecorView(), fieldId, text);
	}

	/** The same in a part of the screen (a dialog). */
	static void type(View root, int fieldId, String text) {
		View field = root.findViewById(fieldId);
		// A wrapper field keeps its editor under R.id.editText, so the id given is either the
		// editor itself or its wrapper.
		EditText editText = field instanceof EditText ? (EditText)field : (EditText)field.findViewById(R.id.editText);
		editText.setText(text);
	}

	/** The dialog on screen. */
	static View dialogView() {
		// This does not wait. Callers first go through dialog, or the latest dialog may be absent
		// or already gone.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The texts of the dialog on screen, once one that shows the text is on screen. */
	static List<String> dialog(AppHost host, String text) {
		// Requiring a showing dialog that contains the text keeps an older, dismissed dialog from
		// satisfying the wait.
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The user taps the button of the dialog on screen that shows that text. */
	static void tapInDialog(AppHost host, String text) {
		dialog(host, text);
		// Only shown buttons whose text matches exactly are tapped, and the first one found wins.
		for (Button button : all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
			if (button.isShown() && text.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("No " + text + " in the dialog");
	}

	/**
	 * Collects matches into found in pre-order, depth-first, starting with the root, and returns
	 * the same list for chaining.
	 */
	static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				all(((ViewGroup)view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	/**
	 * Returns the first match in depth-first order, the root included, or null when no view has
	 * that type.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				T found = find(((ViewGroup)view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
