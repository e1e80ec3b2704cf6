/*
 * Joins the use case callbacks with Serializable so a listener fits in Intent extras.
 */
package com.ixnerex.commons.android.usecase.listener;

import java.io.Serializable;

public interface SerializableDefaultUseCaseListener extends DefaultUseCaseListener, Serializable {

	// Marker
}
