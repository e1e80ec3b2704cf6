/*
 * Turns an error code and a field name into display text, looking first in a store the subclass
 * provides, then asking the next resolver, then using a default message. Messages are kept as
 * string resource ids with optional format arguments and are formatted against the application
 * context only when requested. A null field name is treated as the any-field key, the key messages
 * added without a field are stored under.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;

public abstract class BaseMessageValidationResolver implements MessageValidatorResolver {

	private static String ANY_FIELD_NAME = "";

	private MessageValidatorResolver nextMessageValidatorResolver;
	private ValidationMessage defaulMessage;
	private Context context;

	protected BaseMessageValidationResolver(Context context) {
		// Only the application context is kept, so a long-lived resolver such as the shared
		// default holds no activity.
		this.context = context.getApplicationContext();
	}
	
	@Override
	public String getMessage(IValidationErrorCode errorCode, String field) {
		
		if (field == null) {
			field = getAnyFieldName();
		}
		
		String message = null;
		
		ValidationMessage validationMessage = getValidationMessage(errorCode, field);
		if (validationMessage != null) {
			message = validationMessage.getString(context);
		} else {
			if (nextMessageValidatorResolver != null) {
				message = nextMessageValidatorResolver.getMessage(errorCode, field);
			}
			
			if (message == null && defaulMessage != null) {
				message = defaulMessage.getString(context);
			}
		}
		return message;
	}
	
	public void addMessage(IValidationErrorCode errorCode, int messageResourceId) {
		// The cast passes a null array rather than a one-element array holding null, so getString
		// takes the overload without arguments.
		addMessage(errorCode, getAnyFieldName(), messageResourceId, (Object[])null);
	}
	
	public void addMessage(IValidationErrorCode errorCode, String field, int messageResourceId) {
		addMessage(errorCode, field, messageResourceId, (Object[]) null);
	}

	public void addMessage(IValidationErrorCode errorCode, String field, int messageResourceId, Object... messageArgs) {
		ValidationMessage validationMessage = new ValidationMessage(messageResourceId, messageArgs);
		addValidationMessage(errorCode, field, validationMessage);
	}

	public void setNextMessageValidatorResolver(MessageValidatorResolver errorMessageResolver) {
		this.nextMessageValidatorResolver = errorMessageResolver;
	}
	
	public void setDefaulMessage(int messageResourceId) {
		setDefaulMessage(messageResourceId, (Object[]) null);
	}
	
	public void setDefaulMessage(int messageResourceId, Object... messageArgs) {
		defaulMessage = new ValidationMessage(messageResourceId, messageArgs);
	}
	
	protected abstract void addValidationMessage(IValidationErrorCode errorCode, String field, ValidationMessage message);
	
	protected abstract ValidationMessage getValidationMessage(IValidationErrorCode errorCode, String field);
	
	protected Context getContext() {
		return context;
	}
	
	protected static String getAnyFieldName() {
		return ANY_FIELD_NAME;
	}
	
	protected static boolean isAnyFieldName(String name) {
		return ANY_FIELD_NAME.equals(name);
	}

	protected static class ValidationMessage {

		private int messageResourceId;
		private Object[] messageArgs;

		public ValidationMessage(int messageResourceId, Object[] messageArgs) {
			this.messageResourceId = messageResourceId;
			this.messageArgs = messageArgs;
		}

		public String getString(Context context) {
			// With arguments the string resource is used as a format string; with null arguments
			// the plain string is returned.
			return messageArgs != null ? context.getString(messageResourceId, messageArgs) : context.getString(messageResourceId);
		}
	}
}
