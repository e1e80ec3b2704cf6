/*
 * ExpandableView that wraps one BaseBookingView section, validates it and shows the result in its
 * header as an empty-required notice, an error icon or a valid icon. It registers as the section's
 * validation parent, so the section can push later changes through onChildValidationUpdate. While
 * collapsed it shows a one-line summary taken from the section, and it hides that summary on
 * expand. The error views are looked up in onFinishInflate, and errors are shown only once both
 * exist.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MessageValidatorResolver;
import com.ixnerex.core.ui.validatable.ValidatableView;
import com.ixnerex.core.ui.validatable.ValidatableViewParent;
import com.ixnerex.core.ui.widgets.ExpandableView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BookingExpandableView<T> extends ExpandableView implements ValidatableView, ValidatableViewParent {

    /**
     * Codes from the last validate() or child update. It starts empty, so clearErrors and
     * showerrors work before any validation.
     */
    protected Set<IValidationErrorCode> validationErrorCodes = new LinkedHashSet<IValidationErrorCode>();
    private ValidatableViewParent validatableViewParent;
    private TextView emptyTextView;
    private ImageView statusImageView;
    /**
     * Null until setContent; validate, onChildValidationUpdate and setEnabled read it.
     */
    private BaseBookingView<T> bookingSection;
    private MessageValidatorResolver messageValidatorResolver;
    /**
     * Set once validate() has run. Until then an empty code set shows no valid icon, so a section
     * nobody has checked does not look valid.
     */
    private boolean previouslyValidated = false;
    private TextView fieldSummary;

	public BookingExpandableView(Context context) {
		super(context);
		init();
	}

	public BookingExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void init() {
		super.init();		
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout straight to this view (attachToRoot true), so its children are found
		// with this view's findViewById.
		inflater.inflate(R.layout.chk_booking_expandable_view, this, true);
	}

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
        this.emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        this.statusImageView = (ImageView) findViewById(R.id.statusImageView);
        this.fieldSummary = (TextView) findViewById(R.id.fieldSummary);
        // When ScreenUtils.is10InchesLand() is true, the section is made non-collapsable.
        if(ScreenUtils.is10InchesLand()) {
        	setCollapsable(false);
        }
        
    }
   
    /**
     * Stores the section and makes this view its validation parent, so its later status changes
     * reach onChildValidationUpdate.
     */
    public void setContent(BaseBookingView<T> bookingSecntion) {
    	replaceContentView(bookingSecntion);
        this.bookingSection = bookingSecntion;
        bookingSection.setValidatableViewParent(this);
    }

    @Override
    public Set<IValidationErrorCode> validate() {
    	// Hides the old indicators first, so only the new result's icon or notice is visible.
    	clearErrors();
    	validationErrorCodes = bookingSection.validate();
        //for future updates call onChildValidationUpdate()
        previouslyValidated = true;
        showerrors();
        return validationErrorCodes;
    }
    
    private void showerrors() {
    	if (isShowErrorsEnabled()) {
            if (!validationErrorCodes.isEmpty()) {
            	// Required-empty codes win over any other code: they show the empty notice and no
            	// icon. With no codes, the valid icon appears only after validate() has run.
            	if (ValidationErrorCode.isRequiredEmpty(validationErrorCodes)) {
                	emptyTextView.setVisibility(View.VISIBLE);
            	} else {
            		statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.error_icon);
            	}            	
            } else if (previouslyValidated) {
                statusImageView.setVisibility(View.VISIBLE);
                statusImageView.setImageResource(R.drawable.valid_icon);
            }			
		}
	}
    
	@Override
	public void onExpand() {
		super.onExpand();
		if (fieldSummary != null) {
			fieldSummary.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCollapse() {
		super.onCollapse();
		updateFieldSummary();
	}
	
	/**
	 * Shows the section's summary only while collapsed and only if the text is not blank.
	 * Otherwise the summary is hidden. Does nothing before setContent, or when the layout has no
	 * summary view.
	 */
	public void updateFieldSummary() {
		if (fieldSummary != null && bookingSection != null) {
			if (isCollapsed()) {
				String fieldSummaryText = bookingSection.getFieldSummary();
				if (StringUtils.isNotBlank(fieldSummaryText)) {
					fieldSummary.setText(fieldSummaryText);
					fieldSummary.setVisibility(View.VISIBLE);
				} else {
					fieldSummary.setVisibility(View.GONE);
				}
			} else {
				fieldSummary.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public boolean isShowErrorsEnabled() {
		return statusImageView != null && emptyTextView != null;
	}

	@Override
	public List<String> getErrorMessages() {
		return null;
	}

	@Override
	public void clearErrors() {
	    validationErrorCodes.clear();
	    if (isShowErrorsEnabled()) {
	        emptyTextView.setVisibility(View.GONE);
	        statusImageView.setVisibility(View.GONE);
	    }
	}
	
	public void setTitle(String title) {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
	}
	
	public void setMessageValidatorResolver(MessageValidatorResolver messageValidatorResolver) {
	    this.messageValidatorResolver = messageValidatorResolver;
	}

	@Override
	public void setValidatableViewParent(ValidatableViewParent validatableViewParent) {
		this.validatableViewParent = validatableViewParent;
	}
	
	@Override
    public Set<IValidationErrorCode> getValidationStatus() {
        return validationErrorCodes;
    }
	
	@Override
	public MessageValidatorResolver getMessageValidatorResolver() {
	    // Falls back to the parent's resolver only when none was set here. With neither set, it
	    // returns null.
	    return (messageValidatorResolver == null) && (validatableViewParent != null)
	            ? validatableViewParent.getMessageValidatorResolver() : messageValidatorResolver;
	}

	@Override
   public void onChildValidationUpdate() {
       Set<IValidationErrorCode> newValidationErrorCodes = bookingSection.getValidationStatus();
       // Redraws only when the new or the old set holds codes, so repeated valid updates leave the
       // indicators unchanged.
       if (!newValidationErrorCodes.isEmpty() || !validationErrorCodes.isEmpty()) {
           clearErrors();
           this.validationErrorCodes = newValidationErrorCodes;
           showerrors();
       }
   }

    @Override
    public void setEnabled(boolean enabled) {
        bookingSection.setEnabled(enabled);
    }
	
}
