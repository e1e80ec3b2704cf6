/*
 * Shows a hotel's reviews in a HotelReviewsView inside a plain fragment, fetching them page by
 * page through a HotelReviewsUseCase. Static factories pack the hotel or its id, the configuration
 * and the flags into arguments, which onCreate reads back. onResume runs the use case; on
 * completion the first page builds the view and later pages are appended to it. The view asks for
 * more through onGetMoreReviews, which advances the page and runs the use case again. Rendering
 * also needs the enabled flag, so a finished load stays hidden until setEnabled(true).
 */
package com.ixnerex.hotels.ui.reviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.ui.HotelReviewsView;
import com.ixnerex.hotels.usecase.HotelReviewsUseCase;
import com.jdroid.java.exception.AbstractException;

public class HotelReviewsXLargeFragment extends AbstractFragment implements HotelReviewsView.OnLoadMoreReviewsListener {

	public static final String HOTEL_REVIEWS_START_ENABLED_EXTRA = "hotelReviewsStartEnabledExtra";
	public static final String CREATED_FROM_API_EXTRA = "fromPackages";

	private LoadingLayout loadingContainer;

	private HotelMapi hotel;
	private String hotelId;
	private CurrentConfiguration currentConfiguration;
	private boolean enabled;
	private boolean canCreateReview;
	private boolean fromApi = false;

	private HotelReviewsUseCase hotelReviewsUseCase;
	private HotelReviewsView reviewsView;

	/**
	 * Both public factories go through here, so the argument keys always match those read in
	 * onCreate.
	 */
	private static HotelReviewsXLargeFragment newInstance(String hotelId, HotelMapi hotel, CurrentConfiguration currentConfiguration,
			boolean enabled, boolean canCreateReview, boolean fromApi) {
		HotelReviewsXLargeFragment hotelReviewsXLargeFragment = new HotelReviewsXLargeFragment();
		Bundle arguments = new Bundle();
		arguments.putString("hotelIdExtra", hotelId);
		arguments.putSerializable("hotelExtra", hotel);
		arguments.putSerializable("currentConfiguration", currentConfiguration);
		arguments.putBoolean("hotelCanCreateReviewExtra", canCreateReview);
		arguments.putBoolean(HOTEL_REVIEWS_START_ENABLED_EXTRA, enabled);
		arguments.putBoolean(CREATED_FROM_API_EXTRA, fromApi);
		hotelReviewsXLargeFragment.setArguments(arguments);
		return hotelReviewsXLargeFragment;
	}

	/**
	 * Id-only variant: there is no hotel object, so review creation is off and the view starts
	 * enabled.
	 */
	public static HotelReviewsXLargeFragment newInstance(String hotelId, CurrentConfiguration currentConfiguration, boolean fromApi) {
		return newInstance(hotelId, null, currentConfiguration, true, false, fromApi);
	}

	/**
	 * Hotel variant, never in API mode.
	 */
	public static HotelReviewsXLargeFragment newInstance(HotelMapi hotel, CurrentConfiguration currentConfiguration, boolean enabled,
			boolean canCreateReview) {
		return newInstance(null, hotel, currentConfiguration, enabled, canCreateReview, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = getArgument("currentConfiguration");
		hotel = getArgument("hotelExtra");
		hotelId = getArgument("hotelIdExtra");
		// A missing argument means the fragment was not created from the API.
		fromApi = getArgument(CREATED_FROM_API_EXTRA, false);
		canCreateReview = getArgument("hotelCanCreateReviewExtra", Boolean.TRUE);
		hotelReviewsUseCase = new HotelReviewsUseCase();
		// Same id rule as the list fragment: hotel id first, otherwise the string id must parse as
		// a long.
		hotelReviewsUseCase.setHotelId(hotel != null ? hotel.getIdAsLong() : Long.parseLong(hotelId));
		// Applies the starting enabled state; if the use case has already finished, this renders
		// at once.
		setEnabled((Boolean)getArgument(HOTEL_REVIEWS_START_ENABLED_EXTRA));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view;

		// API mode uses its own layout; both layouts must contain writeReview and
		// hotelReviewsLoadingContainer.
		if (fromApi) {
			view = inflater.inflate(R.layout.htl_reviews_fragment_api, container, false);
		} else {
			view = inflater.inflate(R.layout.htl_reviews_fragment, container, false);
		}

		View writeReviewButton = view.findViewById(R.id.writeReview);
		loadingContainer = (LoadingLayout)view.findViewById(R.id.hotelReviewsLoadingContainer);

		// The button is wired only for a known hotel with creation allowed; otherwise the standard
		// layout hides its prompt container, and the API layout is left as is.
		if (hotel != null && canCreateReview) {
			writeReviewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAddReviewClick();
				}
			});
		} else {
			if (!fromApi) {
				view.findViewById(R.id.reviewPromptContainer).setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(hotelReviewsUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(hotelReviewsUseCase, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hotelReviewsUseCase.markAsNotNotified();
	}

	@Override
	public void onStartUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				loadingContainer.startLoading();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				loadingContainer.stopLoading();
			}
		});
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Page 1 or lower means a fresh load that builds the view; higher pages come from
				// onGetMoreReviews and are appended to the existing reviewsView.
				if (hotelReviewsUseCase.getPage() <= 1) {
					initReviewsView();
				} else {
					updateReviewsView();
				}
				loadingContainer.stopLoading();
			}
		});
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enabling after a finished load renders at once; disabling does not hide views that are
	 * already shown.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) {
			if (hotelReviewsUseCase.isFinish()) {
				initReviewsView();
			}
		}
	}

	private void initReviewsView() {
		// fromApi is tested first, so hotel.shouldShowRating() is not reached in API mode, where
		// hotel can be null. The section is shown only with at least one review and while enabled;
		// otherwise the loading container is hidden.
		if ((fromApi || hotel.shouldShowRating()) && (hotelReviewsUseCase.getReviews() != null) && !hotelReviewsUseCase.getReviews().isEmpty()
				&& enabled) {
			loadingContainer.setVisibility(View.VISIBLE);
			// Only the standard layout's title is set, showing the total count through a plurals
			// resource.
			if (!fromApi) {
				TextView reviewsTitle = (TextView)findView(R.id.reviewsTitle);

				reviewsTitle.setText(getActivity().getResources().getQuantityString(R.plurals.htlNumberOfReviews, hotelReviewsUseCase.getTotalCount(),
						hotelReviewsUseCase.getTotalCount()));
			}
			reviewsView = (HotelReviewsView)findView(R.id.reviewsView);
			reviewsView.setCountriesMap(hotelReviewsUseCase.getCountriesMap());
			reviewsView.setTotalReviews(hotelReviewsUseCase.getTotalCount());
			reviewsView.setReviews(hotelReviewsUseCase.getReviews());
			// Registering this fragment lets the view request further pages through
			// onGetMoreReviews.
			reviewsView.setOnLoadMoreReviewsListener(this);
		} else {
			loadingContainer.setVisibility(View.GONE);
		}
	}

	private void updateReviewsView() {
		// Relies on reviewsView having been set by an earlier initReviewsView call.
		reviewsView.updateReviews(hotelReviewsUseCase.getReviews());
	}

	private void onAddReviewClick() {
		// The guard matters because the id-only factory leaves hotel null.
		if (hotel != null) {
			AccountApi.get().getDespegarUserManager()
					.startLoginActivity(getActivity(), currentConfiguration, CreateReviewActivity.getIntent(getActivity(), currentConfiguration, hotel));
		}
	}

	public void onGetMoreReviews() {
		// For example, after page 1 this requests page 2, and onFinishUseCase then sees page 2 and
		// calls updateReviewsView.
		hotelReviewsUseCase.setPage(hotelReviewsUseCase.getPage() + 1);
		executeUseCase(hotelReviewsUseCase);
	}
}
