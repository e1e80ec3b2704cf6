package com.ixnerex.shopping.domain.filter;

import java.util.List;

/**
 * Receives the facet list when filters are applied.
 */
public interface FilterItemListener {

	/**
	 * Invoked when the selected facets are applied
	 * 
	 * @param facets
	 */
	public void onApplyFilterSelected(List<Facet> facets);

}
