/*
 * Static helpers that load an image URL into an ImageView through the Universal Image Loader
 * singleton, then react to the result with placeholders, circular cropping, a cross-fade,
 * background images, a progress bar or fallback text. Most helpers start from the shared option
 * builder, which sets memory and disk caching from the caller's flags and clears the view before
 * each load. They then add placeholders or a 16-bit bitmap config and pass a listener that adjusts
 * the views when loading starts, fails, completes or is cancelled. Several helpers store the URL
 * in the view's tag so that a repeat call for the same URL is skipped. The listeners built here
 * for those helpers clear the tag on failure or cancellation, so a later call tries again. Two
 * helpers fetch a bitmap without a view, one blocking the caller and one asynchronous.
 */
package com.ixnerex.commons.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageLoaderUtils {

	/**
	 * Carga la imagen con el {@link ImageLoader} de UIL.
	 * 
	 * @param url
	 * @param imageView
	 * @param defaultImage
	 * @param memoryCacheEnabled
	 * @param fileSystemCacheEnabled
	 */
	public static void displayImage(String url, ImageView imageView, int defaultImage, ImageLoadingListener imageLoadingListener, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {

		// Starts from the shared builder, so the view is cleared before loading and caching
		// follows the two flags.
		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(memoryCacheEnabled, fileSystemCacheEnabled);

		// The same resource is used while loading, for an empty URL and on failure, so the view
		// never shows a blank gap in those cases.
		displayOptionsBuilder.showImageOnLoading(defaultImage);
		displayOptionsBuilder.showImageForEmptyUri(defaultImage);
		displayOptionsBuilder.showImageOnFail(defaultImage);

		ImageLoader.getInstance().displayImage(url, imageView, displayOptionsBuilder.build(), imageLoadingListener);
	}

	/**
	 * Carga la imagen con el {@link ImageLoader} de UIL.
	 * Genera una imagen redondeada.
	 * 
	 * @param url
	 * @param imageView
	 * @param defaultImage
	 * @param memoryCacheEnabled
	 * @param fileSystemCacheEnabled
	 */
	public static void displayCircularImage(String url, final ImageView imageView, final int defaultImage, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled, final Resources resources) {

		// No placeholders are set here, so the cleared view stays empty until the listener
		// installs the circular drawable.
		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(memoryCacheEnabled, fileSystemCacheEnabled);

		// Create imageLoader listener for when some of the actions is done
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Nothing to do here
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Nothing to do here
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// If the loader delivers no bitmap, the default resource is decoded instead, so a
				// circular image is still shown.
				Bitmap src;
				if (loadedImage != null) {
					src = loadedImage;
				} else {
					src = BitmapFactory.decodeResource(resources, defaultImage);
				}
				// setCircular(true) crops the bitmap to a circle whose diameter is the shorter
				// side of the bitmap.
				RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(resources, src);
				dr.setCircular(true);
				// The final imageView is captured from the call, so this check guards against a
				// null view passed by the caller.
				if (imageView != null) {
					imageView.setImageDrawable(dr);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// Nothing to do here
			}

		};
		ImageLoader.getInstance().displayImage(url, imageView, displayOptionsBuilder.build(), imageLoadingListener);
	}

	/**
	 * Same as displayImage with placeholders, but loads 16-bit bitmaps and skips the load when the
	 * view already holds this URL.
	 */
	public static void displayOpaqueImage(String url, ImageView imageView, int defaultImage, ImageLoadingListener imageLoadingListener, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {
		
		// Early exit: a second call with "a.png" on the same view returns here. A blank URL never
		// returns early, so it always reloads.
		if (StringUtils.isNotBlank(url) && url.equals(imageView.getTag())) {
			return;
		}
		
		// The tag is set before the load starts, so a call made while this load is still running
		// is also skipped.
		imageView.setTag(url);
		
		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(memoryCacheEnabled, fileSystemCacheEnabled);

		displayOptionsBuilder.showImageOnLoading(defaultImage);
		displayOptionsBuilder.showImageForEmptyUri(defaultImage);
		displayOptionsBuilder.showImageOnFail(defaultImage);

		// RGB_565 keeps no alpha channel and uses 2 bytes per pixel instead of 4, which suits
		// images with no transparency.
		displayOptionsBuilder.bitmapConfig(Config.RGB_565);

		ImageLoader.getInstance().displayImage(url, imageView, displayOptionsBuilder.build(), imageLoadingListener);
	}
	
	/**
	 * Like displayOpaqueImage, but its own listener cross-fades from the default resource to the
	 * loaded bitmap. It also clears the tag on failure or cancellation so that the same URL can be
	 * loaded again.
	 */
	public static void displayOpaqueImageWithTransition(String url, final ImageView imageView, final int defaultImage, final Context context, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {
		
		if (StringUtils.isNotBlank(url) && url.equals(imageView.getTag())) {
			return;
		}
		
		imageView.setTag(url);
		
		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(memoryCacheEnabled, fileSystemCacheEnabled);

		displayOptionsBuilder.showImageOnLoading(defaultImage);
		displayOptionsBuilder.showImageForEmptyUri(defaultImage);
		displayOptionsBuilder.showImageOnFail(defaultImage);

		displayOptionsBuilder.bitmapConfig(Config.RGB_565);
		
		// Create imageLoader listener for when some of the actions is done
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Nothing to do here
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				imageView.setTag(null);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Uses the view handed to the callback, which shadows the captured imageView
				// inside this method.
				ImageView imageView = (ImageView) view;
				Drawable[] arrayDrawable = new Drawable[2];
				Resources res = context.getResources();
				
				// Layer 0 is the placeholder and layer 1 the loaded bitmap. The transition fades
				// from the first to the second.
				arrayDrawable[0] = ContextCompat.getDrawable(context, defaultImage);
				arrayDrawable[1] = new BitmapDrawable(res, loadedImage);
				TransitionDrawable transitionDrawable = new TransitionDrawable(arrayDrawable);
				transitionDrawable.setCrossFadeEnabled(true);
				imageView.setImageDrawable(transitionDrawable);
				// The transition must start after the drawable is set on the view. 250 is the fade
				// duration in milliseconds.
				transitionDrawable.startTransition(250);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setTag(null);
			}
			
		};
		
		ImageLoader.getInstance().displayImage(url, imageView, displayOptionsBuilder.build(), imageLoadingListener);
	}

	public static void displayImageWithoutDefault(String url, final ImageView imageView, ImageLoadingListener imageLoadingListener, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {
		// Builds the same options as the shared builder, but sets no image for loading, an empty
		// URL or failure. The cleared view therefore stays empty until a bitmap arrives.
		Builder displayOptionsBuilder = new Builder();
		displayOptionsBuilder.cacheInMemory(memoryCacheEnabled);
		displayOptionsBuilder.cacheOnDisc(fileSystemCacheEnabled);
		displayOptionsBuilder.resetViewBeforeLoading(true);
		ImageLoader.getInstance().displayImage(url, imageView, displayOptionsBuilder.build(), imageLoadingListener);
	}

	public static void displayImageWithoutDefault(String url, final ImageView imageView, boolean memoryCacheEnabled, boolean fileSystemCacheEnabled) {
		ImageLoadingListener imageLoadingListener = null;
		// A no-op listener is created only for a non-null URL. With a null URL, a null listener is
		// passed on to the five-argument overload.
		if (url != null) {
			imageLoadingListener = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {}

			};
		}
		displayImageWithoutDefault(url, imageView, imageLoadingListener, memoryCacheEnabled, fileSystemCacheEnabled);
	}

	/**
	 * Blocks the calling thread until the image is loaded or decoded, with both caches on.
	 * maxWidth and maxHeight form the target size that imageScaleType scales against.
	 */
	public static Bitmap loadBitmap(String url, ImageScaleType imageScaleType, int maxWidth, int maxHeight) {
		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(true, true);
		displayOptionsBuilder.imageScaleType(imageScaleType);
		ImageSize imageSize = new ImageSize(maxWidth, maxHeight);
		return ImageLoader.getInstance().loadImageSync(url, imageSize, displayOptionsBuilder.build());
	}

	/**
	 * Starts an asynchronous load into the caches, with no view, using both caches and 16-bit
	 * bitmaps. The caller's listener receives the result.
	 */
	public static void preloadOpaqueImage(String url, ImageLoadingListener listener) {

		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(true, true);

		displayOptionsBuilder.bitmapConfig(Config.RGB_565);

		ImageLoader.getInstance().loadImage(url, displayOptionsBuilder.build(), listener);
	}

	/**
	 * Carga la imagen indicada con el UIL image loader. En este metodo se setea
	 * la imagen por defecto como el background del ImageView, esto hace que
	 * cuando la imagen falla tambien se cargue.
	 * 
	 * @param url
	 * @param imageView
	 * @param defaultImage
	 */
	public static void displayImageWithManageDefaultImageAsBackground(String url, final ImageView imageView, final int defaultImage) {
		// Delegates with memory and disk caching both enabled.
		displayImageWithManageDefaultImageAsBackground(url, imageView, defaultImage, true, true);
	}

	/**
	 * Carga la imagen indicada con el UIL image loader. En este metodo se setea
	 * la imagen por defecto como el background del ImageView, esto hace que
	 * cuando la imagen falla tambien se cargue.
	 * 
	 * @param url
	 * @param imageView
	 * @param defaultImage
	 */
	public static void displayImageWithManageDefaultImageAsBackground(String url, final ImageView imageView, final int defaultImage, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {
		
		// Skips the load when this view was already given the same non-blank URL.
		if (StringUtils.isNotBlank(url) && url.equals(imageView.getTag())) {
			return;
		}
		
		imageView.setTag(url);
		
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The default image is set as the background, so it shows behind the view's image
				// while loading and after a failure or cancellation.
				view.setBackgroundResource(defaultImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				view.setBackgroundResource(defaultImage);
				// Clearing the tag lets a later call with the same URL bypass the early-exit check
				// and retry.
				imageView.setTag(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					// On success the background is removed, so transparent areas of the loaded
					// image do not reveal the placeholder.
					view.setBackgroundDrawable(null);
				} else {
					view.setBackgroundResource(defaultImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				view.setBackgroundResource(defaultImage);
				imageView.setTag(null);
			}

		};
		ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(memoryCacheEnabled, fileSystemCacheEnabled), imageLoadingListener);
	}

	/**
	 * Only adds the same-URL guard and tag bookkeeping; all reactions to the result are left to
	 * the caller's listener, which must clear the tag itself if retries are wanted.
	 */
	public static void displayImageWithManageDefaultImageAsBackground(String url, final ImageView imageView, boolean memoryCacheEnabled, boolean fileSystemCacheEnabled,
			ImageLoadingListener imageLoadingListener) {
		
		if (StringUtils.isNotBlank(url) && url.equals(imageView.getTag())) {
			return;
		}
		
		imageView.setTag(url);
		
		ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(memoryCacheEnabled, fileSystemCacheEnabled), imageLoadingListener);
	}

	/**
	 * Metodo que carga la imagen con el UIL y no cambia el background en ningun
	 * caso.
	 * 
	 * @param url
	 * @param imageView
	 */
	public static void displayImageWithoutChangeBackground(String url, final ImageView imageView) {
		
		if (StringUtils.isNotBlank(url) && url.equals(imageView.getTag())) {
			return;
		}
		
		imageView.setTag(url);
		
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				imageView.setTag(null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				imageView.setTag(null);
			}

		};
		// Both caches are always on here, and no placeholder or background is ever set.
		ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(true, true), imageLoadingListener);
	}

	/**
	 * Se escribe un texto sobre el {@link TextView} si la carga de la imagen
	 * falla
	 * 
	 * @param url
	 * @param imageView
	 * @param textView
	 * @param failedText
	 */
	public static void displayImageWithTextViewOnFail(String url, final ImageView imageView, final TextView textView, final String failedText, boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Failure, cancellation and a missing bitmap all take the same path through
				// manageFail.
				manageFail(view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					// The image view is made visible again, because an earlier failure on this
					// view may have hidden it.
					view.setVisibility(View.VISIBLE);
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				} else {
					manageFail(view);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				manageFail(view);
			}
			
			// Hides the image and shows failedText in the text view. With an empty failedText, the
			// text view is hidden as well. A null textView is skipped.
			private void manageFail(View view) {
				view.setVisibility(View.GONE);
				if (textView != null) {
					if (StringUtils.isEmpty(failedText)) {
						textView.setVisibility(View.GONE);
					} else {
						textView.setVisibility(View.VISIBLE);
						textView.setText(failedText);
					}
				}
			}
		};
		
		ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(memoryCacheEnabled, fileSystemCacheEnabled), imageLoadingListener);
	}
	
	
	/**
	 * Se escribe un texto sobre el {@link TextView} una vez que la imagen termino de cargar
	 * 
	 * @param url
	 * @param imageView
	 * @param textView
	 * @param textWhenImageFinishedLoading
	 */
	public static void displayImageWithDifferentTextOnFinish(String url, final ImageView imageView, final TextView textView, final String textWhenImageFinishedLoading) {
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Only a delivered bitmap changes the views. Failure or cancellation leaves the
				// image view and text view as they were.
				if (loadedImage != null) {
					imageView.setVisibility(View.VISIBLE);
					if (StringUtils.isEmpty(textWhenImageFinishedLoading)) {
						textView.setVisibility(View.GONE);
					} else {
						textView.setText(textWhenImageFinishedLoading);	
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		};
		
		ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(true, true), imageLoadingListener);
	}

	/**
	 * Returns the shared builder's options as they are, with caching per the flags and the view
	 * reset before loading.
	 */
	private static DisplayImageOptions createDefaultDisplayImageOption(boolean memoryCacheEnabled, boolean fileSystemCacheEnabled) {
		Builder displayOptionsBuilder = createDefaultDisplayImageOptionsBuilder(memoryCacheEnabled, fileSystemCacheEnabled);
		return displayOptionsBuilder.build();
	}

	/**
	 * Shared base for most helpers: caching follows the two flags, and resetViewBeforeLoading
	 * clears the view's previous image before each load, so a recycled view does not briefly show
	 * an old picture.
	 */
	private static Builder createDefaultDisplayImageOptionsBuilder(boolean memoryCacheEnabled, boolean fileSystemCacheEnabled) {
		Builder displayOptionsBuilder = new Builder();
		displayOptionsBuilder.cacheInMemory(memoryCacheEnabled);
		displayOptionsBuilder.cacheOnDisc(fileSystemCacheEnabled);
		displayOptionsBuilder.resetViewBeforeLoading(true);
		return displayOptionsBuilder;
	}

	/**
	 * Shows the progress bar from start until any outcome, and always both caches. On failure or a
	 * missing bitmap, the default image becomes the background and the image is set to a
	 * transparent color so that background shows through.
	 */
	public static void displayImage(String url, ImageView imageView, int defaultImage, final ProgressBar progressBarView) {
		
		ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBarView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				imageView.setBackgroundResource(defaultImage);
				imageView.setImageResource(android.R.color.transparent);

				imageView.setVisibility(View.VISIBLE);
				progressBarView.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBarView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				if (loadedImage == null) {
					imageView.setBackgroundResource(defaultImage);
					imageView.setImageResource(android.R.color.transparent);
				} else {
					// A loaded bitmap removes any default background left from an earlier failure
					// on this view.
					imageView.setBackgroundDrawable(null);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				// On cancellation the background is set, but the view's image is left as it was.
				progressBarView.setVisibility(View.GONE);
				imageView.setBackgroundResource(defaultImage);
				imageView.setVisibility(View.VISIBLE);
			}

		};
		ImageLoader.getInstance().displayImage(url, imageView, createDefaultDisplayImageOption(true, true), imageLoadingListener);
	}
	
	public static void displayDrawableImage(ImageView imageView, int drawableId,  boolean memoryCacheEnabled,
			boolean fileSystemCacheEnabled) {
		displayImage("drawable://" + drawableId, imageView, 0, null, memoryCacheEnabled, fileSystemCacheEnabled);
	}

}
