/*
 * Shows one tab per page of a bound ViewPager and keeps the tabs and the pager in step.
 * setViewPager must come before any other call: it registers this view as the pager's page
 * listener and builds the tabs through notifyDataSetChanged. A tap on a tab and a swipe of the
 * pager both end in setCurrentItem, which moves the pager, marks one tab selected and scrolls that
 * tab toward the centre. Every pager event is forwarded to the single listener given to
 * setOnPageChangeListener.
 */
package com.ixnerex.commons.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one a page of the pager, titled by the adapter's page titles. A tap on a tab
 * shows its page; the tab of the current page is selected and scrolled into view. The pager's page
 * changes are passed on to the listener given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	/**
	 * ColorStateList takes the first state set that matches, so selected tabs get the first colour
	 * and the empty set matches every other tab.
	 */
	private static final int[][] TAB_STATES = { { android.R.attr.state_selected }, {} };
	private static final int[] TAB_TEXT_COLORS = { Color.rgb(0x0D, 0x47, 0xA1), Color.rgb(0x61, 0x61, 0x61) };

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	/**
	 * Survives a rebuild of the tabs and is clamped to the new tab count in notifyDataSetChanged.
	 */
	private int selectedTabIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Together with the weight-1 tabs, this stretches the tab row to at least the width of the
		// scroll view.
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Binding the same pager again would register this listener twice, so it is skipped.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Unhooks the previous pager so that it stops driving these tabs.
			viewPager.removeOnPageChangeListener(this);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		// Read before the rebuild so the tab of the pager's current page starts out selected.
		selectedTabIndex = view.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		// Runs after the full bind, because setCurrentItem throws while no pager is bound.
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilds every tab from scratch from the adapter's count and titles, so calling it again
		// after the data changes is safe.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title != null ? title : "");
		}
		// Keeps the index inside the new range: with 3 pages an index of 5 becomes 2, and with no
		// pages it becomes 0.
		if (selectedTabIndex > count - 1) {
			selectedTabIndex = Math.max(0, count - 1);
		}
		// This also sets the pager's current item, not only the tab selection.
		setCurrentItem(selectedTabIndex);
		requestLayout();
	}

	private void addTab(final int index, CharSequence text) {
		TextView tabView = new TextView(getContext());
		tabView.setText(text);
		tabView.setGravity(Gravity.CENTER);
		tabView.setTypeface(Typeface.DEFAULT_BOLD);
		tabView.setTextColor(new ColorStateList(TAB_STATES, TAB_TEXT_COLORS));
		// Converts 12 dp to pixels; at density 2.0 the padding is 24 px on each side.
		int padding = (int)(12 * getResources().getDisplayMetrics().density);
		tabView.setPadding(padding, padding, padding, padding);
		tabView.setFocusable(true);
		tabView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only moves the pager; the tab selection follows through the pager's
				// onPageSelected callback.
				viewPager.setCurrentItem(index);
			}
		});
		// A width of 0 with weight 1 makes all tabs share the row width equally.
		tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		selectedTabIndex = item;
		// When the pager reports the change, onPageSelected calls this method again with the same
		// item.
		viewPager.setCurrentItem(item);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			final View child = tabLayout.getChildAt(i);
			boolean selected = i == item;
			child.setSelected(selected);
			if (selected) {
				// Posted so the scroll runs after layout, when the tab's left edge and the widths
				// are known.
				post(new Runnable() {

					@Override
					public void run() {
						// Centres the tab: with a view width of 1000, a tab width of 200 and a
						// left edge of 1200, the scroll goes to 1200 - 400 = 800, which places the
						// tab at 400–600 on screen.
						smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the outside listener hears of the new page.
		setCurrentItem(position);
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
