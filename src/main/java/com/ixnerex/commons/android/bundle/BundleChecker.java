/*
 * Both overloads take an activity or fragment and a bundle and return at once without reading
 * either, so calls to them have no effect.
 */
package com.ixnerex.commons.android.bundle;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;

public class BundleChecker {

    public static void checkBundlesDataSize(final AbstractFragmentActivity activity, final Bundle bundle) {
        // no operation
    }
    
    public static void checkBundlesDataSize(final Fragment fragment, final Bundle bundle) {
        // no operation
    }
}
