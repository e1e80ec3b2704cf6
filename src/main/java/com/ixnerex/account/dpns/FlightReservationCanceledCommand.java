/*
 * Binds the reservation command to flight cancellations. It pairs the flight full-detail use case
 * and FLIGHT product type with the flight large icon and the "canceled" ticker, title and text
 * strings.
 */
package com.ixnerex.account.dpns;

import com.ixnerex.account.R;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.account.usecase.reservations.fulldetail.flights.FlightFullDetailReservationUseCase;
import com.ixnerex.core.domain.ProductType;

public class FlightReservationCanceledCommand extends AbstractReservationCommand {

	private static final long serialVersionUID = 1965463704621161628L;
	
	/**
	 * Becomes "reservationCanceled-flight" once the base class appends the product type suffix.
	 */
	private static final String NOTIFICATION_NAME = "reservationCanceled";
	
    @Override
	protected AbstractReservationDetailUseCase createCompleteReservationUseCase() {
		// A new instance is returned each call, so no use case state is shared between messages.
		return new FlightFullDetailReservationUseCase();
	}
    
    @Override
    protected ProductType getProductType() {
        return ProductType.FLIGHT;
    }
	
	@Override
	protected int getLargeIconResourceId() {
		return R.drawable.acc_notification_large_icon_flight;
	}
	
	@Override
	protected int getContentTitleResourceId() {
		return R.string.accReservationCanceledContentTitle;
	}
	
	@Override
	protected int getTickerTextResourceId() {
		return R.string.accReservationCanceledTickerText;
	}

	@Override
	protected int getContentTextResourceId() {
		return R.string.accReservationCanceledContentText;
	}

	@Override
	protected String getNotificationName() {
		return NOTIFICATION_NAME;
	}

}
