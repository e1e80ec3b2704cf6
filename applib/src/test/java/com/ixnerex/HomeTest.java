/*
 * Checks home's product tiles by their shown texts, and the drawer as a signed-out user sees it.
 * The drawer is opened in code, its menu's only item must be the login entry, and running that
 * item's action opens the login screen.
 */
package com.ixnerex;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.ui.login.LoginActivity;
import com.ixnerex.applib.R;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A4: the home's tiles and navigation drawer, which the modules plug in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsTheSiteProductsAndTheDrawerItems() {
		AppHost host = AppHost.start();
		host.launch();
		HomeActivity home = host.waitFor(HomeActivity.class);

		// Brazil's site sells flights, hotels, packages, cars and tickets and tours
		List<String> texts = host.visibleTexts();
		// containsAll fails only on a missing tile; extra tiles do not fail the test.
		assertTrue(texts.containsAll(strings(home, R.string.htlHotels, R.string.flgFlights, R.string.pkgPackages, R.string.kitTravelKit,
				R.string.cars, R.string.tktServices)));

		// The user opens the drawer: a user who is not logged in gets the login
		find(home.getWindow().getDecorView(), DrawerLayout.class).openDrawer(GravityCompat.START);
		Menu menu = find(home.getWindow().getDecorView(), NavigationView.class).getMenu();
		assertEquals(1, menu.size());
		assertEquals(home.getString(R.string.accLoginRegister), menu.getItem(0).getTitle().toString());
		// performIdentifierAction runs the item's action as a tap on it would.
		menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
		host.waitFor(LoginActivity.class);
	}

	private static List<String> strings(HomeActivity home, int... resIds) {
		List<String> strings = new ArrayList<>();
		for (int each : resIds) {
			strings.add(home.getString(each));
		}
		return strings;
	}

	/**
	 * Depth-first search that returns the first view of the type, hidden ones included, or null
	 * when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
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
