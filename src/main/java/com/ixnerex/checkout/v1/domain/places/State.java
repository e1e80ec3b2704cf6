/*
 * Serializable bean for one state of a country, with a numeric id, a code and a name; its string
 * form is the bare name.
 */
package com.ixnerex.checkout.v1.domain.places;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An administrative division (state, province) of a country. Spinners show it by its name.
 */
public class State implements Serializable {

	private static final long serialVersionUID = -6455405226632640370L;

	/**
	 * The JSON key is id, stored here as oid.
	 */
	@JsonProperty("id")
	private Integer oid;
	private String code;
	private String name;

	public Integer getOid() {
		return oid;
	}

	public void setOid(Integer oid) {
		this.oid = oid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null when no name was set.
	 */
	@Override
	public String toString() {
		return name;
	}

}
