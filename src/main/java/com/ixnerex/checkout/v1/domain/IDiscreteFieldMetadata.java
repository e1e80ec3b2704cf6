/*
 * Field metadata whose value is chosen from a list of options.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.core.ui.validatable.AbstractOption;

import java.util.List;

public interface IDiscreteFieldMetadata extends IFieldMetadata {

	List<AbstractOption> getOptions();
}
