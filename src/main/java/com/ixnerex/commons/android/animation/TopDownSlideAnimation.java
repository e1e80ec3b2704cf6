/*
 * Slides a view vertically by animating its top margin through messages on this handler. slide
 * measures the distance and queues a start message, handleMessage records the starting margin and
 * time, and each step sets the margin from the elapsed time and re-queues itself until it reaches
 * -height (up) or 0 (down). An optional pushed view gets its top margin set to height plus the
 * view's margin at each step, so it follows the slider's bottom edge. An optional listener is told
 * when a slide finishes, and both views' layout params must be MarginLayoutParams.
 */
package com.ixnerex.commons.android.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class TopDownSlideAnimation extends Handler {
    public static final int MODE_SLIDE_UP = 1;
    public static final int MODE_SLIDE_DOWN = 2;
    private static final int MODE_MOVING_SLIDE_UP = 3;
    private static final int MODE_MOVING_SLIDE_DOWN = 4;
    private static final int DEFAULT_DURATION = 250;

    private SlideListener slideListener;
    protected View view;
    /**
     * Optional view moved along with the slide; null when built with the one-view constructor.
     */
    protected View pushedView;

    /**
     * Slide length in milliseconds; every step divides the distance by it to get a rate.
     */
    private int duration = DEFAULT_DURATION;

    private long startTime;
    private int startMargin;

    public TopDownSlideAnimation(View view) {
        this.view = view;
    }

    public TopDownSlideAnimation(View view, View pushedView) {
        this.view = view;
        this.pushedView = pushedView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MODE_SLIDE_UP:
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = params.topMargin;
                // No break: the start case falls into the step case, so the first step runs right
                // away.
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_UP:
                handlerSlideUp(msg.arg1);
                break;
            case MODE_SLIDE_DOWN:
                ViewGroup.MarginLayoutParams paramsOpen = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = paramsOpen.topMargin;
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_DOWN:
                handleSlideDown(msg.arg1);
                break;
        }
    }

    private void handlerSlideUp(int mMaxMove) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (params.topMargin != -getHeight()) {
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            // With height 120 and margin 0, mMaxMove is 120; after 125 ms this is round(0 - 120 /
            // 250.0 * 125) = -60, clamped below at -120.
            int newMargin = Math.round(startMargin - (float) mMaxMove / duration * timeElapsed);

            if (newMargin < -getHeight()) {
                newMargin = -getHeight();
            }
            params.topMargin = newMargin;
            view.setLayoutParams(params);

            if (pushedView != null) {
                ViewGroup.MarginLayoutParams pushedParams = (ViewGroup.MarginLayoutParams) pushedView.getLayoutParams();
                // The pushed view sits at the slider's bottom edge: 120 + (-60) = 60 in the
                // example above.
                pushedParams.topMargin = getHeight() + newMargin;
                pushedView.setLayoutParams(pushedParams);
            }

            if (newMargin > -getHeight()) {
                Message msg = obtainMessage(MODE_MOVING_SLIDE_UP, mMaxMove, 0);
                sendMessage(msg);
            } else {
                // Reaching -height reports onSliderOpened through a runnable posted to the view,
                // so it runs after this step returns; the listener is read at that time and may be
                // null.
                view.post(new Runnable() {
                    public void run() {
                        if (slideListener != null) {
                            slideListener.onSliderOpened();
                        }
                    }
                });
            }
        }
    }

    private void handleSlideDown(int mMaxMove) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Sliding down always ends at margin 0; if the margin is already 0, the step does nothing
        // and no listener call is made.
        if (params.topMargin != 0) {
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            int newMargin = Math.round((startMargin + (float) mMaxMove / duration * timeElapsed));

            if (newMargin > 0) {
                newMargin = 0;
            }
            params.topMargin = newMargin;
            view.setLayoutParams(params);

            if (pushedView != null) {
                ViewGroup.MarginLayoutParams pushedParams = (ViewGroup.MarginLayoutParams) pushedView.getLayoutParams();
                pushedParams.topMargin = getHeight() + newMargin;
                pushedView.setLayoutParams(pushedParams);
            }

            if (newMargin < 0) {
                Message msg = obtainMessage(MODE_MOVING_SLIDE_DOWN, mMaxMove, 0);
                sendMessage(msg);
            } else {
                // Reaching 0 reports onSliderClosed in the same posted way.
                view.post(new Runnable() {
                    public void run() {
                        if (slideListener != null) {
                            slideListener.onSliderClosed();
                        }

                    }
                });
            }
        }
    }

    public void slide(int slideMode) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int mMaxMove;
        if (slideMode == MODE_SLIDE_UP) {
            // The up distance is height plus the current margin, the way to -height; any other
            // mode uses the absolute margin, the way back to 0.
            mMaxMove = getHeight() + params.topMargin;
        } else {
            mMaxMove = Math.abs(params.topMargin);
        }

        // Start and moving messages from an earlier slide are removed, so only this slide runs.
        removeMessages(MODE_SLIDE_UP);
        removeMessages(MODE_SLIDE_DOWN);
        removeMessages(MODE_MOVING_SLIDE_UP);
        removeMessages(MODE_MOVING_SLIDE_DOWN);

        Message msg = obtainMessage(slideMode, mMaxMove, 0);
        sendMessage(msg);
    }

    public void slideUp() {
        slide(MODE_SLIDE_UP);
    }

    public void slideDown() {
        slide(MODE_SLIDE_DOWN);
    }

    public int getHeight() {
        return view.getHeight();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Also affects a slide already running, since each step reads this field.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public interface SlideListener {
        public void onSliderClosed();

        public void onSliderOpened();
    }

    public SlideListener getSlideListener() {
        return slideListener;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

}
