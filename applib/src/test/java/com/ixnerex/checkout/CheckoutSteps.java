/*
 * Provides static steps that act like a user on the checkout screens, shared by product tests such
 * as the car booking. Each step walks view trees, fills fields and answers dialogs. The lookups
 * walk depth-first from a window's decor view, either for the first shown view with an id or for
 * the first view with an exact text. The form steps build on those lookups to type into, or select
 * from, the app's validatable fields, whose input sits inside a wrapper carrying the given id. The
 * traveller and card steps leave the booking for a form screen and wait until the booking is
 * current again, so the activity passed in must be the one that returns. Dialog steps read only
 * the latest dialog and treat it as absent once it no longer shows.
 */
package com.ixnerex.checkout;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.ixnerex.core.ui.loading.DespegarLoadingDialog;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the older app's screens, the shared checkout's above all (any product books through it). */
public final class CheckoutSteps {

	private CheckoutSteps() {
	}

	/** The view with that id that is on screen, or null. */
	public static View shown(View view, int id) {
		// A view counts only if isShown, which is false when it or any ancestor is hidden or
		// detached, so copies of an id inside collapsed sections are passed over.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				View found = shown(((ViewGroup)view).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View shown(Activity activity, int id) {
		View view = shown(activity.getWindow().getDecorView(), id);
		if (view == null) {
			// The error names the id by its resource entry name, not its number.
			throw new AssertionError("Nothing with id " + activity.getResources().getResourceEntryName(id) + " on screen");
		}
		return view;
	}

	/** The view that shows that text, or null. */
	public static View withText(View view, String text) {
		// The whole text must match exactly, whether the view is visible or not; the first match
		// in depth-first order wins.
		if (view instanceof TextView && text.equals(((TextView)view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				View found = withText(((ViewGroup)view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The user types the text into the validatable field with that id. */
	public static void type(Activity activity, int id, String text) {
		((EditText)shown(activity, id).findViewById(R.id.editText)).setText(text);
	}

	/** The user picks the choice that shows that text in the validatable drop-down with that id. */
	public static void select(Activity activity, int id, String text) {
		// The Spinner is the inner R.id.spinner of the wrapper that has that id.
		Spinner spinner = (Spinner)shown(activity, id).findViewById(R.id.spinner);
		List<String> seen = new ArrayList<>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// Each row is built through the adapter's getView to read the text a user would see;
			// when the row isn't a TextView, the item's string form is used instead. Every text
			// read goes into the failure message.
			View row = spinner.getAdapter().getView(i, null, spinner);
			String shown = row instanceof TextView ? ((TextView)row).getText().toString() : String.valueOf(spinner.getAdapter().getItem(i));
			seen.add(shown);
			if (text.equals(shown)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("No " + text + " in " + seen);
	}

	/** The user opens a place field, types, and taps the suggestion (the app's autocomplete asks the server). */
	public static void choosePlace(AppHost host, View field, String typed, String suggestion) {
		// Clicking the field brings up its search input.
		field.performClick();
		AutoCompleteTextView input = field.findViewById(R.id.search_input);
		host.waitUntil(input::isShown);
		input.setText(typed);
		// Setting the text starts the app's autocomplete, and the wait polls the adapter until the
		// wanted suggestion is among its items.
		host.waitUntil(() -> index(input.getAdapter(), suggestion) >= 0);
		// The item listener takes an AdapterView, so a ListView that isn't attached is given the
		// same adapter; the position is passed as the id too.
		ListView dropDown = new ListView(input.getContext());
		dropDown.setAdapter(input.getAdapter());
		int position = index(input.getAdapter(), suggestion);
		input.getOnItemClickListener().onItemClick(dropDown, null, position, position);
	}

	private static int index(ListAdapter adapter, String name) {
		// A null adapter, as before the first suggestions arrive, counts as no match and gives -1.
		// Items are cast to AutocompleteItem and compared by exact name.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (name.equals(((AutocompleteItem)adapter.getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** The dialog on top, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is returned only while it shows, so a dismissed dialog reads as null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The texts of the dialog on top. */
	public static List<String> dialogTexts() {
		// A dialog must be showing; the texts are collected from its window's views.
		return AppHost.texts(dialog().getWindow().getDecorView());
	}

	/** Opens the section of the booking form (its header). */
	public static void openSection(AppHost host, Activity booking, int sectionId) {
		// The section's header is the R.id.expandable view inside the section with that id.
		booking.findViewById(sectionId).findViewById(R.id.expandable).performClick();
		// The condition already holds, so this call is made only for what waitUntil does before it
		// checks.
		host.waitUntil(() -> true);
	}

	/** The user taps the traveller's row and fills the new traveller's form. */
	public static void addTraveller(AppHost host, Activity booking, String rowTitle, String firstName, String lastName, int year, int month,
			int day, String documentType, String documentNumber, String gender) {
		host.tap(rowTitle);
		// Either the traveller form opens at once or a dialog of saved travellers comes up first,
		// so both outcomes are waited for.
		host.waitUntil(() -> host.current() instanceof BookingAddTravellerActivity || dialog() != null);
		if (dialog() != null) {
			// Travellers this device's user saved before are offered first: the user adds a new one
			dialog().findViewById(R.id.addPassengerLabel).performClick();
		}
		Activity traveller = host.waitFor(BookingAddTravellerActivity.class);
		type(traveller, R.id.firstname, firstName);
		type(traveller, R.id.lastname, lastName);
		shown(traveller, R.id.birthday).performClick();
		host.waitUntil(() -> dialog() instanceof DatePickerDialog);
		DatePickerDialog date = (DatePickerDialog)dialog();
		// The month is passed in 1-based and the picker takes it 0-based, so month 5 becomes 4.
		date.updateDate(year, month - 1, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Document type and gender are matched by the exact text their drop-downs show.
		select(traveller, R.id.document_type, documentType);
		type(traveller, R.id.document_number, documentNumber);
		select(traveller, R.id.gender, gender);
		saveTraveller(host, traveller, booking);
	}

	/** The user opens the travellers section, taps the room's row and names its guest. */
	public static void addRoomGuest(AppHost host, Activity booking, String rowTitle, String firstName, String lastName) {
		openSection(host, booking, R.id.travellers_expandable_view);
		host.tap(rowTitle);
		Activity guest = host.waitFor(BookingAddTravellerActivity.class);
		type(guest, R.id.firstname, firstName);
		type(guest, R.id.lastname, lastName);
		// The guest form takes only the names before it is accepted.
		shown(guest, R.id.acceptButton).performClick();
		host.waitUntil(() -> host.current() == booking);
	}

	/** The user taps the traveller's row, picks the traveller, edits the document number. */
	public static void editTravellerDocument(AppHost host, Activity booking, String travellerName, String documentNumber) {
		host.tap(travellerName);
		host.waitUntil(() -> dialog() != null);
		Dialog travellers = dialog();
		ListView list = travellers.findViewById(R.id.travellersList);
		// The name's text sits somewhere inside a list row. Parents are climbed until the list's
		// direct child is reached, since only that row has a position the list knows.
		View row = withText(list, travellerName);
		while (row.getParent() != list) {
			row = (View)row.getParent();
		}
		int position = list.getPositionForView(row);
		// Clicking the row selects that traveller, so the Edit button then opens its form.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		travellers.findViewById(R.id.editButton).performClick();
		Activity traveller = host.waitFor(BookingAddTravellerActivity.class);
		type(traveller, R.id.document_number, documentNumber);
		saveTraveller(host, traveller, booking);
	}

	private static void saveTraveller(AppHost host, Activity traveller, Activity booking) {
		host.waitUntil(() -> true);
		shown(traveller, R.id.acceptButton).performClick();
		// Returns only once the booking is current again, so callers can go on filling it in.
		host.waitUntil(() -> host.current() == booking);
	}

	/** The user fills the contact section. */
	public static void fillContact(AppHost host, Activity booking, String email, String countryCode, String areaCode, String phone) {
		openSection(host, booking, R.id.contact_expandable_view);
		type(booking, R.id.email, email);
		type(booking, R.id.email_confirm, email);
		type(booking, R.id.input_phone_country_code, countryCode);
		type(booking, R.id.input_phone_city_code, areaCode);
		type(booking, R.id.input_phone, phone);
	}

	/**
	 * The user opens the payment section, picks the way to pay shown with that quantity text, adds a card (its brand,
	 * number, holder and holder's document; it expires in three years) and types its security code.
	 */
	public static void pay(AppHost host, Activity booking, String installments, String brand, String number, String holder,
			String holderDocument, String securityCode) {
		openSection(host, booking, R.id.method_of_payment_expandable_view);
		// The installments text is matched exactly. Parents are then climbed to the first
		// clickable one, because the label itself doesn't take the click.
		View quantity = withText(booking.getWindow().getDecorView(), installments);
		if (quantity == null) {
			throw new AssertionError("No payment option " + installments + " on screen: " + host.visibleTexts());
		}
		while (!quantity.isClickable()) {
			quantity = (View)quantity.getParent();
		}
		quantity.performClick();
		// A shown card row means a card is already chosen; without one, the select-card text is
		// tapped instead.
		View chosen = shown(booking.getWindow().getDecorView(), R.id.card_row);
		if (chosen != null) {
			// The card chosen before is tapped to choose another
			chosen.performClick();
		} else {
			host.tap(booking.getString(R.string.chkSelectCreditCard));
		}
		host.waitUntil(() -> host.current() instanceof BookingAddCreditCardActivity || dialog() != null);
		if (dialog() != null) {
			// Cards this device's user saved before are offered first: the user adds a new one
			host.waitUntil(() -> withText(dialog().getWindow().getDecorView(), "Add a new card") != null);
			withText(dialog().getWindow().getDecorView(), "Add a new card").performClick();
		}
		Activity card = host.waitFor(BookingAddCreditCardActivity.class);
		Spinner brands = (Spinner)shown(card, R.id.card);
		// A brand matches by the item's string or by the row's shown text. The loop doesn't stop
		// at a match, so the last match is the one selected.
		for (int i = 0; i < brands.getCount(); i++) {
			if (brand.equals(String.valueOf(brands.getItemAtPosition(i))) || brand.equals(((TextView)brands.getAdapter().getView(i, null, brands)).getText().toString())) {
				brands.setSelection(i);
			}
		}
		type(card, R.id.card_number, number);
		((Spinner)shown(card, R.id.card_duedate_year)).setSelection(3);
		type(card, R.id.card_owner_fullname, holder);
		type(card, R.id.document_number, holderDocument);
		host.waitUntil(() -> true);
		// The right-hand button saves the card and returns to the booking, where the security code
		// is typed last.
		shown(card, R.id.rightButton).performClick();
		host.waitUntil(() -> host.current() == booking);
		type(booking, R.id.card_security_code, securityCode);
	}

	/** The user accepts the conditions and taps buy; returns once the app answers (another screen or a dialog). */
	public static void buy(AppHost host, Activity booking) {
		((CheckBox)booking.findViewById(R.id.conditionsCheckbox)).setChecked(true);
		booking.findViewById(R.id.purchaseButton).performClick();
		// A progress or loading dialog means the purchase is still being handled, so only a change
		// of screen or another kind of dialog counts as the app's answer.
		host.waitUntil(() -> host.current() != booking
				|| dialog() != null && !(dialog() instanceof ProgressDialog) && !(dialog() instanceof DespegarLoadingDialog));
	}
}
