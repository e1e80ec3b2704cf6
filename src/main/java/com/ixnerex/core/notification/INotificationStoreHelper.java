package com.ixnerex.core.notification;

import android.support.annotation.WorkerThread;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.notifications.StorableNotification;

import java.util.Date;
import java.util.Map;

/**
 * Builds and persists StorableNotification records; save must run off the UI thread.
 */
public interface INotificationStoreHelper {

	interface IStorableNotificationBuilder {

		void setReceivedDate(Date receivedDate);

		void setType(NotificationType type);

		void setTitle(String title);

		void setDescription(String description);

		void setPictureUrl(String imageUrl);

		void setProductType(ProductType productType);

		/**
		 * Adds every entry of the map as an extra, as addExtra does for a single key.
		 */
		void addExtras(Map<String, String> extras);

		void addExtra(String key, String value);

		/**
		 * Produces the notification from the values set so far.
		 */
		public StorableNotification build();
	}

	/**
	 * @param storableNotificationBuilder
	 *            the builder holding the notification data
	 * @return String
	 */
	@WorkerThread
	public String save(IStorableNotificationBuilder storableNotificationBuilder);
	
	/**
	 * @param storableNotificationBuilder
	 *            the builder holding the notification data
	 * @param isUnique
	 * @return String
	 */
	@WorkerThread
	public String save(IStorableNotificationBuilder storableNotificationBuilder, boolean isUnique);

	/**
	 * 
	 * @return a storable notification builder
	 */
	public IStorableNotificationBuilder createStorableNotificationBuilder();
}
