/*
 * Plain serializable holder for a car's model, picture and specifications. The same type is used
 * both in category offers and in rentable cars.
 */
package com.ixnerex.cars.domain;

import java.io.Serializable;

/**
 * The car offered: its model, a picture and its specifications.
 */
public class Car implements Serializable {

	private static final long serialVersionUID = 4030722526318460434L;

	private String model;

	private String picture;

	private CarSpecifications specifications;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public CarSpecifications getSpecifications() {
		return specifications;
	}

	public void setSpecifications(CarSpecifications specifications) {
		this.specifications = specifications;
	}
}
