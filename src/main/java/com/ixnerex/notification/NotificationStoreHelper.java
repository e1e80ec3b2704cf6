/*
 * Stores notification records in the app's NotificationEntity repository, and reads, counts, marks
 * and deletes them. A caller gets a builder from createStorableNotificationBuilder, fills it in
 * and passes it to save. Save builds the entity as unseen, can check it against the repository's
 * first entry for duplication, and then adds it. The single instance comes from get(). The
 * repository methods are marked for worker threads, and each one looks up the repository afresh
 * instead of holding it in a field.
 */
package com.ixnerex.notification;

import android.support.annotation.WorkerThread;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.notifications.StorableNotification;
import com.ixnerex.core.notification.INotificationStoreHelper;
import com.ixnerex.core.notification.NotificationType;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.repository.sqlite.NotificationColumns;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class NotificationStoreHelper implements INotificationStoreHelper {

    /**
     * Created eagerly. The protected constructor still lets subclasses be made.
     */
    private final static NotificationStoreHelper INSTANCE = new NotificationStoreHelper();

    public static NotificationStoreHelper get() {
        return INSTANCE;
    }

    // Hide it
    protected NotificationStoreHelper() {
    }

    @Override
    public INotificationStoreHelper.IStorableNotificationBuilder createStorableNotificationBuilder() {
        // Each call wraps a new NotificationEntity. Calling build twice on one builder returns
        // that same entity.
        return new StorableNotificationBuilder();
    }

    @Override
    @WorkerThread
    public String save(INotificationStoreHelper.IStorableNotificationBuilder storableNotificationBuilder) {
        // Duplicates are stored too in this overload.
        return save(storableNotificationBuilder, false);
    }

    @Override
    @WorkerThread
    public String save(INotificationStoreHelper.IStorableNotificationBuilder storableNotificationBuilder, boolean ignoreIfDuplicated) {

        StorableNotification storableNotification = storableNotificationBuilder.build();

        // Only a NotificationEntity can go into the repository. Any other StorableNotification is
        // logged as a warning, and save returns null.
        if (storableNotification instanceof NotificationEntity) {
            NotificationEntity notificationEntity = (NotificationEntity) storableNotification;
            Repository<NotificationEntity> notificationRepository = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class);
            // When ignoreIfDuplicated is false the duplicate check is skipped entirely. When it is
            // true, a notification that matches the first stored entry is dropped.
            if (!ignoreIfDuplicated || !isLastNotificationDuplicated(notificationRepository, notificationEntity)) {
                notificationRepository.add(notificationEntity);
                return notificationEntity.getId();
            }
        } else {
            CoreAndroidApplication.get().getExceptionHandler().logWarningException("Unexpected class " + storableNotification.getClass().getName() + ", an  " + NotificationEntity.class.getName() + " is required to save into repository");
        }

        // A null return means nothing was stored, because the notification was either a skipped
        // duplicate or the wrong type.
        return null;
    }

    @WorkerThread
    public void removeStoredNotifications() {
        Repository<NotificationEntity> notificationRepository = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class);
        notificationRepository.removeAll();
    }

    @WorkerThread
    public void removeStoredNotification(NotificationEntity notification) {
        Repository<NotificationEntity> notificationRepository = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class);
        notificationRepository.remove(notification);
    }

    @WorkerThread
    public int getNotSeenStoredNotificationsCount() {
        Repository<NotificationEntity> notificationRepository = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class);
        // Unseen rows are matched by the SEEN column holding "0".
        List<NotificationEntity> notificationList = notificationRepository.findByField(NotificationColumns.SEEN.getColumnName(), "0");
        // An empty list gives 0, the same value its size would give.
        return (!notificationList.isEmpty()) ? notificationList.size() : 0;
    }

    @WorkerThread
    public void markNoticiationsAsSeen(List<String> seenNotificationsIdList) {
        Repository<NotificationEntity> notificationRepository = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class);
        // Only the entities that getAll returns for these ids are changed, each with its own
        // update call.
        List<NotificationEntity> seenNotifications = notificationRepository.getAll(seenNotificationsIdList);
        for (NotificationEntity notification : seenNotifications) {
            notification.setSeen(true);
            notificationRepository.update(notification);
        }
    }

    @WorkerThread
    public List<NotificationEntity> getStoredNoticiations(CurrentConfiguration currentConfiguration) {
        Repository<NotificationEntity> notificationRepository = AbstractApplication.get().getRepositoryInstance(NotificationEntity.class);
        List<NotificationEntity> notifications = notificationRepository.getAll();
        List<NotificationEntity> notificationsList = Lists.newArrayList();
        // Keeps notifications that have no product type, plus those whose product type the given
        // configuration enables, in getAll order.
        for (NotificationEntity notificationEntity : notifications) {
            ProductType productType = notificationEntity.getProductType();
            if (productType != null) {
                if (!currentConfiguration.isProductEnabled(productType)) {
                    continue;
                }
            }

            notificationsList.add(notificationEntity);
        }
        return notificationsList;
    }

    /**
     * Compares only with element 0 of getAll, so which stored notification counts as last depends
     * on the repository's ordering. An empty repository never reports a duplicate.
     */
    private boolean isLastNotificationDuplicated(Repository<NotificationEntity> notificationRepository, NotificationEntity notification) {
        boolean isDuplicated = false;
        List<NotificationEntity> notifications = notificationRepository.getAll();
        if (!notifications.isEmpty()) {
            NotificationEntity lastNotification = notifications.get(0);
            isDuplicated = notification.isDuplicated(lastNotification);
        }

        return isDuplicated;
    }

    /**
     * Inner non-static class, so each builder holds a reference to its enclosing helper. Each
     * setter writes straight into the one entity created with the builder.
     */
    public class StorableNotificationBuilder implements IStorableNotificationBuilder {

        private NotificationEntity notificationEntity = new NotificationEntity();

        @Override
        public void setTitle(String title) {
            notificationEntity.setTitle(title);
        }

        @Override
        public void setDescription(String description) {
            notificationEntity.setDescription(description);
        }

        @Override
        public void setReceivedDate(Date receivedDate) {
            notificationEntity.setReceivedDate(receivedDate);
        }

        @Override
        public void setPictureUrl(String pictureUrl) {
            notificationEntity.setPictureUrl(pictureUrl);
        }

        @Override
        public void setType(NotificationType type) {
            notificationEntity.setType(type);
        }

        @Override
        public void setProductType(ProductType productType) {
            notificationEntity.setProductType(productType);
        }

        @Override
        public void addExtra(String key, String value) {
            notificationEntity.addExtra(key, value);
        }

        @Override
        public void addExtras(Map<String, String> extras) {
            notificationEntity.addExtras(extras);
        }

        @Override
        public NotificationEntity build() {
            // Seen is reset on every build, so an entity handed to save always starts unseen.
            notificationEntity.setSeen(false);
            return notificationEntity;
        }
    }
}
