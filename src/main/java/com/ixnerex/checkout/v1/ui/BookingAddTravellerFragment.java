/*
 * Builds and runs the traveller form inside BookingAddTravellerActivity. It reads the metadata,
 * the traveller, the countries, the document types and the limits from its arguments and feeds
 * them to a BookingPassengerView, together with field-specific validation messages. Accept
 * validates the form and, when it is valid, runs SaveTravellerUseCase. Its completion callback
 * sends the saved traveller and the original index back as RESULT_OK and closes the activity. The
 * form's current traveller is kept in the saved state so edits survive recreation.
 */
package com.ixnerex.checkout.v1.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.SaveTravellerUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;

import java.util.List;
import java.util.Set;

public class BookingAddTravellerFragment extends AbstractFragment {

	public static final String IS_INTERNATIONAL_EXTRA = "isInternationalExtra";
	public static final String COUNTRIES_EXTRA = "countriesExtra";
	public static final String DOCUMENT_TYPES_EXTRA = "documentsTypesExtra";
	public static final String TITLE_EXTRA = "titleExtra";
	public static final String APP_MODULE_NAME_EXTRA = "appModuleNameExtra";
	public static final String MAX_FULL_NAME_LENGHT_EXTRA = "maxFullNameLenghtExtra";

	/**
	 * Bundle key for the form's traveller between onSaveInstanceState and onCreate.
	 */
	private static final String TRAVELLER_SAVED = "traverllerSaved";

	private AbstractPassengerDefinitionMetadata metadata;
	private BookingPassengerView passengerView;
	private SaveTravellerUseCase saveTravellerUseCase;
	private ITraveller selectedTraveller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment skips onCreate on a configuration change. So the saved-state branch
		// below runs only when the fragment is rebuilt from a saved bundle.
		setRetainInstance(true);
		metadata = (AbstractPassengerDefinitionMetadata) getArgument("metadataExtra");
		// On first creation the caller's traveller prefills the form. After a restore, the edited
		// object stored by onSaveInstanceState is used instead.
		if (savedInstanceState == null) {
			selectedTraveller = (ITraveller) getArgument("selectedTraveller");
		} else {
			selectedTraveller = (ITraveller) savedInstanceState.getSerializable(TRAVELLER_SAVED);
		}
		saveTravellerUseCase = new SaveTravellerUseCase();
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.chk_booking_edit_traveller_fragment;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		// Defaults to 0 when absent. The same value feeds both the error-message parameter and the
		// view's own limit.
		int maxFullNameLenght = getArguments().getInt(MAX_FULL_NAME_LENGHT_EXTRA, 0);
		boolean isInternationalFlight = getArguments().getBoolean(IS_INTERNATIONAL_EXTRA);

		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get().getApplicationContext()));
		// Maps a full-name-length error to the "lastName" field, with the limit filled into the
		// message.
		messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FULL_NAME_LENGHT, "lastName", R.string.chkInvalidMaxLenghtWithParameter,maxFullNameLenght);
		// The extra nationality message is added only for international flights when the site code
		// equals Venezuela's country code, compared case-insensitively.
		if (isInternationalFlight && CountryType.VENEZUELA.getCountryCode().equalsIgnoreCase(CoreAndroidApplication.get().getSite())) {
			messageValidatorResolver.addMessage(ValidationErrorCode.INVALID_FIELD, "nationality",R.string.chkInternationalFlightsVenezuelaDisclaimer);
		}
		passengerView = findView(R.id.bookingPassengerView);
		passengerView.setMessageValidatorResolver(messageValidatorResolver);

		// These are unchecked casts, so elements of another type fail only when the view uses
		// them.
		List<Country> countries = (List<Country>) getArgument(COUNTRIES_EXTRA);
		List<IDocumentType> documentsType = (List<IDocumentType>) getArgument(DOCUMENT_TYPES_EXTRA);

		passengerView.setIsInternationalFlight(isInternationalFlight);
		passengerView.setPassengerDefinitionMetadatas(getActivity(), metadata,selectedTraveller, countries, documentsType, CoreAndroidApplication.get().getSite(), maxFullNameLenght);

		findView(R.id.cancelButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		findView(R.id.acceptButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty set means the form is valid. The traveller is then saved and the result
				// is handled in onFinishUseCase, not here.
				Set<IValidationErrorCode> errors = passengerView.validate();
				if (errors.isEmpty()) {
					ITraveller traveller = passengerView.getValidableObject();
					saveTravellerUseCase.setTraveller(traveller);
					executeUseCase(saveTravellerUseCase);
				} else {
					String errorMessage = null;
					// Empty required fields take priority. The generic invalid-sections message is
					// shown only when none are empty.
					if (ValidationErrorCode.isRequiredEmpty(errors)) {
						errorMessage = getString(R.string.chkEmptySections);
					} else {
						errorMessage = getString(R.string.invalidSections);
					}
					if (errorMessage != null) {
						AlertDialogFragment.show(BookingAddTravellerFragment.this, null, errorMessage, getString(R.string.accept), null, true, true);
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPauseUseCase and onResumeUseCase pair the save use case with this fragment's pause and
		// resume, so both calls must stay together.
		onPauseUseCase(saveTravellerUseCase, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(saveTravellerUseCase, this);
	}

	@Override
	@SuppressWarnings("unchecked") 
	public void onFinishUseCase() {
		// The index is returned unchanged so the caller knows which traveller slot to replace. The
		// traveller comes from the use case, not the view.
		int travellerIndex = getArguments().getInt("travellerIndexExtra");
		Intent intent = new Intent();
		intent.putExtra("selectedTraveller", saveTravellerUseCase.getTraveller());
		intent.putExtra("travellerIndexExtra", travellerIndex);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the form's current edited object, not the original selectedTraveller. This
		// requires onViewCreated to have set passengerView.
		outState.putSerializable(TRAVELLER_SAVED, passengerView.getValidableObject());
	}
}
