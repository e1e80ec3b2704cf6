/*
 * Lists car rental offices, one row each, with its number, pickup address, timetable and the total
 * price of its first rentable car. Row views are found once per convert view into a
 * CarOfficeItemHolder and then refilled for each office.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.domain.CarRentalLocation;
import com.ixnerex.cars.domain.booking.CarBasePriceInfo;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.util.Utils;

import java.util.List;

public class CarOfficeAdapter extends BaseHolderArrayAdapter<CarOffice, CarOfficeAdapter.CarOfficeItemHolder> {

    public CarOfficeAdapter(Context context, List<CarOffice> carOffices) {
        super(context, R.layout.car_booking_office_item, carOffices);
    }

    @Override
    protected void fillHolderFromItem(CarOffice carOffice, CarOfficeItemHolder itemHolder) {

        // Address and timetable come from the pickup location; the timetable is built with a space
        // separator and placed after the timetable label and a space.
        CarRentalLocation rentalCarLocation = carOffice.getPickUpLocation();
        itemHolder.name.setText(getContext().getString(R.string.carBookingOfficeTitle, carOffice.getNumber()));
        itemHolder.address.setText(rentalCarLocation.getAddress());
        itemHolder.openingHours.setText(getContext().getString(R.string.carOfficeTimetableLabel) + " "
                + CarOffice.buildCarOfficeTimetable(rentalCarLocation, getContext(), " "));

        // Only the first rentable car is priced, so each office needs at least one car; an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        CarRentable rentableCar = carOffice.getRentableCars().get(0);
        CarBasePriceInfo priceInfo = rentableCar.getTotalPrice();
        itemHolder.currency.setText(priceInfo.getCurrency().getMask());
        itemHolder.price.setText(Utils.formatPrice(priceInfo.getTotal()));
    }

    @Override
    protected CarOfficeItemHolder createViewHolderFromConvertView(View convertView) {
        CarOfficeItemHolder itemHolder = new CarOfficeItemHolder();
        itemHolder.name = (TextView) convertView.findViewById(R.id.name);
        itemHolder.address = (TextView) convertView.findViewById(R.id.address);
        itemHolder.openingHours = (TextView) convertView.findViewById(R.id.openingHours);
        itemHolder.currency = (TextView) convertView.findViewById(R.id.priceCurrency);
        itemHolder.price = (TextView) convertView.findViewById(R.id.price);
        return itemHolder;
    }
    
    /**
     * Cached row views; the enclosing adapter can set these private fields because it contains
     * this class.
     */
    public static class CarOfficeItemHolder {

        private TextView name;
        private TextView address;
        private TextView openingHours;
        private TextView currency;
        private TextView price;

    }

}
