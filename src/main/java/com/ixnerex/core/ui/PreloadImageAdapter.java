/*
 * An array adapter of image URIs that can load every image ahead of display and report when all
 * have finished. preloadImages shares one counting listener across all the loads. Each completion,
 * failure or cancellation bumps the counter, and the callback fires when the counter reaches the
 * item count.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public abstract class PreloadImageAdapter extends BaseHolderArrayAdapter<String, PreloadImageAdapter.ImageHolder> {

	protected CurrentConfiguration currentConfiguration;
	protected String imageSize;

	public PreloadImageAdapter(CurrentConfiguration currentConfiguration, Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.currentConfiguration = currentConfiguration;
	}

	public void preloadImages(OnPreloadFinishedListener listener) {
		// The total is fixed at the item count when preloading starts. With zero items no load
		// starts, so the callback is never invoked.
		PreloadImageLoadingListener preloadImageLoadingListener = new PreloadImageLoadingListener(getCount(), listener);
		for (int i = 0; i < this.getCount(); i++) {
			String image = getItem(i);
			ImageLoaderUtils.preloadOpaqueImage(image, preloadImageLoadingListener);
		}
	}

	protected static class PreloadImageLoadingListener implements ImageLoadingListener {

		private int totalCount;
		private int counter = 0;
		private OnPreloadFinishedListener listener;

		public PreloadImageLoadingListener(int totalCount, OnPreloadFinishedListener listener) {
			this.totalCount = totalCount;
			this.listener = listener;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			incrementAndVerifyCount();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			incrementAndVerifyCount();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			incrementAndVerifyCount();
		}

		private void incrementAndVerifyCount() {
			counter++;
			// Equality rather than >= means the callback fires at most once, even if extra events
			// arrive.
			if (counter == totalCount) {
				listener.onPreloadFinished();
			}
		}
	}

	public static interface OnPreloadFinishedListener {

		public void onPreloadFinished();
	}

	public static class ImageHolder {

		public ImageView image;
	}
}
