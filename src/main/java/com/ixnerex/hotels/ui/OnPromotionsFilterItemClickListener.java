/*
 * Callback signalling that the promotions filter selection changed, without details.
 */
package com.ixnerex.hotels.ui;

public interface OnPromotionsFilterItemClickListener {

	void onFilterChange();

}
