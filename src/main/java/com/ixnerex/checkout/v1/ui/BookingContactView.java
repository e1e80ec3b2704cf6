/*
 * Builds the contact part of a booking: an email field with a confirmation field, and one
 * BookingContactPhoneView per phone definition in the metadata. Construction only finds the two
 * email fields. updateView with metadata must come next: it configures or hides the email row, and
 * creates the phone views in the phone_list container, registering each one for validation. Later,
 * updateFastCheckout pushes fresh email and phone lists into what was built, getValidableObject
 * gathers everything into a ContactDefinition, and getFieldSummary joins it into one line of text.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.checkout.v1.ui.fastcheckout.FastCheckoutEmailAdapter;
import com.ixnerex.checkout.v1.ui.validatable.EqualsIgnoreCaseComparator;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import java.util.ArrayList;
import java.util.List;

public class BookingContactView extends BaseBookingView<ContactDefinition> {

	/**
	 * Suggestion adapter for stored emails; it stays null when the metadata has no email, and
	 * updateFastCheckout checks for that.
	 */
	private FastCheckoutEmailAdapter adapter;
	private ValidatableFastCheckoutAutocomplete emailEditText;
	private ValidatableEditText emailConfirmEditText;
	/**
	 * One view per phone definition, in metadata order, or null when the metadata has no phones.
	 * fillData pairs these by index with the saved phone definitions.
	 */
	private List<BookingContactPhoneView> contactPhoneViews;
	private AbstractContactDefinitionMetadata contactDefinitionMetadata;

	public BookingContactView(Context context) {
		super(context);
		init(context);
	}
	
	public BookingContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public BookingContactView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
		
	private void init(Context context) {
		emailEditText = (ValidatableFastCheckoutAutocomplete) findView(R.id.email);
		emailConfirmEditText = (ValidatableEditText) findView(R.id.email_confirm);
	}

	/**
	 * Stores the metadata that the private overload reads; this must be called before any data is
	 * read or filled.
	 */
	public void updateView(AbstractContactDefinitionMetadata contactDefinitionMetadata, List<? extends IEmail> emails, List<? extends IPhone> phones, IEmail primaryEmail, IPhone primaryPhone) {
		this.contactDefinitionMetadata = contactDefinitionMetadata;
		updateView(emails, phones, primaryEmail, primaryPhone);
	}
	
	/**
	 * The confirmation field gets a comparator built on the email field, is made required, and is
	 * registered as a validation dependent of the email field. The field name "confirm_Email"
	 * identifies it.
	 */
	@SuppressWarnings("unchecked")
	private void updateView(List<? extends IEmail> emails,List<? extends IPhone> phones, IEmail primaryEmail, IPhone primaryPhone) {
		if (contactDefinitionMetadata.hasEmail()) {
			initEditText(emailEditText, contactDefinitionMetadata.getEmail());
			initEditText(emailConfirmEditText, new EqualsIgnoreCaseComparator(emailEditText));
			emailConfirmEditText.setRequired(true);
			emailConfirmEditText.setFieldName("confirm_Email");
			emailEditText.addValidationDependent(emailConfirmEditText);
			// A primary email fills both fields, so the confirmation matches from the start.
			if (primaryEmail != null) {
				emailEditText.setText(primaryEmail.getEmail());
				emailConfirmEditText.setText(primaryEmail.getEmail());
			}
			adapter = new FastCheckoutEmailAdapter(getContext(), emails);
			emailEditText.setAdapter(adapter);
			// Choosing a suggestion writes the same address into both fields. The item is read
			// from the adapter at click time, so lists replaced later by updateFastCheckout are
			// what clicks see.
			emailEditText.setOnItemClickListener(new SafeOnItemClickListener() {

				@Override
				public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {
					IEmail emailSelected = adapter.getItem(position);
					emailEditText.setNewText(emailSelected.getEmail());
					emailConfirmEditText.setText(emailSelected.getEmail());
				}
			});
		}else{
			// Only the row is hidden; the email fields stay non-null, so getContactDefinition
			// still reads their values.
			setViewVisibility(R.id.email_row, false);
		}
		
		ViewGroup phonesContainer = (ViewGroup) findView(R.id.phone_list);
		// Every phone view gets the same stored phones and the same primary phone. So each phone
		// row starts out showing the primary phone.
		if (contactDefinitionMetadata.hasPhones()) {
			contactPhoneViews = new ArrayList<BookingContactPhoneView>();
			for (AbstractPhoneDefinitionMetadata phoneDefinitionMetadata : contactDefinitionMetadata.getPhoneDefinitions()) {
				BookingContactPhoneView phoneView = new BookingContactPhoneView(getContext());
				phoneView.updateView(phoneDefinitionMetadata, phones, primaryPhone);
				contactPhoneViews.add(phoneView);
				addValidateView(phoneView);
				phonesContainer.addView(phoneView);
			}
		}else{
			// contactPhoneViews stays null here, so getContactDefinition leaves the phone
			// definitions unset and fillData skips them.
			phonesContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Each part is skipped when its section was not built by updateView.
	 */
	public void updateFastCheckout(List<? extends IEmail> emails, List<? extends IPhone> phones) {
		if(adapter != null){
			adapter.replaceAll(emails);
		}
		if(contactPhoneViews != null){
			for (BookingContactPhoneView contactPhoneView : contactPhoneViews) {
				contactPhoneView.updateFastCheckout(phones);
			}
		}
	}

	@Override
	public ContactDefinition getValidableObject() {
		return getContactDefinition();
	}
	
	/**
	 * Each part is set only when its widget or list exists, so a contact without phones carries no
	 * phone list rather than an empty one.
	 */
	private ContactDefinition getContactDefinition() {
		ContactDefinition contactDefinition = new ContactDefinition();
		if(emailEditText != null){
			contactDefinition.setEmail(emailEditText.getValidableObject());
		}
		if(emailConfirmEditText != null){
			contactDefinition.setEmailConfirm(emailConfirmEditText.getValidableObject());
		}
		if(contactPhoneViews != null){
			contactDefinition.setPhoneDefinitions(getPhoneDefinitions());
		}
		return contactDefinition;
	}

	private List<PhoneDefinition> getPhoneDefinitions() {
		List<PhoneDefinition> phonesDefinitions = new ArrayList<PhoneDefinition>();
		for (BookingContactPhoneView phoneView : contactPhoneViews) {
			phonesDefinitions.add(phoneView.getValidableObject());
		}
		return phonesDefinitions;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_contact_view;
	}

	@Override
	public void fillData(ContactDefinition contactDefintion) {
		// A null definition leaves the fields untouched. The saved phone list must have at least
		// as many entries as contactPhoneViews, because entries are taken by index and a shorter
		// list throws IndexOutOfBoundsException.
		if(contactDefintion != null){
			fillView(emailEditText, contactDefintion.getEmail());
			fillView(emailConfirmEditText, contactDefintion.getEmailConfirm());
			if(contactPhoneViews != null){
				for (int i = 0; i < contactPhoneViews.size(); i++) {
					fillView(contactPhoneViews.get(i), contactDefintion.getPhoneDefinitions().get(i));
				}
			}
		}
	}
	
	/**
	 * Starts from the email, or "" when it is null. Each phone's full number, built with " "
	 * between its parts, is then joined to the running summary through
	 * StringUtils.joinIgnoreBlanks with ", ". The list is reset to the running summary after every
	 * join, so each step joins exactly two strings.
	 */
	@Override
	protected String getFieldSummary() {
		String fieldSummary = "";
		ContactDefinition contactDefinition = getValidableObject();
		if (contactDefinition.getEmail() != null) {
			fieldSummary = contactDefinition.getEmail();
		}
		List<PhoneDefinition> phoneList = contactDefinition.getPhoneDefinitions();
		if (phoneList != null) {
			List<String> emailAndPhone = new ArrayList<String>();
			emailAndPhone.add(fieldSummary);
			for (PhoneDefinition definition : phoneList) {
				emailAndPhone.add(definition.getFullPhoneNumber(" "));
				fieldSummary = StringUtils.joinIgnoreBlanks(emailAndPhone,", ");
				emailAndPhone.clear();
				emailAndPhone.add(fieldSummary);
			}
		}

		return fieldSummary;
	}

}
