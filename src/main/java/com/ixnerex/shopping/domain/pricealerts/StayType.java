/*
 * Names the three stay kinds and the text each is written as in JSON through @JsonValue. fromType
 * looks a kind up by that text, for example "rangedStay" gives RANGED_STAY, and returns null when
 * nothing matches.
 */
package com.ixnerex.shopping.domain.pricealerts;

import com.fasterxml.jackson.annotation.JsonValue;

public enum StayType {
	
	FIXED_STAY("fixedStay"),
	RANGED_STAY("rangedStay"),
	ON_WEEKENDS("onWeekends");
	
	private String type;
	
	private StayType(String type) {
		this.type = type;
	}
	
	@JsonValue
	public String getType() {
		return type;
	}
	
    public static StayType fromType( String type ){
		for (StayType stayType : StayType.values()) {
			if(stayType.type.equals(type)) {
				return stayType;
			}
        }
		return null;
    }
}
