/*
 * Runs a booking step inside a fixed wrapper. doExecute can require a logged-in user, then hands
 * the real work to the subclass's innerExecute. Any runtime failure is reported as a
 * checkout-error analytics event, labelled by its kind, and then rethrown unchanged. Subclasses
 * supply the work and the AppModule used for tracking. Callers set the login requirement, the
 * applied discount and the coupon error codes through the setters before execution.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.promotions.PromotionsApi;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.exception.ConnectionException;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.exception.HttpResponseException;

import java.util.List;

public abstract class AbstractBookingUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -7768082639338185107L;
	
	private final static String CONNECTION_ERROR = "CONNECTION_ERROR";
	private final static String TIMEOUT_ERROR = "TIMEOUT_ERROR";
	private final static String SERVER_ERROR = "SERVER_ERROR";
	private final static String INTERNAL_ERROR = "INTERNAL_ERROR";
	
	private boolean shouldRequestLogInToBook = false;
	private IDiscount appliedDiscount;
	private List<ErrorCode> cuponErrorCodes;
	
	/**
	 * Final, so every subclass goes through the login check and the error tracking. Java uses the
	 * first catch clause that matches, so the order of the clauses below decides which label is
	 * sent.
	 */
	@Override
	protected final void doExecute() {
		setExceptionPriorityLevel(10);
		try {
			// Thrown inside the try, so this authentication failure is also tracked by the catch
			// blocks below before it reaches the caller.
			if (shouldRequestLogInToBook && !AccountApi.get().getDespegarUserManager().isUserLogged()){
				throw CoreAndroidErrorCode.AUTHENTICATION_ERROR.newErrorCodeException();
			} else {
				innerExecute();
			}
		} catch (ConnectionException e) {
			if (e.isReadTimeout()) {
				trackErrorAndReThrowException(TIMEOUT_ERROR, e);
			} else {
				trackErrorAndReThrowException(CONNECTION_ERROR, e);
			}
		} catch (HttpResponseException e) {
			trackErrorAndReThrowException(SERVER_ERROR, e);
		} catch (ErrorCodeException e) {
			// When the failure matches one of the configured coupon error codes, the applied
			// discount is marked as used. The exception is still tracked and rethrown afterwards.
			// A null code list skips the check.
			if (cuponErrorCodes != null && DefaultExceptionHandler.matchAnyErrorCode(e, this.cuponErrorCodes)) {
				PromotionsApi.get().getPromotionsManager().markDiscountAsUsed(appliedDiscount);
			}
			trackErrorAndReThrowException(e.getErrorCode().toString(), e);
		} catch (RuntimeException e) {
			trackErrorAndReThrowException(INTERNAL_ERROR, e);
		}
	}
	
	/**
	 * Sends the label through the checkout analytics sender for the subclass's AppModule, then
	 * rethrows the same exception. A null exception sends nothing and returns normally.
	 */
	private void trackErrorAndReThrowException(String error, RuntimeException e) {
		if (e != null) {
			CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), error);
			throw e;
		}
	}

	protected abstract AppModule getAppModule();

	protected abstract void innerExecute();

	public void setAppliedDiscount(IDiscount appliedDiscount) {
		this.appliedDiscount = appliedDiscount;
	}

	public void setShouldRequestLogInToBook(boolean shouldRequestLogInToBook) {
		this.shouldRequestLogInToBook = shouldRequestLogInToBook;
	}

	public void setCuponErrorCodes(List<ErrorCode> cuponErrorCodes) {
		this.cuponErrorCodes = cuponErrorCodes;
	}
	
}
