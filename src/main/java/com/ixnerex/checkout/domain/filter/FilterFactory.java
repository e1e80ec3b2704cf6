/*
 * Singleton factory that hands out new filter containers and contexts, plus the booking-dates
 * subset of a context.
 */
package com.ixnerex.checkout.domain.filter;

public class FilterFactory implements IFilterFactory {
	
	private static final FilterFactory INSTANCE = new FilterFactory();
	
	private FilterFactory(){}
	
	public static FilterFactory get(){
		return INSTANCE;
	}

	@Override
	public IFilterContainer createFilterContainer() {
		return new FilterContainer();
	}
	
	@Override
	public IFilterContext createFilterContext() {
		return new FilterContext();
	}
	
	public IFilterContext createBookingDatesFilterContext(IFilterContext filterContext){
		IFilterContext bookingDatesFilterContext;
		// Only a FilterContext can be copied, because the copy goes through FilterContext's own
		// private copy step. A null argument fails instanceof and reaches the else branch, where
		// it gets a NullPointerException rather than an IllegalArgumentException.
		if (filterContext instanceof FilterContext) {
			bookingDatesFilterContext = FilterContext.createBookingDatesFilterContext((FilterContext) filterContext);
		} else {
			if (filterContext == null) {
				throw new NullPointerException("filterContext can't be null");
			}
			String message = "Incompatible IFilterContext implementation (" + filterContext.getClass().getName() + ")";
			throw new IllegalArgumentException(message);
		}
		return  bookingDatesFilterContext;
	}
}
