/*
 * Two experiment variants, A and B, whose lower-case ids are exposed through getId as
 * ExperimentHelper.ExperimentVariant requires.
 */
package com.ixnerex.core.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;

public enum DefaultExperimentVariant implements ExperimentHelper.ExperimentVariant {

	A("a"),
	B("b");
	
	private String id;
	
	private DefaultExperimentVariant(String id){
		this.id = id;
	}

	@Override
	public String getId() {
		return id;
	}

}
