/*
 * Wraps an activity's content view in a DrawerLayout and adds a start-side drawer linked to an app
 * bar toggle. init() must run after the activity's content is set, because it moves the first
 * child of android.R.id.content. onPostCreate and onConfigurationChanged forward to the toggle and
 * do nothing before init or after release. open, close and toggle act on the start drawer and do
 * nothing until init has created the layout.
 */
package com.ixnerex.commons.android.navdrawer;

import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;

/**
 * Navigation drawer of an activity: init() puts the activity's content inside a DrawerLayout, with the
 * view of createContentView() as the drawer at the start side, and links the drawer to the toggle of
 * the app bar.
 */
public abstract class NavDrawer {

	private AbstractFragmentActivity activity;
	private Toolbar appBar;
	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private View drawerView;

	public NavDrawer(AbstractFragmentActivity activity, Toolbar appBar) {
		this.activity = activity;
		this.appBar = appBar;
	}

	/**
	 * @return the view shown inside the drawer.
	 */
	protected abstract View createContentView();

	public void init() {
		ViewGroup contentParent = (ViewGroup)activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		// A content that already is a DrawerLayout is reused, so calling init again after release
		// finds the kept layout and does not nest a second one.
		if (content instanceof DrawerLayout) {
			drawerLayout = (DrawerLayout)content;
		} else {
			drawerLayout = new DrawerLayout(activity);
			drawerLayout.setId(R.id.navDrawerLayout);
			if (content != null) {
				// The content must leave its parent before it is added to the drawer layout, since
				// a view can have only one parent.
				contentParent.removeView(content);
				drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			contentParent.addView(drawerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		drawerView = createContentView();
		// The START gravity in these params makes DrawerLayout treat this child as the drawer
		// rather than as content. The width comes from the navDrawerWidth dimension and the height
		// fills the layout.
		DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(activity.getResources().getDimensionPixelSize(R.dimen.navDrawerWidth),
				ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START);
		drawerLayout.addView(drawerView, drawerParams);

		drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, appBar, R.string.navDrawerOpen, R.string.navDrawerClose) {

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
				NavDrawer.this.onDrawerOpened();
			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				NavDrawer.this.onDrawerClosed();
			}
		};
		drawerLayout.addDrawerListener(drawerToggle);
		// syncState makes the toggle icon match the drawer's current open or closed state.
		drawerToggle.syncState();
	}

	/**
	 * Removes the drawer from the activity (the DrawerLayout stays, holding the content).
	 */
	public void release() {
		// drawerLayout itself is kept and still holds the content, so a later init reuses it.
		if (drawerLayout != null) {
			if (drawerToggle != null) {
				drawerLayout.removeDrawerListener(drawerToggle);
			}
			if (drawerView != null) {
				drawerLayout.removeView(drawerView);
			}
		}
		drawerToggle = null;
		drawerView = null;
	}

	protected void onDrawerOpened() {
		// Nothing by default
	}

	protected void onDrawerClosed() {
		// Nothing by default
	}

	public void onPostCreate() {
		if (drawerToggle != null) {
			drawerToggle.syncState();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (drawerToggle != null) {
			drawerToggle.onConfigurationChanged(newConfig);
		}
	}

	public boolean isOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	public void open() {
		if (drawerLayout != null) {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	public void close() {
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}

	public void toggle() {
		if (isOpen()) {
			close();
		} else {
			open();
		}
	}

	public AbstractFragmentActivity getActivity() {
		return activity;
	}

	public Toolbar getAppBar() {
		return appBar;
	}
}
