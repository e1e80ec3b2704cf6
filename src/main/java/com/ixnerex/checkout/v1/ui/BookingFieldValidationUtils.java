/*
 * Static checks of one booking form value against its field metadata. Each overload treats a
 * missing value (blank text or null) as valid only when the field is not required. Otherwise it
 * applies one rule by type: regex rules for text, a case-insensitive key match for discrete
 * options, a date range for dates, and for gender an option-key lookup that is then checked as a
 * discrete value.
 */
package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.v1.domain.DiscreteFieldMetadataUtil;
import com.ixnerex.checkout.v1.domain.IDateFieldMetadata;
import com.ixnerex.checkout.v1.domain.IDiscreteFieldMetadata;
import com.ixnerex.checkout.v1.domain.IFieldMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.ui.validatable.RegexStringValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class BookingFieldValidationUtils {

    public static boolean isValidField(String value, ITextFieldMetadata fieldMetadata) {
        if (StringUtils.isBlank(value)) {
            return checkForEmpty(fieldMetadata);
        } else if (fieldMetadata.getRegexValidations() != null) {
            RegexStringValidator stringValidator = new RegexStringValidator(fieldMetadata.getRegexValidations());
            // The validator returns the failed rules, and any failure rejects the field. With no
            // regex rules, any non-blank text passes.
            if (!stringValidator.validate(value).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidField(String value, IDiscreteFieldMetadata fieldMetadata) {
        if (!StringUtils.isBlank(value)) {
            for (AbstractOption option : fieldMetadata.getOptions()) {
                // Keys match ignoring case, so "m" matches an option keyed "M". An empty option
                // list rejects every non-blank value.
                if (option.getKey().equalsIgnoreCase(value)) {
                    return true;
                }
            }
            return false;
        }
        return checkForEmpty(fieldMetadata);
    }

    public static boolean isValidField(Date date, IDateFieldMetadata fieldMetadata) {		
        if(date == null) {
            return checkForEmpty(fieldMetadata);
        } else {
            return DateUtils.isBetween(date, fieldMetadata.getDateFrom(), fieldMetadata.getDateTo());
        }
    }
    
	public static boolean isValidField(IGender gender, IDiscreteFieldMetadata fieldMetadata) {
		if(gender == null) {
			return checkForEmpty(fieldMetadata);
		} else{
			// Maps the gender value to an option key from the metadata, then reuses the discrete
			// check on that key.
			String value = DiscreteFieldMetadataUtil.getFirstOptionKeyFromInitial(gender.getValue(), fieldMetadata);
			return isValidField(value, fieldMetadata);
		}
	}	
    
	
	private static boolean checkForEmpty(IFieldMetadata fieldMetadata) {
		return !fieldMetadata.isRequired();
	}
}
