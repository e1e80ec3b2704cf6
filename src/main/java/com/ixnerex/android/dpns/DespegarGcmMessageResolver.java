/*
 * Maps incoming push intents to registered message handlers and passes notification-list clicks
 * and icon lookups on to them. The constructor builds a map keyed by each handler's lower-cased
 * message key. It skips blank or duplicate keys and handlers without a service command, and wraps
 * each kept command in DespegarLauncherCommand. Intents are resolved through the lower-cased
 * "type" extra, while stored notifications are matched by asking each handler whether it supports
 * them. Failed lookups log a warning and yield null or the default icon.
 */
package com.ixnerex.android.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.gcm.GcmMessage;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.dpns.CoreGcmMessageResolver;
import com.jdroid.android.service.ServiceCommand;
import com.jdroid.java.utils.LoggerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class DespegarGcmMessageResolver implements CoreGcmMessageResolver {

	private static final String MESSAGE_KEY_EXTRA = "type";

	private static final Logger LOGGER = LoggerUtils.getLogger(DespegarGcmMessageResolver.class);

	/**
	 * Keyed by lower-cased message key; filled once in the constructor and only read after that.
	 */
	private Map<String, CoreGcmMessage> gcmMessageMap;

	public static CoreGcmMessageResolver createGcmMessageResolver(List<CoreGcmMessage> gcmMessages) {
		return new DespegarGcmMessageResolver(gcmMessages);
	}

	protected DespegarGcmMessageResolver(List<CoreGcmMessage> gcmMessages) {
		gcmMessageMap = buildGcmMessageMap(gcmMessages);
	}

	@Override
	public String getMessageKeyExtraName() {
		return MESSAGE_KEY_EXTRA;
	}

	@Override
	public GcmMessage resolve(Intent intent) {
		// A missing type extra gives a null key; HashMap.get accepts null, so no exception is
		// thrown here and unknown keys just return null.
		String messageKey = intent.getStringExtra(getMessageKeyExtraName());
		LOGGER.debug("GCM message received. / Message Key: " + messageKey);
		GcmMessage gcmMessage = getGcmMessage(messageKey);
		if (gcmMessage == null) {
			AbstractApplication.get().getExceptionHandler().logWarningException("The GCM message key ["+messageKey+"] is unknown");
		}
		return gcmMessage;
	}

	@Override
	public void onNotificationListItemClick(Context activity, CurrentConfiguration configuration, StorableNotification storableNotification) {
		GcmMessage gcmMessage = getGcmMessage(storableNotification);
		if (gcmMessage != null) {
			((CoreGcmMessage)gcmMessage).onNotificationListItemClick(activity, configuration, storableNotification);
		}
	}
	
	@Override
	public int getNotificationIconResId(StorableNotification storableNotification) {
		GcmMessage gcmMessage = getGcmMessage(storableNotification);
		if (gcmMessage != null) {
			// A handler may return null to fall back to the default logo below.
			Integer resId = ((CoreGcmMessage)gcmMessage).getNotificationIconResId(storableNotification);
			if (resId != null) {
				return resId;
			}
		}
		
		return R.drawable.default_notification_logo;
	}

	protected CoreGcmMessage getGcmMessage(String messageKey) {
		// Lower-casing here matches the keys stored by buildGcmMessageMap, so a key sent as "ABC"
		// finds the handler registered as "abc".
		return gcmMessageMap.get(safeToLowerCase(messageKey));
	}
	
	protected CoreGcmMessage getGcmMessage(StorableNotification storableNotification) {
		// HashMap iteration order is unspecified, so when several handlers support one
		// notification, which of them is returned is not fixed.
		for (CoreGcmMessage gcmMessage : gcmMessageMap.values()) {
			if (gcmMessage.isNotificationSupported(storableNotification)) {
				return gcmMessage;
			}
		}
		CoreAndroidApplication.get().getExceptionHandler().logWarningException("GcmMessage not found for NotificationType" + storableNotification.getType());
		return null;
	}

	protected static void logWarningException(String warningMessage, GcmMessage gcmMessage) {
		CoreAndroidApplication.get().getExceptionHandler()
				.logWarningException(warningMessage + " ( messageKey=" + gcmMessage.getMessageKey() + ", class=" + gcmMessage.getClass() + ")");
	}

	private static Map<String, CoreGcmMessage> buildGcmMessageMap(List<CoreGcmMessage> gcmMessages) {
		Map<String, CoreGcmMessage> gcmMessageMap = new HashMap<String, CoreGcmMessage>();

		// The first handler with a given key wins; later ones with the same key are only logged,
		// and so are blank keys and null commands.
		for (CoreGcmMessage gcmMessage : gcmMessages) {

			String messageKey = getLowerCaseMessageKey(gcmMessage);
			if (StringUtils.isNotBlank(messageKey)) {
				if (gcmMessageMap.containsKey(messageKey)) {
					logWarningException("Duplicated GcmMessage messageKey", gcmMessage);
				} else {
					// The command is swapped on the handler object itself, so the caller's list
					// also holds the wrapped commands.
					ServiceCommand serviceCommand = gcmMessage.getServiceCommand();
					if (serviceCommand != null) {
						// Wrap so the configuration is loaded before the original command runs
						gcmMessage.setServiceCommand(new DespegarLauncherCommand(serviceCommand));
						gcmMessageMap.put(messageKey, gcmMessage);
					} else {
						logWarningException("Invalid CoreGcmMessage, serviceCommand is null", gcmMessage);
					}
				}
			} else {
				logWarningException("Invalid GcmMessage messageKey", gcmMessage);
			}
		}

		return gcmMessageMap;
	}

	private static String getLowerCaseMessageKey(GcmMessage gcmMessage) {
		return safeToLowerCase(gcmMessage.getMessageKey());
	}

	private static String safeToLowerCase(String string) {
		// Lower-cases with the default locale; null passes through unchanged.
		return string != null ? string.toLowerCase() : null;
	}
}
