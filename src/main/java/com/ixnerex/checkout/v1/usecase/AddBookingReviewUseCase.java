/*
 * Builds a booking review from the values given to the setters, sends it to the checkout API
 * service, then reports the rating to analytics. The review always carries one averageable holding
 * the rating, plus an info block with the product type name and the transaction id. It gets a user
 * id only when the current user is not anonymous, and a description only when the text is
 * non-empty.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview.Averageable;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview.BookingReviewInfo;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview.BookingReviewQualification;
import com.ixnerex.checkout.v1.domain.bookingreview.BookingReview.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class AddBookingReviewUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 2243893975875470818L;

	private String description;
	private String productTypeName;
	private String transactionId;
	private int reviewRating;
	private AppModule appModule;

	@Override
	protected void doExecute() {

		BookingReview bookingReview = new BookingReview();

		IUser localUser = AccountApi.get().getDespegarUserManager().getCurrentUser();

		// An anonymous user gets no User object, so the review is sent with no user attached.
		if (!AccountApi.get().getDespegarUserManager().isAnonymousUser(localUser)) {
			bookingReview.setUser(new User(localUser.getId()));
		}

		// The whole qualification is this single rating. A rating of 4 gives a list holding
		// exactly one Averageable built from 4.
		Averageable averageable = new Averageable(reviewRating);
		List<Averageable> averageables = Lists.newArrayList();
		averageables.add(averageable);

		BookingReviewQualification qualification = new BookingReviewQualification();
		qualification.setAverageables(averageables);

		bookingReview.setQualifications(qualification);

		if (StringUtils.isNotEmpty(description)) {
			bookingReview.addDescription(description);
		}

		bookingReview.setInfo(new BookingReviewInfo(productTypeName, transactionId));

		CheckoutAppModule.getCheckoutCrosssApiService().addBookingReview(bookingReview);

		// Runs only after addBookingReview returns. If sending throws, the survey rating is not
		// tracked.
		CheckoutAppModule.get().getCheckoutAnalyticsSender().trackExperienceSurvey(appModule, reviewRating);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProductTypeName(String productTypeName) {
		// Stored in upper case, so "hotel" becomes "HOTEL". A null name throws
		// NullPointerException here, when the setter is called.
		this.productTypeName = productTypeName.toUpperCase();
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setReviewRating(int reviewRating) {
		this.reviewRating = reviewRating;
	}

	public void setAppModule(AppModule appModule) {
		this.appModule = appModule;
	}

}
