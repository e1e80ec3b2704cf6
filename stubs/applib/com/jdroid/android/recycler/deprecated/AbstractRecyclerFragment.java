// Stand-in for jdroid-android's deprecated AbstractRecyclerFragment (library not served): the older name of the recycler fragment, with the same behaviour.
package com.jdroid.android.recycler.deprecated;

public abstract class AbstractRecyclerFragment<T> extends com.jdroid.android.recycler.AbstractRecyclerFragment<T> {
}
