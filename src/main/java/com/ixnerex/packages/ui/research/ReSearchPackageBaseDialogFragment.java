/*
 * Base for the package re-search dialogs: show adds the packages title and delegates to the
 * generic re-search dialog, and getAppModule ties every subclass to the packages module.
 */
package com.ixnerex.packages.ui.research;

import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.jdroid.android.application.AppModule;

import java.io.Serializable;

public abstract class ReSearchPackageBaseDialogFragment extends ReSearchBaseDialogFragment<PackageSearch2> {

    @SuppressWarnings("unchecked")
    public static <T extends Fragment & ReSearchListener<PackageSearch2>> void show(T targetFragment, Serializable search, CurrentConfiguration configuration,
			ReSearchBaseDialogFragment<?> reSearchDate) {
    	
    	// The title is read from the target fragment's resources, so that fragment must be
    	// attached when show is called.
    	show(targetFragment, search, configuration, reSearchDate, targetFragment.getString(R.string.pkgPackages));
    }

    @Override
	protected AppModule getAppModule() {
		return PackagesAppModule.get();
	}
}
