/*
 * Lets the signed-in user change their password. Two masked fields are checked locally, then their
 * text is copied into a ChangePasswordUseCase, which is executed. When it finishes, the fragment
 * sets RESULT_OK with the updated user and shows a confirmation dialog. The use case is attached
 * to this fragment in onResume and detached in onPause. It runs only when doChangePassword calls
 * executeUseCase, from either the apply menu item or the keyboard Done action. A tooltip on the
 * old-password field is shown when the view is created and dismissed on submit or pause.
 */
package com.ixnerex.account.ui.profile.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.validatable.AccountMessageValidatorResolver;
import com.ixnerex.account.ui.validatable.NotEqualsIgnoreCaseComparator;
import com.ixnerex.account.ui.validatable.PasswordLengthValidator;
import com.ixnerex.account.ui.validatable.PasswordWithNumbersValidator;
import com.ixnerex.account.ui.validatable.StringEqualsValidator;
import com.ixnerex.account.usecase.user.ChangePasswordUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.validatable.ValidatableEditTextWithToggleMask;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Set;

public class ChangePasswordFragment extends AccountAbstractFormFragment {

	/**
	 * Field name that keys the old-password error messages in initValidatables. It must match the
	 * name given to the old field with setFieldName.
	 */
	private static final String OLD_PASSWORD_FIELD = "oldPassword";
	private ValidatableEditTextWithToggleMask oldPasswordEditText;
	private ValidatableEditTextWithToggleMask newPasswordEditText;
	private ToolTipView toolTipView;

	private ChangePasswordUseCase changePasswordUseCase;
	private IAccountUser currentUser;

	public static ChangePasswordFragment newInstance() {
		Bundle args = new Bundle();
		ChangePasswordFragment fragment = new ChangePasswordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment instance is kept across configuration changes, so currentUser and the use
		// case, with any password values already set, are not recreated.
		setRetainInstance(true);

		// Read once here. This user's stored credential password is what the old-password
		// validator compares against.
		this.currentUser = AccountDespegarUserManager.get().getCurrentUser();
		this.changePasswordUseCase = new ChangePasswordUseCase();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_change_password_fragment;
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.apply_menu;
	}

	@Override
	public Boolean isSecondaryFragment() {
		return ScreenUtils.is10InchesLand();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.oldPasswordEditText = findView(R.id.oldPasswordEditText);
		this.newPasswordEditText = findView(R.id.newPasswordEditText);
		this.toolTipView = new ToolTipView(getActivity(), R.string.accPasswordToolTip);
		this.toolTipView.show(this.oldPasswordEditText, Gravity.RIGHT);
		// The keyboard Done action goes through the same validation and submit path as the apply
		// menu item.
		this.newPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doChangePassword();
				}
				// Returns true for every editor action, so non-Done actions are consumed too.
				return true;
			}
		});

		initValidatables();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.apply) {
			doChangePassword();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPauseUseCase in onPause, so this fragment is attached as listener only
		// while resumed.
		onResumeUseCase(this.changePasswordUseCase, this,
				FragmentHelper.UseCaseTrigger.MANUAL);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(this.changePasswordUseCase, this);

		// The tooltip is dismissed whenever the screen pauses, not only on submit.
		this.toolTipView.dismiss();
	}

	@Override
	public void onFinishUseCase() {
		super.onFinishUseCase();
		// The result and dialog work touches the activity and views, so it is posted with
		// executeOnUIThread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				ChangePasswordFragment.this.dismissLoading();
				
				Intent data = new Intent();
				// Returns the use case's user, not the one read in onCreate, as the OK result.
				data.putExtra(ChangePasswordActivity.USER_EXTRA, changePasswordUseCase.getCurrentUser());
				getActivity().setResult(Activity.RESULT_OK, data);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				// The dialog is not cancelable, so only the accept button closes it.
				builder.setCancelable(false).setTitle(R.string.accSuccessfulChange).setMessage(R.string.accPasswordChanged)
						.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// On 10-inch landscape this form is a secondary fragment, so the
								// activity stays open. Elsewhere accepting closes the screen.
								if (!ScreenUtils.is10InchesLand()) {
									getActivity().finish();
								}
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	private void doChangePassword() {
		// Dismissed before validating, so it does not cover the error messages.
		this.toolTipView.dismiss();
		// If any check fails, nothing is sent and the use case keeps its previous values.
		if (validate()) {
			this.changePasswordUseCase.setOldPassword(this.oldPasswordEditText.getText().toString());
			this.changePasswordUseCase.setNewPassword(this.newPasswordEditText.getText().toString());

			executeUseCase(this.changePasswordUseCase);
		}
	}
	
	private void initValidatables() {
		// Both fields share this resolver. The two addMessage calls give INVALID_EQUALS a
		// different text per field name: wrong current password on oldPassword, invalid new
		// password on "password".
		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(), 
				 AccountMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
		messageValidatorResolver.addMessage(IValidationErrorCode.INVALID_EQUALS, OLD_PASSWORD_FIELD, R.string.accInvalidCurrentPassword);
		messageValidatorResolver.addMessage(IValidationErrorCode.INVALID_EQUALS, "password", R.string.accInvalidNewPassword);
		
		//Old Password Validators
		ArrayList<Validator<String>> oldPasswordValidators = Lists.newArrayList();
		// The old password must equal the password in the current user's login credentials.
		oldPasswordValidators.add(new StringEqualsValidator(this.currentUser.getLoginCredentials().getPassword()));
		this.oldPasswordEditText.addValidators(oldPasswordValidators);
		
		this.oldPasswordEditText.setFieldName(OLD_PASSWORD_FIELD);
		
		//Password Validators
		ArrayList<Validator<String>> newPasswordValidators = Lists.newArrayList();
		newPasswordValidators.add(new PasswordLengthValidator());
		newPasswordValidators.add(new PasswordWithNumbersValidator());
		// The comparator receives the old-password field itself, not its text, so it checks
		// against whatever is typed there when validate() runs.
		newPasswordValidators.add(new NotEqualsIgnoreCaseComparator(this.oldPasswordEditText));
		this.newPasswordEditText.addValidators(newPasswordValidators);

		this.newPasswordEditText.setFieldName("password");

		// Both fields are required, so empty input fails validation.
		oldPasswordEditText.setRequired(true);
		newPasswordEditText.setRequired(true);
		oldPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
		newPasswordEditText.setMessageValidatorResolver(messageValidatorResolver);
	}
	
	private boolean validate() {
		// The new field is validated even when the old one fails, so every field shows its errors
		// in one pass. Its codes are added into the set returned for the old field. For example,
		// two INVALID_EQUALS codes collapse into one entry, but the set is still non-empty.
		Set<IValidationErrorCode> errors = this.oldPasswordEditText.validate();
		errors.addAll(this.newPasswordEditText.validate());
		if (!errors.isEmpty()) {
			// One general validation message is shown for any number of errors.
			super.showValidationMessage();
		}
		return errors.isEmpty();
	}
	
}
