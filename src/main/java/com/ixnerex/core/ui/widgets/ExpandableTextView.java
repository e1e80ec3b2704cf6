/*
 * Text block that shows at most minLinesInTextView lines while collapsed and every line when
 * expanded, toggled by a click anywhere on the view. Construction reads attributes and inflates
 * the layout into this view; onFinishInflate then binds the text and arrow views, applies styling
 * and calls updateView. After the first layout, and after each setText, the line count is sampled,
 * and a posted action makes the view collapsable only if the text has more lines than the
 * collapsed limit. updateView applies mCollapsed, isColapsable and shouldAnimate to the text, the
 * arrow icon and the listener.
 */
package com.ixnerex.core.ui.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;

public class ExpandableTextView extends RelativeLayout {

	private boolean mCollapsed = true;
	private boolean isColapsable = true;
	private boolean isEllipsizeEnd = false;
	private boolean showIconIndicator = true;
	private int minLinesInTextView = 3;

	private ImageView mIconIndicator;
	private TextView expandableText;
	private OnExpandListener listener;
	private int collapsedTextHeight;

	private int pixelsTextSize;
	private int textColor;

	private String typeface;

	public ExpandableTextView(Context context) {
		super(context);
		initAttrs(null);
		init();
		// The framework calls onFinishInflate only for views inflated from XML, so a view built in
		// code calls it here to bind its children and apply styling.
		onFinishInflate();
	}

	/**
	 * Guards the one-time line-count sampling in onLayout.
	 */
	private boolean isInitialized = false;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(attrs);
		init();
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(attrs);
		init();
	}

	private void initAttrs(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		minLinesInTextView = a.getInt(R.styleable.ExpandableTextView_minLines, 3);
		isColapsable = a.getBoolean(R.styleable.ExpandableTextView_isColapsable, true);
		showIconIndicator = a.getBoolean(R.styleable.ExpandableTextView_showIconIndicator, true);
		pixelsTextSize = a.getDimensionPixelSize(R.styleable.ExpandableTextView_android_textSize, 0);
		textColor = a.getInt(R.styleable.ExpandableTextView_android_textColor, getContext().getResources().getColor(R.color.grey1));
		typeface = a.getString(R.styleable.ExpandableTextView_android_fontFamily);
		animatedExpand = a.getBoolean(R.styleable.ExpandableTextView_animatedExpand, false);
		a.recycle();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.expandable_text_view, this, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mIconIndicator = (ImageView) findViewById(R.id.expandable_indicator);
		expandableText = (TextView) findViewById(R.id.expandable_text);

		// Zero means no textSize attribute was given, which leaves the layout's own size in place.
		if(pixelsTextSize!=0) {
		expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
	}
		
		expandableText.setTextColor(textColor);
		setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				mCollapsed = !mCollapsed;
				// Only user clicks set shouldAnimate, and the animation helpers clear it again, so
				// calls to updateView from code resize instantly.
				shouldAnimate = animatedExpand; 
				updateView();
			}

		});
		if(typeface != null) {
			expandableText.setTypeface(Typeface.create(typeface, Typeface.NORMAL));	
		}
		
		updateView();
	}

	private boolean animatedExpand = false;
	private boolean shouldAnimate = false;
	
	private void doAnimateExpand() {

		// The current collapsed height is pinned and recorded for a later collapse. The line limit
		// is then lifted and the view remeasured at its current width with unbounded height to
		// find the full height.
		int initialHeight = expandableText.getMeasuredHeight();
		collapsedTextHeight = initialHeight;
		expandableText.setHeight(initialHeight);
		expandableText.setMaxLines(Integer.MAX_VALUE);
		expandableText.measure(MeasureSpec.makeMeasureSpec(expandableText.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));

		int targetHeight = expandableText.getMeasuredHeight();
		// Animates the text view's height property, for example from 60px for 3 lines to 160px for
		// 8 lines over 150 ms.
		ObjectAnimator animator = ObjectAnimator.ofInt(expandableText, "height", initialHeight, targetHeight);
		animator.setDuration(150);
		animator.start();
		shouldAnimate = false;
	}

	private void doAnimateCollapse() {
		int initialHeight = expandableText.getMeasuredHeight();
		expandableText.setHeight(initialHeight);
		expandableText.setMaxLines(minLinesInTextView);
		// collapsedTextHeight is only set by an earlier expand, so this relies on an expand having
		// happened before the collapse.
		ObjectAnimator animator = ObjectAnimator.ofInt(expandableText, "height", initialHeight, collapsedTextHeight);
		animator.setDuration(150);
		animator.start();
		shouldAnimate = false;
	}
	
	private int textLineCount;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Samples only on the first layout after creation or setText; the follow-up is posted so
		// it runs after this layout pass rather than inside it.
		if (!isInitialized) {

			textLineCount = expandableText.getLineCount();

			isInitialized = true;
			this.post(initializationAction);
		}
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending initialization action so it cannot run against a detached view.
		this.removeCallbacks(initializationAction);
	}
	

	private Runnable initializationAction = new Runnable() {
		public void run() {
			// With minLines 3, text laid out on 5 lines becomes collapsable and collapsed; text on
			// 3 lines becomes non-collapsable, which forces it expanded and hides the arrow.
			setColapsable(textLineCount > minLinesInTextView);
		}
	};

	public void updateView() {

		// A non-collapsable view is always shown expanded, whatever mCollapsed held.
		if (!isColapsable)
			mCollapsed = false;

		if (mCollapsed) {
			if (shouldAnimate)
				doAnimateCollapse();
			else {
				// Clears a minimum height that an earlier animation's setHeight may have left, so
				// the line limit decides the size.
				expandableText.setMinHeight(0);
				expandableText.setMaxLines(minLinesInTextView);
			}
			if (isEllipsizeEnd)
				expandableText.setEllipsize(TextUtils.TruncateAt.END);
			mIconIndicator.setImageResource(R.drawable.down_normal_arrow);
			// Listener callbacks fire only when collapsing is possible, and on every updateView
			// that ends in this state, not only on changes.
			if (isColapsable)
				onCollapse();
		} else {

			if (shouldAnimate)
				doAnimateExpand();
			else
				expandableText.setMaxLines(Integer.MAX_VALUE);

			if (isEllipsizeEnd)
				expandableText.setEllipsize(null);
			if (!isColapsable) {
				mIconIndicator.setVisibility(GONE);
			} else {
				mIconIndicator.setImageResource(R.drawable.up_normal_arrow);
				onExpand();
			}
		}

		// This final check overrides the icon visibility set in either branch.
		if (showIconIndicator && isColapsable)

			mIconIndicator.setVisibility(VISIBLE);
		else
			mIconIndicator.setVisibility(GONE);

	}

	public void onCollapse() {
		if (listener != null)
			listener.onCollapseView(this);
	}

	public void onExpand() {
		if (listener != null)
			listener.onExpandView(this);

	}

	public void setText(CharSequence charSequence) {

		// updateView sets END ellipsizing again only when isEllipsizeEnd is on and the view is
		// collapsed.
		expandableText.setEllipsize(null);
		expandableText.setText(charSequence);

		// Makes the next onLayout recount lines and decide again whether the new text is
		// collapsable.
		isInitialized = false;
	}

	/**
	 * @param numLines
	 *            minimum lines in collapsed status
	 */
	public void setMinLinesInTextView(int numLines) {
		minLinesInTextView = numLines;
		// The new limit applies at once, but collapsibility is only decided again after the next
		// setText.
		updateView();
	}

	public void setColapsable(boolean isColapsable) {
		this.isColapsable = isColapsable;
		// Enabling collapse also collapses the view; disabling it expands the view.
		mCollapsed = isColapsable;
		updateView();
	}

	public void setEllipsize(boolean isEllipsize) {
		// Takes effect on the next updateView, not immediately.
		this.isEllipsizeEnd = isEllipsize;
	}

	public void setShowIconIndicator(boolean showIconIndicator) {
		this.showIconIndicator = showIconIndicator;
	}

	public void setOnExpandListener(OnExpandListener listener) {
		this.listener = listener;
	}

	public interface OnExpandListener {
		void onExpandView(ExpandableTextView view);

		void onCollapseView(ExpandableTextView view);
	}
}
