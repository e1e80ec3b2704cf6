/*
 * A rule read from JSON that ties a conditional field to a validated field and maps each value of
 * the conditional field to the list of rules the validated field must then pass. A caller can find
 * the rule for a pair of field codes with equal, read the current value of the conditional field,
 * and fetch the matching rules with getValidations(String). getConditionalValues lists the values
 * that have rules.
 */
package com.ixnerex.flights.domain.keeper.Validation;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.validation.ICrossValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class CrossConditionalValidation extends KeeperValidation implements ICrossValidation {


    private static final long serialVersionUID = -4204042141585258343L;

    @JsonProperty("conditional_field")
    private String conditionalField;

    @JsonProperty("validated_field")
    private String validatedField;

    /**
     * Keys are values of the conditional field; each list holds the rules to apply to the
     * validated field when that value is present.
     */
    private Map<String, List<AbstractValidation>> validations;

    @Override
    public String getConditionalField() {
        return conditionalField;
    }

    public void setConditionalField(String conditionalField) {
        this.conditionalField = conditionalField;
    }

    @Override
    public String getValidatedField() {
        return validatedField;
    }

    public void setValidatedField(String validationField) {
        this.validatedField = validationField;
    }

    public Map<String, List<AbstractValidation>> getValidations() {
        return validations;
    }

    /**
     * Takes KeeperValidation lists so each element can be deserialized through KeeperValidation's
     * subtype mapping; the unchecked raw cast reuses the same map as AbstractValidation lists
     * without copying.
     */
    public void setValidations(Map<String, List<KeeperValidation>> validations) {
        this.validations = (Map<String, List<AbstractValidation>>) (Map) validations;
    }

    @Override
    public List<AbstractValidation> getValidations(String value) {
        // Yields null both when no map was set and when the value has no entry, so callers get no
        // rules either way.
        return validations != null ? validations.get(value) : null;
    }

    @Override
    public Set<String> getConditionalValues() {
        return validations != null ? validations.keySet() : null;
    }

    @Override
    public boolean equal(String conditionFieldCode, String validationFieldCode) {
        // Matches only when both the conditional and the validated field codes agree with this
        // rule's fields.
        return StringUtils.equal(this.conditionalField, conditionFieldCode)
               && StringUtils.equal(this.validatedField, validationFieldCode);
    }

}
