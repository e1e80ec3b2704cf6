package com.ixnerex.packages;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.AppHost;
import com.ixnerex.applib.R;
import com.ixnerex.checkout.v1.ui.BookingAddCreditCardActivity;
import com.ixnerex.checkout.v1.ui.BookingAddTravellerActivity;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import org.robolectric.shadows.ShadowDialog;

/** What the user does on the packages' search fields and on the shared checkout's booking form. */
final class CheckoutSteps {

	private CheckoutSteps() {
	}

	/**
	 * The app's start on this device, whose packages checkout does not hold bookings to the test data of the app's
	 * non-production builds (its own setting, pkg_checkoutValidationsEnabled).
	 */
	static AppHost start() {
		AppHost host = AppHost.start();
		PreferenceManager.getDefaultSharedPreferences(host.app()).edit().putBoolean("pkg_checkoutValidationsEnabled", false).commit();
		return host;
	}

	/** The user taps the place field, types, and picks the suggestion. */
	static void choose(AppHost host, View field, String typed, String suggestion) {
		field.performClick();
		AutoCompleteTextView input = field.findViewById(R.id.search_input);
		host.waitUntil(input::isShown);
		input.setText(typed);
		host.waitUntil(() -> index(input.getAdapter(), suggestion) >= 0);
		// The user taps the suggestion in the drop-down list
		ListView dropDown = new ListView(input.getContext());
		dropDown.setAdapter(input.getAdapter());
		int position = index(input.getAdapter(), suggestion);
		input.getOnItemClickListener().onItemClick(dropDown, null, position, position);
	}

	private static int index(ListAdapter adapter, String name) {
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (name.equals(((AutocompleteItem)adapter.getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** The user taps the text inside that view (the first of its parents that takes taps). */
	static void tapIn(View root, String text) {
		View view = find(root, text);
		while (!view.isClickable()) {
			view = (View)view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView)view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				View found = find(((ViewGroup)view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The user fills the booking form of two adults (the second added as a new passenger), the contact and a Visa card
	 * of that holder, in that many payments, accepts the conditions and buys.
	 */
	static void book(AppHost host, Class<? extends Activity> bookingClass, String holder, String payments) {
		Activity booking = host.waitFor(bookingClass);
		host.waitUntil(() -> host.visibleTexts().contains("Passengers"));
		booking.findViewById(R.id.travellers_expandable_view).findViewById(R.id.expandable).performClick();
		host.waitUntil(() -> true);
		host.tap("Adult 1");
		traveller(host, "Ana", "Souza", 1985, "11144477735");
		host.waitFor(bookingClass);
		host.tap("Adult 2");
		host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The stored passengers are offered first
		ShadowDialog.getLatestDialog().findViewById(R.id.addPassengerLabel).performClick();
		traveller(host, "Bruno", "Souza", 1983, "52998224725");
		host.waitFor(bookingClass);

		booking.findViewById(R.id.contact_expandable_view).findViewById(R.id.expandable).performClick();
		host.waitUntil(() -> true);
		type(booking, R.id.email, "ana.souza@example.com");
		type(booking, R.id.email_confirm, "ana.souza@example.com");
		type(booking, R.id.input_phone_country_code, "55");
		type(booking, R.id.input_phone_city_code, "11");
		type(booking, R.id.input_phone, "987654321");

		booking.findViewById(R.id.method_of_payment_expandable_view).findViewById(R.id.expandable).performClick();
		host.waitUntil(() -> true);
		host.tap("Select a card");
		Activity card = host.waitFor(BookingAddCreditCardActivity.class);
		type(card, R.id.card_number, "4111111111111111");
		((Spinner)card.findViewById(R.id.card_duedate_year)).setSelection(3);
		type(card, R.id.card_owner_fullname, holder);
		type(card, R.id.document_number, "11144477735");
		host.waitUntil(() -> true);
		card.findViewById(R.id.rightButton).performClick();
		host.waitFor(bookingClass);
		host.tap(payments);
		type(booking, R.id.card_security_code, "123");
		((CheckBox)booking.findViewById(R.id.conditionsCheckbox)).setChecked(true);
		booking.findViewById(R.id.purchaseButton).performClick();
	}

	private static void traveller(AppHost host, String firstName, String lastName, int birthYear, String cpf) {
		Activity traveller = host.waitFor(BookingAddTravellerActivity.class);
		type(traveller, R.id.firstname, firstName);
		type(traveller, R.id.lastname, lastName);
		traveller.findViewById(R.id.birthday).performClick();
		host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog date = (DatePickerDialog)ShadowDialog.getLatestDialog();
		date.updateDate(birthYear, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		select(traveller, R.id.document_type, "Documento nacional");
		type(traveller, R.id.document_number, cpf);
		select(traveller, R.id.gender, "Feminino");
		host.waitUntil(() -> true);
		traveller.findViewById(R.id.acceptButton).performClick();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText)activity.findViewById(id).findViewById(R.id.editText)).setText(text);
	}

	private static void select(Activity activity, int id, String text) {
		Spinner spinner = activity.findViewById(id).findViewById(R.id.spinner);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			View row = spinner.getAdapter().getView(i, null, spinner);
			if (row instanceof TextView && text.equals(((TextView)row).getText().toString())) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("No " + text + " in the drop-down");
	}
}
