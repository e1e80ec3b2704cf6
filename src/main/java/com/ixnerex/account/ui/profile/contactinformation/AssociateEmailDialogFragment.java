/*
 * Collects one new e-mail address in a dialog and hands it to the fragment that opened it. show
 * stores the current addresses as an argument and attaches the caller as target fragment. onCreate
 * reads the list back before createContentView inflates the field and builds its validators from
 * that list. Both the Apply button and the keyboard's done action go through doAssociateEmail.
 * Only when validation passes does it report the address through ContactEmailListener and close
 * the dialog.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.account.ui.validatable.StringListNotContainsValidator;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class AssociateEmailDialogFragment extends AlertDialogFragment {
	
	private static final String ASSOCIATE_EMAIL_DIALOG_VIEW_NAME = "AssociateEmailDialogFragment";
	
	/**
	 * Argument key shared by show, which stores the list, and onCreate, which reads it back.
	 */
	private static final String ASSOCIATED_EMAILS = "associatedEmails";
	private ValidatableEditText newUserEmailEditText;
	private List<Email> associatedEmails;
	
	public static void show(Fragment targetFragment, List<Email> associatedEmails) {
		FragmentManager fm = targetFragment.getFragmentManager();
		// A new dialog is only created when the manager holds no fragment tagged with this class's
		// simple name, so a call while one is registered under that tag does nothing.
		if (fm.findFragmentByTag(AssociateEmailDialogFragment.class.getSimpleName()) == null) {
			AssociateEmailDialogFragment associateEmailDialogFragment = new AssociateEmailDialogFragment();
			associateEmailDialogFragment.setTargetFragment(targetFragment, 0);
			// The list must be Serializable at runtime, otherwise this cast throws
			// ClassCastException.
			associateEmailDialogFragment.addParameter(ASSOCIATED_EMAILS, (Serializable)associatedEmails);
			AlertDialogFragment.show(targetFragment.getActivity(), associateEmailDialogFragment, R.string.accNewEmail, 0, R.string.apply, R.string.cancel, false, false, ASSOCIATE_EMAIL_DIALOG_VIEW_NAME);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here because createContentView, which runs later, calls initValidatables, and that
		// method iterates this list.
		associatedEmails = (List<Email>) getArgument(ASSOCIATED_EMAILS);
	}
	
	@Override
	protected View createContentView() {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.acc_associate_email_dialog, null);
		newUserEmailEditText = (ValidatableEditText) view.findViewById(R.id.email);
		// The keyboard's done action takes the same path as Apply. The listener returns true for
		// every action id, so the editor treats each action as handled.
		newUserEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					doAssociateEmail();
				}
				return true;
			}
		});
		initValidatables();
		return view;
	}

	private void doAssociateEmail() {
		// When validation fails nothing happens and the dialog stays open, because
		// dismissOnPositivoButtonClick returns false.
		if (validate()) {
			// The target fragment set in show must implement ContactEmailListener, or the cast on
			// the next line throws.
			Email newEmail = new Email(newUserEmailEditText.getText(), false);
			((ContactEmailListener) getTargetFragment()).onAddNewEmail(newEmail);
			dismiss();
		}
	}
	
	@Override
	protected void onPositiveClick() {
		doAssociateEmail();
	}
	
	private void initValidatables() {
		newUserEmailEditText.addValidator(new EmailValidator());
		// Collects the plain address strings, so that StringListNotContainsValidator makes
		// entering an address already in the list fail validation.
		List<String> previousAssociatedEMails = Lists.newArrayList();
		for(Email each: associatedEmails){
			previousAssociatedEMails.add(each.getEmail());
		}
		newUserEmailEditText.addValidator(new StringListNotContainsValidator(previousAssociatedEMails));
		newUserEmailEditText.setRequired(true);
		newUserEmailEditText.setFieldName("email");
		newUserEmailEditText.setMessageValidatorResolver(AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
	}
	
	private boolean validate() {
		Set<IValidationErrorCode> errors = newUserEmailEditText.validate();
		return errors.isEmpty();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// On a 10-inch landscape screen the width is fixed to accSmallDialogWidth and the height
		// wraps its content. Elsewhere the dialog keeps its default size.
		if (ScreenUtils.is10InchesLand()){
			getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.accSmallDialogWidth), LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * onAddNewEmail is called by this dialog, and onResendEmail by the verify link in
	 * MultipleContactEmailsAdapter.
	 */
	public interface ContactEmailListener{
		
		public void onAddNewEmail(Email email);
		
		public void onResendEmail(Email email);
	}
	
	@Override
	protected boolean dismissOnPositivoButtonClick() {
		return false;
	}
}
