/*
 * Shared base for flight reservation push messages; each subclass passes in the command that
 * handles it. The methods here serve the stored notification list: clicking an entry reopens the
 * flight reservation detail, and every entry gets the flight icon and the booking notification
 * type.
 */
package com.ixnerex.account.dpns;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.notification.NotificationType;
import com.jdroid.android.service.ServiceCommand;

public abstract class FlightsReservationMessage extends CoreGcmMessage {

	public FlightsReservationMessage() {
		super();
	}

	public FlightsReservationMessage(ServiceCommand serviceCommand) {
		super(serviceCommand);
	}

	@Override
	public void onNotificationListItemClick(Context context, CurrentConfiguration currentConfiguration, StorableNotification notification) {

		// Reads the "idCro" extra that the reservation command stored; if it is missing, the empty
		// string is passed on unchanged.
		String transactionId = notification.getExtra("idCro", "");
		ReservationDetailActivity.start(context, currentConfiguration, transactionId, ProductType.FLIGHT);

	}
	
	@Override
	public Integer getNotificationIconResId(StorableNotification notification) {
		// A separate drawable from the large icon used for the system notification.
		return R.drawable.acc_notification_flight;
	}

	@Override
	protected NotificationType getNotificationType() {
		return NotificationType.BOOKING_NOTIFICATIONS;
	}
}
