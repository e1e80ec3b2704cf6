package com.ixnerex.commons.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * The indicator is itself an OnPageChangeListener, so it can follow the pager's page changes.
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Same as setViewPager(view), but the indicator starts at initialPosition.
	 */
	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
