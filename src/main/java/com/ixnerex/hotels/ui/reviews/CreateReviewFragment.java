/*
 * Lets the logged-in user rate a hotel and sends the rating through CreateReviewUseCase. It shows
 * the hotel's picture, name, stars and address, and collects a trip type, six category scores from
 * seek bars, a recommendation, and best and worst comments. Two use cases run side by side.
 * LoadLocalUserUseCase builds reviewUser from the logged-in account. The create use case has this
 * fragment as its listener and ends in a thanks dialog that closes the activity. onViewCreated
 * binds the views before onResume starts the user load, which matters because the load's callbacks
 * touch loadingContainer.
 */
package com.ixnerex.hotels.ui.reviews;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.ImageSize;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.RecommendHotel;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.domain.Scores;
import com.ixnerex.hotels.domain.TripType;
import com.ixnerex.hotels.usecase.CreateReviewUseCase;
import com.ixnerex.hotels.usecase.LoadLocalUserUseCase;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.java.exception.AbstractException;

import java.util.HashMap;
import java.util.Map;

public class CreateReviewFragment extends AbstractDialogFragment {

	public static final String HOTEL_EXTRA = "hotelExtra";
	
	/**
	 * Position each bar starts at; with the +1 offset it reads 5.
	 */
	private static final int DEFAULT_PROGRESS = 4;

	private HotelMapi hotel;

	private RadioGroup tripTypeRadioGroup;
	private SeekBar serviceSeekBar;
	private SeekBar hotelPersonalSeekBar;
	private SeekBar buildingSeekBar;
	private SeekBar locationSeekBar;
	private SeekBar cleaningSeekBar; 
	private SeekBar priceAndQualitySeekBar;
	private EditText bestComment;
	private EditText worstComment;
	private RadioGroup recommendRadioGroup;
	
	private CreateReviewUseCase createReviewUseCase;
	private LoadLocalUserUseCase loadLocalUserUseCase;
	private DefaultUseCaseListener loadLocalUserUseCaseListener;
	
	private LoadingLayout loadingContainer;
	
	/**
	 * Scale from the 1-based bar value to the submitted score.
	 */
	private int MULTIPLICATION_FACTOR_SCORE = 20;
	
	/**
	 * Review author built from the logged-in user once the load finishes; it is null until then
	 * and is handed to the use case as it stands.
	 */
	Review.User reviewUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so the hotel, both use cases, the listener and
		// any reviewUser already built survive rotation.
		this.setRetainInstance(true);
		// Read under HOTEL_EXTRA, the same key CreateReviewActivity uses for the hotel extra.
		this.hotel = getArgument(HOTEL_EXTRA);
		this.createReviewUseCase = new CreateReviewUseCase();
		this.loadLocalUserUseCase = new LoadLocalUserUseCase();
		// This listener serves only the user load: it shows the loading layout while the load runs
		// and stops it after reviewUser is filled.
		this.loadLocalUserUseCaseListener = new AndroidUseCaseListener() {

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf)getActivity();
			}
			
			@Override
			public void onStartUseCase() {
				// Use case callbacks go through executeOnUIThread because they touch views.
				executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						loadingContainer.startLoading();
					}
				});
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {
					
					@Override
					public void run() {
						IUser loggedUser = loadLocalUserUseCase.getCurrentUser();
						reviewUser = new Review.User();
						// The country comes from the app's current site, not from the user
						// account.
						reviewUser.setCountry(CoreAndroidApplication.get().getSite());
						reviewUser.setSocialId(loggedUser.getId());
						reviewUser.setFirstName(loggedUser.getFirstName());
						reviewUser.setLastName(loggedUser.getLastName());
						reviewUser.setEmail(loggedUser.getPrimaryEmail().getEmail());
						loadingContainer.stopLoading();
					}
				});
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.htl_share_review_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Used only to build the hotel image URL below.
		CurrentConfiguration currentConfiguration = getArgument("currentConfiguration");
		
		// Only the 10-inch landscape layout wires a cancel button, and that button closes the
		// hosting activity.
		if (ScreenUtils.is10InchesLand()) {
			findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
				
			});
		}
		
		//FIND LOADING CONTAINER
		loadingContainer = (LoadingLayout)findView(R.id.loadingContainer);
		
		// CREATE REVIEW DATA
		ImageSize hotelImageSize = ImageSize.getImageSizeForWidthDimen(getActivity(),  R.dimen.largeItemListImageSizeWidth);
		// The picture URL is sized to the large list-item width dimension and built with the
		// current configuration.
		String tbUrl = ShoppingImageUtils.buildImageUrl(hotel.getMainPicture(), hotelImageSize.toString(), currentConfiguration);
		ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(tbUrl, (ImageView)findView(R.id.hotelImage), R.drawable.img_hotel_loading);
		
		((TextView)findView(R.id.name)).setText(hotel.getName());
		
		((StarRatingView)findView(R.id.rating)).setStars(hotel.getStars());
		((TextView)findView(R.id.address)).setText(hotel.getAddress());
		((TextView)findView(R.id.qualifyTo)).setText(getString(R.string.htlQualifyTo, hotel.getName()));
		((TextView)findView(R.id.writeYourComment)).setText(getString(R.string.htlLetUsYourCommentsAbout, hotel.getName()));
		
		findView(R.id.finishButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFinishReviewClick();
			}
		});
		
		// Each trip-type radio button carries its TripType as a view tag; onFinishReviewClick
		// reads the tag back from the checked button's id.
		tripTypeRadioGroup = (RadioGroup) findView(R.id.tripTypeRadioGroup);
		findView(R.id.familyCheck).setTag(TripType.FAMILY_TRIP);
		findView(R.id.coupleCheck).setTag(TripType.COUPLE_TRIP);
		findView(R.id.friendsCheck).setTag(TripType.FRIENDS_TRIP);
		findView(R.id.workCheck).setTag(TripType.WORK_TRIP);
		findView(R.id.aloneCheck).setTag(TripType.ALONE_TRIP);
		
		serviceSeekBar = (SeekBar) findView(R.id.servicesSeekBar); 
		hotelPersonalSeekBar = (SeekBar) findView(R.id.hotelPersonalSeekBar); 
		buildingSeekBar = (SeekBar) findView(R.id.buildingSeekBar); 
		locationSeekBar = (SeekBar) findView(R.id.locationSeekBar);
		cleaningSeekBar = (SeekBar) findView(R.id.cleaningSeekBar); 
		priceAndQualitySeekBar = (SeekBar) findView(R.id.priceAndQualitySeekBar);
		
		recommendRadioGroup = (RadioGroup) findView(R.id.recommendRadioGroup);
		// The recommend answer uses the same tag scheme, holding a RecommendHotel value.
		findView(R.id.recommendHotel).setTag(RecommendHotel.YES);
		findView(R.id.noRecommendHotel).setTag(RecommendHotel.NO);
		
		bestComment = (EditText) findView(R.id.bestComment);
		worstComment = (EditText) findView(R.id.worstComment);
		
		
		// Each bar is paired with its label TextView and then moved to DEFAULT_PROGRESS.
		initSeekbarAndTextView(serviceSeekBar, R.id.serviceProgress);
		initSeekbarAndTextView(hotelPersonalSeekBar, R.id.hotelPersonalProgress);
		initSeekbarAndTextView(buildingSeekBar, R.id.buildingProgress);
		initSeekbarAndTextView(locationSeekBar, R.id.locationProgress);
		initSeekbarAndTextView(cleaningSeekBar, R.id.cleaningProgress);
		initSeekbarAndTextView(priceAndQualitySeekBar, R.id.priceAndQualitynProgress);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user load is triggered with ONCE. The create use case is only registered here, with
		// this fragment as its listener, and it runs from onFinishReviewClick.
		onResumeUseCase(this.loadLocalUserUseCase, this.loadLocalUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(this.createReviewUseCase, this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaches the same use case and listener pairs that onResume attached.
		onPauseUseCase(this.loadLocalUserUseCase, loadLocalUserUseCaseListener);
		onPauseUseCase(this.createReviewUseCase, this);
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.htlReviewSend)
						.setCancelable(false)
						.setMessage(getString(R.string.htlReviewSendThanks, hotel.getName()))
						.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								getActivity().finish();
							}
						})
						.show();
			}
		});
		dismissLoading();
	}
			
	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		// Answers true only when the local user load has failed; an error from the review
		// submission alone answers false.
		return this.loadLocalUserUseCase.isFinishFailed() ? Boolean.TRUE : Boolean.FALSE;
		
	}
	
	/**
	 * The label TextView mirrors the bar and shows progress+1.
	 */
	public void initSeekbarAndTextView(SeekBar seekbar, int textViewId) {
		final TextView textViewForSeekbar = (TextView) findView(textViewId);
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The label reads progress + 1, so position 0 shows 1 and position 4 shows 5.
				textViewForSeekbar.setText(String.valueOf(progress+1));
				
			}
		});
		
		// Set after the listener is attached, so a change to this position reaches the label.
		seekbar.setProgress(DEFAULT_PROGRESS);
		
	}

	public void onFinishReviewClick() {
		// Copies the form into the use case and then executes it.
		createReviewUseCase.setHotelId(hotel.getIdAsLong());
		createReviewUseCase.setBestComment(bestComment.getText().toString());
		createReviewUseCase.setWorstComment(worstComment.getText().toString());
		// A value of -1 means no button is checked; in that case the trip type setter is not
		// called at all.
		if(tripTypeRadioGroup.getCheckedRadioButtonId()!=-1) {
			createReviewUseCase.setTripType((TripType)(findView(tripTypeRadioGroup.getCheckedRadioButtonId()).getTag()));
		}
		// The recommendation setter is likewise skipped when no answer is checked.
		if(recommendRadioGroup.getCheckedRadioButtonId()!=-1) {
			createReviewUseCase.setRecommendHotel((RecommendHotel)(findView(recommendRadioGroup.getCheckedRadioButtonId()).getTag()));
		}
		createReviewUseCase.setScores(makeScores());
		createReviewUseCase.setUser(reviewUser);
		executeUseCase(createReviewUseCase);
	}
	
	/**
	 * Puts one entry per Scores category, six in all, each keyed by the enum's key and valued by
	 * calculateRealScore of its bar.
	 */
	private Map<String, Integer> makeScores() {
		Map<String, Integer> scores = new HashMap<String, Integer>();
		
		scores.put(Scores.CLEANING.getKey(), calculateRealScore(cleaningSeekBar));
		scores.put(Scores.SERVICES.getKey(), calculateRealScore(serviceSeekBar));
		scores.put(Scores.HOTEL_PERSONAL.getKey(), calculateRealScore(hotelPersonalSeekBar));
		scores.put(Scores.BUILDING.getKey(), calculateRealScore(buildingSeekBar));
		scores.put(Scores.LOCATION.getKey(), calculateRealScore(locationSeekBar));
		scores.put(Scores.PRICE_AND_QUALITY.getKey(), calculateRealScore(priceAndQualitySeekBar));
		return scores;
	}
	
	private int calculateRealScore(SeekBar seekBar) {
		// Shifts the 0-based progress to 1-based before scaling. For example, progress 2 gives 3 *
		// 20 = 60, and the default 4 gives 5 * 20 = 100.
		return (seekBar.getProgress()+1) * MULTIPLICATION_FACTOR_SCORE;
	}
}
