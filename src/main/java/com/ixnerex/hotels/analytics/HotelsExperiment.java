/*
 * Defines the hotel experiments, each with a string id and the variants it can take; the single
 * constant uses every DefaultExperimentVariant value.
 */
package com.ixnerex.hotels.analytics;

import com.ixnerex.commons.analytics.ExperimentHelper;
import com.ixnerex.core.analytics.DefaultExperimentVariant;
import com.jdroid.java.collections.Lists;

import java.util.List;

public enum HotelsExperiment implements ExperimentHelper.Experiment {

	HOTEL_NEW_LIST_EXPERIMENT("hotelNewListExperiment", DefaultExperimentVariant.values());

	private String id;
	private List<ExperimentHelper.ExperimentVariant> variants;

	private HotelsExperiment(String id, ExperimentHelper.ExperimentVariant... variants) {
		this.id = id;
		// The varargs array is copied into a new list once, and getVariants returns that same list
		// on every call.
		this.variants = Lists.newArrayList(variants);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public List<ExperimentHelper.ExperimentVariant> getVariants() {
		return variants;
	}
}
