/*
 * Fills a checkout summary panel for one destination service. init inflates the layout and caches
 * each child view once; updateView then fills them from tour data, or, for other services, from
 * the modality and additional selected in the search. Optional rows (image, main traveller,
 * date/time, duration, pickup, highlights, inclusions, exclusions, additional) are shown only when
 * their data is present. The image is drawn only if setShouldShowDestinationServiceImage(true) was
 * called before updateView. updateView uses its own arguments, not the destinationService and
 * destinationServiceSearch fields, which are only read and written through their getters and
 * setters.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.widgets.ExpandableTextView;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Additional;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.Modality;
import com.ixnerex.ticketstours.domain.Schedule;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class DestinationServiceChktDetailView extends LinearLayout {
	private TextView detailName;
	private ImageView detailImage;
	private ExpandableTextView detailDescription;
	private View highlights;
	private TextView highlightsList;
	private View inclusions;
	private TextView inclusionsList;
	private View exclusions;
	private TextView exclusionsList;
	private TextView aditionalsList;
	private View aditionals;
	private View dateTime;
	private View pickUp;
	private View duration;
	private TextView dateTimeContent;
	private TextView pickUpContent;
	private TextView durationContent;
	private DestinationService destinationService;
	private DestinationServiceSearch destinationServiceSearch;
	private LayoutInflater inflater;
	private View mainTravellerView;
	private TextView mainTravellerName;
	/**
	 * Defaults to false, so no image is loaded unless this is set before updateView; changing it
	 * afterwards has no effect until the next updateView call.
	 */
	private boolean shouldShowDestinationServiceImage = false;

	public DestinationServiceChktDetailView(Context context) {
		super(context);
		init(context);
	}

	public DestinationServiceChktDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DestinationServiceSearch getDestinationServiceSearch() {
		return destinationServiceSearch;
	}

	public void setDestinationServiceSearch(DestinationServiceSearch destinationServiceSearch) {
		this.destinationServiceSearch = destinationServiceSearch;
	}

	public DestinationService getDestinationService() {
		return destinationService;
	}

	public void setDestinationService(DestinationService destinationService) {
		this.destinationService = destinationService;
	}

	/**
	 * Both constructors call this. The lookups must follow inflate, because the child views only
	 * exist once the layout is inflated into this view with attachToRoot set to true.
	 */
	private void init(Context context) {
		// Inflate the layout and attach it to this view
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tkt_checkout_detail, this, true);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.color.white);

		detailName = (TextView) findViewById(R.id.informationHeaderChkt);
		dateTimeContent = (TextView) findViewById(R.id.dateTimeContent);
		pickUpContent = (TextView) findViewById(R.id.pickUpContent);
		pickUp = findViewById(R.id.pickUp);
		dateTime = findViewById(R.id.dateTime);
		duration = findViewById(R.id.duration);
		aditionals = findViewById(R.id.aditionals);

		durationContent = (TextView) findViewById(R.id.durationContent);
		detailDescription = (ExpandableTextView) findViewById(R.id.informationContentChkt);
		detailDescription.setEllipsize(true);
		highlights = findViewById(R.id.highlights);
		highlightsList = (TextView) findViewById(R.id.highlightsList);
		inclusions = findViewById(R.id.inclusions);
		inclusionsList = (TextView) findViewById(R.id.inclusionsList);
		exclusions = findViewById(R.id.exclusions);
		exclusionsList = (TextView) findViewById(R.id.exclusionsList);
		aditionalsList = (TextView) findViewById(R.id.additionalsList);
		detailImage = (ImageView) findViewById(R.id.detailImage);

		mainTravellerView = findViewById(R.id.mainTraveller);
		mainTravellerName = (TextView) findViewById(R.id.mainTravellerName);
	}

	public void updateView(DestinationService destinationService, DestinationServiceSearch destinationServiceSearch,
							CurrentConfiguration currentConfiguration) {
		updateView(destinationService, destinationServiceSearch, null, currentConfiguration);
	}

	/**
	 * destinationService and destinationServiceSearch must be non-null, while mainTraveller may be
	 * null. Only the three bullet lists and the traveller row go through displayItemsAsList, which
	 * can hide them again. The other rows are only ever switched to VISIBLE here, so a second call
	 * leaves rows shown by an earlier call visible.
	 */
	public void updateView(DestinationService destinationService, DestinationServiceSearch destinationServiceSearch,
			ITraveller mainTraveller, CurrentConfiguration currentConfiguration) {
		if (shouldShowDestinationServiceImage) {
			showImage(destinationService, currentConfiguration);
		}
		// The single name reuses the bullet-list helper, so it appears as one bullet. A null or
		// blank name leaves the traveller row in its layout state.
		if (mainTraveller != null && StringUtils.isNotBlank(mainTraveller.getFullName())) {
			displayItemsAsList(Lists.newArrayList(mainTraveller.getFullName()), mainTravellerName, mainTravellerView);
		}

		if (destinationService.isTour()) {
			detailName.setText(destinationService.getName());

			if (destinationService.getDescription() != null) {
				detailDescription.setText(Html.fromHtml(destinationService.getDescription()));
			}

			// The date row appears only once a date is selected; updateDatesView appends the
			// schedule time when there is one.
			if (destinationServiceSearch.getSelectedDate() != null) {
				dateTime.setVisibility(View.VISIBLE);
				this.updateDatesView(destinationServiceSearch);
				findViewById(R.id.dateTimeUnderline).setVisibility(View.VISIBLE);
			}

			if (destinationService.getDuration() != null) {
				duration.setVisibility(View.VISIBLE);
				durationContent.setText(destinationService.getDuration());
				findViewById(R.id.durationUnderline).setVisibility(View.VISIBLE);
			}

			this.displayItemsAsList(destinationService.getHighlights(), highlightsList, highlights);
			this.displayItemsAsList(destinationService.getInclusions(), inclusionsList, inclusions);
			this.displayItemsAsList(destinationService.getExclusions(), exclusionsList, exclusions);

			// This is how we tell the user if a tour has pickup
			if (destinationService.getPickup()) {
				pickUp.setVisibility(View.VISIBLE);
				findViewById(R.id.pickUpUnderline).setVisibility(View.VISIBLE);
				pickUpContent.setText(R.string.tktTourDetailPickUp);
			}
		} else {
			// The result is used without a null check, so the search must hold a modality id that
			// exists in this service.
			Modality selectedModality = destinationService.getModality(destinationServiceSearch.getSelectedModalityId());
			detailName.setText(selectedModality.getName());
			if (selectedModality.getDescription() != null) {
				detailDescription.setText(Html.fromHtml(selectedModality.getDescription()));
			}

			String selectedAdditionalId = destinationServiceSearch.getSelectedAdditionalId();
			// Only the single selected additional is shown, as a one-item bulleted list. Its id
			// must match an additional of the selected modality.
			if (selectedAdditionalId != null) {
				aditionals.setVisibility(View.VISIBLE);
				Additional aditionalSelected = selectedModality.getAdditional(selectedAdditionalId);
				aditionalsList.setText(StringUtils.formatBulletedList(Lists.newArrayList(aditionalSelected.getName())));
			}
		}
	}

	private void showImage(DestinationService destinationService, CurrentConfiguration currentConfiguration) {
		// Only the first URL is used. It is requested as a square whose side is the
		// tktListItemSize dimension in pixels, with tkt_tickets_default as the fallback image.
		if (destinationService.getImagesUrls().size() > 0) {
			detailImage.setVisibility(View.VISIBLE);
			int imageSize = getContext().getResources().getDimensionPixelSize(R.dimen.tktListItemSize);
			String imageUrl = ShoppingImageUtils.getUrlWithSize(destinationService.getImagesUrls().get(0), imageSize, imageSize);
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(imageUrl, detailImage, R.drawable.tkt_tickets_default, true, true);
		}
	}

	/**
	 * Builds the text as the formatted date, followed by " - " and the schedule time when a
	 * schedule exists, e.g. "<date> - 10:30". With no schedule, only the date is shown. This
	 * method is public, so callers can refresh the date row without a full updateView.
	 */
	public void updateDatesView(DestinationServiceSearch destinationServiceSearch) {
		StringBuilder builder = new StringBuilder();

		String dateString = CoreDateUtils.formatFormLabel(destinationServiceSearch.getSelectedDate());
		Schedule schedule = destinationServiceSearch.getSchedule();
		builder.append(dateString);
		if (schedule != null) {
			String timeString = schedule.getTime();
			builder.append(" ");
			builder.append("-");
			builder.append(" ");
			builder.append(timeString);
		}

		dateTimeContent.setText(builder.toString());
	}

	/**
	 * A null or empty list sets the container to GONE and leaves the text unchanged. Otherwise the
	 * container becomes visible and the items are joined into one bulleted text.
	 */
	private void displayItemsAsList(List<String> items, TextView listTextView, View container) {
		if (items == null || items.isEmpty()) {
			container.setVisibility(View.GONE);
			return;
		}

		container.setVisibility(View.VISIBLE);
		listTextView.setText(StringUtils.formatBulletedList(items));
	}

	public void setShouldShowDestinationServiceImage(boolean shouldShowDestinationServiceImage) {
		this.shouldShowDestinationServiceImage = shouldShowDestinationServiceImage;
	}
}
