/*
 * Looks up a car rental from a text description through the mobile cars API when executed. Set the
 * description first. The rental stays null until execution and then holds whatever the service
 * returned.
 */
package com.ixnerex.cars.usecase;

import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

public class CarLandingUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1244178936951707460L;

	private CarRental carRental;
	private String carRentalToIdentify;

	@Override
	protected void doExecute() {
		carRental = CarAppModule.getMobileCarsApiService().getCarRentalByDescription(carRentalToIdentify);
	}

	public void setCarRentalToIdentify(String carRentalToIdentify) {
		this.carRentalToIdentify = carRentalToIdentify;
	}

	public CarRental getCarRental() {
		return carRental;
	}
}
