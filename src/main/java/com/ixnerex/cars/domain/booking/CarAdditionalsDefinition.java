/*
 * Serializable holder that pairs a car office, read and written in JSON under the name "office",
 * with the rentable car. It only stores and returns these two values through its getters and
 * setters.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CarAdditionalsDefinition implements Serializable {

  private static final long serialVersionUID = -7771159350090493436L;

  @JsonProperty("office")
  private CarOffice carOffice;

  private CarRentable rentableCar;

  public CarOffice getCarOffice() {
    return carOffice;
  }

  public void setCarOffice(CarOffice carOffice) {
    this.carOffice = carOffice;
  }

  public CarRentable getRentableCar() {
    return rentableCar;
  }

  public void setRentableCar(CarRentable rentableCar) {
    this.rentableCar = rentableCar;
  }

}
