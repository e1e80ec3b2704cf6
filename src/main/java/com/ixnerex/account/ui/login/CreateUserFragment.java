/*
 * Collects an email and a password, checks them locally and then runs CreateUserUseCase to
 * register the account. onViewCreated binds the fields, shows a password tooltip and wires both
 * the keyboard Done action and the button to doCreateUser, which submits only when validate()
 * finds no errors in either field. The use case is built once in onCreate, registered in onResume
 * and released in onPause. When it finishes, a dialog that cannot be cancelled asks for
 * acceptance, then sets RESULT_OK and finishes the host activity.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.account.ui.validatable.PasswordLengthValidator;
import com.ixnerex.account.ui.validatable.PasswordWithNumbersValidator;
import com.ixnerex.account.usecase.user.CreateUserUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableEditTextWithToggleMask;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.Set;

public class CreateUserFragment extends AccountAbstractFormFragment {

	/**
	 * DespegarLoginActivity implements this by starting CreateUserActivity for a result from the
	 * given fragment.
	 */
	public static interface CreateUserListener {

		public void onRegistrationButtonPressed(Fragment fragment, CurrentConfiguration currentConfiguration);
	}

	/**
	 * Set as the password field's name in initValidatables; it is public, so code outside this
	 * class can use the same key.
	 */
	public final static String PASSWORD_FIELD = "password";

	/**
	 * Bundle keys for the typed email and password, written in onSaveInstanceState and read back
	 * on recreation.
	 */
	private static String NEW_USER_EMAIL = "newUserEmail";
	private static String NEW_USER_PASSWORD = "newUserPassword";

	private ValidatableEditText newUserEmailEditText;
	private ValidatableEditTextWithToggleMask newUserPasswordEditText;
	private Button createUserButton;
	private CreateUserUseCase createUserUseCase;
	private ToolTipView toolTipView;
	private String newUserEmail;
	private String newUserPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the same object, and with it the use case, across
		// configuration changes, so onCreate does not run again on rotation. The bundle is read
		// here only when the fragment is rebuilt from saved state.
		setRetainInstance(true);
		if (savedInstanceState != null) {
			newUserEmail = savedInstanceState.getString(NEW_USER_EMAIL);
			newUserPassword = savedInstanceState.getString(NEW_USER_PASSWORD);
		}
		createUserUseCase = new CreateUserUseCase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_create_user_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		newUserEmailEditText = (ValidatableEditText)findView(R.id.email);
		newUserPasswordEditText = (ValidatableEditTextWithToggleMask)findView(R.id.password);
		createUserButton = (Button)findView(R.id.createUserButton);

		// A new tooltip is made for every view. It is anchored to the right of the password field
		// and dismissed in onPause and before each submit.
		toolTipView = new ToolTipView(getActivity(), R.string.accPasswordToolTip);
		toolTipView.show(newUserPasswordEditText, Gravity.RIGHT);

		newUserPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doCreateUser();
				}
				// Returning true marks every editor action as handled, not only Done, although
				// only Done submits the form.
				return true;
			}
		});

		// Refills the fields from the saved values. This only happens when the
		// fragment is recreated from saved state.
		if (savedInstanceState != null) {
			newUserEmail = savedInstanceState.getString(NEW_USER_EMAIL);
			newUserPassword = savedInstanceState.getString(NEW_USER_PASSWORD);
			newUserEmailEditText.setText(newUserEmail);
			newUserPasswordEditText.setText(newUserPassword);
		}

		// Runs on every view creation, because each new view brings new edit-text objects without
		// validators.
		initValidatables();

		createUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doCreateUser();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this fragment as the listener; the request itself starts only from
		// doCreateUser through executeUseCase.
		onResumeUseCase(createUserUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResumeUseCase, so the fragment is registered only between resume and pause.
		onPauseUseCase(createUserUseCase, this);
		toolTipView.dismiss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the live text of the fields, not the newUserEmail and newUserPassword fields, so
		// edits made after restoration are kept.
		outState.putString(NEW_USER_EMAIL, newUserEmailEditText.getText());
		outState.putString(NEW_USER_PASSWORD, newUserPasswordEditText.getText());
	}

	@Override
	public void onFinishUseCase() {
		// The dialog and the activity calls are posted through executeOnUIThread so that they run
		// on the UI thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Because the dialog cannot be cancelled, the user can leave it only through
				// accept, the one path here that sets RESULT_OK.
				builder.setCancelable(false).setTitle(R.string.accNewUserDialogTitle).setMessage(R.string.accNewUserDialogMessage)
						.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								getActivity().setResult(Activity.RESULT_OK);
								getActivity().finish();
							}
						});
				builder.create().show();
			}
		});

	}

	@Override
	public Boolean goBackOnError(AbstractException e) {
		return false;
	}

	/**
	 * Reached from both the Done action and the button. It reads the text straight from the fields
	 * each time, and the use case runs only after validation passes.
	 */
	private void doCreateUser() {
		toolTipView.dismiss();
		if (validate()) {
			createUserUseCase.setEmail(newUserEmailEditText.getText());
			createUserUseCase.setPassword(newUserPasswordEditText.getText());
			executeUseCase(createUserUseCase);
		}
	}

	private void initValidatables() {

		// One resolver, taken from the application context, serves both fields.
		MapMessageValidationResolver messageValidatorResolver = AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get()
			.getApplicationContext());

		newUserEmailEditText.addValidator(new EmailValidator());
		newUserEmailEditText.setRequired(true);
		newUserEmailEditText.setFieldName("email");
		newUserEmailEditText.setMessageValidatorResolver(messageValidatorResolver);

		ArrayList<Validator<String>> passwordValidators = Lists.newArrayList();
		passwordValidators.add(new PasswordLengthValidator());
		passwordValidators.add(new PasswordWithNumbersValidator());

		newUserPasswordEditText.addValidators(passwordValidators);
		newUserPasswordEditText.setFieldName(PASSWORD_FIELD);
		newUserPasswordEditText.setRequired(true);
		newUserPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);

	}

	private boolean validate() {
		// The password is validated even when the email fails, so both fields report their errors
		// together. The email's returned set gets the password codes added to it. For example, an
		// empty email plus a short password gives a non-empty set, so the message is shown and
		// false is returned.
		Set<IValidationErrorCode> errors = newUserEmailEditText.validate();
		errors.addAll(newUserPasswordEditText.validate());
		if (!errors.isEmpty()) {
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}

}
