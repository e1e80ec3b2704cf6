/*
 * Supplies a page count and an icon resource id per page index.
 */
package com.ixnerex.commons.viewpagerindicator;

public interface IconPagerAdapter {
	
	public int getIconResId(int index);
	
	public int getCount();
}
