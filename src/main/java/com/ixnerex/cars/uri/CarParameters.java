/*
 * Holds the result of parsing a car URL: either a full CarSearch or a landing-page description.
 * The handler fills one of the two, and hasCarSearch picks which screen the start intent opens.
 */
package com.ixnerex.cars.uri;

import com.ixnerex.cars.domain.CarSearch;

public class CarParameters {

	private CarSearch carSearchParam;
	private String carRentalDescriptionParam;

	protected boolean hasCarSearch() {
		return carSearchParam != null;
	}

	public CarSearch getCarSearchParam() {
		return carSearchParam;
	}

	public void setCarSearchParam(CarSearch carSearchParam) {
		this.carSearchParam = carSearchParam;
	}

	public String getCarRentalDescriptionParam() {
		return carRentalDescriptionParam;
	}

	public void setCarRentalDescriptionParam(String carRentalDescriptionParam) {
		this.carRentalDescriptionParam = carRentalDescriptionParam;
	}

}
