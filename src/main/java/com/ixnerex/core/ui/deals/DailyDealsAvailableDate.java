/*
 * A start-to-finish date range, Serializable so that lists of it fit in argument bundles.
 */
package com.ixnerex.core.ui.deals;

import java.io.Serializable;
import java.util.Date;

public interface DailyDealsAvailableDate extends Serializable {

	public Date getStartDate();

	public Date getFinishDate();

}
