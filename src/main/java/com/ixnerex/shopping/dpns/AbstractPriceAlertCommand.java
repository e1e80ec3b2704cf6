/*
 * Turns an incoming price-alert push, delivered as an Intent of string extras, into a stored
 * notification entry and then a posted system notification. execute first reads the configuration
 * from the intent, then checks that the signed-in user is the push's target and that the product
 * is enabled; otherwise it stops. Subclasses supply the product type, title and icon resources,
 * the search extras to store, the landing intent and the description text. The landing intent and
 * the system notification are built only after the entry is saved and returns a non-null id, and
 * that id is attached to the landing intent.
 */
package com.ixnerex.shopping.dpns;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.notification.INotificationStoreHelper;
import com.ixnerex.core.notification.NotificationType;
import com.ixnerex.shopping.R;
import com.jdroid.android.service.ServiceCommand;
import com.jdroid.java.collections.Maps;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.IdGenerator;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Map;

import org.slf4j.Logger;

/**
 * Subclasses are expected to be stateless apart from the fields below, which execute fills in on
 * each run.
 */
public abstract class AbstractPriceAlertCommand extends ServiceCommand {

	private static final long serialVersionUID = 7271420287960086630L;
	protected static final Logger LOGGER = LoggerUtils.getLogger(AbstractPriceAlertCommand.class);

	/**
	 * Keys of the push intent's string extras; the two IATA keys are protected because subclasses
	 * also copy them into the stored extras.
	 */
	protected static final String FROM_CITY_IATA = "fromCityIATA";
	protected static final String TO_CITY_IATA = "toCityIATA";
	private static final String PRICE = "price";
	private static final String CURRENCY_MASK = "currencyMask";
	private static final String FROM_CITY_NAME = "fromCityName";
	private static final String TO_CITY_NAME = "toCityName";
	private static final String SOCIAL_ID = "socialId";

	/**
	 * Assigned from the subclass hooks in execute, only once the send checks pass, and then read
	 * when building the notification.
	 */
	protected int contentTitleResId;
	protected int largeIconResId;
	
	/**
	 * Read from the intent at the very start of execute; shouldSendNotification depends on it
	 * being set.
	 */
	protected CurrentConfiguration currentConfiguration;

	/**
	 * True only when the current user is not anonymous, the subclass product type is non-null and
	 * enabled in currentConfiguration, and the push's socialId extra equals the user's id; a
	 * disabled or null product is logged as a warning.
	 */
	private boolean shouldSendNotification(Intent intent) {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		IUser user = userManager.getCurrentUser();
		if (userManager.isAnonymousUser(user)) {
			return false;
		} else {
			ProductType productType = getProductType();
			if (productType != null && currentConfiguration.isProductEnabled(productType)) {
				return intent.getStringExtra(SOCIAL_ID).equals(user.getId());
			} else {
				LOGGER.warn("Push notification will not be send, product is not supported in this country (" + productType + ")");
				return false;
			}
		}
	}

	protected abstract ProductType getProductType();

	protected abstract int getContentTitleResourceId();

	protected abstract int getLargeIconResourceId();

	/**
	 * Copies the product's search parameters from the push into the map stored with the entry; the
	 * matching message class reads them back under the same keys.
	 */
	protected abstract void populateExtrasForNotificationEntity(Intent intent, Map<String, String> extras);

	protected abstract Intent createPriceAlertProductIntent(Context context, CurrentConfiguration configuration, Intent intent);

	/**
	 * Called with IATA codes for the stored description and the collapsed text, and with city
	 * names for the expanded text.
	 */
	protected abstract String getDescription(String fromCityInfo, String toCityInfo, String currencyMask, String price);

	@Override
	public void execute(Intent intent) {

		// Must run before shouldSendNotification, which reads currentConfiguration.
		currentConfiguration = (CurrentConfiguration) intent.getSerializableExtra("currentConfiguration");
		if (!shouldSendNotification(intent)) {
			LOGGER.debug("Price alert push-notification will not be send.");
			return;
		}
		contentTitleResId = getContentTitleResourceId();
		largeIconResId = getLargeIconResourceId();

		Map<String, String> extras = Maps.newHashMap();
		populateExtrasForNotificationEntity(intent, extras);
		// The GCM resolver names the extra that holds the message key; its value is stored in the
		// extras and, lowercased, becomes the notification name.
		String messageKey = CoreAndroidApplication.get().getGcmResolver().getMessageKeyExtraName();
		String messageKeyValue = intent.getStringExtra(messageKey);
		
		// The landing intent may be null when the product module is unavailable; the notification
		// is then posted without one.
		Intent notificationIntent = createPriceAlertProductIntent(AbstractApplication.get(), currentConfiguration, intent);

		// Save the notification
		extras.put(messageKey, messageKeyValue);
		NotificationType notificationType = (NotificationType) intent.getSerializableExtra("notificationTypeExtra");
		String notificationTitle = LocalizationUtils.getString(contentTitleResId);
		// The stored description is always built from IATA codes, never from city names.
		String notificationDescription = getDescription(intent.getStringExtra(FROM_CITY_IATA), intent.getStringExtra(TO_CITY_IATA), intent.getStringExtra(CURRENCY_MASK), intent.getStringExtra(PRICE));
		// A null id means the entry was not saved, and then no system notification is posted.
		String localNotificationId = saveNotificationEntity(notificationTitle, notificationDescription, getProductType(), extras, notificationType);

		if (localNotificationId != null) {
			if (notificationIntent != null) {
				notificationIntent.putExtra("notificationId", localNotificationId);
			}

			Notification notification = buildNotification(intent.getStringExtra(FROM_CITY_IATA), intent.getStringExtra(FROM_CITY_NAME), intent.getStringExtra(TO_CITY_IATA), intent.getStringExtra(TO_CITY_NAME), intent.getStringExtra(CURRENCY_MASK), intent.getStringExtra(PRICE), LocalizationUtils.getString(contentTitleResId), messageKeyValue.toLowerCase(), notificationIntent, largeIconResId);

			// Send the notification
			extras.put(messageKey, messageKeyValue);
			// A fresh random id per alert, so alerts do not share a fixed id.
			NotificationUtils.sendNotification(IdGenerator.getRandomIntId(), notification);
		}
	}

	/**
	 * Meant to run off the main thread; stamps the entry with the current time, an empty picture
	 * URL and the given type and extras, then saves with the flag set to true.
	 */
	@WorkerThread
	private static String saveNotificationEntity(String title, String description, ProductType productType, Map<String, String> extras, NotificationType notificationType) {
		INotificationStoreHelper notificationStoreHelper = CoreAndroidApplication.get().getNotificationStoreHelper();
		INotificationStoreHelper.IStorableNotificationBuilder builder = notificationStoreHelper.createStorableNotificationBuilder();
		builder.setTitle(title);
		builder.setDescription(description);
		builder.setType(notificationType);
		builder.setReceivedDate(DateUtils.now());
		builder.addExtras(extras);
		builder.setPictureUrl("");
		builder.setProductType(productType);
		return notificationStoreHelper.save(builder, true);
	}

	/**
	 * Title and ticker both show alertMsg, and the collapsed text uses IATA codes.
	 */
	private Notification buildNotification(String fromCityIATA, String fromCityName, String toCityIATA, String toCityName, String currencyMask, String price, String alertMsg, String notificationName, Intent alertLandingIntent, int iconResId) {
		NotificationBuilder notificationBuilder = CoreAndroidApplication.get().getNotificationBulder();
		notificationBuilder.setContentTitle(alertMsg);
		notificationBuilder.setTicker(alertMsg);
		notificationBuilder.setContentText(getDescription(fromCityIATA, toCityIATA, currencyMask, price));
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setBlueLight();
		notificationBuilder.setSound(R.raw.default_notification);
		
		// The expanded text prefers city names, but falls back to IATA codes when fromCityName is
		// null or the name-based text exceeds MAX_BIG_TEXT_SIZE; for example, a 40-character name
		// text is longer than 28, so the IATA text is used instead.
		String description = null;
		if (fromCityName != null){
			description = getDescription(fromCityName, toCityName, currencyMask, price);
		}
		if (description == null || description.length() > MAX_BIG_TEXT_SIZE) {
			description = getDescription(fromCityIATA, toCityIATA, currencyMask, price);
		}
		notificationBuilder.setBigTextStyle(alertMsg, description);
		notificationBuilder.setNotificationName(notificationName);

		notificationBuilder.setSmallIcon(R.drawable.default_notification_logo);
		if (alertLandingIntent != null) {
			notificationBuilder.setContentIntent(alertLandingIntent);
		}
		// Decodes the subclass's large-icon resource on every call.
		Bitmap icon = BitmapFactory.decodeResource(AbstractApplication.get().getResources(), iconResId);
		notificationBuilder.setLargeIcon(icon);

		return notificationBuilder.build();
	}

	/**
	 * Maximum character length of the city-name text in the expanded style.
	 */
	private static final int MAX_BIG_TEXT_SIZE = 28;
}
