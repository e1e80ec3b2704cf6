/*
 * Shows the confirmation screen after a tickets or tours booking succeeds. onCreate copies the
 * booking data out of the fragment arguments into fields. onViewCreated then builds the next-step
 * text, the price breakdown, the purchase detail, the request number and the header image from
 * those fields. One price calculator, built from the selected payment and the price info, feeds
 * both the prices view and the analytics event. The +1 connector is created in onViewCreated, so
 * onResume and onActivityResult depend on the view having been created first. The remaining
 * overrides give the base class the transaction id, product type and name, app module and survey
 * flag.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.ui.AbstractThanksFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.plus.DespegarPlusOneButtonConnector;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.booking.DestinationServiceBookingPriceCalculator;
import com.ixnerex.ticketstours.domain.booking.PriceInfo;
import com.ixnerex.ticketstours.ui.DestinationServiceChktDetailView;
import com.jdroid.android.application.AppModule;

public class DestinationServiceBookingThanksFragment extends AbstractThanksFragment {
	
	private static final String DS_EXPERIENCE_SURVEY = "DS_EXPERIENCE_SURVEY";
	private static final String PRODUCT_NAME_TICKETS = "TICKETS";
	private static final String PRODUCT_NAME_TOURS = "TOURS";
	
	private String idCro;
	private ITraveller mainTraveller;
	private NormalizedPayment selectedPayment;
	private CurrentConfiguration currentConfiguration;
	private DestinationServiceSearch destinationServiceSearch;
	private DestinationService destinationService;
	private DespegarPlusOneButtonConnector plusOneConnect;
	private PriceInfo priceInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the fields filled from arguments
		// below survive a rotation without being read again.
		this.setRetainInstance(true);
		// Each key must match the one the launching code stored; the pair "destinationSearch" and
		// "destinationServiceExtra" use different naming, so copy them exactly.
		this.currentConfiguration = getArgument("currentConfiguration");
		this.destinationServiceSearch = getArgument("destinationSearch");
		this.destinationService = getArgument("destinationServiceExtra");
		this.idCro = getArgument("idCro");
		this.priceInfo = getArgument("destinationServicePriceInfoExtra");
		this.selectedPayment = getArgument("selectedPayment");
		this.mainTraveller = getArgument("destinationServiceMainTravellerExtra");
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must exist before onResume and onActivityResult run, since both forward to it without a
		// null check.
		this.plusOneConnect = new DespegarPlusOneButtonConnector(this, R.id.plusOneButton);
		// The same calculator goes to the prices view and to the analytics call, so the shown
		// totals and the tracked totals come from one computation.
		final DestinationServiceBookingPriceCalculator priceCalculator = new DestinationServiceBookingPriceCalculator(selectedPayment, priceInfo);
		
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)findView(R.id.howToProceedSubtitle), R.string.chkBookingSuccessNextStep);
		
		TextView successMessage = findView(R.id.success_message);
		successMessage.setText(R.string.tktBookingSuccessNextStep );
		
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)view.findViewById(R.id.summarySubtitle), R.string.chkBookingPricesTitle);
		DestinationServiceBookingPricesView destinationServicesBookingPricesView = findView(R.id.destinationServiceBookingPrices);
		destinationServicesBookingPricesView.setContent(priceCalculator, currentConfiguration.getCountryType(), currentConfiguration);
		
		UIBuilder.buildSubtitleView(getActivity(), (FrameLayout)view.findViewById(R.id.purchaseSubtitle), R.string.chkBookingDetails);
		// This view is looked up on the activity rather than through findView like its neighbours,
		// so it must be reachable from the activity's view tree.
		DestinationServiceChktDetailView destinationServiceChktDetailView = (DestinationServiceChktDetailView)getActivity().findViewById(R.id.destinationServicePurchaseDetail);
		// The service image inside the detail view is shown only when ScreenUtils reports a
		// 10-inch landscape screen.
		destinationServiceChktDetailView.setShouldShowDestinationServiceImage(ScreenUtils.is10InchesLand());
		destinationServiceChktDetailView.updateView(destinationService, destinationServiceSearch, mainTraveller, currentConfiguration);
		
		TextView requestNumber = findView(R.id.request_number);
		requestNumber.setText(idCro);
		
		// savedInstanceState is null only on the first creation, so a recreated view does not send
		// the thanks event a second time.
		if (savedInstanceState == null) {
			TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesThanks(idCro, destinationServiceSearch, destinationService, priceCalculator);
		}
		loadDestinationServiceImage(view);
	}

	private void loadDestinationServiceImage(View view) {
		// The header image may be absent from the inflated layout; when it is, no image is
		// requested.
		ImageView imageThanks = (ImageView) view.findViewById(R.id.destinationServiceHeaderImage);
		if (imageThanks != null) {
			// Uses only the first image URL, so the service needs at least one; the width
			// dimension is truncated to int, while the height goes through ScreenUtils' pixel
			// conversion.
			String imageUrl = ShoppingImageUtils.getUrlWithSize(destinationService.getImagesUrls().get(0),
					(int)getActivity().getResources().getDimension(R.dimen.tktThanksItemMaxWidth),
					ScreenUtils.convertDimenToPixel(R.dimen.tktGalleryDestination));
			// tkt_tickets_default is the drawable passed for the image view while or instead of
			// loading the remote image.
			ImageLoaderUtils.displayOpaqueImage(imageUrl, imageThanks, R.drawable.tkt_tickets_default, null, true, true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		plusOneConnect.onResume();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.tkt_booking_thanks_fragment;
	}
	
	@Override
	protected String getTransactionId() {
		return idCro;
	}
	
	@Override
	protected ProductType getRelatedProductType() {
		return ProductType.DESTINATION_SERVICE;
	}
	
	@Override
	protected String getRelatedProductTypeName() {
		// A tour search reports "TOURS"; every other search, including tickets, reports "TICKETS".
		return destinationServiceSearch.isTour() ? PRODUCT_NAME_TOURS : PRODUCT_NAME_TICKETS;
	}
	
	@Override
	protected AppModule getAppModule() {
		return TicketsToursAppModule.get();
	}

	@Override
	protected Boolean isExperienceFeatureEnabled() {
		// The second argument, true, is passed as the default for the DS_EXPERIENCE_SURVEY flag.
		return CoreAndroidApplication.get().getAppContext().isFeatureEnabled(DS_EXPERIENCE_SURVEY, true);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The base class handles the result first, then the +1 connector gets the same request and
		// result codes.
		plusOneConnect.onActivityResult(requestCode, resultCode, data);
	}
}
