/*
 * Slides a view sideways by animating its right margin through messages on this handler. slide
 * measures the distance and queues a start message, and handleMessage records the starting margin
 * and time. Each step then sets the margin from the elapsed time and re-queues itself until the
 * target is reached. Closing lowers the margin by the view width plus the current margin, and
 * opening returns it to zero; the view's layout params must be MarginLayoutParams, since every
 * step casts them.
 */
package com.ixnerex.commons.android.animation;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class RightSlideAnimation extends Handler {
    public static final int MODE_SLIDE_CLOSE = 1;
    public static final int MODE_SLIDE_OPEN = 2;
    private static final int MODE_MOVING_SLIDE_CLOSE = 3;
    private static final int MODE_MOVING_SLIDE_OPEN = 4;
    /**
     * Length of a full slide in milliseconds; fixed, since this class has no setter.
     */
    private int duration = 350;
    protected View view;
    /**
     * Start time and margin of the current slide, set only when a start message is handled and
     * read by every later step.
     */
    private long startTime;
    private int startMargin;

    public RightSlideAnimation(View view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MODE_SLIDE_CLOSE:
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = params.rightMargin;
                // No break: after recording the start, control falls through so the first step
                // runs at once.
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_CLOSE:
                handlerSlideClose(msg.arg1);
                break;
            case MODE_SLIDE_OPEN:
                ViewGroup.MarginLayoutParams paramsOpen = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                startMargin = paramsOpen.rightMargin;
                startTime = System.currentTimeMillis();
            case MODE_MOVING_SLIDE_OPEN:
                handleSlideOpen(msg.arg1);
                break;
        }
    }

    /**
     * Closed means rightMargin equals startMargin - mMaxMove; each step moves linearly from startMargin by
     * mMaxMove over duration ms.
     */
    private void handlerSlideClose(int mMaxMove) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int closedMargin = startMargin - mMaxMove;
        if (params.rightMargin != closedMargin) {

            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            // The float cast keeps the rate from truncating; with width 200 and margin 0, after
            // 175 ms this is round(0 - 200 / 350 * 175) = -100.
            int newMargin = Math.round(startMargin - (float) mMaxMove / duration * timeElapsed);

            if (newMargin < closedMargin) {
                newMargin = closedMargin;
            }
            params.rightMargin = newMargin;
            view.setLayoutParams(params);
            // The next step is queued with no delay only while the target is unreached, so the
            // loop ends on the clamped step.
            if (newMargin > closedMargin) {
                Message msg = obtainMessage(MODE_MOVING_SLIDE_CLOSE, mMaxMove, 0);
                sendMessage(msg);
            }
        }
    }

    private void handleSlideOpen(int mMaxMove) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Opening always ends at margin 0; if the margin is already 0, nothing moves and no step
        // is queued.
        if (params.rightMargin != 0) {
            long currentTime = System.currentTimeMillis();
            long timeElapsed = currentTime - startTime;
            int newMargin = Math.round((startMargin + (float) mMaxMove / duration * timeElapsed));

            if (newMargin > 0) {
                newMargin = 0;
            }
            params.rightMargin = newMargin;
            view.setLayoutParams(params);

            if (newMargin < 0) {
                Message msg = obtainMessage(MODE_MOVING_SLIDE_OPEN, mMaxMove, 0);
                sendMessage(msg);
            }
        }
    }

    public void slide(int slideMode) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        int mMaxMove;
        if (slideMode == MODE_SLIDE_CLOSE) {
            // Close distance brings the margin to minus the width: width 200 and margin 0 give
            // 200, a target of -200; any other mode uses the absolute margin, the distance back to
            // 0.
            mMaxMove = getWidth() + params.rightMargin;
        } else {
            mMaxMove = Math.abs(params.rightMargin);
        }

        // Dropping pending start and moving messages keeps a newer slide call from racing an
        // older one.
        removeMessages(MODE_SLIDE_CLOSE);
        removeMessages(MODE_SLIDE_OPEN);
        removeMessages(MODE_MOVING_SLIDE_CLOSE);
        removeMessages(MODE_MOVING_SLIDE_OPEN);

        Message msg = obtainMessage(slideMode, mMaxMove, 0);
        sendMessage(msg);
    }

    public void slideClose() {
        slide(MODE_SLIDE_CLOSE);
    }

    public void slideOpen() {
        slide(MODE_SLIDE_OPEN);
    }

    public int getWidth() {
        return view.getWidth();
    }

}
