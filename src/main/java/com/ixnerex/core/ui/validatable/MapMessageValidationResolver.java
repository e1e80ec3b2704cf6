/*
 * Stores messages in a two-level map keyed by error code, then field name; lookup tries the exact
 * field, then the any-field entry for that code. The second constructor links another resolver for
 * codes that find no match here.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;

import java.util.HashMap;

public class MapMessageValidationResolver extends BaseMessageValidationResolver {

	private HashMap<IValidationErrorCode, HashMap<String, ValidationMessage>> messageMapping = new HashMap<>();
	
	public MapMessageValidationResolver(Context context) {
		super(context);
	}
	
	public MapMessageValidationResolver(Context context, MessageValidatorResolver errorMessageResolver) {
		this(context);
		setNextMessageValidatorResolver(errorMessageResolver);
	}


	@Override
	protected void addValidationMessage(IValidationErrorCode errorCode, String field, ValidationMessage message) {
		
		HashMap<String, ValidationMessage> fieldMessageMapping = messageMapping.get(errorCode);
		if (fieldMessageMapping == null) {
			fieldMessageMapping = new HashMap<>();
			messageMapping.put(errorCode, fieldMessageMapping);
		}
		// A later message for the same code and field replaces the earlier one.
		fieldMessageMapping.put(field, message);
	}

	@Override
	protected ValidationMessage getValidationMessage(IValidationErrorCode errorCode, String field) {
		
		ValidationMessage validationMessage = null;
		
		HashMap<String, ValidationMessage> fieldMessageMapping = messageMapping.get(errorCode);
		if (fieldMessageMapping != null) {
			// Example: INVALID_FIELD has entries for "email" and for any field, so "email" gets
			// its own text, "phone" gets the any-field text, and a code with no entries gives
			// null.
			validationMessage = fieldMessageMapping.get(field);
			
			// Maybe there is default message for the error code that is allowed to be used in any field.
			
			if (validationMessage == null && !isAnyFieldName(field)) {
				validationMessage = fieldMessageMapping.get(getAnyFieldName());
			}
		}
		return validationMessage;
	}
}
