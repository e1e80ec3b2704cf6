/*
 * Labels what triggered a search, such as a first search, changing destinations, dates or
 * travelers, sorting, filtering or switching currency. getName returns each label's camel-case
 * string.
 */
package com.ixnerex.core.analytics;

public enum SearchType {

	FIRST_TIME("firstTime"),
	SEARCH_FOR_TOMORROW("searchForTomorrow"),
	RESEARCH_DESTINATIONS("researchDestinations"),
	RESEARCH_DATES("researchDates"),
	RESEARCH_TRAVELERS("researchTravelers"),
	SORT("sort"),
	CURRENCY("currency"),
	FILTER("filter"), 
	SEARCH_FOR_NEAR_CITY("searchForNearCity");

	private String name;
	
	SearchType(String name){
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
}
