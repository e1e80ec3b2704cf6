/*
 * Shared base for the promotion push messages. Each subclass gets a PromotionServiceCommand to
 * process incoming data, the promotion icon and notification type. A tap on the stored
 * notification's list item is routed through the app URI mapper.
 */
package com.ixnerex.promotions.dpns;

import android.content.Context;
import android.content.Intent;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.dpns.CoreGcmMessage;
import com.ixnerex.core.notification.NotificationType;
import com.ixnerex.promotions.R;

public abstract class AbstractPromotionMessage extends CoreGcmMessage {

	public AbstractPromotionMessage() {
		super(new PromotionServiceCommand());
	}

	@Override
	public void onNotificationListItemClick(Context context, CurrentConfiguration currentConfiguration, StorableNotification notification) {
		// Reads the url extra that PromotionServiceCommand.saveNotification stores, with null as
		// the fallback when absent, and starts whatever intent the mapper returns.
		Intent intent = CoreAndroidApplication.get().getUriMapper().getIntentFromUri(context, currentConfiguration, notification.getExtra("url", null));
		context.startActivity(intent);
	}

	@Override
	public Integer getNotificationIconResId(StorableNotification notification) {
		return R.drawable.prm_notifications_promotion;
	}

	@Override
	protected NotificationType getNotificationType() {
		return NotificationType.PROMOTION_NOTIFICATIONS;
	}

}
