/*
 * Shows the details screen of a destination service, loading it through a use case and then
 * filling the description, images and two price boxes. onCreate restores the search and
 * configuration from saved state or arguments and builds the use case, onResume starts it,
 * onStartUseCase shows the loading indicator, and onFinishUseCase, on the UI thread, takes the
 * loaded service, picks a default modality when none is selected, fills the views, wires the
 * slider and dismisses loading. The search object is shared state: re-search dialogs replace it
 * through onReSearch, price updates read its selected modality and additional, and booking
 * validates it first. Subclasses inflate the layout and decide whether to show the price per day
 * and the date search.
 */
package com.ixnerex.ticketstours.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.domain.commons.PromoType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.PreloadImageAdapter;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.ui.widgets.ExtendedScrollView;
import com.ixnerex.shopping.ui.GalleryPreviewView;
import com.ixnerex.shopping.ui.PhotoGalleryActivity;
import com.ixnerex.shopping.ui.research.ReSearchBaseDialogFragment;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.ui.booking.DestinationServiceBookingActivity;
import com.ixnerex.ticketstours.ui.widgets.slider.SlidingDrawer;
import com.ixnerex.ticketstours.usecase.DestinationServiceDetailUseCase;

import java.util.List;

public abstract class AbstractDestinationServiceDetailsFragment extends AbstractFragment implements ReSearchBaseDialogFragment.ReSearchListener<DestinationServiceSearch> {

    protected LayoutInflater inflater;

    protected CurrentConfiguration currentConfiguration;

    /**
     * Bundle keys; the search key is read from the arguments on first creation and from the saved
     * instance state afterwards.
     */
    public static final String DESTINATION_SERVICE = "destinationService";
    public static final String DESTINATION_SERVICE_SEARCH = "destinationSearch";
    public static final String SELECTED_MODALITY = "selectedModality";
    public static final String POSITION_IN_RESULTS_LIST = "positionInResultsList";

    /**
     * The current search; replaced by onReSearch, changed when a modality or additional is picked,
     * and written out in onSaveInstanceState.
     */
    protected DestinationServiceSearch destinationServiceSearch;
    /**
     * Stays null until onFinishUseCase assigns it, so the update methods and click handlers that
     * read it rely on the use case having finished.
     */
    protected DestinationService destinationService;

    private ScrollView scrollView;
    private View destinationServicePanel;
    private SlidingDrawer slider;

    protected AbstractDestinationServicePriceBoxView destinationPriceBoxView;
    /**
     * May be null when the layout has no bottom box, which is why the init and update paths check
     * it before use.
     */
    private DestinationServiceBottomPriceBox bottomPriceBox;

    private ExpandableTextView destinationDescriptionView;

    private TextView destinationDescriptionHeaderView;

    private DestinationServiceSearchHeaderView destinationServiceSearchHeader;

    private DestinationServiceDetailUseCase destinationServiceDetailUseCase;

    /**
     * Milliseconds between automatic image flips.
     */
    private final static int DESTINATION_IMAGE_FLIP_INTERVAL = 5000;
    private AdapterViewFlipper destinationImageFlipper;
    private View destinationImageEmpty;
    private TextView destinationCity;
    private TextView destinationCountry;
    private DestinationImageAdapter destinationImageAdapter;
    private LinearLayout destinationInfo;
    private GalleryPreviewView galleryPreviewView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across configuration changes; the saved-state
        // branch below covers re-creation from a saved bundle.
        setRetainInstance(true);
        // Saved state wins over the arguments so that a search changed by a re-search before
        // saving is restored instead of the original one.
        if (savedInstanceState != null) {
            currentConfiguration = (CurrentConfiguration) savedInstanceState.getSerializable("currentConfiguration");
            destinationServiceSearch = (DestinationServiceSearch) savedInstanceState.getSerializable(DESTINATION_SERVICE_SEARCH);
        } else {
            currentConfiguration = getArgument("currentConfiguration");
            destinationServiceSearch = getArgument(DESTINATION_SERVICE_SEARCH);
        }
        destinationServiceDetailUseCase = new DestinationServiceDetailUseCase();
        destinationServiceDetailUseCase.setDestinationServiceSearch(destinationServiceSearch);
        // The position in the results list is always taken from the arguments, even when the rest
        // comes from saved state.
        destinationServiceDetailUseCase.setPositionInResultsList(this.<Integer> getArgument(POSITION_IN_RESULTS_LIST));
    }

    @Override
    public void onStartUseCase() {
        showLoadingOnUIThread();
    }

    private void initGalleryView() {
        // Large landscape screens use the gallery preview strip, other screens an image flipper
        // with a city and country overlay. Only the chosen branch's views are looked up, so the
        // other set of fields stays null; updateDestinationBasicInformation and updateImagesView
        // branch on the same check.
        if (ScreenUtils.is10InchesLand()) {
            galleryPreviewView = (GalleryPreviewView) findView(R.id.galleryPreview);
            galleryPreviewView.setOnImageClickListener(new GalleryPreviewView.OnImageClickListener() {
                @Override
                public void onImageClick(int position) {
                    startPhotoGalleryActivity(position);
                }
            });
        } else {
            destinationInfo = (LinearLayout) findView(R.id.destinationInfo);
            destinationCity = (TextView) findView(R.id.destinationCity);
            destinationCountry = (TextView) findView(R.id.destinationCountry);
            destinationImageEmpty = findView(R.id.destinationImageEmpty);
            destinationImageAdapter = new DestinationImageAdapter(getActivity(), currentConfiguration);
            destinationImageFlipper = (AdapterViewFlipper) findView(R.id.destinationImageViewFlipper);
            destinationImageFlipper.setAdapter(destinationImageAdapter);
            destinationImageFlipper.setEmptyView(destinationImageEmpty);
            destinationImageFlipper.setFlipInterval(DESTINATION_IMAGE_FLIP_INTERVAL);
        }
    }

    private void initPriceBoxes() {
        destinationPriceBoxView = (AbstractDestinationServicePriceBoxView) findView(R.id.destinationPriceBox);
        // The bottom box is handed over as the subordinate of the top box and may be null here.
        destinationPriceBoxView.setSubordinatePriceBoxView(bottomPriceBox);
        // One listener serves both booking buttons: booking starts only when the search header
        // validates the search, otherwise the view scrolls to the top so the header is in sight.
        View.OnClickListener bookingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(destinationServiceSearch)) {
                    DestinationServiceBookingActivity.start(AbstractDestinationServiceDetailsFragment.this, currentConfiguration, destinationServiceSearch, destinationService);
                } else {
                    // Scroll al top para mostrar el encabezado de búsqueda.
                    scrollView.smoothScrollTo(0, 0);
                }
            }

        };
        destinationPriceBoxView.setBookingButtonListener(bookingListener);
        if (bottomPriceBox != null) {
            bottomPriceBox.setBookingButtonListener(bookingListener);
        }
    }

    private void initResearchHeader() {
        destinationServiceSearchHeader = (DestinationServiceSearchHeaderView) findView(R.id.destinationServiceSearchHeader);
        destinationServiceSearchHeader.setOnPassengersClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReSearchDestinationPassengersDialogFragment.show(AbstractDestinationServiceDetailsFragment.this, destinationServiceSearch, destinationService);
            }
        });
        // A search that already carries passengers or dates is passed through onReSearch unchanged
        // so the header shows those values.
        if (destinationServiceSearch.hasDistributionSelected()) {
            onReSearch(destinationServiceSearch, SearchType.RESEARCH_TRAVELERS);
        }
        // The date selector and its dialog exist only when the subclass asks for them.
        if (showResearchDestinationDateSearch()) {
            destinationServiceSearchHeader.showSearchDate();
            destinationServiceSearchHeader.setOnDateClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReSearchDestinationDateDialogFragment.show(AbstractDestinationServiceDetailsFragment.this, destinationServiceSearch, destinationService);
                }
            });
            if (destinationServiceSearch.hasDateSelected()) {
                onReSearch(destinationServiceSearch, SearchType.RESEARCH_DATES);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.scrollView = (ScrollView) findView(R.id.scrollContainer);
        this.destinationServicePanel = findView(R.id.destinationlDetailPanel);
        // The bottom box must be found before initPriceBoxes, which passes it to the top box and
        // gives it the booking listener.
        this.bottomPriceBox = (DestinationServiceBottomPriceBox) findView(R.id.bottomPriceBox);
        this.slider = (SlidingDrawer) findView(R.id.drawer);
        initPriceBoxes();
        initResearchHeader();
        destinationDescriptionHeaderView = (TextView) findView(R.id.informationHeader);
        destinationDescriptionView = (ExpandableTextView) findView(R.id.informationContent);
        destinationDescriptionView.setEllipsize(true);
        destinationDescriptionView.setOnExpandListener(new ExpandableTextView.OnExpandListener() {

            @Override
            public void onExpandView(ExpandableTextView expandableTextView) {
                // Sends an analytics event on each expansion; collapsing sends nothing.
                TicketsToursAppModule.get().getAnalyticsSender().trackDestinationServicesDescriptionExpanded();
            }

            @Override
            public void onCollapseView(ExpandableTextView expandableTextView) {
            }
        });
        // Booking stays disabled until updatePrice runs after the service has loaded.
        destinationPriceBoxView.setBookingButtonEnabled(false);
        initGalleryView();
    }

    public abstract boolean showPricePerDay();

    protected abstract boolean showResearchDestinationDateSearch();

    @Override
    public void onResume() {
        super.onResume();
        // Runs the detail use case with the ONCE trigger and this fragment as listener; onPause
        // hands the same pair to onPauseUseCase.
        onResumeUseCase(destinationServiceDetailUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(destinationServiceDetailUseCase, this);
    }

    /**
     * Both boxes go through updatePrice, which skips a null box.
     */
    protected void updatePriceView() {
        updatePrice(destinationPriceBoxView);
        updatePrice(bottomPriceBox);
    }

    /**
     * Shows the bottom box only now that data exists, then fills text, prices and images; the
     * ticket subclass overrides this to add parks and the modality views.
     */
    protected void updateDestinationDetail(Modality selectedModality) {
        if (bottomPriceBox != null) {
            bottomPriceBox.setVisibility(View.VISIBLE);
        }
        updateDestinationBasicInformation();
        updatePriceView();
        updateImagesView(destinationService.getImagesUrls());
    }

    private void updateDestinationBasicInformation() {
        if (!ScreenUtils.is10InchesLand()) {
            // Builds the city label, e.g. city "Orlando" with division "Florida" gives "Orlando,
            // Florida"; with no division or no division name it is just "Orlando".
            StringBuilder builder = new StringBuilder();
            builder.append(destinationService.getCity().getName());
            if (destinationService.getCity().getAdministrativeDivision() != null) {
                String administrativeDivisionName = destinationService.getCity().getAdministrativeDivision().getName();
                if (administrativeDivisionName != null) {
                    builder.append(",");
                    builder.append(" ");
                    builder.append(administrativeDivisionName);
                }
            }
            destinationCity.setText(builder.toString());
            destinationCountry.setText(destinationService.getCity().getCountryName());
        }
        this.destinationDescriptionHeaderView.setText(getString(R.string.tktInformation, destinationService.getName()));
        // The description is HTML and is rendered through Html.fromHtml.
        this.destinationDescriptionView.setText(Html.fromHtml(this.destinationService.getDescription()));
    }

    /**
     * Enables booking and shows the price as a minimum for tours. The price comes from the
     * selected additional's price sum when one is selected, else from the modality's price. A
     * discount percentage takes precedence over promotion text, so at most one of them is shown.
     */
    protected void updatePrice(AbstractDestinationServicePriceBoxView priceBoxView) {
        if (priceBoxView != null) {
            priceBoxView.setBookingButtonEnabled(true);
            priceBoxView.hidePreviousSelection();
            priceBoxView.showPriceAsMin(this.destinationService.isTour());
            // The selected modality id is always set by onFinishUseCase before this runs.
            Modality selectedModality = this.destinationService.getModality(this.destinationServiceSearch.getSelectedModalityId());
            String selectedAdditionalId = this.destinationServiceSearch.getSelectedAdditionalId();
            PriceMapi priceMapi;
            if (selectedAdditionalId != null) {
                priceMapi = selectedModality.getAdditional(selectedAdditionalId).getPriceSum();
            } else {
                priceMapi = selectedModality.getPrice();
            }
            priceBoxView.updatePrice(priceMapi);
            if (priceMapi.hasDiscount()) {
                priceBoxView.updateDiscountPercentage(PromoType.STANDARD, priceMapi.getDiscountPercentage());
            } else if (selectedModality.hasPromotion()) {
                priceBoxView.updateTextPromotion(selectedModality.getPromotionDescription(), priceMapi);
            }
            if (showPricePerDay()) {
                priceBoxView.updatePricePerDay(priceMapi);
            }
        }
    }

    @Override
    public void onFinishUseCase() {
        // View updates are posted to the UI thread because the use case reports its finish through
        // this callback.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                destinationService = destinationServiceDetailUseCase.getDestinationService();
                // With no modality chosen, the service's hot modality becomes the selection, so
                // updatePrice can find a modality.
                if (destinationServiceSearch.getSelectedModalityId() == null) {
                    destinationServiceSearch.setSelectedModalityId(destinationService.getHotModality().getId());
                }
                Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
                updateDestinationDetail(selectedModality);
                initSliderListeners();
                dismissLoading();
            }
        });
    }

    protected void startPhotoGalleryActivity(int position) {
        PhotoGalleryActivity.start(getActivity(), currentConfiguration, Integer.valueOf(position), destinationService.getImagesUrls(),
                destinationService.getName(), ProductType.PRODUCTS_DESTINATION_SERVICE);
    }

    protected void updateImagesView(List<String> images) {
        if (images != null && !images.isEmpty()) {
            if (ScreenUtils.is10InchesLand()) {
                galleryPreviewView.setImages(images);
            } else {
                // Flipping stops while the adapter contents are replaced and restarts only after
                // the images have preloaded.
                destinationImageFlipper.stopFlipping();
                // The flipper gets at most the first five images, e.g. 8 images give indices 0 to
                // 4; the photo gallery receives the full list, so the displayed index still points
                // at the same image there.
                if (images.size() > 5) {
                    destinationImageAdapter.replaceAll(images.subList(0, 5));
                } else {
                    destinationImageAdapter.replaceAll(images);
                }
                destinationImageAdapter.preloadImages(new PreloadImageAdapter.OnPreloadFinishedListener() {

                    @Override
                    public void onPreloadFinished() {
                        destinationImageFlipper.startFlipping();
                    }
                });
                // Tapping the overlay opens the photo gallery at the image currently shown.
                destinationInfo.setOnClickListener(new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startPhotoGalleryActivity(destinationImageFlipper.getDisplayedChild());
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a slider. Its bottom booking button becomes clickable once the drawer
     * has opened and unclickable as soon as a scroll starts from the open state.
     */
    private void initSliderListeners() {
        if (slider != null) {
            // When a slider exists, the scroll container is expected to be an ExtendedScrollView.
            final ExtendedScrollView extendedScrollView = (ExtendedScrollView) scrollView;
            slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

                @Override
                public void onDrawerOpened() {
                    bottomPriceBox.setBookingButtonClickable(true);
                }

            });
            slider.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

                @Override
                public void onScrollStarted() {
                    if (slider.isOpened()) {
                        bottomPriceBox.setBookingButtonClickable(false);
                    }
                }

                @Override
                public void onScrollEnded() {
                }

            });
            // When the top booking button scrolls off screen, the drawer opens and the panel gets
            // bottom padding equal to the slider height so content is not hidden; when the button
            // is back on screen, the drawer closes and the padding is removed. The isMoving checks
            // keep an animation from restarting mid-move.
            extendedScrollView.setOnScrollListener(new ExtendedScrollView.OnScrollListener() {

                @Override
                public void onScrollChanged(View v, int l, int t, int oldl, int oldt) {
                    if (extendedScrollView.isOffScreen(destinationPriceBoxView.getBookingButton())) {
                        if (!slider.isOpened() && !slider.isMoving()) {
                            slider.animateOpen();
                            destinationServicePanel.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.tktSliderHeight));
                        }
                    } else if (slider.isOpened() && !slider.isMoving()) {
                        slider.animateClose();
                        destinationServicePanel.setPadding(0, 0, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Replaces the shared search and refreshes only the header part that matches the search type;
     * prices are not recalculated here.
     */
    @Override
    public void onReSearch(DestinationServiceSearch destinationServiceSearchTo, SearchType searchType) {
        this.destinationServiceSearch = destinationServiceSearchTo;
        if (searchType.equals(SearchType.RESEARCH_TRAVELERS)) {
            destinationServiceSearchHeader.updatePassengersView(destinationServiceSearch);
        }
        if (searchType.equals(SearchType.RESEARCH_DATES)) {
            destinationServiceSearchHeader.updateDatesView(destinationServiceSearch);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same keys that onCreate reads back.
        savedInstanceState.putSerializable(DESTINATION_SERVICE_SEARCH, this.destinationServiceSearch);
        savedInstanceState.putSerializable("currentConfiguration", this.currentConfiguration);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Returns {@code true} if selected {@link DestinationServiceSearch} satisfies restrictions
     * 
     * @param destinationServiceSearchTo the {@link DestinationServiceSearch}
     * @return {@code true} if selected {@link DestinationServiceSearch} satisfies restrictions
     */
    protected boolean validate(DestinationServiceSearch destinationServiceSearchTo) {
        // Validation is delegated entirely to the search header.
        return destinationServiceSearchHeader.validate(destinationServiceSearchTo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.destinationServiceDetailUseCase.markAsNotNotified();
    }

}
