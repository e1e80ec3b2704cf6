/*
 * A popup that shows a text bubble below an anchor view after a delay and dismisses itself after a
 * second delay. show posts a delayed runnable on the content view; when it runs, it shows the
 * popup as a dropdown and posts a delayed dismiss. dismiss clears shouldShow and removes both
 * pending runnables, so dismissing during the show delay cancels the show.
 */
package com.ixnerex.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;

@SuppressLint("ViewConstructor")
public class ToolTipView extends PopupWindow {

    /**
     * Default delays in milliseconds: 500 before showing and 5000 before the automatic dismiss.
     */
    public static final long DELAY_IN = 500L;
    public static final long DELAY_OUT = 5000L;

    private TextView toolTipTextView;

    private View contentView;

    private Runnable delayOutRunnable;
    private Runnable delayInRunnable;

    private boolean shouldShow = false;

    public ToolTipView(Context context, int toolTipTextId) {
        super(context);

        init(context, toolTipTextId);
    }

    private void init(Context context, int toolTipTextId) {
        contentView = View.inflate(context, R.layout.tooltip, null);
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        toolTipTextView = (TextView) contentView.findViewById(R.id.tooltipMessage);

        if (toolTipTextId != 0) {
            toolTipTextView.setText(toolTipTextId);
        }

        // Measures with unspecified specs so the popup's width and height match the content's
        // natural size.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());

        setBackgroundDrawable(null);
        setContentView(contentView);
    }

    private int getXOffset(final View anchorView, final int gravity) {
        int xOffset = 0;
        if (gravity == Gravity.RIGHT) {
            // Right gravity aligns the right edges. For example, a 200px anchor and an 80px popup
            // give an offset of 120. The caller's xOffset is then subtracted, and a positive
            // yOffset moves the popup up.
            xOffset = anchorView.getWidth() - getWidth();
        }
        return xOffset;
    }

    private void dismissDelay(long delay) {
        delayOutRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        getContentView().postDelayed(delayOutRunnable, delay);
    }

    public void showOffset(final View anchorView, final int gravity, final int xOffset, final int yOffset) {
        show(anchorView, gravity, xOffset, yOffset, DELAY_IN, DELAY_OUT);
    }

    public void show(final View anchorView, final int gravity) {
        show(anchorView, gravity, 0, 0, DELAY_IN, DELAY_OUT);
    }

    public void show(final View anchorView, final int gravity, final int xOffset, final int yOffset, long delayIn, final long delayOut) {
        // Ignored while the popup is showing. A pending, not yet shown request is cancelled before
        // the new runnable is posted.
        if (!isShowing()) {
            shouldShow = true;
            removeCallbacks();

            delayInRunnable = new Runnable() {
                @Override
                public void run() {
                    // Rechecks the state, because dismiss may have run during the delay and
                    // cleared shouldShow.
                    if (!isShowing() && shouldShow) {
                        showAsDropDown(anchorView, getXOffset(anchorView, gravity) - xOffset, -yOffset);
                        dismissDelay(delayOut);
                    }
                }
            };
            getContentView().postDelayed(delayInRunnable, delayIn);
        }
    }

    @Override
    public void dismiss() {
        shouldShow = false;
        removeCallbacks();
        if (isShowing()) {
            super.dismiss();
        }
    }

    private void removeCallbacks() {
        getContentView().removeCallbacks(delayInRunnable);
        getContentView().removeCallbacks(delayOutRunnable);
    }
}
