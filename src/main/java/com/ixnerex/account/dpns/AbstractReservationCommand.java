/*
 * Turns an incoming reservation push intent into a user notification. It reads the transaction id
 * from the "idCro" extra and runs a subclass-built detail use case for it. On success, and unless
 * booking notifications are turned off, it stores a notification record, builds a system
 * notification that opens the reservation detail screen, and posts it. On a null reservation or a
 * failed use case it logs the use case's exception and hands the intent back for retry. Subclasses
 * supply the use case, the product type, the notification name and every resource id.
 */
package com.ixnerex.account.dpns;

import android.content.Intent;
import android.graphics.BitmapFactory;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.account.usecase.reservations.fulldetail.AbstractReservationDetailUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.IntentRetryUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.notification.INotificationStoreHelper;
import com.ixnerex.core.notification.NotificationType;
import com.jdroid.android.service.ServiceCommand;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.IdGenerator;

public abstract class AbstractReservationCommand extends ServiceCommand {

	private static final long serialVersionUID = 7483703786998397279L;

	@Override
	public void execute(Intent intent) {
		
		// Used only to build the detail screen's intent below; getSerializableExtra gives null
		// when the extra is absent.
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) intent.getSerializableExtra("currentConfiguration");
		
		// Saving extras
		String idCro = intent.getStringExtra("idCro");
		
		// Loading the reservation detail
		AbstractReservationDetailUseCase reservationDetailUseCase = createCompleteReservationUseCase();
		// Both setters must run before run(), because run() consumes them; getReservation and
		// isFinishFailed are only meaningful afterwards.
		reservationDetailUseCase.setTransactionId(idCro);
		reservationDetailUseCase.setProductType(getProductType());
		reservationDetailUseCase.run();
		
		IReservation reservation = reservationDetailUseCase.getReservation();
		
		// Either a missing reservation or a failed finish sends control to the retry branch, so a
		// partial result is never shown.
		if (reservation != null && !reservationDetailUseCase.isFinishFailed()) {
			
			// The default of true means notifications are shown until the user explicitly disables
			// this type; when disabled, nothing is stored, posted or retried.
			if (SharedPreferencesUtils.loadPreferenceAsBoolean(NotificationType.BOOKING_NOTIFICATIONS.getName(), true)) {
				
				NotificationBuilder builder = CoreAndroidApplication.get().getNotificationBulder();
				
				builder.setSmallIcon(R.drawable.default_notification_logo);
				builder.setLargeIcon(BitmapFactory.decodeResource(AbstractApplication.get().getResources(), getLargeIconResourceId()));
				builder.setTicker(getTickerTextResourceId());
				builder.setContentTitle(getContentTitleResourceId());
				builder.setContentText(getContentTextResourceId());
				builder.setWhen(System.currentTimeMillis());
				builder.setWhiteLight();
				builder.setSound(R.raw.default_notification);
				builder.setPrivateVisibility();
				
				NotificationType notificationType = (NotificationType)intent.getSerializableExtra("notificationTypeExtra");
				// The record is saved first so that its returned id can travel in the content
				// intent built next.
				String notificationId = this.saveNotification(idCro, reservation.getProductType(), notificationType);
				
				Intent contentIntent = ReservationDetailActivity.getStartIntent(CoreAndroidApplication.get(), currentConfiguration, reservationDetailUseCase.getReservation().getTransactionCode(), reservationDetailUseCase.getReservation().getProductType());
				contentIntent.putExtra("notificationId", notificationId);
				
				// The name is joined from the subclass name and the lowercased enum name, for
				// example "reservationIssued" with FLIGHT gives "reservationIssued-flight".
				builder.setNotificationName(getNotificationName() + "-" + reservation.getProductType().name().toLowerCase());
				builder.setContentIntent(contentIntent);
				
				// A fresh random id is drawn on each call, so separate messages never deliberately
				// share one fixed id.
				NotificationUtils.sendNotification(IdGenerator.getRandomIntId(), builder);
			}
			
		} else {
			
			// Retry delivery the message
			AbstractApplication.get().getExceptionHandler().logHandledException(reservationDetailUseCase.getAbstractException());
			// The same intent object, with all its original extras, is what gets retried.
			IntentRetryUtils.retry(intent);
			
		}
		
	}

	/**
	 * Called once per execute, so each message gets its own use case instance.
	 */
	protected abstract AbstractReservationDetailUseCase createCompleteReservationUseCase();

	/**
	 * Resolves title and description from the same resource ids as the system notification, so the
	 * stored entry matches what was shown. The "idCro" extra lets a later list click reopen the
	 * reservation. The return value is whatever id the store assigns.
	 */
	private String saveNotification(String idCro, ProductType reservationProductType, NotificationType dpnsNotificationType) {
		
		INotificationStoreHelper notificationStoreHelper = CoreAndroidApplication.get().getNotificationStoreHelper();
		INotificationStoreHelper.IStorableNotificationBuilder notificationBuilder = notificationStoreHelper.createStorableNotificationBuilder();
		
		notificationBuilder.setTitle(CoreAndroidApplication.get().getResources().getString(getContentTitleResourceId()));
		notificationBuilder.setDescription(CoreAndroidApplication.get().getResources().getString(getContentTextResourceId()));
		notificationBuilder.setType(dpnsNotificationType);
		notificationBuilder.setReceivedDate(DateUtils.now());
		notificationBuilder.setProductType(reservationProductType);
		
		notificationBuilder.addExtra("idCro", idCro);
		
		return notificationStoreHelper.save(notificationBuilder);
		
	}
	
	/**
	 * Only configures the use case; the stored product type and the name suffix come from the
	 * loaded reservation instead.
	 */
	protected abstract ProductType getProductType();
	
	protected abstract String getNotificationName();
	
	protected abstract int getTickerTextResourceId();
	
	protected abstract int getContentTitleResourceId();
	
	protected abstract int getContentTextResourceId();
	
	/**
	 * Decoded into a bitmap on every execute.
	 */
	protected abstract int getLargeIconResourceId();
	
}
