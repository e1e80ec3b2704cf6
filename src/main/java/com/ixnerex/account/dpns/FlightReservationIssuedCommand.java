/*
 * Binds the reservation command to flight issuance. It uses the same flight use case, product type
 * and large icon as the cancel command, but the "issued" strings and notification name.
 */
package com.ixnerex.account.dpns;

import com.ixnerex.account.R;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.account.usecase.reservations.fulldetail.flights.FlightFullDetailReservationUseCase;
import com.ixnerex.core.domain.ProductType;

public class FlightReservationIssuedCommand extends AbstractReservationCommand {

    private static final long serialVersionUID = 1162989362063844531L;
    
    /**
     * Becomes "reservationIssued-flight" once the base class appends the product type suffix.
     */
    private static final String NOTIFICATION_NAME = "reservationIssued";
    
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
        return R.string.accReservationIssuedContentTitle;
    }
    
    @Override
    protected int getContentTextResourceId() {
        return R.string.accReservationIssuedContentText;
    }
    
    @Override
    protected int getTickerTextResourceId() {
        return R.string.accReservationIssuedTickerText;
    }
    
    @Override
    protected String getNotificationName() {
        return NOTIFICATION_NAME;
    }
}
