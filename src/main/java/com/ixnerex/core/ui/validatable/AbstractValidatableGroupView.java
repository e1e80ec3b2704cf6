/*
 * Validatable view that groups child validatable views, kept in insertion order without
 * duplicates, and combines their results with its own. Adding a child makes this view its parent,
 * so children report back through onChildValidationUpdate. That method clears this view's own
 * errors, runs the group's own validations only when no child has error codes, and shows errors if
 * any remain. The group disables showing its own errors from the start, and its messages gather
 * those of children that do not show their own.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.core.commons.ui.validatable.Validator;
import com.jdroid.java.collections.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class AbstractValidatableGroupView<T> extends AbstractValidatableView<T> implements ValidatableViewParent {

	private Set<ValidatableView> validatablesViews = Sets.newLinkedHashSet();
	private boolean validateChildViewsEnabled = true;

	public AbstractValidatableGroupView(Context context) {
		super(context);
		init();
	}

	public AbstractValidatableGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractValidatableGroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setShowErrorsEnabled(false);
	}

	/**
	 * Adds the validators to the field and registers the field as a child in one step.
	 */
	public <V> void initEditText(AbstractValidatableEditText<V> editText, Validator<V>... validators) {
		editText.addValidators(Arrays.asList(validators));
		addValidateView(editText);
	}

	public void addValidateView(ValidatableView validatableView) {
		// Null or already registered views are ignored, so a view is never attached to this parent
		// twice.
		if ((validatableView != null) && (!validatablesViews.contains(validatableView))) {
			validatablesViews.add(validatableView);
			validatableView.setValidatableViewParent(this);
		}
	}

	public void removeValidateView(ValidatableView validatableView) {
		if (validatableView != null) {
			validatablesViews.remove(validatableView);
			validatableView.setValidatableViewParent(null);
		}
	}

	protected void clearAllValidatablesViews() {
		// The set is replaced without detaching the old children, so they keep this view as their
		// parent.
		this.validatablesViews = Sets.newLinkedHashSet();
	}

	@Override
	public void clearErrors() {
		super.clearErrors();
		for (ValidatableView view : validatablesViews) {
			view.clearErrors();
		}
	}

	@Override
	protected int getErrorContainerResId() {
		return 0;
	}

	@Override
	public List<String> getErrorMessages() {
		List<String> errorMessages = new ArrayList<String>();
		for (ValidatableView validatableView : validatablesViews) {
			// Only children with error display turned off contribute here; their messages come
			// before the group's own.
			if (!validatableView.isShowErrorsEnabled()) {
				errorMessages.addAll(validatableView.getErrorMessages());
			}
		}
		errorMessages.addAll(super.getErrorMessages());
		return errorMessages;
	}

	@Override
	public void innerValidate() {
		Set<IValidationErrorCode> errors = Sets.newLinkedHashSet();
		// Every child is validated without stopping at the first failure, so each child computes
		// its own errors. When child validation is disabled, the set stays empty and the group's
		// own checks always run.
		if (validateChildViewsEnabled) {
			for (ValidatableView validateView : validatablesViews) {
				errors.addAll(validateView.validate());
			}
		}

		if (errors.isEmpty()) {
			performValidations();
		}
	}

	@Override
	public Set<IValidationErrorCode> getValidationStatus() {
		// Children's codes come first, followed by this view's own, merged into one ordered set
		// without duplicates.
		Set<IValidationErrorCode> errorCodes = getChildrenValidationStatus();
		errorCodes.addAll(super.getValidationStatus());
		return errorCodes;
	}

	private Set<IValidationErrorCode> getChildrenValidationStatus() {
		Set<IValidationErrorCode> errorCodes = Sets.newLinkedHashSet();
		for (ValidatableView validateView : validatablesViews) {
			errorCodes.addAll(validateView.getValidationStatus());
		}
		return errorCodes;
	}

	@Override
	public void onChildValidationUpdate() {
		// super.clearErrors clears only this view's errors; the overriding clearErrors would also
		// wipe every child's errors.
		super.clearErrors();
		Set<IValidationErrorCode> childrenErrorCodes = getChildrenValidationStatus();
		if (childrenErrorCodes.isEmpty()) {
			performValidations();
		}

		// Errors are shown when any child or the group itself has error codes; listeners are
		// notified in both cases.
		if (!childrenErrorCodes.isEmpty() || !super.getValidationStatus().isEmpty()) {
			showErrors();
		}
		notifyValidationUpdate();
	}

	protected void setRequired(AbstractValidatableView<?> validatableView, boolean required) {
		if (validatableView != null) {
			validatableView.setRequired(required);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The null check matters if setEnabled is called during the superclass constructor, before
		// this field's initializer has run.
		if (validatablesViews != null) {
			for (ValidatableView validatableView : validatablesViews) {
				validatableView.setEnabled(enabled);
			}
		}
	}

	public void setValidateChildViewsEnabled(boolean validateChildViewsEnabled) {
		this.validateChildViewsEnabled = validateChildViewsEnabled;
	}
}
