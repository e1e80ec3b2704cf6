/*
 * Form field limited to a list of options. Jackson builds each option as the nested Option class,
 * which holds a key and a description.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.ui.validatable.AbstractOption;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Field limited to the options listed in the JSON; each option is a key with its description.
 */
public class DefaultBookingDiscreteFieldMetaData extends AbstractPackagesBookingFieldsMetaData implements IDiscreteFieldMetadata {

	private static final long serialVersionUID = -3026557839946389162L;

	private List<AbstractOption> options;

	@Override
	public List<AbstractOption> getOptions() {
		return options;
	}

	/**
	 * AbstractOption cannot be chosen by Jackson on its own, so each list element is built as
	 * Option; options of any other subtype only come from code calling this setter.
	 */
	@JsonDeserialize(contentAs = Option.class)
	public void setOptions(List<AbstractOption> options) {
		this.options = options;
	}

	public static class Option extends AbstractOption {

		private static final long serialVersionUID = 5377216846530318553L;

		private String key;
		private String description;

		/**
		 * Needed so Jackson can create an Option before setting key and description through the
		 * setters.
		 */
		public Option() {
		}

		public Option(String key, String description) {
			this.key = key;
			this.description = description;
		}

		@Override
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		@Override
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

	}

}
