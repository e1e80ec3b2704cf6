/*
 * Displays one promotional landing page chosen by the "landingPromotionId" argument. A loader use
 * case built in onCreate is attached on resume and detached on pause, with the loading layout
 * shown while it runs. On finish, the UI thread fills the header, body, image and terms from the
 * loaded definition and sends an analytics event. On failure, a go-home dialog strategy is
 * registered before the default error handling. The image and the section buttons open the
 * definition's action URL and close the activity.
 */
package com.ixnerex.promotions.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.landing.LandingDefinitionResponse;
import com.ixnerex.promotions.domain.landing.LandingSectionDefinition;
import com.ixnerex.promotions.usecase.LadingsLoaderUseCase;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

public class PromotionLandingFragment extends AbstractFragment {

	private CurrentConfiguration currentConfiguration;
	private LoadingLayout loadingContainer;
	private String landingPromotionId;
	private LadingsLoaderUseCase ladingsLoaderUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment instance is kept across configuration changes, so onCreate, and with it the
		// use-case setup, runs once per instance.
		setRetainInstance(true);
		this.landingPromotionId = (String)getArgument("landingPromotionId");
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		ladingsLoaderUseCase = new LadingsLoaderUseCase();
		ladingsLoaderUseCase.setId(landingPromotionId);
		// Dismisses any dialog found under the PromotionErrorDialog simple-name tag, so a fresh
		// load does not start under an old error dialog.
		dismissErrorDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.prm_promotion_landing_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = (LoadingLayout)findView(R.id.loadingContainer);
	}

	private void updateView(LandingDefinitionResponse landingDefinition) {
		// Stays empty when there is no action. The click listeners ignore empty URLs, so taps then
		// do nothing.
		String actionUrl = "";
		if (landingDefinition.getAction() != null) {
			actionUrl = landingDefinition.getAction().getUrl();
		}

		updateLandingSection(findView(R.id.header), landingDefinition.getHeader(), actionUrl);
		updateLandingSection(findView(R.id.body), landingDefinition.getBody(), actionUrl);
		updateLandingImage(landingDefinition, actionUrl);
		updateText((TextView)findView(R.id.terms_and_condition), landingDefinition.getTermsAndconditions());
		// The terms container is shown even when the terms text is empty. In that case updateText
		// leaves the TextView in its layout visibility.
		findView(R.id.terms_and_condition_container).setVisibility(View.VISIBLE);
	}

	private void updateLandingImage(LandingDefinitionResponse landingDefinition, String actionUrl) {
		String imageUrl = null;
		ImageView imageView = (ImageView)findView(R.id.langingImage);
		// Large landscape tablets use the tablet image and every other screen uses the phone
		// image. A missing image object or a blank URL leaves the image view untouched.
		if (ScreenUtils.is10InchesLand()) {
			if (landingDefinition.getTabletImage() != null) {
				imageUrl = landingDefinition.getTabletImage().getUrl();
			}
		} else {
			if (landingDefinition.getPhoneImage() != null) {
				imageUrl = landingDefinition.getPhoneImage().getUrl();
			}
		}
		if (StringUtils.isNotBlank(imageUrl)) {
			ViewGroup container = (ViewGroup)findView(R.id.promotionLanding);
			// This is the container width in pixels. On densities above mdpi it is converted to dp
			// before a size suffix is chosen, while ldpi and mdpi use the raw width.
			int imageMaxWidth = container.getWidth();
			if (!ScreenUtils.isLdpiDensity() && !ScreenUtils.isMdpiDensity()) {
				imageMaxWidth = ScreenUtils.convertPixelsToDp(imageMaxWidth, getContext());
			}
			String suffix = ImageLoaderUtils.getImageSizeWithProportionalHeight(imageMaxWidth);
			// The size suffix is appended as an extra path segment after the image URL.
			ImageLoaderUtils.displayImageWithoutDefault(imageUrl + "/" + suffix, imageView, true, true);
			imageView.setOnClickListener(getActionClickListener(actionUrl));
			imageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null section leaves the parent view in its layout visibility.
	 */
	private void updateLandingSection(View parentView, LandingSectionDefinition landingSectionDefinition, String actionUrl) {
		if (landingSectionDefinition != null) {
			parentView.setVisibility(View.VISIBLE);
			if (landingSectionDefinition.getImageUrl() != null) {
				ImageView imageView = (ImageView)parentView.findViewById(R.id.image);
				ImageLoaderUtils.displayImageWithoutDefault(landingSectionDefinition.getImageUrl().getUrl(), imageView, true, true);
				imageView.setVisibility(View.VISIBLE);
			}
			updateText((TextView)parentView.findViewById(R.id.title), landingSectionDefinition.getTitle());
			updateText((TextView)parentView.findViewById(R.id.subtitle), landingSectionDefinition.getSubtitle());
			View rightSpace = parentView.findViewById(R.id.rightSpace);
			if (rightSpace != null) {
				// The right spacer is shown only when the section has no image, title or subtitle.
				// Layouts without a rightSpace view skip this step.
				if (landingSectionDefinition.getImageUrl() == null && StringUtils.isEmpty(landingSectionDefinition.getTitle()) && StringUtils.isEmpty(landingSectionDefinition.getSubtitle())) {
					rightSpace.setVisibility(View.VISIBLE);
				} else {
					rightSpace.setVisibility(View.GONE);
				}
			}

			updateText((TextView)parentView.findViewById(R.id.description), landingSectionDefinition.getDescription());
			Button button = (Button)parentView.findViewById(R.id.button);
			updateText(button, landingSectionDefinition.getButtonText());
			// The listener is attached even when the button text is empty and updateText has left
			// the button in its layout visibility.
			button.setOnClickListener(getActionClickListener(actionUrl));
		}
	}

	/**
	 * On tap, a non-empty captured URL is parsed and opened through the URI mapper with the
	 * current configuration. The hosting activity is then finished.
	 */
	private View.OnClickListener getActionClickListener(final String actionUrl) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isNotEmpty(actionUrl)) {
					Uri uri = Uri.parse(actionUrl);
					CoreAndroidApplication.get().getUriMapper().startActivityFromUri(getActivity(), currentConfiguration, uri);
					getActivity().finish();
				}
			}
		};
	}

	/**
	 * Sets the string as given and shows the view only for non-empty text. Empty or null input
	 * changes nothing, so this never hides a view.
	 */
	private void updateText(TextView textview, String html) {
		if (StringUtils.isNotEmpty(html)) {
			textview.setText(html);
			textview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(ladingsLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(ladingsLoaderUseCase, this);
	}

	@Override
	public void onStartUseCase() {
		// Assumes the hosting activity implements ActivityIf, because the cast fails otherwise.
		loadingContainer.startLoadingOnUIThread((ActivityIf)getActivity());

	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				updateView(ladingsLoaderUseCase.getLandingDefinition());
				loadingContainer.stopLoading();
				PromotionsAppModule.get().getAnalyticsSender().trackLandingPromotionShow(landingPromotionId);
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// The go-home strategy is registered before super so that the default failure handling
		// uses it. The configuration is read again from the arguments.
		DialogErrorDisplayer.setErrorDialogStrategy(exception, new GoHomeErrorDialogStrategy((CurrentConfiguration)getArgument("currentConfiguration")));
		super.onFinishFailedUseCase(exception);
	}

	private void dismissErrorDialog() {
		Fragment errorDialog = getFragmentManager().findFragmentByTag(PromotionErrorDialog.class.getSimpleName());
		if (errorDialog != null) {
			final DialogFragment errorDialogDismiss = (DialogFragment)errorDialog;
			errorDialogDismiss.dismiss();
		}
	}

	/**
	 * An error dialog whose positive button opens the home screen with the stored configuration
	 * and then finishes the hosting activity.
	 */
	public static class PromotionErrorDialog extends AlertDialogFragment {

		public static PromotionErrorDialog getInstance(CurrentConfiguration currentConfiguration) {
			PromotionErrorDialog fragment = new PromotionErrorDialog();
			fragment.addParameter("currentConfiguration", currentConfiguration);
			return fragment;
		}

		@Override
		protected void onPositiveClick() {
			CoreAndroidApplication.get().startHomeActivity(PromotionErrorDialog.this.getActivity(), (CurrentConfiguration)PromotionErrorDialog.this.getArgument("currentConfiguration"));
			PromotionErrorDialog.this.getActivity().finish();
		}
	}
}
