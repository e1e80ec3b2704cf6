/*
 * Pairs a label with an IncludedServicesType, which the setter resolves from a name string through
 * IncludedServicesType.findByName.
 */
package com.ixnerex.packages.domain;

import java.io.Serializable;

public class TypeLabel implements Serializable {

	private static final long serialVersionUID = -8186444288706808213L;
	
	private IncludedServicesType type;
	private String label;
	
	public IncludedServicesType getType() {
		return type;
	}

	public void setType(String type) {
		this.type = IncludedServicesType.findByName(type);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Delegates to the resolved type, so calling it before setType leaves type null and throws
	 * NullPointerException.
	 */
	public boolean showInCluter(){
		return this.type.showInCluster();
	}
	

}
