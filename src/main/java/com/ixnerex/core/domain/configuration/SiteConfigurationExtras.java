/*
 * Keys read from the site's extras map by constant name.
 */
package com.ixnerex.core.domain.configuration;

public enum SiteConfigurationExtras {

	CURRENT_PROMOTIONS_URL,
	PRIVACY_POLICY_URL,
	TERMS_AND_CONDITIONS_URL

}
