/*
 * Checks each travel kit tool, every test starting a fresh AppHost and walking from home through
 * the Travel kit tile via open. Screens are driven through their own views: currency rows are read
 * and typed into by currency code, wheels are turned by searching their adapter for a text, and
 * the size converter's results are read from its list adapter. The luggage test opens the tool a
 * second time to check that a packed item is still checked. Expected numbers follow from the app's
 * data for Brazil's site, so they change with that data.
 */
package com.ixnerex.travelkit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.travelkit.domain.sizeconverter.CountryIdWithValue;
import com.ixnerex.travelkit.domain.sizeconverter.SizeCountry;
import com.ixnerex.travelkit.ui.TravelKitActivity;
import com.ixnerex.travelkit.ui.areacode.AreaCodeConverterActivity;
import com.ixnerex.travelkit.ui.currencyconverter.CurrencyConverterActivity;
import com.ixnerex.travelkit.ui.myluggage.CustomCheckedTextView;
import com.ixnerex.travelkit.ui.myluggage.MyLuggageActivity;
import com.ixnerex.travelkit.ui.sizeconverter.SizeConverterActivity;
import com.ixnerex.travelkit.ui.unitconverter.UnitConverterActivity;
import com.ixnerex.travelkit.ui.wheel.WheelView;
import com.ixnerex.travelkit.ui.wheel.adapters.WheelViewAdapter;
import com.ixnerex.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** M0 and M2 to M6: the travel kit's menu, converters and luggage list, opened from home's Travel kit tile (Brazil's site). */
@RunWith(RobolectricTestRunner.class)
public class TravelKitTest {

	/**
	 * containsAll ignores order and any other texts on the screen, so this only proves that all
	 * six tool names are visible.
	 */
	@Test
	public void theTravelKitListsItsTools() {
		AppHost host = AppHost.start();
		host.launch();
		host.waitFor(HomeActivity.class);
		host.tap("Travel kit");
		host.waitFor(TravelKitActivity.class);
		assertTrue(host.visibleTexts().containsAll(
				Arrays.asList("Flight tracker", "Currency converter", "Area codes", "Unit converter", "Size converter", "My luggage")));
	}

	@Test
	public void theCurrencyConverterConvertsWithTheServersRates() {
		AppHost host = AppHost.start();
		Activity converter = open(host, "Currency converter", CurrencyConverterActivity.class);
		// The rows are filled after the screen opens, so the test waits for all three before
		// reading them.
		host.waitUntil(() -> amounts(converter).size() == 3);
		// Brazil's site: the dollar, the real and the euro, one dollar each
		assertEquals(Arrays.asList("USD", "BRL", "EUR"), new ArrayList<>(amounts(converter).keySet()));
		assertEquals(Arrays.asList("1", "4.95", "0.92"), new ArrayList<>(amounts(converter).values()));

		// Typing into one row recomputes the others: 10 USD gives 10 × 4.95 = 49.5 BRL and 10 ×
		// 0.92 = 9.2 EUR.
		amount(converter, "USD").setText("10");
		assertEquals(Arrays.asList("10", "49.5", "9.2"), new ArrayList<>(amounts(converter).values()));
		// From BRL the dollar amount comes first, 99 / 4.95 = 20 USD, then 20 × 0.92 = 18.4 EUR.
		amount(converter, "BRL").setText("99");
		assertEquals(Arrays.asList("20", "99", "18.4"), new ArrayList<>(amounts(converter).values()));
		// An emptied amount converts nothing
		amount(converter, "BRL").setText("");
		// The other rows keep the values of the last conversion instead of being cleared.
		assertEquals(Arrays.asList("20", "", "18.4"), new ArrayList<>(amounts(converter).values()));
	}

	@Test
	public void theAreaCodeConverterGivesTheExitAndCountryCodes() {
		AppHost host = AppHost.start();
		Activity converter = open(host, "Area codes", AreaCodeConverterActivity.class);
		TextView exitCode = converter.findViewById(R.id.exitCode);
		TextView countryCode = converter.findViewById(R.id.countryCode);
		// The codes are filled after the screen opens; waiting for a non-empty exit code avoids
		// reading them too early.
		host.waitUntil(() -> exitCode.getText().length() > 0);
		// Calling from Brazil (the site's country) to the first country of the list, Argentina
		assertEquals("00", exitCode.getText().toString());
		assertEquals("54", countryCode.getText().toString());

		// turn selects by the text an item shows, so these are the names on the wheel; the exit
		// code follows the from country and the country code follows the to country.
		turn(converter.findViewById(R.id.country_from), "Estados Unidos");
		turn(converter.findViewById(R.id.country_to), "Uruguai");
		assertEquals("011", exitCode.getText().toString());
		assertEquals("598", countryCode.getText().toString());
	}

	@Test
	public void theUnitConverterConvertsTheValueTyped() {
		AppHost host = AppHost.start();
		Activity converter = open(host, "Unit converter", UnitConverterActivity.class);
		EditText value = converter.findViewById(R.id.valueLeft);
		TextView result = converter.findViewById(R.id.valueRight);
		// Before anything is typed, the default pair already shows a result of 1 km.
		assertEquals("1 km", result.getText().toString());

		turn(converter.findViewById(R.id.wheelRight), "Meter");
		// 2.5 km in meters: 2.5 × 1000 = 2500.
		value.setText("2.5");
		assertEquals("2500 m", result.getText().toString());

		// Temperature is the second category
		((WheelView)converter.findViewById(R.id.wheelType)).setCurrentItem(1);
		assertEquals("Temperature", ((TextView)converter.findViewById(R.id.measureCategory)).getText().toString());
		turn(converter.findViewById(R.id.wheelRight), "Fahrenheit");
		// The left wheel keeps the category's default unit; 100 gives 212 F, and an emptied value
		// gives 0 F.
		value.setText("100");
		assertEquals("212 F", result.getText().toString());
		value.setText("");
		assertEquals("0 F", result.getText().toString());

		// Area is the sixth: 10 square kilometers are 3.86 square miles
		((WheelView)converter.findViewById(R.id.wheelType)).setCurrentItem(5);
		turn(converter.findViewById(R.id.wheelLeft), "Square kilometer");
		turn(converter.findViewById(R.id.wheelRight), "Square mile");
		value.setText("10");
		// startsWith is used because 10 / 2.58999 ≈ 3.861 has more digits than are checked; the
		// message shows the actual text on failure.
		assertTrue(result.getText().toString(), result.getText().toString().startsWith("3.86"));
	}

	@Test
	public void theSizeConverterGivesTheSameSizeInTheOtherCountries() {
		AppHost host = AppHost.start();
		Activity converter = open(host, "Size converter", SizeConverterActivity.class);
		assertEquals("Shirts", ((TextView)converter.findViewById(R.id.textViewTitle)).getText().toString());
		// A shirt of Argentina's size 40
		turn(converter.findViewById(R.id.wheel_value), "40");
		// Converted sizes keyed by country id: Argentina's 40 gives 40 in BR and 16 in both US and
		// GB.
		Map<String, String> others = otherCountries(converter);
		assertEquals("40", others.get("BR"));
		assertEquals("16", others.get("US"));
		assertEquals("16", others.get("GB"));

		// Women's shoes: the second gender, its first category; a size 7 in the United States
		((WheelView)converter.findViewById(R.id.wheel_gender)).setCurrentItem(1);
		// Changing the gender resets the category to its first one, Dresses, before the category
		// wheel is moved to Shoes.
		assertEquals("Dresses", ((TextView)converter.findViewById(R.id.textViewTitle)).getText().toString());
		((WheelView)converter.findViewById(R.id.wheel_category)).setCurrentItem(1);
		assertEquals("Shoes", ((TextView)converter.findViewById(R.id.textViewTitle)).getText().toString());
		((WheelView)converter.findViewById(R.id.wheel_country)).setCurrentItem(SizeCountry.US.ordinal());
		turn(converter.findViewById(R.id.wheel_value), "7");
		others = otherCountries(converter);
		// A US women's 7 converts to 36.5 in AR, 5 in GB and 37.5 in EU.
		assertEquals("36.5", others.get("AR"));
		assertEquals("5", others.get("GB"));
		assertEquals("37.5", others.get("EU"));
	}

	@Test
	public void theLuggageListKeepsWhatWasPacked() {
		AppHost host = AppHost.start();
		Activity luggage = open(host, "My luggage", MyLuggageActivity.class);
		// The list loads after the screen opens; the counter shows packed items against the total
		// of 10.
		host.waitUntil(() -> host.visibleTexts().contains("0 of 10 packed"));
		// Tapping an item's text checks it and raises the count to 1 of 10.
		host.tap("Camera");
		host.waitUntil(() -> host.visibleTexts().contains("1 of 10 packed"));

		// The app is opened again: the list was saved when it was left
		Activity again = open(host, "My luggage", MyLuggageActivity.class);
		host.waitUntil(() -> host.visibleTexts().contains("1 of 10 packed"));
		// find reads the row's luggageItem view, and the instance check below proves this is a new
		// activity, so the checked state came from what was saved and not from a kept view.
		assertTrue(((CustomCheckedTextView)find(again.findViewById(android.R.id.list), "Camera")).isChecked());
		assertTrue(luggage != again);
	}

	/** From the app's start to the travel kit tool. */
	private static <T extends Activity> T open(AppHost host, String tool, Class<T> screen) {
		// Every call goes through launch and home again, so each tool is reached the same way,
		// whatever screen was showing before.
		host.launch();
		host.waitFor(HomeActivity.class);
		host.tap("Travel kit");
		host.waitFor(TravelKitActivity.class);
		host.tap(tool);
		return host.waitFor(screen);
	}

	/** The user turns the wheel until the item that shows the text is in its middle. */
	private static void turn(WheelView wheel, String text) {
		WheelViewAdapter adapter = wheel.getViewAdapter();
		// Builds each adapter item's view, with no recycled view and the wheel's parent as parent,
		// and searches its texts; the first item containing the text is selected, and when none
		// does the test fails.
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			if (texts(adapter.getItem(i, null, (ViewGroup)wheel.getParent())).contains(text)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		throw new AssertionError("No " + text + " on the wheel");
	}

	/** The texts of a wheel's item (drawn by the wheel, so not on screen as views). */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Depth first, so the texts keep the order of the views; a view that is neither a TextView
		// nor a ViewGroup adds nothing.
		if (view instanceof TextView) {
			texts.add(((TextView)view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup)view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The amount of each currency row, by currency code, in the order shown. */
	private static Map<String, String> amounts(Activity converter) {
		// LinkedHashMap keeps the row order, so keySet and values can be compared with ordered
		// lists.
		Map<String, String> amounts = new LinkedHashMap<>();
		ViewGroup rows = converter.findViewById(R.id.currencyValues);
		for (int i = 0; i < rows.getChildCount(); i++) {
			amounts.put(((TextView)rows.getChildAt(i).findViewById(R.id.currencyId)).getText().toString(),
					((EditText)rows.getChildAt(i).findViewById(R.id.quantity)).getText().toString());
		}
		return amounts;
	}

	/**
	 * Returns the quantity field of the row whose currencyId text equals the code exactly; an
	 * unknown code fails the test.
	 */
	private static EditText amount(Activity converter, String currency) {
		ViewGroup rows = converter.findViewById(R.id.currencyValues);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView)rows.getChildAt(i).findViewById(R.id.currencyId)).getText().toString().equals(currency)) {
				return rows.getChildAt(i).findViewById(R.id.quantity);
			}
		}
		throw new AssertionError("No " + currency);
	}

	/** The size in each other country's row, by the country of its flag. */
	private static Map<String, String> otherCountries(Activity converter) {
		// Reads the adapter's items rather than the list's child views, so rows scrolled out of
		// view are included too.
		ListAdapter rows = ((ListView)converter.findViewById(R.id.listViewConvertedValues)).getAdapter();
		Map<String, String> sizes = new LinkedHashMap<>();
		for (int i = 0; i < rows.getCount(); i++) {
			CountryIdWithValue row = (CountryIdWithValue)rows.getItem(i);
			sizes.put(row.getCountry().getId(), row.getValue());
		}
		return sizes;
	}

	/**
	 * Scans only the list's current child views, the rows laid out on screen, matching any text of
	 * a row through AppHost.texts and returning its luggageItem view; no match fails the test.
	 */
	private static TextView find(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = AppHost.texts(list.getChildAt(i));
			if (texts.contains(text)) {
				return list.getChildAt(i).findViewById(R.id.luggageItem);
			}
		}
		throw new AssertionError("No " + text);
	}
}
