/*
 * A composite view of five image slots from an inflated layout, each first painted with a default
 * background drawable. setImages loads up to five URLs into the slots in order. Each request is
 * sized to the slot's current dimensions, and each loaded slot reports its index to an optional
 * OnImageClickListener. The default drawable is read from an XML attribute when the view is
 * inflated with attributes.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.R;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class GalleryPreviewView extends RelativeLayout {

	private OnImageClickListener onImageClickListener;
	private List<ImageView> images = Lists.newArrayList();
	
	/**
	 * Set from XML only when attributes are present, so the code-only constructor leaves it 0
	 * until setDefaultImageId is called. Changing it later affects later setImages calls but not
	 * the backgrounds already applied in init.
	 */
	private int defaultImageId;
	
	public GalleryPreviewView(Context context) {
		super(context);
		init(context,null);
	}

	public GalleryPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
		init(context,attrs);
    }
	
	private void init(Context context, AttributeSet attrs) {
		
		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.shpGalleryPreviewView, 0, 0);
			// Falls back to shp_hotel_picture_default when the XML does not set the attribute.
			defaultImageId = attributes.getResourceId(R.styleable.shpGalleryPreviewView_defaultImageId, R.drawable.shp_hotel_picture_default);
			attributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shp_image_gallery_preview, this, true);
		
		// The order here fixes the slot indexes: image1 is position 0 and image5 is position 4,
		// which is what the click listener reports.
		images.add((ImageView)findViewById(R.id.image1));
		images.add((ImageView)findViewById(R.id.image2));
		images.add((ImageView)findViewById(R.id.image3));
		images.add((ImageView)findViewById(R.id.image4));
		images.add((ImageView)findViewById(R.id.image5));
		
		for (ImageView image : images) {
			image.setBackgroundResource(defaultImageId);
		}
	}
	
	public void setImages(final List<String> imagesUrls) {
		
		// Only as many slots as there are URLs are touched, capped at five. For example, 3 URLs
		// fill slots 0 to 2 and leave slots 3 and 4 as they were, including any earlier click
		// listener. A null list throws here.
		final int imageCount = images.size() < imagesUrls.size() ? images.size() : imagesUrls.size();
		
		for (int position = 0; position < imageCount; position++) {
			// Copied into a final local so that each click listener captures its own iteration's
			// index.
			final int pos = position;
			final ImageView image = images.get(pos);
			
			// The requested size comes from getWidth and getHeight, which are 0 before the view
			// has been laid out.
			com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(
					ImageLoaderUtils.buildImageURLWithSize(imagesUrls.get(pos), image.getWidth(), image.getHeight()),
					image, 
					defaultImageId);
			
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The listener is read at click time, so one set after setImages still
					// receives the clicks.
					if (onImageClickListener != null) {
						onImageClickListener.onImageClick(pos);
					}
				}
			});
		}
	}
	
	public interface OnImageClickListener {
		void onImageClick(int position);
	}

	public OnImageClickListener getOnImageClickListener() {
		return this.onImageClickListener;
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public int getDefaultImageId() {
		return defaultImageId;
	}

	public void setDefaultImageId(int defaultImageId) {
		this.defaultImageId = defaultImageId;
	}
	
}
