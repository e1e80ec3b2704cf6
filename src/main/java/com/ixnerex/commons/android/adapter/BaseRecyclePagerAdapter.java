/*
 * Keeps the views of pages that leave the pager in a stack: destroyItem removes the view from the
 * container and pushes it, and instantiateItem pops the latest one, if any, so getView can rebind
 * it to the new position before it is added.
 */
package com.ixnerex.commons.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * PagerAdapter of views that reuses the views of the pages that leave the pager, as getView's
 * convertView (null when there is none to reuse).
 */
public abstract class BaseRecyclePagerAdapter extends PagerAdapter {

	private Context context;
	private Deque<View> recycledViews = new ArrayDeque<>();

	public BaseRecyclePagerAdapter(Context context) {
		this.context = context;
	}

	public abstract View getView(View convertView, int position);

	protected LayoutInflater getLayoutInflater() {
		return LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// poll returns null when the deque is empty, and getView must then inflate a new view.
		View view = getView(recycledViews.poll(), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View)object;
		container.removeView(view);
		recycledViews.push(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the view itself.
		return view == object;
	}
}
