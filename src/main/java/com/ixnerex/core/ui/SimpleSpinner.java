/*
 * A spinner that switches to a non-interactive text mode when its adapter holds exactly one item:
 * it swaps in a separate background and ignores touches. A DataSetObserver keeps the mode in step
 * with the adapter's item count. The observer is registered when an adapter is set or the view is
 * attached, and unregistered on detach or when the adapter is replaced. The generic background
 * setters only record the spinner-mode background and apply it in spinner mode, so they never
 * overwrite the text-mode background.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SpinnerAdapter;

import com.ixnerex.android.core.R;

public class SimpleSpinner extends AppCompatSpinner {

    private boolean textMode = false;
    private int mTextModeBackgroundResId = R.drawable.selector_transparant;
    /**
     * Restored when leaving text mode. If no setter stored it, it is captured from the current
     * background the first time text mode is entered.
     */
    private Drawable mSpinnerModeBackground;
    private Drawable mTextModeBackground;
    private SpinnerAdapter mObservedAdapter;
    private DataSetObserver mDataSetObserver;
    /**
     * Prevents double registration, since both setAdapter and attach try to register. It also
     * prevents unregistering an observer that was never added.
     */
    private boolean mObserverRegistered;

    public SimpleSpinner(Context context) {
        super(context);
    }

    public SimpleSpinner(Context context, int mode) {
        super(context, mode);
    }

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
        initAttrs(attrs);
    }

    public SimpleSpinner(Context context, AttributeSet attrs, int defStyle, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyle, mode, popupTheme);
        initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleSpinner, 0, 0);
        // Falls back to the transparent selector when the attribute is absent.
        mTextModeBackgroundResId = attributes.getResourceId(R.styleable.SimpleSpinner_textModeBackground, R.drawable.selector_transparant);
        attributes.recycle();
    }

    private Drawable getTextModeBackground() {
        if (mTextModeBackground == null) {
            mTextModeBackground = getResources().getDrawable(mTextModeBackgroundResId);
        }
        return mTextModeBackground;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In text mode this returns false without calling super, so the dropdown cannot be opened
        // by touch.
        return !textMode && super.onTouchEvent(event);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // This runs before the field is reassigned, so it unregisters from the previous adapter.
        unregisterObserver();
        mObservedAdapter = adapter;
        setMode(adapter);
        if (adapter != null) {
            if (mDataSetObserver == null) {
                mDataSetObserver = new DataSetObserver() {

                    @Override
                    public void onInvalidated() {}

                    @Override
                    public void onChanged() {
                        // Recomputes the mode on each change; for example, growing from one item
                        // to two restores the spinner background.
                        setMode(mObservedAdapter);
                    }
                };
            }
            registerObserver();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObserver();
        // Re-evaluates the mode on attach, because changes made while detached were not observed.
        setMode(mObservedAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterObserver();
        super.onDetachedFromWindow();
    }

    private void registerObserver() {
        if (mObservedAdapter != null && mDataSetObserver != null && !mObserverRegistered) {
            mObservedAdapter.registerDataSetObserver(mDataSetObserver);
            mObserverRegistered = true;
        }
    }

    private void unregisterObserver() {
        if (mObserverRegistered) {
            mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
            mObserverRegistered = false;
        }
    }

    private void setMode(SpinnerAdapter adapter) {
        // Acts only on a transition, so repeated calls with the same item count do not reapply
        // backgrounds.
        if (modeChange(adapter)) {
            textMode = isTextMode(adapter);
            if (textMode) {
                if (mSpinnerModeBackground == null) {
                    mSpinnerModeBackground = getBackground();
                }
                // Calls super directly to bypass the override below, which would otherwise store
                // the text-mode drawable as the spinner background.
                super.setBackgroundDrawable(getTextModeBackground());
            } else if (mSpinnerModeBackground != null) {
                super.setBackgroundDrawable(mSpinnerModeBackground);
            }
        }
    }

    private boolean isTextMode(SpinnerAdapter adapter) {
        return adapter != null && adapter.getCount() == 1;
    }

    private boolean modeChange(SpinnerAdapter adapter) {
        boolean isCurrentlyTextMode = isTextMode();
        boolean isNextTextMode = isTextMode(adapter);
        return isCurrentlyTextMode != isNextTextMode;
    }

    public void setTextModeBackground(@DrawableRes int resId) {
        setTextModeBackground(getResources().getDrawable(resId));
    }

    public void setTextModeBackground(Drawable background) {
        mTextModeBackground = background;
        if (isTextMode()) {
            super.setBackgroundDrawable(mTextModeBackground);
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        // A resource id of 0 stores and applies a null background.
        setBackgroundDrawable(resId != 0 ? getResources().getDrawable(resId) : null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        mSpinnerModeBackground = background;
        if (isSpinnerMode()) {
            super.setBackgroundDrawable(mSpinnerModeBackground);
        }
    }


    public boolean isTextMode() {
        return textMode;
    }

    public boolean isSpinnerMode() {
        return !textMode;
    }
}
