/*
 * Vertical container that shows or hides a contents child when its header child is clicked, with
 * an optional indicator image showing up or down arrows. Child ids and arrow drawables come from
 * attributes, with defaults. onFinishInflate looks the children up, wires the header click and
 * applies the initial state. State changes go through updateView, which records mCollapsed,
 * changes nothing on screen before inflation has finished, and notifies the listener only when
 * collapsing is possible. replaceContentView swaps the contents child in place, keeping its
 * position, layout params, id and visibility.
 */
package com.ixnerex.core.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.android.core.R;

public class ExpandableView extends LinearLayout {

	private OnExpandListener listener;
	private boolean mCollapsed = true;
	private boolean isCollapsable = true;
	private View expandableView;
	private View contentsView;
	private ImageView mIconIndicator;
	private boolean viewInflated;
	/**
	 * Default child ids, replaced in initAttrs when the matching attribute gives a nonzero
	 * resource id.
	 */
	private int expandableHeaderViewId = R.id.expandable;
	private int expandableContentsViewId = R.id.expandable_contents;
	private int expandableIndicatorViewId = R.id.expandable_indicator;
	private Drawable drawableUp;
	private Drawable drawableDown;

	/**
	 * Skips initAttrs, so the default ids apply and drawableUp and drawableDown stay null.
	 */
	public ExpandableView(Context context) {
		super(context);
		init();
	}

	public ExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
		init();
	}

	protected void init() {
		this.setOrientation(VERTICAL);
	}

	protected void initAttrs(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableView);
		int expandableHeaderViewId = a.getResourceId(R.styleable.ExpandableView_expandableHeader, 0);
		// getResourceId returns the default 0 when the attribute is absent, so the built-in id is
		// kept.
		if(expandableHeaderViewId != 0) this.expandableHeaderViewId = expandableHeaderViewId;
		int expandableContentsViewId = a.getResourceId(R.styleable.ExpandableView_expandableContents, 0);
		if(expandableContentsViewId != 0) this.expandableContentsViewId = expandableContentsViewId;
		int expandableIndicatorViewId = a.getResourceId(R.styleable.ExpandableView_expandableIndicator, 0);
		if(expandableIndicatorViewId != 0) this.expandableIndicatorViewId = expandableIndicatorViewId;
		Drawable drawableIndicatorUp = a.getDrawable(R.styleable.ExpandableView_drawableIndicatorUp);
		if(drawableIndicatorUp == null) {
			this.drawableUp = getContext().getResources().getDrawable(R.drawable.up_normal_arrow);
		} else {
			this.drawableUp = drawableIndicatorUp;
		}
		Drawable drawableIndicatorDown = a.getDrawable(R.styleable.ExpandableView_drawableIndicatorDown);
		if(drawableIndicatorDown == null) {
			this.drawableDown = getContext().getResources().getDrawable(R.drawable.down_normal_arrow);
		} else {
			this.drawableDown = drawableIndicatorDown;
		}
		a.recycle();
	}

	public void setCollapsed(boolean collapsed) {
		// Does nothing when the view is already in the requested state, so listeners are not
		// notified again.
		if (mCollapsed != collapsed)
			updateView(collapsed);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		expandableView = findViewById(expandableHeaderViewId);
		contentsView = findViewById(expandableContentsViewId);
		mIconIndicator = (ImageView) findViewById(expandableIndicatorViewId);

		this.expandableView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Header clicks are ignored while the view is not collapsable.
				if(isCollapsable) {
					updateView(!mCollapsed);
				}
			}

		});

		this.viewInflated = true;

		// The initial apply always passes notifyListener true, so a collapsable view notifies its
		// listener once at inflation; a non-collapsable view is forced expanded.
		updateView(isCollapsable && mCollapsed, true);
	}

	public void expand() {
		this.setCollapsed(false);
	}

	public void collapse() {
		// Unlike expand, collapse is refused when the view is not collapsable, so such a view can
		// be opened but not closed this way.
		if (isCollapsable)
			this.setCollapsed(true);
	}

	private void updateView(boolean collapsed) {
		// Notifies only when the state actually changes.
		this.updateView(collapsed, this.mCollapsed != collapsed);
	}

	private void updateView(boolean collapsed, boolean notifyListener) {

		this.mCollapsed = collapsed;

		// Before inflation only mCollapsed is recorded; onFinishInflate applies it later.
		if (viewInflated) {
			if (this.mCollapsed) {

				// When collapsing, the listener runs before the contents are hidden; when
				// expanding, it runs after they are shown.
				if (isCollapsable && notifyListener)
					onCollapse();

				contentsView.setVisibility(GONE);
				
				// The indicator is optional; if no child has its id, it stays null and is skipped.
				if(mIconIndicator != null) {
					mIconIndicator.setVisibility(isCollapsable ? VISIBLE : GONE);
					mIconIndicator.setImageDrawable(drawableDown);
				}
			} else {

				contentsView.setVisibility(VISIBLE);

				if (isCollapsable && notifyListener)
					onExpand();
				
				if(mIconIndicator != null) {
					mIconIndicator.setVisibility(isCollapsable ? VISIBLE : GONE);
					mIconIndicator.setImageDrawable(drawableUp);
				}
			}
		}
	}

	public void onCollapse() {
		if (listener != null)
			listener.onCollapseView(this);
	}

	public void onExpand() {
		if (listener != null)
			listener.onExpandView(this);
	}

	public void setCollapsable(boolean isColapsable) {
		if(this.isCollapsable != isColapsable) {
			this.isCollapsable = isColapsable;
			// Turning collapsability off forces the expanded state; turning it back on keeps
			// whatever state is current.
			updateView(this.isCollapsable && mCollapsed);
		}
	}
	
	public boolean isCollapsed() {
		return mCollapsed;
	}

	public void setOnExpandListener(OnExpandListener listener) {
		this.listener = listener;
	}

	public interface OnExpandListener {
		void onExpandView(ExpandableView view);

		void onCollapseView(ExpandableView view);
	}
	
	protected View getContentView() {
		return contentsView;
	}
	
	protected void replaceContentView(View view) {
		ViewGroup.LayoutParams layoutParams = contentsView.getLayoutParams();
		int contentsViewPosition = this.indexOfChild(contentsView);
		int visibilityFlag = contentsView.getVisibility();
		// A view with no id takes the old contents id, so lookups by that id still find the
		// contents.
		if(view.getId() == View.NO_ID) {
			view.setId(contentsView.getId());
		}
		// Position and layout params are read before removal so the new view takes the same slot;
		// contents at index 1 below a header at 0 is added back at index 1.
		this.removeView(contentsView);
		if(layoutParams != null) {
			this.addView(view, contentsViewPosition, layoutParams);
		} else {
			this.addView(view, contentsViewPosition);
		}
		// Copies the old visibility so a collapsed view stays collapsed after the swap.
		view.setVisibility(visibilityFlag);
		this.contentsView = view;
	}

}
