/*
 * Base layout for a form field that holds a value of type T, checks it with validators and shows
 * the resulting messages in its own error container. Construction inflates the layout and hides
 * the error container, then calls onViewInflated; the constructors that take attributes call
 * initAttrs after that. validate clears old errors, runs performValidations through innerValidate,
 * and when codes remain it turns each into text through a resolver and inflates one row per
 * message. The resolver is this view's own, else the parent's, else the shared default.
 * revalidateForChange validates this view, then any dependents that hold a value, then tells the
 * parent. The error code set holds only the result of the latest run.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractValidatableView<T> extends LinearLayout implements ValidatableView {
	
	/**
	 * Validators run in the order they were added, and performValidations may stop before reaching
	 * the later ones.
	 */
	private List<Validator<T>> validators = new ArrayList<>();
	/**
	 * LinkedHashSet keeps codes in the order validators report them and drops duplicates, so each
	 * message is shown once, in that order.
	 */
	private Set<IValidationErrorCode> validationErrorCodes = new LinkedHashSet<>();
	private MessageValidatorResolver messageValidatorResolver;
	private ValidatableViewParent validatableViewParent;
	private String fieldName;
	/**
	 * Stays null when the layout id or the container id is zero, or when the container id is not
	 * found in the layout; with no container, errors are never drawn.
	 */
	private ViewGroup errorContainerView;
	private boolean showErrorsEnabled = true;
	private boolean required = false;
	/**
	 * Created on the first addValidationDependent call; null means this view has no dependents.
	 */
	private List<AbstractValidatableView<?>> validationDependents;
	/**
	 * Set to true by every validate call; clearErrors leaves it unchanged.
	 */
	private boolean previouslyValidated = false;

	/**
	 * This constructor never calls initAttrs, so attribute handling only happens for views built
	 * from XML.
	 */
	public AbstractValidatableView(Context context) {
		super(context);
		inflateView();
	}
	
	public AbstractValidatableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateView();
		// inflateView runs before initAttrs, so an override can reach inflated children, as
		// ValidatableDateView does with its text view.
		initAttrs(attrs);
	}
	
	public AbstractValidatableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
		initAttrs(attrs);
	}

	public void addValidator(Validator<T> validator) {
		validators.add(validator);
	}

	public void addValidators(List<Validator<T>> validators) {
		this.validators.addAll(validators);
	}
	
	public void clearValidators() {
		this.validators.clear();
	}
	
	protected void initAttrs(AttributeSet attrs) {
		
	}
	
	protected void onViewInflated() {
	
	}
	
	protected <V extends View> V findView(int id) {
		// Unchecked cast to whatever type the caller expects; a wrong type fails with
		// ClassCastException where the result is used.
		return (V) findViewById(id);
	}
	
	protected void setViewVisibility(int id, boolean visibility) {
		// The id must exist in this layout, otherwise findView returns null and this throws; use
		// safeSetViewVisibility when the view may be absent.
		findView(id).setVisibility(visibility ? View.VISIBLE : View.GONE);
	}
	
	protected void safeSetViewVisibility(View view, boolean visibility) {
		if (view != null) {
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}
	
	private void inflateView() {
		
		setOrientation(VERTICAL);
		
		int layoutResId = getLayoutResId();
		// With a zero layout id nothing is inflated and no error container exists, but
		// onViewInflated still runs.
		if (layoutResId != 0) {
			LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is true, so the layout's children become children of this view and
			// findViewById can reach them.
			layoutInflater.inflate(layoutResId, this, true);
			
			int errorContainerResId = getErrorContainerResId();
			if (errorContainerResId != 0) {
				
				errorContainerView = findView(errorContainerResId);
				
				// Hide the error container
				safeSetViewVisibility(errorContainerView, false);
			}
		}
		
		// This runs during the superclass constructor, before subclass fields receive their
		// initial values, so overrides must not depend on those values.
		onViewInflated();
	}
	
	@Override
	public Set<IValidationErrorCode> validate() {
		
		// Old codes and message rows are removed first, so repeated validation never stacks
		// messages.
		clearErrors();
		
		innerValidate();
		
		Set<IValidationErrorCode> returnErrorCodes = getValidationStatus();
		if (!returnErrorCodes.isEmpty()) {
			showErrors();
		}
		
		previouslyValidated = true;
		
		// Returns the internal set itself, the same object getValidationStatus returns, so its
		// contents change on the next validation.
		return returnErrorCodes;
	}
	
	protected void innerValidate() {
		performValidations();
	}

	/**
	 * A null value on a field that is not required yields no codes, and validators do not run; if
	 * the field is required it yields only REQUIRED_EMPTY. For a value that is present, a
	 * validator returning null or an empty list passes. Example: A fails and continues, B fails
	 * and stops, C is never run, so the set holds the codes from A and B.
	 */
	protected void performValidations() {
		
		// The set is also cleared here, so a call that bypasses validate still starts from an
		// empty set.
		validationErrorCodes.clear();
		
		if (isValidatableObjectEmpty()) {
			if (isRequired()) {
				validationErrorCodes.add(IValidationErrorCode.REQUIRED_EMPTY);
			}
		} else {
			T validableObject = getValidableObject();
			for (Validator<T> validator : validators) {
				List<IValidationErrorCode> errors = validator.validate(validableObject);
				if (errors != null && !errors.isEmpty()) {
					validationErrorCodes.addAll(errors);
					if (validator.continueOnError()) {
						continue;
					} else {
						break;
					}
				}
			}
		}
	}
	
	protected abstract int getLayoutResId();
	
	public abstract T getValidableObject();

	@Override
	public Set<IValidationErrorCode> getValidationStatus() {
		return validationErrorCodes;
	}
	
	public void setMessageValidatorResolver(MessageValidatorResolver messageValidatorResolver) {
		this.messageValidatorResolver = messageValidatorResolver;
	}

	/**
	 * Lookup order is this view's resolver, then the parent's, then the shared default, so the
	 * result is never null.
	 */
	public MessageValidatorResolver getMessageValidatorResolver() {
		
		MessageValidatorResolver messageValidatorResolver = this.messageValidatorResolver;
		if (messageValidatorResolver == null && validatableViewParent != null) {
			// Pick the resolver from the parent
			messageValidatorResolver = validatableViewParent.getMessageValidatorResolver();
		}
		
		if (messageValidatorResolver == null) {
			// The shared default is built once, from the application context; later calls reuse
			// it.
			messageValidatorResolver = DefaultMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext());
		}
		
		return messageValidatorResolver;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	@Override
	public List<String> getErrorMessages() {
		
		// One entry per code, in set order; fieldName may be null, and an entry is null when the
		// resolver finds no text.
		List<String> errorMessages = new ArrayList<String>();
		
		MessageValidatorResolver errorWithMessageFormater = getMessageValidatorResolver();
		for (IValidationErrorCode validationErrorCode : validationErrorCodes) {
			String errorMessage = errorWithMessageFormater.getMessage(validationErrorCode, fieldName);
			errorMessages.add(errorMessage);
		}
		return errorMessages;
	}
	
	@Override
	public void clearErrors() {
		validationErrorCodes.clear();
		if (hasErrorContainerView()) {
			errorContainerView.setVisibility(GONE);
			errorContainerView.removeAllViews();
		}
	}
	
	protected boolean hasErrorContainerView() {
		return errorContainerView != null;
	}
	
	@Override
	public boolean isShowErrorsEnabled() {
		// Errors show only when the flag is on and an error container exists.
		return showErrorsEnabled && hasErrorContainerView();
	}

	public void setShowErrorsEnabled(boolean showErrorsEnabled) {
		this.showErrorsEnabled = showErrorsEnabled;
	}
	
	/**
	 * Overridable; returning 0 means no container is looked up, so errors are never displayed.
	 */
	protected int getErrorContainerResId() {
		return R.id.errorsContainer;
	}
	
	protected void showErrors() {
		// Each message gets a new row inflated with attachToRoot false, so the container's layout
		// params apply before addView; the container becomes visible only after at least one row
		// is added.
		if (isShowErrorsEnabled()) {
			
			List<String> errorMessages = getErrorMessages();
			if (!errorMessages.isEmpty()) {
				for (String errorMessage : errorMessages) {
					LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View errorView = layoutInflater.inflate(getErrorTextViewResId(), errorContainerView, false);
					TextView errorMessageTextView = (TextView) errorView.findViewById(R.id.errorMessage);
					errorMessageTextView.setText(errorMessage);
					errorContainerView.addView(errorView);
				}
				errorContainerView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * The row layout must contain a TextView with the id errorMessage, or showErrors throws.
	 */
	protected int getErrorTextViewResId() {
		return R.layout.validatable_error;
	}

	@Override
	public void setValidatableViewParent(ValidatableViewParent validatableViewParent) {
		this.validatableViewParent = validatableViewParent;
	}

	public void notifyValidationUpdate() {
		if (this.validatableViewParent != null) {
			this.validatableViewParent.onChildValidationUpdate();
		}
	}
	
	public boolean isRequired() {
		return required;
	}

	/**
	 * Sets true if the view is required and must be filled
	 * 
	 * @param required
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	protected boolean isValidatableObjectEmpty() {
		// The default emptiness test picks between the REQUIRED_EMPTY path and running the
		// validators, and decides whether validateNonEmptyViews touches a dependent.
		return getValidableObject() == null;
	}
	
	public void addValidationDependent(AbstractValidatableView<?> abstractValidatableView) {
		if (validationDependents == null) {
			validationDependents = new ArrayList<>();
		}
		// Duplicates are allowed, so a view added twice is validated twice.
		validationDependents.add(abstractValidatableView);
	}
	
	public void removeValidationDependent(AbstractValidatableView<?> abstractValidatableView) {
		if (validationDependents != null && abstractValidatableView != null) {
			// List.remove drops only the first matching entry.
			validationDependents.remove(abstractValidatableView);
		}
	}
	
	public boolean wasPreviouslyValidated() {
		return previouslyValidated;
	}
	
	/**
	 * The order matters: this view, then dependents, then the parent, so the parent reads fresh
	 * statuses; empty dependents are skipped and do not gain a REQUIRED_EMPTY error.
	 */
	protected void revalidateForChange() {
		validate();
		validateNonEmptyViews(validationDependents);
		notifyValidationUpdate();
	}
	
	protected boolean validateNonEmptyViews(List<AbstractValidatableView<?>> validatableViews) {
		// Returns true if at least one view was validated; a null or empty list returns false.
		boolean validated = false;
		if (validatableViews != null && !validatableViews.isEmpty()) {
			for (AbstractValidatableView<?> validatableView : validatableViews) {
				if(!validatableView.isValidatableObjectEmpty()) {
					validatableView.validate();
					validated = true;
				}
			}
		}
		return validated;
	}
	
	/**
	 * Forwards each callback to the wrapped listener first, then revalidates; the first selection
	 * is ignored, so a selection fired at setup, such as a Spinner's initial one, does not trigger
	 * validation.
	 */
	protected class RevalidateOnItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {

		private AdapterView.OnItemSelectedListener onItemSelectedListener;
		/**
		 * Tracked per wrapper, so one wrapper shared between two adapter views skips only the
		 * first call overall.
		 */
		private boolean firstCall;

		public RevalidateOnItemSelectedListenerWrapper() {
			this(null);
		}

		public RevalidateOnItemSelectedListenerWrapper(final AdapterView.OnItemSelectedListener onItemSelectedListener) {
			this.onItemSelectedListener = onItemSelectedListener;
			this.firstCall = true;
		}
		
		public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener onItemSelectedListener) {
			this.onItemSelectedListener = onItemSelectedListener;
		}
		
		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
			
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(parent, view, position, id);
			}
			
			if (firstCall) {
				firstCall = false;
			} else {
				revalidateForChange();
			}
		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onNothingSelected(parent);
			}
		}

	}

	/**
	 * validate only ever sets the flag to true; this setter is the only way to clear it.
	 */
	public void setPreviouslyValidated(boolean previouslyValidated) {
		this.previouslyValidated = previouslyValidated;
	}
}
