/*
 * Turns a promotion push message's intent extras into a system notification and a stored
 * notification record. execute reads the extras and checks four conditions before it builds
 * anything. It then saves a record through saveNotification and, only when the store returns an
 * id, adds the tap intent and optional share action and posts the notification. Whatever the
 * outcome of those steps, the promotions container manager is told of the discount token and url
 * at the end.
 */
package com.ixnerex.promotions.dpns;

import android.content.Intent;

import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.NotificationBuilder;
import com.ixnerex.commons.android.utils.NotificationUtils;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.notification.INotificationStoreHelper;
import com.ixnerex.core.notification.NotificationType;
import com.ixnerex.promotions.PromotionsContainerManager;
import com.ixnerex.promotions.R;
import com.jdroid.android.service.ServiceCommand;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.IdGenerator;
import com.jdroid.java.utils.NumberUtils;

public class PromotionServiceCommand extends ServiceCommand {

	/**
	 * Names of the string extras the incoming message carries; each one is read once at the top of
	 * execute.
	 */
	public static final String TITLE = "title";
	public static final String CONTENT = "textRaw";
	public static final String IMAGE_HASH = "imageHash";
	public static final String SHARE_ACTION = "shareAction";
	public static final String MIN_APP_VERSION_CODE = "minAppVersionCode";
	public static final String BIG_TITLE = "bigTitle";
	public static final String BIG_TEXT = "bigText";
	public static final String DISCOUNT_TOKEN = "discountToken";

	private static final String MEDIA_SERVER = "http://www.travel-media.example/media/pictures/";

	private static final long serialVersionUID = 4425113568848457284L;

	@Override
	public void execute(Intent intent) {
		// The configuration is later passed to the URI mapper to resolve the tap intent from the
		// url extra.
		CurrentConfiguration currentConfiguration = (CurrentConfiguration)intent.getSerializableExtra("currentConfiguration");
		String content = intent.getStringExtra(CONTENT);
		String title = intent.getStringExtra(TITLE);
		String bigTitle = StringUtils.defaultString(intent.getStringExtra(BIG_TITLE), title);
		String bigText = intent.getStringExtra(BIG_TEXT);
		String imageHash = intent.getStringExtra(IMAGE_HASH);
		Boolean shareAction = NumberUtils.getBoolean(intent.getStringExtra(SHARE_ACTION), false);
		String minAppVersionCode = intent.getStringExtra(MIN_APP_VERSION_CODE);
		String url = intent.getStringExtra("url");
		String discountToken = intent.getStringExtra(DISCOUNT_TOKEN);
		NotificationType notificationType = (NotificationType)intent.getSerializableExtra("notificationTypeExtra");

		// The enable flag is stored under the notification type's name, with true as the fallback,
		// so a type the user never toggled still shows.
		Boolean promotionsEnabled = SharedPreferencesUtils.loadPreferenceAsBoolean(notificationType.getName(), true);

		// All four checks must pass. A message without minAppVersionCode, or with a blank title or
		// content, is stored nowhere and shown nowhere.
		if (promotionsEnabled && isValidAppVersionCode(minAppVersionCode) && StringUtils.isNotBlank(title) && StringUtils.isNotBlank(content)) {

			String largeIconUrl = null;

			// Notification Builder
			NotificationBuilder notificationBuilder = CoreAndroidApplication.get().getNotificationBulder();
			notificationBuilder.setSmallIcon(R.drawable.default_notification_logo);
			if (StringUtils.isNotBlank(imageHash)) {
				// The same URL serves as the large icon and as the saved record's picture. For
				// example, hash abc gives MEDIA_SERVER followed by abc, and a blank hash leaves
				// both unset.
				largeIconUrl = MEDIA_SERVER + imageHash;
				notificationBuilder.setLargeIcon(largeIconUrl);
			}
			notificationBuilder.setTicker(title);
			notificationBuilder.setContentTitle(title);
			notificationBuilder.setContentText(content);
			notificationBuilder.setWhen(System.currentTimeMillis());
			notificationBuilder.setWhiteLight();
			notificationBuilder.setSound(R.raw.default_notification);
			notificationBuilder.setBigTextStyle(bigTitle, bigText);
			// The notification name is the lower-cased message key extra, whose extra name comes
			// from the GCM resolver.
			notificationBuilder.setNotificationName(intent.getStringExtra(CoreAndroidApplication.get().getGcmResolver().getMessageKeyExtraName()).toLowerCase());
			notificationBuilder.setPublicVisibility();
			notificationBuilder.setCategory("promo");

			// Save the offer notification
			String notificationId = saveNotification(title, content, largeIconUrl, url, discountToken, notificationType);

			// The tap intent carries the stored record's id. When saving returns null, the
			// notification is built but never sent.
			if (notificationId != null) {
				// Add the notification intent
				Intent contentIntent = CoreAndroidApplication.get().getUriMapper().getIntentFromUri(CoreAndroidApplication.get(), currentConfiguration, url);
				contentIntent.putExtra("notificationActionUrl", url);
				contentIntent.putExtra("notificationId", notificationId);
				notificationBuilder.setContentIntent(contentIntent);

				// Share action
				if (shareAction) {
					String shareActionTitle = LocalizationUtils.getString(R.string.share);
					// Shares the expanded text when present, otherwise the short content; for
					// example, bigText null and content "20% off" shares "20% off" under bigTitle.
					String shareActionText = bigText != null ? bigText : content;
					notificationBuilder.addAction(android.R.drawable.ic_menu_share, shareActionTitle, ShareUtils.createShareTextContentIntent(bigTitle, shareActionText));
				}

				// Show the notification
				NotificationUtils.sendNotification(IdGenerator.getRandomIntId(), notificationBuilder);
			}

		}
		// Runs even when the notification was suppressed or not saved, so the container manager
		// always sees the token and url, either of which may be null.
		PromotionsContainerManager.get().onPromotionsGCMMessageReceived(discountToken, url);
	}

	/**
	 * Builds the stored record with title, description, type and the current date. The optional
	 * picture, url and discountToken extras are added only when non-null, and the id returned by
	 * the store is handed back to execute.
	 */
	private String saveNotification(String notificationTitle, String notificationDescription, String pictureUrl, String url, String discountToken, NotificationType notificationType) {
		INotificationStoreHelper notificationStoreHelper = CoreAndroidApplication.get().getNotificationStoreHelper();
		INotificationStoreHelper.IStorableNotificationBuilder notificationBuilder = notificationStoreHelper.createStorableNotificationBuilder();
		notificationBuilder.setTitle(notificationTitle);
		notificationBuilder.setDescription(notificationDescription);
		notificationBuilder.setType(notificationType);
		notificationBuilder.setReceivedDate(DateUtils.now());
		if (pictureUrl != null) {
			notificationBuilder.setPictureUrl(pictureUrl);
		}
		if (url != null) {
			notificationBuilder.addExtra("url", url);
		}
		if (discountToken != null) {
			notificationBuilder.addExtra("discountToken", discountToken);
		}
		return notificationStoreHelper.save(notificationBuilder, true);
	}

	/**
	 * Null means invalid. Otherwise the installed version code must reach the minimum: with
	 * installed 120, "115" passes and "130" fails.
	 */
	private Boolean isValidAppVersionCode(String minAppVersionCode) {
		return minAppVersionCode != null && AndroidUtils.getVersionCode() >= Integer.valueOf(minAppVersionCode);
	}

}
