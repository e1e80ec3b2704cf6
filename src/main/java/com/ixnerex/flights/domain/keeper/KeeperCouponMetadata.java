/*
 * Models a coupon group holding a beneficiary field and a coupon_id field. It also satisfies the
 * text-field contract, but with fixed answers: no regex validations (null), a setter that discards
 * its argument, a null value and hasValue false. Code treating a coupon as a text field therefore
 * always sees it as empty and without rules.
 */
package com.ixnerex.flights.domain.keeper;

import com.ixnerex.checkout.v1.domain.AbstractValidation;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class KeeperCouponMetadata extends AbstractKeeperGroupMetadata implements ITextFieldMetadata {

    private KeeperWritableTextFieldMetadata beneficiary;

    @JsonProperty("coupon_id")
    private KeeperWritableTextFieldMetadata couponId;


    public KeeperWritableTextFieldMetadata getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(KeeperWritableTextFieldMetadata beneficiary) {
        this.beneficiary = beneficiary;
    }

    public KeeperWritableTextFieldMetadata getCouponId() {
        return couponId;
    }

    public void setCouponId(KeeperWritableTextFieldMetadata couponId) {
        this.couponId = couponId;
    }

    @Override
    public List<AbstractValidation> getRegexValidations() {
        return null;
    }

    /**
     * Intentionally has no effect; regex validations given here are dropped and
     * getRegexValidations still returns null.
     */
    @Override
    public void setRegexValidations(List<AbstractValidation> regexValidations) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public boolean hasValue() {
        return false;
    }
}
