package com.ixnerex.core.service.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Response base type; the "meta" JSON key is bound to the metadata field, so renaming the field
 * does not change the wire name.
 */
public class BaseResponse {

	@JsonProperty("meta")
	private MetaData metadata;

	/**
	 * @return the meta
	 */
	public MetaData getMetadata() {
		return metadata;
	}

	/**
	 * @param meta
	 *            the meta to set
	 */
	public void setMetadata(MetaData meta) {
		this.metadata = meta;
	}
}
