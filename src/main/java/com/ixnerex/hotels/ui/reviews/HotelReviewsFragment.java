/*
 * Shows a hotel's reviews in a list and loads them page by page through a HotelReviewsUseCase.
 * onCreate builds the use case from the fragment arguments, and onResume runs it. Each finished
 * run appends its page to the adapter. Scrolling to the end of the list advances the page and runs
 * the use case again, as long as the adapter reports more reviews. A header with a write-review
 * button is added only when a hotel object is given and review creation is allowed.
 */
package com.ixnerex.hotels.ui.reviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.usecase.HotelReviewsUseCase;

public class HotelReviewsFragment extends AbstractListFragment<Review> {

	private LoadingLayout loadingContainer;
	
	private CurrentConfiguration currentConfiguration;
	private HotelMapi hotel;
	private String hotelId;
	private boolean canCreateReview;
	
	private HotelReviewsUseCase hotelReviewsUseCase;
	private HotelReviewsAdapter hotelReviewsAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retains the instance across configuration changes, so the use case and its current page
		// survive recreation of the activity.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		hotel = getArgument("hotelExtra");
		hotelId = getArgument("hotelIdExtra");
		// Review creation defaults to allowed when the argument is absent.
		canCreateReview = getArgument("hotelCanCreateReviewExtra", Boolean.TRUE);
		hotelReviewsUseCase = new HotelReviewsUseCase();
		// The id comes from the hotel object when there is one; otherwise the string id must parse
		// as a long, so a null or non-numeric id throws NumberFormatException here.
		hotelReviewsUseCase.setHotelId(hotel != null ? hotel.getIdAsLong() : Long.parseLong(hotelId));
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.htl_reviews_fragment, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		hotelReviewsAdapter = new HotelReviewsAdapter(getActivity());

		if (hotel != null && canCreateReview) {
			View reviewPromptMessage = View.inflate(getActivity(), R.layout.htl_review_prompt_message, null);
			// The header is added before setAdapter because ListView on older platform versions
			// rejects headers added after an adapter is set.
			getListView().addHeaderView(reviewPromptMessage);

			RelativeLayout writeReviewButton = (RelativeLayout)findView(R.id.writeReview);
			writeReviewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onAddReviewClick();
				}
			});
		}
		getListView().setAdapter(hotelReviewsAdapter);

		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			// Starts at 0, which is SCROLL_STATE_IDLE, so onScroll calls made during layout before
			// any user scroll are ignored.
			private int scrollState;

			public void onScrollStateChanged(AbsListView view, int newState) {
				scrollState = newState;
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Fetches only during an active scroll, once the last item is visible and no fetch
				// is running; for example, first visible 15 plus 5 visible reaches a total of 20
				// and triggers it.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount
						&& !hotelReviewsUseCase.isInProgress()) {
					if (hotelReviewsAdapter.hasMoreReviewsToGet()) {
						// The page is advanced before executing so that the use case requests the
						// following page.
						hotelReviewsUseCase.setPage(hotelReviewsUseCase.getPage() + 1);
						executeUseCase(hotelReviewsUseCase);
					}
				}
			}
		});
		loadingContainer = (LoadingLayout)findView(R.id.loadingContainer);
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

	public void onFinishUseCase() {
		// Posted to the UI thread because it touches the adapter and the loading view; addAll
		// appends, so earlier pages stay in the list.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				hotelReviewsAdapter.setTotalReviews(hotelReviewsUseCase.getTotalCount());
				hotelReviewsAdapter.setCountriesMap(hotelReviewsUseCase.getCountriesMap());
				hotelReviewsAdapter.addAll(hotelReviewsUseCase.getReviews());
				loadingContainer.stopLoading();
			}
		});
	}

	public void onAddReviewClick() {
		// Hands the create-review intent, built for this hotel, to the login launcher together
		// with the current configuration.
		AccountApi.get().getDespegarUserManager()
				.startLoginActivity(getActivity(), currentConfiguration, CreateReviewActivity.getIntent(getActivity(), currentConfiguration, hotel));
	}
}
