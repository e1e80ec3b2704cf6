package com.ixnerex.checkout.domain.filter;

/**
 * Abstract factory to construct filters and filter contexts.
 */
public interface IFilterFactory {
	
	/**
	 * Each call returns a new, empty instance.
	 */
	public IFilterContainer createFilterContainer();

	public IFilterContext createFilterContext();

}
