/*
 * Takes the y position that a sticky child should stick to.
 */
package com.ixnerex.flights.ui;

public interface StickyContainer {

	void setStickyViewTopLine(int top);

}
