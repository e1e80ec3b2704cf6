package com.ixnerex.travelkit.ui.wheel;

/**
 * Wheel scrolled listener interface. <br>
 * Its methods are called when wheel view starts and stops scrolling.
 * Wheel starts scrolling when:
 * <li> Scroll view with finger
 * <li> Item is clicked
 * <li> New wheel position is set
 * It finishes when wheel view stops animated scrolling.
 * <br>
 * This methods are called:
 * <li> onScrollingStarted() - when scrolling starts
 * <li> onScrollingFinished() - when scrolling ends
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling stopped.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
