/*
 * Keeps a +1 flag in this object and, on each onResume, finds the button in the fragment's current
 * view, sets the button's selected state from the flag and attaches a click listener that flips
 * the flag and calls the matching subclass hook. onResume must run once the fragment's view
 * exists, because the lookup uses getView() without a check. The flag starts false and is never
 * saved, so it lives only as long as this connector does.
 */
package com.google.plus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Connects the +1 button of a fragment's view: a click on it gives the +1, a second click takes it
 * back, and subclasses hear of each through {@link #onPlusOne()} and {@link #onUndoPlusOne()}. The
 * +1 is applied on the click itself, with no confirmation screen.
 */
public abstract class PlusOneButtonConnector {

	private Fragment fragment;
	private int buttonViewResourceId;
	private int plusOneResourceId;
	/**
	 * Changes only on a click, and onResume copies it onto the button, so a rebuilt view shows the
	 * last state again.
	 */
	private boolean plusOne;

	/**
	 * @param buttonViewResourceId the view that holds the +1 button
	 * @param plusOneResourceId the +1 button
	 */
	public PlusOneButtonConnector(Fragment fragment, int buttonViewResourceId, int plusOneResourceId) {
		this.fragment = fragment;
		this.buttonViewResourceId = buttonViewResourceId;
		this.plusOneResourceId = plusOneResourceId;
	}

	/**
	 * The +1 button is looked up in the whole view of the fragment.
	 */
	public PlusOneButtonConnector(Fragment fragment, int plusOneResourceId) {
		this(fragment, 0, plusOneResourceId);
	}

	public abstract void onPlusOne();

	public abstract void onUndoPlusOne();

	/**
	 * Binds the +1 button of the current view and shows whether the +1 was given.
	 */
	public void onResume() {
		View view = fragment.getView();
		// Zero means no holder view was given, so the search covers the whole fragment view.
		if (buttonViewResourceId != 0) {
			view = view.findViewById(buttonViewResourceId);
		}
		final View plusOneButton = view.findViewById(plusOneResourceId);
		plusOneButton.setSelected(plusOne);
		plusOneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag flips before the hook runs, so on repeated clicks onPlusOne and
				// onUndoPlusOne alternate, starting with onPlusOne.
				plusOne = !plusOne;
				plusOneButton.setSelected(plusOne);
				if (plusOne) {
					onPlusOne();
				} else {
					onUndoPlusOne();
				}
			}
		});
	}

	/**
	 * No +1 screen is started, so there is no result of it to handle.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
