/*
 * Contract for sending a UPA flow event for a configuration, a flow type and a product id.
 * FLOW_HOME holds the home flow type value.
 */
package com.ixnerex.core.analytics.upa;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public interface UpaHelper {

	public static final String FLOW_HOME = "home";

	public Boolean isEnabled();

	public void trackFlowEvent(CurrentConfiguration configuration, String flowType, String productId);

}
