/*
 * Hosts the package search result list. Static helpers build an intent carrying the configuration
 * and the PackageSearch2, and onCreate hands those extras to a PackagesListFragment placed in
 * packageListContainer. Pressing back returns RESULT_OK with a flag, so a caller that used
 * startForResult can tell the list was left by back navigation. When the root view's height
 * changes, it re-centers an open destination re-search dialog.
 */
package com.ixnerex.packages.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.WindowManager;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.research.ReSearchPackageDestinationDialogFragment;

import java.util.List;

public class PackagesListActivity extends DespegarAbstractFragmentActivity {
    
    public static final int PACKAGE_LIST_ACTIVITY_REQUEST_CODE = 1;
    public static final String PACKAGE_LIST_ACTIVITY_BACK = "packageListActivityBack";

	public static void start(final FragmentActivity fragmentActivity, final CurrentConfiguration currentConfiguration, final PackageSearch2 packagesSearch) {
		start(fragmentActivity, currentConfiguration, packagesSearch, 0);
	}
    
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, PackageSearch2 packagesSearch, int requestCode) {
    	Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, packagesSearch);
        fragment.startActivityForResult(intent, requestCode);
    }

	public static void startWithClearTop(final Activity activity, final CurrentConfiguration currentConfiguration, final PackageSearch2 packagesSearch) {
		start(activity, currentConfiguration, packagesSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
	
	/**
	 * A flag value of 0 means no flags. start passes 0, while startWithClearTop passes
	 * FLAG_ACTIVITY_CLEAR_TOP, which setFlags applies in place of any existing flags.
	 */
	private static void start(final Context context, final CurrentConfiguration currentConfiguration, final PackageSearch2 packagesSearch, final int intenFlags) {
		Intent intent = getStartIntent(context, currentConfiguration, packagesSearch);
		if (intenFlags != 0) {
			intent.setFlags(intenFlags);
		}
		context.startActivity(intent);
	}
	
	public static Intent getStartIntent(final Context context, final CurrentConfiguration currentConfiguration, final PackageSearch2 packagesSearch) {
		Intent intent = new Intent(context, PackagesListActivity.class);
		// The whole extras bundle, including these two keys, is handed to the fragment in
		// onCreate.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("packagesSearchExtra", packagesSearch);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pkg_list_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
			Fragment packageListFragment = instanceFragment(PackagesListFragment.class , getIntent().getExtras());
            addFragment(packageListFragment, R.id.packageListContainer, false);
        }
	    setTitle(getString(R.string.pkgSearchTitle));
	    
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onBackPressed() {
    	Intent returnIntent = new Intent();
		returnIntent.putExtra(PACKAGE_LIST_ACTIVITY_BACK, true);
		// The result must be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		setResult(RESULT_OK, returnIntent);
    	super.onBackPressed();
    }
	
	/**
	 * Root-height notifications are requested only when ScreenUtils.isLessThan7Inches() is true.
	 */
	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		return ScreenUtils.isLessThan7Inches();
	}
	
	@Override
	protected void onRootViewHeightChanged(int height) {
		// The dialog is found by its simple class name used as a tag, then moved to the window
		// centre with zero vertical offset. Nothing happens if the fragment is absent or has no
		// dialog.
		DialogFragment fragment = (DialogFragment) this.getSupportFragmentManager().findFragmentByTag(ReSearchPackageDestinationDialogFragment.class.getSimpleName());
		if (fragment != null && fragment.getDialog() != null) {
			WindowManager.LayoutParams params = fragment.getDialog().getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			params.y = 0;
			fragment.getDialog().getWindow().setAttributes(params);
		}
	}
	
	@Override
    protected int getRootViewId() {
        return R.id.packageListContainer;
    }

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_PACKAGE;
	}

}
