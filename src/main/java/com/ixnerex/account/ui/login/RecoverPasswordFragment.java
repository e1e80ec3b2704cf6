/*
 * Lets the user ask for a password recovery email. A single email field is validated, and its text
 * is handed to a use case that is created once and kept for the fragment's lifetime. The use case
 * is attached in onResume and detached in onPause with the MANUAL trigger, so it runs only when
 * doRecoverPassword executes it. The keyboard Done action and the button both go through
 * doRecoverPassword. When the use case finishes, a dialog is shown, and accepting it closes the
 * activity with RESULT_OK.
 */
package com.ixnerex.account.ui.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.EmailValidator;
import com.ixnerex.account.usecase.user.RecoverPasswordUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.jdroid.java.exception.AbstractException;

import java.util.Set;

public class RecoverPasswordFragment extends AccountAbstractFormFragment {
	
	private ValidatableEditText recoverPasswordEmailEditText;

	private RecoverPasswordUseCase recoverPasswordUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps this same use case object across configuration changes, so
		// a request already running is not replaced by a fresh one.
		setRetainInstance(true);
		recoverPasswordUseCase = new RecoverPasswordUseCase();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_recover_password_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The field must be assigned before initValidatables is called, because that method
		// dereferences it.
		this.recoverPasswordEmailEditText = findView(R.id.email);
		this.recoverPasswordEmailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action starts recovery, but returning true consumes every editor
				// action, including ones other than Done.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					doRecoverPassword();
				}
				return true;
			}
		});
		initValidatables();
		findView(R.id.recoverPasswordButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doRecoverPassword();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MANUAL trigger leaves the start of execution to doRecoverPassword, not to resuming.
		onResumeUseCase(recoverPasswordUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// This pairs with the registration in onResume, so the fragment is not called back while
		// paused.
		onPauseUseCase(recoverPasswordUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		// The dialog and the loading indicator are touched only through executeOnUIThread, so this
		// callback can arrive from any thread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				dismissLoading();

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// Because the dialog is not cancelable, Accept is the only way out, and it always
				// ends the activity with RESULT_OK.
				builder.setCancelable(false).setTitle(R.string.accThanks).setMessage(R.string.accEmailSent).setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}
	
	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		// This returns false for every exception, whatever its type.
		return false;
	}
	
	private void doRecoverPassword() {
		// Nothing is sent while the email is invalid. The email is set just before execution so
		// that the use case sees the current text.
		if (validate()) {
			this.recoverPasswordUseCase.setEmail(this.recoverPasswordEmailEditText.getText());
			executeUseCase(this.recoverPasswordUseCase);
		}
	}
	
	private void initValidatables() {
		// The field must be non-empty and pass EmailValidator, and error messages are resolved
		// with the application context.
		this.recoverPasswordEmailEditText.addValidator(new EmailValidator());
		this.recoverPasswordEmailEditText.setRequired(true);
		this.recoverPasswordEmailEditText.setFieldName("email");
		this.recoverPasswordEmailEditText.setMessageValidatorResolver(AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
	}

	private boolean validate() {
		// An empty set of error codes means the email is valid.
		Set<IValidationErrorCode> errors = this.recoverPasswordEmailEditText.validate();
		if (!errors.isEmpty()) {
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}

	/**
	 * A callback for a host that handles the recover password button, given the fragment and the
	 * current configuration.
	 */
	public interface RecoverPasswordListener {

		public void onRecoverPasswordButtonPress(Fragment fragment, CurrentConfiguration currentConfiguration);
	}
}
