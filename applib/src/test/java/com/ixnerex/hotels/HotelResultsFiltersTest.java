/*
 * Checks the sorting and filter dialogs as they work on hotel results: a search made with the
 * hotel helpers, a sort by stars, then the stars facet toggled row by row before the filter is
 * applied. Each step asserts on the ordered hotel names. Both dialogs are fragments, so shown
 * polls the screen's fragment manager for them, and tapRow clicks rows by their on-screen
 * position.
 */
package com.ixnerex.hotels;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.ixnerex.shopping.ui.SortingDialogFragment;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.ixnerex.hotels.HotelsTest.hotels;
import static com.ixnerex.hotels.HotelsTest.searchHotels;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E3 as the hotel results open it: the shared sorting and filters dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HotelResultsFiltersTest {

	@Test
	public void resultsSortedByStarsThenFilteredAfterUncheckingTheOnlyStar() {
		AppHost host = AppHost.start();
		HotelListActivity results = searchHotels(host, "Rio de", "Rio de Janeiro, Brasil");
		ListView list = results.findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Pousada Santa Teresa", "Ipanema Sol", "Atlântica Palace"), hotels(list));

		// The most stars first
		shadowOf(results).clickMenuItem(R.id.menuOrder);
		// Item 1 of the sort dialog orders the hotels by the most stars.
		shown(host, results, SortingDialogFragment.class).getListView().performItemClick(null, 1, 1);
		host.waitUntil(() -> hotels(list).equals(Arrays.asList("Atlântica Palace", "Ipanema Sol", "Pousada Santa Teresa")));

		// The user checks 5 stars and unchecks it again: the filter goes back to any, rather than to none
		shadowOf(results).clickMenuItem(R.id.menuFilter);
		AlertDialog filter = shown(host, results, FiltersDialogFragment.class);
		ExpandableListView stars = filter.findViewById(R.id.expandablelistview);
		stars.expandGroup(0);
		host.waitUntil(() -> true);
		// Row 2 is 5 stars; tapping it twice checks it and then unchecks it.
		tapRow(stars, 2);
		tapRow(stars, 2);
		// Row 1, the any row, must be checked again after the uncheck, and the facet's label row
		// must read the indistinct string.
		host.waitUntil(() -> ((CheckedTextView)stars.getChildAt(1)).isChecked());
		assertEquals(results.getString(R.string.indistinct), ((TextView)stars.getChildAt(0).findViewById(R.id.label)).getText().toString());
		// 4 and 5 stars, still the most stars first
		tapRow(stars, 2);
		// Rows 2 and 3 are 5 and 4 stars, so only the two highest-rated hotels remain, still in
		// stars order.
		tapRow(stars, 3);
		filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.waitUntil(() -> hotels(list).equals(Arrays.asList("Atlântica Palace", "Ipanema Sol")));
	}

	/** The dialog of the screen's dialog fragment, once it shows (a promotion of the results may show its disclaimer over it). */
	private static AlertDialog shown(AppHost host, FragmentActivity screen, Class<? extends DialogFragment> type) {
		// Polls until the fragment tagged with the class's simple name has a showing dialog, so it
		// relies on the fragment being added under that tag.
		host.waitUntil(() -> {
			DialogFragment fragment = (DialogFragment)screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
			return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
		});
		return (AlertDialog)((DialogFragment)screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())).getDialog();
	}

	/** The user taps the row of the dialog's expanded list (the facet is row 0, its "any" row 1, then the stars from the most). */
	private static void tapRow(ExpandableListView rows, int position) {
		// getChildAt counts from the first visible row, so position matches the drawn child only
		// while the list is at its top.
		View row = rows.getChildAt(position);
		rows.performItemClick(row, position, rows.getItemIdAtPosition(position));
	}
}
