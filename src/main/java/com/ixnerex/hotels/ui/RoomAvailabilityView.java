/*
 * One room-rate row. It shows bullet lines for the meal plan, the cancellation penalty and low
 * room availability, then a bed preference selector, then a price box with a booking button.
 * initViewComponents fills these three parts in order. The bed step sets selectedBedOptionChoice,
 * and the booking listener reads that field only when clicked. As a result, the choice reported to
 * HotelRoomSelectionListener, together with the room and availability positions, is the one
 * selected at click time.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.commons.PriceMapi;
import com.ixnerex.core.util.Utils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.BedOption;
import com.ixnerex.hotels.domain.RoomAvailability;

import java.util.List;

public class RoomAvailabilityView extends LinearLayout {
    private LinearLayout roomBedOptionsContainer;
    private TextView availableRoomsTextView;
    private TextView cancellationPolicyTextView;
    private TextView mealPlanTextView;
    private TextView roomBedOptionsTextView;
    private TextView roomSingleBedOptionTextView;

    private Spinner roomBedOptionsSpinner;
    private HotelRoomSelectionPriceBoxView roomPriceBoxView;
    /**
     * Starts as the first bed option's choice and follows the spinner afterwards. It is null when
     * there are no options, and it is sent with the booking.
     */
    private String selectedBedOptionChoice;

    public RoomAvailabilityView(final Context context) {
        super(context);
        init(context);
    }

    public RoomAvailabilityView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Visual components loading and adjustment
     *
     * @param context
     */
    private void init(final Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.htl_room_availability, this, true);
        setOrientation(LinearLayout.VERTICAL);

        this.roomBedOptionsContainer = (LinearLayout) findViewById(R.id.bedOptionsContainer);
        this.mealPlanTextView = (TextView) findViewById(R.id.mealPlan);
        this.cancellationPolicyTextView = (TextView) findViewById(R.id.cancellationPolicy);
        this.availableRoomsTextView = (TextView) findViewById(R.id.availableRooms);

        this.roomBedOptionsTextView = (TextView) findViewById(R.id.bedOptionsText);
        this.roomSingleBedOptionTextView = (TextView) findViewById(R.id.bedSingleOptionText);
        this.roomBedOptionsSpinner = (Spinner) findViewById(R.id.bedOptionsSpinner);
        this.roomPriceBoxView = (HotelRoomSelectionPriceBoxView) findViewById(R.id.roomPriceBox);

    }

    public void initViewComponents(final RoomAvailability roomAvailability,
                                   final int availableRooms, final List<BedOption> bedOptions,
                                   final HotelRoomSelectionListener roomSelectionListener,
                                   final int roomPosition, final int roomAvailabilityPosition) {
        this.buildRoomAvailabilityItems(roomAvailability, availableRooms);
        this.buildBedOptionsView(bedOptions);
        this.buildPriceBox(roomAvailability, roomSelectionListener, roomPosition, roomAvailabilityPosition);
    }

    private void buildRoomAvailabilityItems(final RoomAvailability roomAvailability,
                                            final int availableRooms) {
        // Each bullet line is shown only when it has content. Otherwise it is set to GONE, so a
        // call with empty data also hides a line left by an earlier call.
        if (StringUtils.isNotEmpty(roomAvailability.getMealPlan().getDescription())) {
            mealPlanTextView.setText(getBulletPointItemText(roomAvailability.getMealPlan().getDescription()));
            mealPlanTextView.setVisibility(View.VISIBLE);
        } else {
            mealPlanTextView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(roomAvailability.getCancellationPolicy().getPenaltyShortDescription())) {
            cancellationPolicyTextView.setText(getBulletPointItemText(roomAvailability.getCancellationPolicy().getPenaltyShortDescription()));
            cancellationPolicyTextView.setVisibility(View.VISIBLE);
        } else {
            cancellationPolicyTextView.setVisibility(View.GONE);
        }

        // Availability is shown only for 1 to 6 rooms. For example, 3 shows "• " plus the plural
        // text for 3, while 0 or 7 and above hide the line.
        if (availableRooms > 0 && availableRooms < 7) {
            Resources resources = getContext().getResources();
            availableRoomsTextView.setText(getBulletPointItemText(
                    resources.getQuantityString(R.plurals.htlNumberOfAvailableRooms, availableRooms, availableRooms)
            ));
            availableRoomsTextView.setVisibility(View.VISIBLE);
        } else {
            availableRoomsTextView.setVisibility(View.GONE);
        }
    }

    private String getBulletPointItemText(final String item) {
        return "• " + item;
    }

    private void buildBedOptionsView(final List<BedOption> bedOptions) {
        if (bedOptions != null && !bedOptions.isEmpty()) {
            // Defaulting to the first option means booking works even if the spinner never reports
            // a selection.
            selectedBedOptionChoice = bedOptions.get(0).getChoice();
            // Two or more options get a spinner with its label. A single option gets a plain text
            // line made of htlRoomPreference, a space, and the option's string form.
            if (bedOptions.size() > 1) {
                // ArrayAdapter renders each BedOption through its toString, in both the closed
                // spinner and the multiline dropdown rows.
                ArrayAdapter<BedOption> adapter = new ArrayAdapter<BedOption>(getContext(),
                        android.R.layout.simple_spinner_item, android.R.id.text1, bedOptions);
                adapter.setDropDownViewResource(R.layout.multiline_spinner_item);
                roomBedOptionsSpinner.setAdapter(adapter);
                roomBedOptionsSpinner.setVisibility(View.VISIBLE);
                roomBedOptionsTextView.setVisibility(View.VISIBLE);
                roomSingleBedOptionTextView.setVisibility(View.GONE);
                roomBedOptionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedBedOptionChoice = ((BedOption) parent.getItemAtPosition(position)).getChoice();

                        // Analytics receives the 1-based position, so the first option is reported
                        // as 1.
                        HotelsAppModule.get().getAnalyticsSender().trackHotelChangeBedPreference(position + 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) { }
                });

            } else {
                roomSingleBedOptionTextView.setText(getContext().getResources().getString(
                    R.string.htlRoomPreference) + " " + String.valueOf(bedOptions.get(0)));

                roomBedOptionsSpinner.setVisibility(View.GONE);
                roomBedOptionsTextView.setVisibility(View.GONE);
                roomSingleBedOptionTextView.setVisibility(View.VISIBLE);
            }

            roomBedOptionsContainer.setVisibility(View.VISIBLE);

        } else {
            // Cleared so a booking without bed options reports null instead of a choice from an
            // earlier call.
            selectedBedOptionChoice = null;
            roomBedOptionsContainer.setVisibility(View.GONE);
        }
    }

    private void buildPriceBox(final RoomAvailability roomAvailability,
                               final HotelRoomSelectionListener roomSelectionListener,
                               final int roomPosition, final int roomAvailabilityPosition) {

        PriceMapi priceMapi = roomAvailability.getPrice();

        String paymentDescription = roomAvailability.getPaymentDescription();
        String currencyMask = priceMapi.getCurrency().getMask();

        // The best price is cut to an int before formatting, so a best price of 149.99 is shown as
        // 149.
        roomPriceBoxView.updateDiscountPrice(currencyMask, Utils.formatPrice(priceMapi.getBest().intValue()));

        // The discount percentage, full base price and payment description each appear only when
        // present. Otherwise their hide method clears them from the box.
        if (priceMapi.hasDiscount()) {
            roomPriceBoxView.updateDiscountPercentage(priceMapi.getPromoType(), priceMapi.getDiscountPercentage());
        } else {
            roomPriceBoxView.hideDiscountPercentage();
        }

        if (priceMapi.hasBase()) {
            roomPriceBoxView.updateFullPrice(currencyMask, Utils.formatPrice(priceMapi.getBase().intValue()));
        } else {
            roomPriceBoxView.hideFullPrice();
        }

        if (StringUtils.isNotEmpty(paymentDescription)) {
            roomPriceBoxView.updatePaymentDescriptionLabel(paymentDescription);
        } else {
            roomPriceBoxView.hidePaymentDescriptionLabel();
        }

        // Enabled on every build, so the button is always usable after initViewComponents.
        roomPriceBoxView.setBookingButtonEnabled(true);
        roomPriceBoxView.setBookingButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The room and availability positions tell the listener which row was booked,
                // alongside the rate's choices and the current bed choice.
                roomSelectionListener.onSelectedRoomAvailability(roomAvailability.getChoices(),
                    selectedBedOptionChoice, roomPosition, roomAvailabilityPosition);
            }
        });
    }
}
