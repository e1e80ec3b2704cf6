/*
 * Loads the notifications through NotificationsUseCase, with the fragment itself as the listener,
 * and sets a new adapter each time the load finishes. The load is triggered on every resume, and
 * every finished delete runs it again, so the list matches the store after a deletion. Tapping a
 * row marks its notification as seen through a separate use case run by UseCaseService, then hands
 * the notification to the GCM resolver. The fragment is retained, so its use cases and listener
 * fields survive recreation.
 */
package com.ixnerex.ui.notifications;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.notifications.NotificationEntity;
import com.ixnerex.usecase.notifications.DeleteNotificationUseCase;
import com.ixnerex.usecase.notifications.NotificationsMarkAsSeenUseCase;
import com.ixnerex.usecase.notifications.NotificationsUseCase;
import com.ixnerex.utils.AppDateUtils;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;

/**
 * Lists the stored notifications, newest first. Tapping one opens what its notification opened and marks it as seen;
 * its delete button removes it from the store and the list is loaded again.
 */
public class NotificationsFragment extends AbstractRecyclerFragment {

	private CurrentConfiguration currentConfiguration;
	private NotificationsUseCase notificationsUseCase;
	private DeleteNotificationUseCase deleteNotificationUseCase;

	/**
	 * After a delete, the whole list is loaded again rather than one row being removed.
	 */
	private EmptyDefaultUseCaseListener deleteNotificationListener = new EmptyDefaultUseCaseListener() {

		@Override
		public void onFinishUseCase() {
			executeUseCase(notificationsUseCase);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained, so a running use case and the listener fields survive a configuration change.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		notificationsUseCase = new NotificationsUseCase(currentConfiguration);
		deleteNotificationUseCase = new DeleteNotificationUseCase();
	}

	@Override
	public void onFinishUseCase() {
		// The use case may finish off the UI thread, so the adapter work is posted.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// A new adapter is built from the latest list each time.
				setAdapter(new RecyclerViewAdapter(new NotificationRecyclerViewType(), notificationsUseCase.getNotificationsList()));
				dismissLoading();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// ALWAYS: the list reloads on every resume, so notifications received while away appear.
		onResumeUseCase(notificationsUseCase, this, FragmentHelper.UseCaseTrigger.ALWAYS);
		// Here the delete use case only has its listener attached again; it runs from a row's
		// delete button.
		onResumeUseCase(deleteNotificationUseCase, deleteNotificationListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Both listeners are removed on pause, so results arriving then do not update a paused
		// fragment.
		onPauseUseCase(notificationsUseCase, this);
		onPauseUseCase(deleteNotificationUseCase, deleteNotificationListener);
	}

	@Override
	protected View createEmptyView() {
		return inflate(R.layout.notifications_empty_view);
	}

	private class NotificationRecyclerViewType extends RecyclerViewType<NotificationEntity, NotificationHolder> {

		@Override
		protected Class<NotificationEntity> getItemClass() {
			return NotificationEntity.class;
		}

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.notification_item;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			NotificationHolder holder = new NotificationHolder(view);
			holder.title = findView(view, R.id.notificationTitle);
			holder.description = findView(view, R.id.notificationDescription);
			holder.date = findView(view, R.id.notificationDate);
			holder.delete = findView(view, R.id.deleteNotification);
			return holder;
		}

		@Override
		public void fillHolderFromItem(final NotificationEntity notification, NotificationHolder holder) {
			holder.title.setText(notification.getTitle());
			holder.description.setText(notification.getDescription());
			holder.date.setText(AppDateUtils.formatNotificationsDate(notification.getReceivedDate()));
			// Set on every bind, so a reused row deletes the notification it now shows, not the
			// one it showed before.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The single delete use case holds one notification at a time, the one from
					// the latest tap.
					deleteNotificationUseCase.setNotification(notification);
					executeUseCase(deleteNotificationUseCase);
				}
			});
		}

		@Override
		public void onItemSelected(NotificationEntity notification, View view) {
			// A new use case for each tap, run outside this fragment's listeners, so no result
			// comes back here.
			NotificationsMarkAsSeenUseCase notificationsMarkAsSeenUseCase = new NotificationsMarkAsSeenUseCase();
			// A list holding just the tapped notification's id.
			notificationsMarkAsSeenUseCase.setSeenNotificationsIdList(Lists.newArrayList(notification.getId()));
			UseCaseService.execute(notificationsMarkAsSeenUseCase);
			CoreAndroidApplication.get().getGcmResolver().onNotificationListItemClick(getActivity(), currentConfiguration, notification);
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			// Ties this view type to the fragment that hosts the list.
			return NotificationsFragment.this;
		}
	}

	private static class NotificationHolder extends RecyclerView.ViewHolder {

		private TextView title;
		private TextView description;
		private TextView date;
		private View delete;

		public NotificationHolder(View itemView) {
			super(itemView);
		}
	}
}
