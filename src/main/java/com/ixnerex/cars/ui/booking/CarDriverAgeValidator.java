/*
 * Validates a car driver's birth date against a CarAgePolicy for CarBookingTravellerRowView.
 */
package com.ixnerex.cars.ui.booking;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.List;

public class CarDriverAgeValidator extends AbstractValidator<ITraveller> {

    private CarAgePolicy carAgePolicy;

    public CarDriverAgeValidator(CarAgePolicy carAgePolicy) {
        this.carAgePolicy = carAgePolicy;
    }

    @Override
    public List<IValidationErrorCode> validate(ITraveller traveller) {
        if (traveller != null && traveller.getBirthDate() != null) {
            Date birthDate = traveller.getBirthDate();
            if (!carAgePolicy.isValidAgeToRent(birthDate)) {
                return Lists.newArrayList((IValidationErrorCode) ValidationErrorCode.INVALID_DRIVER_AGE);
            }
        }
        return null;
    }
}
