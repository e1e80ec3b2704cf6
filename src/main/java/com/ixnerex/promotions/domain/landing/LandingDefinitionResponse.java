/*
 * Plain data holder for a landing page definition. It carries header and body sections, phone and
 * landscape tablet images, an action and terms text. Jackson JsonProperty maps the snake_case JSON
 * keys onto the camelCase fields, and unannotated fields keep their own names. equals and hashCode
 * extend the Entity versions with all six fields, so two responses match only when the base entity
 * and every section, image, action and terms value match.
 */
package com.ixnerex.promotions.domain.landing;

import com.ixnerex.commons.repository.Entity;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LandingDefinitionResponse extends Entity {

	private static final long serialVersionUID = 82210781370490634L;

	private LandingSectionDefinition header;

	private LandingSectionDefinition body;

	/**
	 * Bound to the JSON key phone_image, not to the field name.
	 */
	@JsonProperty("phone_image")
	private LandingImageDefinition phoneImage;

	/**
	 * The JSON key says landscape tablet, while the field and its accessors only say tablet.
	 */
	@JsonProperty("landscape_tablet_image")
	private LandingImageDefinition tabletImage;

	private LandingActionDefinition action;

	/**
	 * Bound to terms_and_conditions; the lower-case c in the field and accessor names must stay as
	 * written, or the accessor names change with it.
	 */
	@JsonProperty("terms_and_conditions")
	private String termsAndconditions;

	/**
	 * @return the header
	 */
	public LandingSectionDefinition getHeader() {
		return this.header;
	}

	/**
	 * @param header
	 *            the header to set
	 */
	public void setHeader(LandingSectionDefinition header) {
		this.header = header;
	}

	/**
	 * @return the body
	 */
	public LandingSectionDefinition getBody() {
		return this.body;
	}

	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(LandingSectionDefinition body) {
		this.body = body;
	}

	public LandingImageDefinition getTabletImage() {
		return this.tabletImage;
	}

	public void setTabletImage(LandingImageDefinition tabletImage) {
		this.tabletImage = tabletImage;
	}

	public LandingImageDefinition getPhoneImage() {
		return this.phoneImage;
	}

	public void setPhoneImage(LandingImageDefinition phoneImage) {
		this.phoneImage = phoneImage;
	}

	public LandingActionDefinition getAction() {
		return this.action;
	}

	public void setAction(LandingActionDefinition action) {
		this.action = action;
	}

	/**
	 * @return the termsAndconditions
	 */
	public String getTermsAndconditions() {
		return this.termsAndconditions;
	}

	/**
	 * @param termsAndconditions
	 *            the termsAndconditions to set
	 */
	public void setTermsAndconditions(String termsAndconditions) {
		this.termsAndconditions = termsAndconditions;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeding with super.hashCode folds the Entity state in first, which keeps hashCode
		// consistent with equals, since equals also defers to super.equals.
		int result = super.hashCode();
		// Each step multiplies by 31 before adding, so field order matters, and a null field adds
		// 0 instead of throwing.
		result = prime * result + ((this.action == null) ? 0 : this.action.hashCode());
		result = prime * result + ((this.body == null) ? 0 : this.body.hashCode());
		result = prime * result + ((this.header == null) ? 0 : this.header.hashCode());
		result = prime * result + ((this.phoneImage == null) ? 0 : this.phoneImage.hashCode());
		result = prime * result + ((this.tabletImage == null) ? 0 : this.tabletImage.hashCode());
		// The ternary is inverted compared with the lines above, but the result is the same: 0 for
		// null, otherwise the string hash.
		result = prime * result + ((this.termsAndconditions != null) ? this.termsAndconditions.hashCode() : 0);
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The Entity comparison runs first, so objects that differ at the base level never reach
		// the field checks below.
		if (!super.equals(obj)) {
			return false;
		}
		// Exact class comparison: a subclass instance is never equal to a plain
		// LandingDefinitionResponse, even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		LandingDefinitionResponse other = (LandingDefinitionResponse) obj;
		// Each field follows the same rule: two nulls count as equal, and null against non-null
		// does not.
		if (this.action == null) {
			if (other.action != null) {
				return false;
			}
		} else if (!this.action.equals(other.action)) {
			return false;
		}
		if (this.body == null) {
			if (other.body != null) {
				return false;
			}
		} else if (!this.body.equals(other.body)) {
			return false;
		}
		if (this.header == null) {
			if (other.header != null) {
				return false;
			}
		} else if (!this.header.equals(other.header)) {
			return false;
		}
		if (this.phoneImage == null) {
			if (other.phoneImage != null) {
				return false;
			}
		} else if (!this.phoneImage.equals(other.phoneImage)) {
			return false;
		}
		if (this.tabletImage == null) {
			if (other.tabletImage != null) {
				return false;
			}
		} else if (!this.tabletImage.equals(other.tabletImage)) {
			return false;
		}
		if (this.termsAndconditions == null) {
			if (other.termsAndconditions != null) {
				return false;
			}
		} else if (!this.termsAndconditions.equals(other.termsAndconditions)) {
			return false;
		}
		return true;
	}

}
