/*
 * A vertical layout whose contents child is hidden or shown by tapping. While collapsed, the
 * header handles the tap and the down indicator shows; while expanded, the contents handle it and
 * the up indicator shows. Child view ids and indicator drawables come from XML attributes with
 * defaults, and the children are found in onFinishInflate. updateView keeps the stored state,
 * click handlers and visibilities in step, and subclasses can hook onCollapse and onExpand.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.hotels.R;

public class ToggleHeaderExpandableView extends LinearLayout {

    private View expandableView;
    private View contentsView;
    private ImageView iconIndicatorDown;
    private ImageView iconIndicatorUp;

    private Drawable drawableUp;
    private Drawable drawableDown;

    /**
     * Starts collapsed, so after inflation updateView sets the contents to GONE for this initial
     * state.
     */
    private boolean collapsed = true;

    private int expandableHeaderViewId;
    private int expandableContentsViewId;
    private int expandableIndicatorUpViewId;
    private int expandableIndicatorDownViewId;

    /**
     * False until onFinishInflate has found the children; updateView changes visibility and runs
     * the hooks only once this is true.
     */
    private boolean viewInflated;
    /**
     * No method here sets this to false. If it were false, taps would do nothing, both indicators
     * would be hidden and the hooks would be skipped.
     */
    private boolean isCollapsable = true;

    public ToggleHeaderExpandableView(Context context) {
        // Without attributes the default ids are kept and no indicator drawables are read.
        super(context);
        this.expandableHeaderViewId = R.id.expandable;
        this.expandableContentsViewId = R.id.expandable_contents;
        this.expandableIndicatorUpViewId = R.id.expandable_indicator_up;
        this.expandableIndicatorDownViewId = R.id.expandable_indicator_down;
        init();
    }

    public ToggleHeaderExpandableView(Context context, AttributeSet attr) {
        super(context, attr);
        this.expandableHeaderViewId = R.id.expandable;
        this.expandableContentsViewId = R.id.expandable_contents;
        this.expandableIndicatorUpViewId = R.id.expandable_indicator_up;
        this.expandableIndicatorDownViewId = R.id.expandable_indicator_down;
        // Attributes are read before init and override the default ids assigned just above.
        initAttrs(attr);
        init();
    }

    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    protected void initAttrs(final AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.htlToggleHeaderExpandableView);

        // A result of 0 means the attribute was not given, so the default id stays; the same check
        // applies to each id below.
        final int expandableHeaderViewId = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableHeader, 0);
        if (expandableHeaderViewId != 0) {
            this.expandableHeaderViewId = expandableHeaderViewId;
        }

        final int expandableContentsViewId = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableContents, 0);
        if (expandableContentsViewId != 0) {
            this.expandableContentsViewId = expandableContentsViewId;
        }

        final int expandableIndicatorUpViewId = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableIndicatorUp, 0);
        if (expandableIndicatorUpViewId != 0) {
            this.expandableIndicatorUpViewId = expandableIndicatorUpViewId;
        }
        
        final int expandableIndicatorDownViewId = typedArray.getResourceId(R.styleable.htlToggleHeaderExpandableView_toggleExpandableIndicatorDown, 0);
        if (expandableIndicatorDownViewId != 0) {
            this.expandableIndicatorDownViewId = expandableIndicatorDownViewId;
        }
        
        Drawable dUp = typedArray.getDrawable(R.styleable.htlToggleHeaderExpandableView_toggleDrawableIndicatorUp);
        if(dUp == null) {
            // A missing drawable attribute falls back to the up or down arrow resource.
            dUp = getContext().getResources().getDrawable(R.drawable.up_normal_arrow);
        }
        this.drawableUp = dUp;
        
        // The down drawable is read from the toggleDrawableIndicatorDown attribute, separate from
        // the one used above for the down indicator's view id.
        Drawable dDown = typedArray.getDrawable(R.styleable.htlToggleHeaderExpandableView_toggleDrawableIndicatorDown);
        if(dDown == null) {
            dDown = getContext().getResources().getDrawable(R.drawable.down_normal_arrow);
        }
        this.drawableDown = dDown;

        // The TypedArray is recycled after its last read.
        typedArray.recycle();
    }

    public void setCollapsed(boolean collapsed) {
        // Only a change of state triggers updateView, so passing the current value does nothing.
        if (this.collapsed != collapsed) {
            updateView(collapsed);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        expandableView = findViewById(this.expandableHeaderViewId);
        contentsView = findViewById(this.expandableContentsViewId);
        iconIndicatorUp = (ImageView) findViewById(this.expandableIndicatorUpViewId);
        iconIndicatorDown = (ImageView) findViewById(this.expandableIndicatorDownViewId);
        
        // Drawables are applied here because the indicator views only exist after inflation.
        iconIndicatorDown.setImageDrawable(this.drawableDown);
        iconIndicatorUp.setImageDrawable(this.drawableUp);
        
        
        viewInflated = true;

        // With the defaults this is updateView(true): the header is clickable, the down indicator
        // is visible, and the up indicator and contents are GONE.
        updateView(isCollapsable && collapsed);
    }

    private void updateView(boolean collapsed) {
        this.collapsed = collapsed;
        updateClickableViews();
        if (viewInflated) {
            if (this.collapsed) {
                if (isCollapsable) {
                    // onCollapse runs before the contents are hidden, while onExpand runs after
                    // they are shown.
                    onCollapse();
                }
                contentsView.setVisibility(View.GONE);
            } else {
                contentsView.setVisibility(View.VISIBLE);
                if (isCollapsable) {
                    onExpand();
                }
            }
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    protected void onCollapse() {
    };

    protected void onExpand() {
    };

    // The header toggles while collapsed, the contents toggle while expanded
    private void updateClickableViews() {
        // One handler flips the state. For example, a tap on the header while collapsed calls
        // updateView(false), which moves the handler onto the contents.
        OnClickListener clickHandler = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isCollapsable) {
                    updateView(!collapsed);
                }
            }
        };

        expandableView.setClickable(collapsed);
        expandableView.setOnClickListener(collapsed ? clickHandler : null);

        contentsView.setClickable(!collapsed);
        contentsView.setOnClickListener(collapsed ? null : clickHandler);

        // Indicators are null-checked here. Each one is visible only in its own state and only
        // while the view is collapsible.
        if (iconIndicatorDown != null) {
            iconIndicatorDown.setVisibility(isCollapsable && collapsed ? View.VISIBLE : View.GONE);
        }
        if (iconIndicatorUp != null) {
            iconIndicatorUp.setVisibility(isCollapsable && !collapsed ? View.VISIBLE : View.GONE);
        }
    }
}
