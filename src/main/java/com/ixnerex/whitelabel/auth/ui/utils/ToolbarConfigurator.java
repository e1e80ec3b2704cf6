package com.ixnerex.whitelabel.auth.ui.utils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Fluent builder for a support toolbar: chain the flag setters, then call configure once the
 * activity's content view holds the toolbar.
 */
public class ToolbarConfigurator {

	private AppCompatActivity activity;
	private Toolbar toolbar;
	private boolean hasCustomContent;
	private boolean hasBackButton;
	/**
	 * Boxed so an unset title stays null; configure then unboxes it and throws unless
	 * hasCustomContent was called.
	 */
	private Integer title;

	public static ToolbarConfigurator instance(AppCompatActivity activity, Toolbar toolbar) {
		return new ToolbarConfigurator(activity, toolbar);
	}

	public ToolbarConfigurator(AppCompatActivity activity, Toolbar toolbar) {
		this.activity = activity;
		this.toolbar = toolbar;
		hasCustomContent = false;
		hasBackButton = false;
	}

	/**
	 * Invoke this method if you want to have a custom content on the toolbar
	 * This method will hide the title
	 */
	public ToolbarConfigurator hasCustomContent() {
		hasCustomContent = true;
		return this;
	}

	/**
	 * Invoke this method if you want to have a back button visible on the toolbar
	 */
	public ToolbarConfigurator hasBackButton() {
		hasBackButton = true;
		return this;
	}

	public ToolbarConfigurator setTitle(int title) {
		this.title = title;
		return this;
	}

	public void configure() {
		// The title goes on the toolbar before setSupportActionBar, so the action bar picks it up
		// when it wraps the toolbar.
		if (!hasCustomContent) {
			toolbar.setTitle(title);
		}
		activity.setSupportActionBar(toolbar);

		// Get action bar
		final ActionBar actionBar = activity.getSupportActionBar();

		// Null only if setSupportActionBar did not attach; the flags are then skipped without
		// error.
		if (actionBar != null) {
			// Show the title only without custom content
			actionBar.setDisplayShowTitleEnabled(!hasCustomContent);

			// Show back button
			actionBar.setDisplayHomeAsUpEnabled(hasBackButton);
		}
	}
}
