/*
 * Hosts one fragment per screen: onCreate may switch to the dialog theme, sets the layout, and
 * adds the fragment only on a first creation; getFragment and replaceFragment then work on that
 * same container id.
 */
package com.ixnerex.commons.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.android.commons.R;

/**
 * Activity that shows one fragment: its content view (getContentViewId) holds the container
 * (getFragmentContainerId) where the fragment of createNewFragment is added on the first creation.
 * By default the fragment is an instance of getFragmentClass with the intent extras as arguments.
 */
public abstract class FragmentContainerActivity extends AbstractFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Boolean.TRUE.equals(isDialogTheme())) {
			// setTheme must come before super.onCreate and setContentView, or the views are
			// inflated with the previous theme.
			setTheme(R.style.dialogActivityTheme);
		}
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		// On a recreation the fragment manager restores the fragment
		if (savedInstanceState == null) {
			Fragment fragment = createNewFragment();
			if (fragment != null) {
				addFragment(fragment, getFragmentContainerId(), false);
			}
		}
	}

	public int getContentViewId() {
		return R.layout.fragment_container_activity;
	}

	public int getFragmentContainerId() {
		return R.id.fragmentContainer;
	}

	protected Class<? extends Fragment> getFragmentClass() {
		// Null by default, which makes createNewFragment return null and leaves the container
		// empty.
		return null;
	}

	protected Fragment createNewFragment() {
		Class<? extends Fragment> fragmentClass = getFragmentClass();
		return fragmentClass != null ? instanceFragment(fragmentClass, getIntent().getExtras()) : null;
	}

	/**
	 * @return the fragment shown in the container.
	 */
	public Fragment getFragment() {
		// Looks the fragment up by container id, so it also finds one restored after recreation or
		// set by replaceFragment.
		return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
	}

	public void replaceFragment(Fragment fragment) {
		replaceFragment(fragment, getFragmentContainerId(), false);
	}

	/**
	 * @return whether the activity is shown as a dialog (for example, on tablets).
	 */
	public Boolean isDialogTheme() {
		return false;
	}
}
