/*
 * Holds the views of one hotel list row, so the adapter can fill a recycled row without repeated
 * findViewById calls. HotelAvailabilityAdapter has HotelAvailabilityItemHelper create the holder
 * from a convert view and later fill it from an item. The class itself is only getter and setter
 * pairs with no logic, no validation and no shared state.
 */
package com.ixnerex.hotels.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.shopping.ui.StarRatingView;

public class HotelAvailabilityHolder {

    /**
     * Every field starts null and holds whatever view the caller set. Nothing here checks that a
     * view was assigned before its getter is used.
     */
    private ImageView image;
    private TextView name;
    private TextView address;
    private StarRatingView rating;
    /**
     * Views for the discounted price block, kept separately from the full-price views below so
     * each can be set on its own.
     */
    private TextView discountPrice;
    private TextView discountPriceCurrency;
    private TextView discountMobileOnly;
    private ImageView mobileOnlyIcon;
    private View discountLabelRowView;
    private TextView fullPrice;
    private TextView fullPriceCurrency;
    private TextView points;
    private TextView percentage;
    /**
     * The amenity row container is stored apart from its icons, so the whole row can be handled as
     * one view.
     */
    private View amenityRow;
    /**
     * Four separate icon fields rather than a collection, so each icon is reached by its own
     * getter.
     */
    private ImageView firstAmenity;
    private ImageView secondAmenity;
    private ImageView thirdAmenity;
    private ImageView fourthAmenity;
    private TextView paymentDescription;
    private View discountDivider;

    public ImageView getImage() {
        return image;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public TextView getName() {
        return name;
    }

    public void setName(TextView name) {
        this.name = name;
    }

    public TextView getAddress() {
        return address;
    }

    public void setAddress(TextView address) {
        this.address = address;
    }

    public StarRatingView getRating() {
        return rating;
    }

    public void setRating(StarRatingView rating) {
        this.rating = rating;
    }

    public TextView getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(TextView discountPrice) {
        this.discountPrice = discountPrice;
    }

    public TextView getDiscountPriceCurrency() {
        return discountPriceCurrency;
    }

    public void setDiscountPriceCurrency(TextView discountPriceCurrency) {
        this.discountPriceCurrency = discountPriceCurrency;
    }

    public TextView getDiscountMobileOnly() {
        return discountMobileOnly;
    }

    public void setDiscountMobileOnly(TextView discountMobileOnly) {
        this.discountMobileOnly = discountMobileOnly;
    }

    public ImageView getMobileOnlyIcon() {
        return mobileOnlyIcon;
    }

    public void setMobileOnlyIcon(ImageView mobileOnlyIcon) {
        this.mobileOnlyIcon = mobileOnlyIcon;
    }

    public View getDiscountLabelRowView() {
        return discountLabelRowView;
    }

    public void setDiscountLabelRowView(View discountLabelRowView) {
        this.discountLabelRowView = discountLabelRowView;
    }

    public TextView getFullPrice() {
        return fullPrice;
    }

    public void setFullPrice(TextView fullPrice) {
        this.fullPrice = fullPrice;
    }

    public TextView getFullPriceCurrency() {
        return fullPriceCurrency;
    }

    public void setFullPriceCurrency(TextView fullPriceCurrency) {
        this.fullPriceCurrency = fullPriceCurrency;
    }

    public TextView getPoints() {
        return points;
    }

    public void setPoints(TextView points) {
        this.points = points;
    }

    public TextView getPercentage() {
        return percentage;
    }

    public void setPercentage(TextView percentage) {
        this.percentage = percentage;
    }

    public View getAmenityRow() {
        return amenityRow;
    }

    public void setAmenityRow(View amenityRow) {
        this.amenityRow = amenityRow;
    }

    public ImageView getFirstAmenity() {
        return firstAmenity;
    }

    public void setFirstAmenity(ImageView firstAmenity) {
        this.firstAmenity = firstAmenity;
    }

    public ImageView getSecondAmenity() {
        return secondAmenity;
    }

    public void setSecondAmenity(ImageView secondAmenity) {
        this.secondAmenity = secondAmenity;
    }

    public ImageView getThirdAmenity() {
        return thirdAmenity;
    }

    public void setThirdAmenity(ImageView thirdAmenity) {
        this.thirdAmenity = thirdAmenity;
    }

    public ImageView getFourthAmenity() {
        return fourthAmenity;
    }

    public void setFourthAmenity(ImageView fourthAmenity) {
        this.fourthAmenity = fourthAmenity;
    }

    public TextView getPaymentDescription() {
        return paymentDescription;
    }

    public View getDiscountDivider() {
        return discountDivider;
    }

    public void setDiscountDivider(View discountDivider) {
        this.discountDivider = discountDivider;
    }

    public void setPaymentDescription(TextView paymentDescription) {
        this.paymentDescription = paymentDescription;
    }
}
