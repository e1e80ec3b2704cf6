/*
 * Contract with a single no-argument fill method that returns nothing.
 */
package com.ixnerex.core.persistance;

public interface IDataBaseFiller {

	void fill();
}
