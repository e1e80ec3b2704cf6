/*
 * Shows full-size photos in a ViewPager above a horizontal thumbnail strip, keeping the two views
 * in step. onCreate reads the arguments once into fields. onViewCreated then builds both adapters
 * over the same URL list, so a page and its thumbnail share the same index. Pager gestures drive
 * the strip: while dragging, scroll offsets are mirrored, and when settling begins the matching
 * thumbnail is selected. Selecting a thumbnail moves the pager back to that photo.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.adapter.BaseRecyclePagerAdapter;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.horizontallistview.HorizontalVariableListView;
import com.ixnerex.commons.android.photoview.PhotoView;
import com.ixnerex.commons.android.utils.ImageViewSize;
import com.ixnerex.commons.android.utils.ImageViewSizeUtils;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.shopping.R;
import com.jdroid.java.utils.LoggerUtils;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;

public class PhotoGalleryFragment extends AbstractFragment {

	public static final String PHOTO_INDEX_EXTRA = "photoIndex";
	public static final String PHOTO_BASE_URLS_EXTRA = "photoBaseURLs";
	public static final String SCREEN_VIEW_NAME = "screenViewName";
	public static final String  DEFAULT_IMAGE = "defaultImage";
    private static final Logger LOGGER = LoggerUtils.getLogger(PhotoGalleryFragment.class);
    
    /**
     * Null means no screen tracking; see shouldTrackOnFragmentStart.
     */
    private String screenViewName = null;
	private ViewPager viewPager;
	private PagerAdapter adapter;
	private HorizontalVariableListView thumbnailListView;
	/**
	 * Boxed, and unboxed in initViewPager and initThumbnailListView, so a null index throws there.
	 */
	private Integer photoIndex;
	private List<String> photoURLs;
	private int defaultImageId;
	private ThumbnailsAdapter thumbnailsAdapter;

	/**
	 * Writes the same argument keys that onCreate reads. photoIndex is unboxed by putInt, so it
	 * must not be null.
	 */
	public static PhotoGalleryFragment newInstance(List<String> photoURLs, Integer photoIndex, String screenViewName, int defaultImageId) {
	    
		Bundle args = new Bundle();
		args.putSerializable(PhotoGalleryFragment.PHOTO_BASE_URLS_EXTRA, (Serializable) photoURLs);
		args.putInt(PhotoGalleryFragment.PHOTO_INDEX_EXTRA, photoIndex);
		args.putString(PhotoGalleryFragment.SCREEN_VIEW_NAME, screenViewName);
		args.putInt(PhotoGalleryFragment.DEFAULT_IMAGE, defaultImageId);
		
		PhotoGalleryFragment fragment = new PhotoGalleryFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With the instance retained, onCreate does not run again on configuration changes. The
		// arguments are therefore read once, while onViewCreated rebuilds the views and adapters
		// from these fields.
		setRetainInstance(true);
		photoURLs = (List<String>) getArgument(PHOTO_BASE_URLS_EXTRA);
		photoIndex = (Integer) getArgument(PHOTO_INDEX_EXTRA);
		screenViewName = (String) getArgument(SCREEN_VIEW_NAME);
		// The stored value must be an Integer; PhotoGalleryActivity supplies its loading drawable
		// id.
		defaultImageId = (Integer) getArgument(DEFAULT_IMAGE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.shp_photo_gallery, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		viewPager = (ViewPager) findView(R.id.viewPager);
		thumbnailListView = (HorizontalVariableListView) findView(R.id.thumbnails);

		// Both adapters wrap the same URL list, which keeps pager and thumbnail indexes aligned.
		adapter = new PhotoPagerAdapter(getActivity(), photoURLs);
		thumbnailsAdapter = new ThumbnailsAdapter(getActivity(), photoURLs, defaultImageId);

		
		// Both views are assigned before either init runs, because the listeners of each view
		// drive the other.
		initViewPager();
		initThumbnailListView();

	}
	
	private void initViewPager() {
		viewPager.setAdapter(adapter);
		// Jumps to the start photo before the listener is attached, so this move triggers none of
		// the callbacks below. The matching thumbnail is selected in initThumbnailListView.
		viewPager.setCurrentItem(photoIndex.intValue());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		    
            // Starts at 0, which is ViewPager.SCROLL_STATE_IDLE. It holds the previous state so
            // the callbacks can tell a state transition from a repeat.
            private int currentState;
            // The page and offset from the last scroll callback during a drag, passed to
            // smoothScrollOffset as the starting values.
            private int currentPosition;
            private float currentPositionOffset;

            @Override
            public void onPageSelected(int position) {
                LOGGER.debug("onPageSelected: " + position);
                
                // Syncs only when the pager is idle; once a drag or settle is under way,
                // onPageScrollStateChanged selects the thumbnail instead.
                if (currentState == ViewPager.SCROLL_STATE_IDLE) {
                    thumbnailListView.setSelectedPosition(position, true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
                // Runs only while dragging, the one state left after excluding idle and settling.
                // For example, dragging from page 2 to offset 0.4 calls smoothScrollOffset(2, 2,
                // 0f, 0.4f), and then 2 and 0.4 become the baseline for the next call.
                if ((currentState != ViewPager.SCROLL_STATE_IDLE) && (currentState != ViewPager.SCROLL_STATE_SETTLING)) {
                    thumbnailListView.smoothScrollOffset(currentPosition, position, currentPositionOffset, positionOffset);
                    currentPosition = position;
                    currentPositionOffset = positionOffset;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LOGGER.debug("onPageScrollStateChanged: " + state);
                
                // When a drag starts, the baseline is reset to the current page at zero offset, so
                // the first scroll delta is measured from there.
                if ((state == ViewPager.SCROLL_STATE_DRAGGING) && (currentState != ViewPager.SCROLL_STATE_DRAGGING)) {
                    currentPosition = viewPager.getCurrentItem();
                    currentPositionOffset = 0f;
                } else if ((state == ViewPager.SCROLL_STATE_SETTLING) && (currentState != ViewPager.SCROLL_STATE_SETTLING)) {
                    // When settling starts, the thumbnail for the pager's current item is selected
                    // once, not on every scroll frame.
                    thumbnailListView.setSelectedPosition(viewPager.getCurrentItem(), true);
                }

                // Updated last so that both checks above compare against the previous state.
                currentState = state;
            }
        });
	}

	private void initThumbnailListView() {
		thumbnailListView.setAdapter(thumbnailsAdapter);
		// At most one thumbnail can be selected at a time.
		thumbnailListView.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
		thumbnailListView.setGravity(Gravity.CENTER);
		thumbnailListView.setEdgeGravityY(Gravity.CENTER);
		thumbnailListView.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener() {
			@Override
			public boolean onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			    thumbnailListView.setSelectedPosition(position, true);
				return false;
			}
		});
		thumbnailListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Moves the pager with smooth scrolling and scrolls the strip so the chosen
				// thumbnail stays in view.
				viewPager.setCurrentItem(position, true);
				thumbnailListView.smoothScrollToPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
				
		// Marks the start photo's thumbnail without animation and scrolls the strip to it;
		// photoIndex is unboxed here.
		thumbnailListView.setSelectedPosition(photoIndex, false);
		thumbnailListView.smoothScrollToPosition(photoIndex);
	}

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		// Tracking is on only when a screen name was passed in the arguments.
		return screenViewName != null;
	}

	@Override
	public String getScreenViewName() {
		return screenViewName;
	}
	
	
	
	/**
	 * Fills the thumbnail cells. Each cell gets the default drawable as its background once, when
	 * its holder is created, and the image is then loaded over it without changing that
	 * background.
	 */
	private static class ThumbnailsAdapter extends BaseHolderArrayAdapter<String, ThumbnailViewHolder> {

	    private int defaultImageId;
	
		public ThumbnailsAdapter(Context context,List<String> objects, int defaultImageId) {
			super(context, R.layout.shp_photo_gallery_thumbnail , objects);
			this.defaultImageId = defaultImageId;
		}
		
		@Override
		protected  ThumbnailViewHolder createViewHolderFromConvertView(View convertView) {
			
			 ThumbnailViewHolder holder = new ThumbnailViewHolder();
			 holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			 holder.backgroundView = convertView.findViewById(R.id.backgroundView);
			 holder.backgroundView.setBackgroundResource(defaultImageId);
			 return holder;
		}

		@Override
		protected void fillHolderFromItem(String item, ThumbnailViewHolder holder) {
		    Resources resources = getContext().getResources();
		    int selectorWidth = (int) resources.getDimension(R.dimen.shpGalleryThumbnailSelectorWidth); 
		    // The requested image leaves out the selector border on both sides. For example, an
		    // 80px thumbnail with a 4px selector asks for 72px. getDimension returns pixels as a
		    // float, which these casts truncate.
		    int width = (int) resources.getDimension(R.dimen.shpGalleryThumbnailWidth) - selectorWidth*2;
		    int height = (int) resources.getDimension(R.dimen.shpGalleryThumbnailHeight) - selectorWidth*2;
		    com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImageWithoutChangeBackground(
					ImageLoaderUtils.buildImageURLWithSize(
							item, 
							width, 
							height), 
					holder.imageView);
		}
	}
	
	private static class ThumbnailViewHolder {
	    ImageView imageView;
	    View backgroundView;
	}
	
	private static class PhotoViewHolder {
	    PhotoView imageView;
	    ProgressBar progressBar;
	}
	
	/**
	 * Provides one page per URL. Pages are recycled through convertView, with a PhotoViewHolder
	 * kept in the view's tag.
	 */
	private static class PhotoPagerAdapter extends BaseRecyclePagerAdapter {
		
		private List<String> photoURLs;

		public PhotoPagerAdapter(Context context, List<String> imageURLs) {
			super(context);
			this.photoURLs = imageURLs;
		}

		@Override
		public int getCount() {
			return photoURLs.size();
		}

		@Override
		public View getView(View convertView, int position) {
			
		    // New page views are inflated without a parent and get their holder once; recycled
		    // views reuse the tagged holder.
		    if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.shp_photo_gallery_page, null);
				PhotoViewHolder holder = new PhotoViewHolder();
				holder.imageView = (PhotoView) convertView.findViewById(R.id.image);
				holder.progressBar = (ProgressBar)convertView.findViewById(R.id.progress);
				convertView.setTag(holder);
			}
			
			PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
			holder.imageView.init();
			// Made visible briefly so its size can be measured for the image URL
			holder.imageView.setVisibility(View.VISIBLE);
			ImageViewSize size = ImageViewSizeUtils.determineSize(holder.imageView);
			// Hidden again before loading. The loader receives the sized URL along with the
			// loading drawable and the page's progress bar.
			holder.imageView.setVisibility(View.INVISIBLE);
	        com.ixnerex.commons.android.utils.ImageLoaderUtils.displayImage(
	        		ImageLoaderUtils.buildImageURLWithSize(
	        				photoURLs.get(position), 
	        				size.getWidth(),
	        				size.getHeight()), 
	        		holder.imageView,
	        		R.drawable.shp_img_hotel_loading,
	        		holder.progressBar);

			return convertView;
		}
	}
	

	
}
