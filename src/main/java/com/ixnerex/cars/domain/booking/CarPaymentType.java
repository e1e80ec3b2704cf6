/*
 * Holds a car offer's price split into a prepaid part and an at-destination part, plus its total
 * and payment options, and turns these into a NormalizedPayment list. buildNormalizedPayments
 * picks one of three sources. When the card-guarantee flag is explicitly false, it builds a single
 * at-destination entry with empty installments. Otherwise it uses the at-destination options if
 * there are any and marks them as at-destination. If there are none, it falls back to the prepaid
 * options, which are left unmarked.
 */
package com.ixnerex.cars.domain.booking;

import com.ixnerex.checkout.v1.domain.Installments;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.PaymentOptionsData;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class CarPaymentType implements Serializable {

    private static final long serialVersionUID = -2410075538507655765L;

    @JsonProperty("pre_payment_price")
    private CarPriceInfo prepaymentPriceInfo;

    @JsonProperty("at_destination_price")
    private CarPriceInfo atDestinationPriceInfo;

    @JsonProperty("payment_options")
    private PaymentOptionsData paymentOptions;

    @JsonProperty("total_price")
    private CarBasePriceInfo totalPrice;
    
    /**
     * The JSON key is read as spelled. When the key is absent the field stays null, and
     * buildNormalizedPayments treats null the same as true.
     */
    @JsonProperty("required_credit_card_by_waranty")
    private Boolean atDestinationRequiresCreditCard;

    public CarPriceInfo getPrepaymentPriceInfo() {
        return prepaymentPriceInfo;
    }

    public void setPrepaymentPriceInfo(CarPriceInfo prepaymentPriceInfo) {
        this.prepaymentPriceInfo = prepaymentPriceInfo;
    }

    public CarPriceInfo getAtDestinationPriceInfo() {
        return atDestinationPriceInfo;
    }

    public void setAtDestinationPriceInfo(CarPriceInfo atDestinationPriceInfo) {
        this.atDestinationPriceInfo = atDestinationPriceInfo;
    }

    public PaymentOptionsData getPaymentOptions() {
        return paymentOptions;
    }

    public void setPaymentOptions(PaymentOptionsData paymentOptions) {
        this.paymentOptions = paymentOptions;
    }

    public CarBasePriceInfo getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(CarBasePriceInfo totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setAtDestinationRequiresCreditCard(Boolean atDestinationRequiresCreditCard) {
        this.atDestinationRequiresCreditCard = atDestinationRequiresCreditCard;
    }

    public List<NormalizedPayment> buildNormalizedPayments() {
        List<NormalizedPayment> normalizedPayments;
        
        // Boolean.FALSE.equals is null-safe, so only an explicit false takes this branch; null and
        // true both go to the option lists.
        if(Boolean.FALSE.equals(atDestinationRequiresCreditCard)){
            normalizedPayments = buildAtDestinationWithoutCardNormalizedPayments();
        }else{
             // On this branch paymentOptions must be non-null, or a NullPointerException is
             // thrown.
             List<PaymentMapi> atDestinationPayments = this.paymentOptions.getAtDestination();
            if (!Lists.isNullOrEmpty(atDestinationPayments)) {
                normalizedPayments = (PaymentMapi.toNormalizedPayments(atDestinationPayments));
                NormalizedPayment.setAtDestinationPaymentType(normalizedPayments);
            } else {
                // Prepaid payments are converted without calling setAtDestinationPaymentType, so
                // they keep whatever payment type the conversion gives them.
                normalizedPayments = PaymentMapi.toNormalizedPayments(this.paymentOptions.getPrepaidPayments());
            }
        }
        return normalizedPayments;
    }

    private List<NormalizedPayment> buildAtDestinationWithoutCardNormalizedPayments() {
        // single at-destination payment with empty installments
        PaymentMapi paymentMapi = new PaymentMapi();
        paymentMapi.setInstallments(new Installments());
        List<PaymentMapi> payments = Lists.newArrayList(paymentMapi);
        List<NormalizedPayment> normalizedPayments = PaymentMapi.toNormalizedPayments(payments);
        // The at-destination type is set on the converted list, after toNormalizedPayments,
        // because it marks NormalizedPayment objects rather than the PaymentMapi input.
        NormalizedPayment.setAtDestinationPaymentType(normalizedPayments);
        return normalizedPayments;
    }

}
