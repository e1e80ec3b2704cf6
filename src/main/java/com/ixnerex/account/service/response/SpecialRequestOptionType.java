/*
 * Special request option in a tree of ISpecialRequest nodes: each node carries a code, an optional
 * SpecialRequestOption for its localized description, and child options of the same type.
 */
package com.ixnerex.account.service.response;

import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequestOption;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;

public class SpecialRequestOptionType implements Serializable, ISpecialRequest {

	private static final long serialVersionUID = -1705667137907877621L;
	private SpecialRequestOption specialRequestOption;
	private String code;
	private List<ISpecialRequest> subtypes;

	public SpecialRequestOption getSpecialRequestOption() {
		return specialRequestOption;
	}

	public void setSpecialRequestOption(SpecialRequestOption specialRequestOption) {
		this.specialRequestOption = specialRequestOption;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDescription() {
		// Looks up the text through the option's description resource, so specialRequestOption
		// must be set before this is called.
		return LocalizationUtils.getString(specialRequestOption.getDescriptionResource());
	}

	@Override
	public List<ISpecialRequest> getSubTypes() {
		return subtypes;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Each child is built as a SpecialRequestOptionType, so nested subtype lists deserialize
	 * recursively into this class.
	 */
	@JsonDeserialize(contentAs = SpecialRequestOptionType.class)
	public void setSubtypes(List<ISpecialRequest> subtypes) {
		this.subtypes = subtypes;
	}

}
