/*
 * A single no-argument click callback for implementers to supply.
 */
package com.ixnerex.commons.android.provider;

public interface TwoStateClickListener {

	void onClick();

}
