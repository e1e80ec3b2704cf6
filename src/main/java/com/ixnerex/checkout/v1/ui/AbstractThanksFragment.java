/*
 * Runs the thank-you screen after a purchase. On resume it starts a user sync and an app-rating
 * use case once each. It can also show a booking review form, whose submission is sent through
 * AddBookingReviewUseCase. The form appears only when no review has been completed, the ticket
 * counts as emitted and the subclass enables the feature. Completion is saved in the instance
 * state, so a recreated screen skips the form. The fragment itself listens to the sync use case,
 * while a separate listener drives the form's enabled and hidden states. Subclasses supply the
 * transaction id, the app module and the feature flag.
 */
package com.ixnerex.checkout.v1.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.usecase.AddBookingReviewUseCase;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.MobileCrossProductTypeMapper;
import com.ixnerex.core.domain.ProductType;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.exception.AbstractException;

public abstract class AbstractThanksFragment extends AbstractFragment implements BookingReviewView.OnSendBookingReviewListener {

    private final String BOOKING_REVIEW_COMPLETED = "bookingReviewCompleted";
    /**
     * Scale from the picked rating to the value sent, so a selection of "4" becomes 40.
     */
    private final int MULTIPLICATION_FACTOR_SCORE = 10;
    private AbstractUseCase userSyncUseCase;
    private Boolean bookingReviewCompleted = false;
    private AddBookingReviewUseCase addBookingReviewUseCase;
    private AndroidUseCaseListener addBookingReviewUseCaseListener;
    private AbstractUseCase appRatingOnCheckoutUseCase;
    /**
     * Listener for the app-rating use case; none of the EmptyDefaultUseCaseListener callbacks are
     * overridden.
     */
    private EmptyDefaultUseCaseListener appRatingListener = new EmptyDefaultUseCaseListener();
    private BookingReviewView bookingReviewView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Use cases are created once per fragment instance, then attached in onResume and detached
        // in onPause.
        userSyncUseCase = AccountApi.get().getDespegarUserManager().createUserSyncUseCase();
        
        if (savedInstanceState != null) {
            bookingReviewCompleted = savedInstanceState.getBoolean(BOOKING_REVIEW_COMPLETED);
        }
        
        this.addBookingReviewUseCase = new AddBookingReviewUseCase();
        this.addBookingReviewUseCaseListener = new AndroidUseCaseListener() {
            
            @Override
            public void onStartUseCase() {
                // Callbacks post view changes to the UI thread; the form stays disabled while the
                // request runs.
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        bookingReviewView.setEnabled(false);
                    }
                });
                
            }
            
            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-enables the form so it can be sent again, then leaves the error to
                        // the base listener.
                        bookingReviewView.setEnabled(true);
                    }
                });
                
                super.onFinishFailedUseCase(abstractException);

            }
            
            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                return false;
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        bookingReviewView.hide();
                    }
                });
                // Set right away rather than on the UI thread; onSaveInstanceState stores it, so
                // the form is not added again after recreation.
                bookingReviewCompleted = true;
            }

            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) getActivity();
            }
        };
        
        this.appRatingOnCheckoutUseCase = CoreAndroidApplication.get().createAppRatingOnCheckoutUseCase();
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Depends on bookingReviewCompleted having been restored in onCreate. The analytics event
        // is sent only when the container exists and the form was actually added.
        if (showBookingReview()) {
            ViewGroup bookingReviewContainer = (ViewGroup) findView(getBookingReviewContainerId());
            if (bookingReviewContainer != null) {
                bookingReviewView = new BookingReviewView(getActivity());
                bookingReviewView.setOnSendBookingReviewListener(this);
                bookingReviewContainer.addView(bookingReviewView);
                CheckoutAppModule.get().getCheckoutAnalyticsSender().trackShowExperienceSurvey(getAppModule());
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Sync and rating use the ONCE trigger; the review use case is attached with the default
        // trigger and executed explicitly in onSendBookingReview.
        this.onResumeUseCase(userSyncUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        this.onResumeUseCase(addBookingReviewUseCase, addBookingReviewUseCaseListener);
        this.onResumeUseCase(appRatingOnCheckoutUseCase, appRatingListener, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BOOKING_REVIEW_COMPLETED, bookingReviewCompleted);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        this.onPauseUseCase(userSyncUseCase, this);
        this.onPauseUseCase(addBookingReviewUseCase, addBookingReviewUseCaseListener);
        this.onPauseUseCase(appRatingOnCheckoutUseCase, appRatingListener);
    }

    @Override
    public void onStartUseCase() {
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // Authorization errors from the sync are not logged, every other failure goes to the
        // exception handler, and nothing is shown to the user.
        if (!AccountApi.get().getDespegarUserManager().isAnyAuthorizationError(abstractException)) {
            AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
        }
    }
    
    /**
     * Defaults to null; subclasses override it to name the product that the review is about.
     */
    protected ProductType getRelatedProductType() {
        return null;
    }
    
    protected String getRelatedProductTypeName() {
        return MobileCrossProductTypeMapper.getInstance().getProductAlias(getRelatedProductType());
    }
    
    protected int getBookingReviewContainerId() {
        return R.id.bookingReviewContainer;
    }
    
    protected abstract Boolean isExperienceFeatureEnabled();
    
    protected abstract String getTransactionId();
    
    /**
     * Defaults to true, so unless overridden only the feature flag and the completion flag decide
     * whether the form shows.
     */
    protected Boolean isTicketEmitted() {
        return true;
    }

    private Boolean showBookingReview() {
        return !bookingReviewCompleted && isTicketEmitted() && isExperienceFeatureEnabled();
    }

    @Override
    public void onSendBookingReview() {
        // All review fields are set from the current form and subclass values just before each
        // execution, so every submission sends fresh values.
        addBookingReviewUseCase.setDescription(bookingReviewView.getText());
        addBookingReviewUseCase.setReviewRating(calculateRealScore());
        addBookingReviewUseCase.setProductTypeName(getRelatedProductTypeName());
        addBookingReviewUseCase.setTransactionId(getTransactionId());
        addBookingReviewUseCase.setAppModule(getAppModule());
        this.executeUseCase(addBookingReviewUseCase);
    }

    @Override
    public void onFailBookingReviewValidation() {
        AlertDialogFragment.show(this, null, getString(R.string.chkBookingReviewValidationFail), getString(R.string.accept),
                null, Boolean.valueOf(true), true);
    }
    
    private int calculateRealScore() {
        // Parses the view's selected value as an integer, so "3" becomes 30; a non-numeric value
        // throws NumberFormatException.
        return Integer.parseInt(bookingReviewView.getSelectedValue()) * MULTIPLICATION_FACTOR_SCORE;
    }
    
    @Override
    public Boolean goBackOnError(AbstractException abstractException) {
        return false;
    }

    protected abstract AppModule getAppModule();
    
}
