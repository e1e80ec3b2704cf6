/*
 * Base for validatable views that wrap one inner view, which subclasses locate in findInnerView
 * and which is cached when onViewInflated runs. Measuring and enabling are both forwarded to that
 * cached inner view.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class AbstractSimpleValidatableView<T> extends AbstractValidatableView<T> {

	private View innerView;

	public AbstractSimpleValidatableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractSimpleValidatableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractSimpleValidatableView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When this view wraps its content, force the inner view and its container to wrap their content too.
		if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {

			// Relies on onViewInflated having cached the inner view before the first measure pass.
			ViewParent viewParent = innerView.getParent();
			// The container is adjusted only when it is a separate view between this view and the
			// inner view; when the inner view sits directly in this view, only the inner view is
			// changed.
			if ((viewParent != null) && (viewParent != this) && (viewParent instanceof View)) {
				View containerView = (View)viewParent;
				setWrapContentWidth(containerView);
			}

			setWrapContentWidth(innerView);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onViewInflated() {
		innerView = findInnerView();
	}

	protected abstract View findInnerView();

	protected View getInnerView() {
		return innerView;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getInnerView().setEnabled(enabled);
	}

	private void setWrapContentWidth(View view) {
		// The width is set only when it differs. Passing the same params object back through
		// setLayoutParams makes the view apply the changed width and request a new layout.
		if (view.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
			view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(view.getLayoutParams());
		}
	}
}
