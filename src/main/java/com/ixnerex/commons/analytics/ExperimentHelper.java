/*
 * Static registry of experiment variants backed by shared preferences, under "experiment." plus
 * the experiment id. registerExperiment picks or restores a variant and caches it in a concurrent
 * map. getExperimentVariant reads the cache and registers on a miss, so callers need not register
 * first.
 */
package com.ixnerex.commons.analytics;

import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A/B experiments. Each installation is assigned, at random and once, one variant of each
 * registered experiment; the assignment is kept in the preferences, so the user sees the same
 * variant on every launch.
 */
public class ExperimentHelper {

	private static final Logger LOGGER = LoggerUtils.getLogger(ExperimentHelper.class);

	private static final String EXPERIMENT_PREFERENCE_PREFIX = "experiment.";

	private static final Map<String, ExperimentVariant> EXPERIMENT_VARIANTS = new ConcurrentHashMap<String, ExperimentVariant>();
	private static final Random RANDOM = new Random();

	/**
	 * Assigns the installation its variant of the experiment: the one stored before, or else one
	 * picked at random.
	 */
	public static synchronized void registerExperiment(Experiment experiment) {
		String preferenceKey = EXPERIMENT_PREFERENCE_PREFIX + experiment.getId();
		// A stored id that matches none of the current variants counts as no assignment, so a new
		// variant is drawn and stored over it.
		ExperimentVariant variant = findVariant(experiment, SharedPreferencesUtils.loadPreference(preferenceKey));
		if (variant == null) {
			List<ExperimentVariant> variants = experiment.getVariants();
			// Uniform draw: with three variants, nextInt(3) gives 0, 1 or 2. An experiment with no
			// variants makes nextInt throw IllegalArgumentException.
			variant = variants.get(RANDOM.nextInt(variants.size()));
			SharedPreferencesUtils.savePreference(preferenceKey, variant.getId());
		}
		// Registering again replaces the cached entry, but since the stored id is found, the
		// variant stays the same.
		EXPERIMENT_VARIANTS.put(experiment.getId(), variant);
		LOGGER.debug("Experiment " + experiment.getId() + " variant: " + variant.getId());
	}

	/**
	 * The installation's variant of the experiment, which is registered first if it was not.
	 */
	public static ExperimentVariant getExperimentVariant(Experiment experiment) {
		// Cache lookup without locking; only a miss goes through the synchronized registration.
		ExperimentVariant variant = EXPERIMENT_VARIANTS.get(experiment.getId());
		if (variant == null) {
			registerExperiment(experiment);
			variant = EXPERIMENT_VARIANTS.get(experiment.getId());
		}
		return variant;
	}

	private static ExperimentVariant findVariant(Experiment experiment, String variantId) {
		if (variantId != null) {
			for (ExperimentVariant each : experiment.getVariants()) {
				if (variantId.equals(each.getId())) {
					return each;
				}
			}
		}
		return null;
	}

	public interface Experiment {

		String getId();

		List<ExperimentVariant> getVariants();
	}

	public interface ExperimentVariant {

		String getId();
	}
}
