/*
 * A price row that shows a total in one currency next to its amount in the checkout currency. It
 * also shows the rate for one unit, derived by dividing the two totals. Everything is set once in
 * init from a fixed layout. The AttributeSet constructor inflates nothing.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.util.Utils;

public class BookingPriceViewWithConversion extends FrameLayout {

    public BookingPriceViewWithConversion(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookingPriceViewWithConversion(Context context, String priceTittle, int priceCurrencyExchange, int priceCurrencyUSD, String currencySymbol, String currencyType) {
        super(context);
        // A space follows the symbol so it stands apart from the amount.
        this.init(context, priceTittle, priceCurrencyExchange, priceCurrencyUSD, currencySymbol + " ", currencyType);
    }

    private void init(Context context,String priceTittle, int priceCurrencyExchange, int priceCurrencyUSD, String currencySymbol, String currencyType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View rowLayout = layoutInflater.inflate(R.layout.chk_booking_checkout_price_currency_conversion, this, true);
        this.setLayoutParams(new FrameLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ));

        String equalSymbol = "=";
        
        this.setTextLabel(R.id.bookPriceTitle, priceTittle);
        this.setTextLabel(R.id.currencyPriceSymbol, currencySymbol);
        // The USD total fills the first amount and the exchanged total comes after the equals
        // sign. This gives a line of the form "symbol amount = type amount".
        this.setTextLabel(R.id.currencyPrice, Utils.formatPrice(priceCurrencyUSD));
        this.setTextLabel(R.id.priceEqualSymbol, equalSymbol);
        this.setTextLabel(R.id.checkoutCurrencyPriceSymbol, currencyType);
        this.setTextLabel(R.id.checkoutCurrencyPrice, Utils.formatPrice(priceCurrencyExchange));
        // The second line states the rate as one unit of the first currency equals some amount of
        // the checkout currency.
        this.setTextLabel(R.id.currencyConversionSymbol, currencySymbol);
        this.setTextLabel(R.id.currencyConversionPrice, String.valueOf(1));
        this.setTextLabel(R.id.conversionEqualSymbol, equalSymbol);
        this.setTextLabel(R.id.checkoutCurrencyConversionSymbol, currencyType);

        // Float division of the two integer totals. For example, an exchanged total of 3800 over a
        // USD total of 100 gives 38.0, shown as the value of 1 unit.
        float currencyValueExchange = (float)priceCurrencyExchange / (float) priceCurrencyUSD;
        this.setTextLabel(R.id.checkoutCurrencyConversionPrice, Utils.formatPrice(currencyValueExchange));

        // Grey background on most screens, and the yellow price box on 10-inch landscape.
        if (!ScreenUtils.is10InchesLand()) {
            rowLayout.setBackgroundResource(R.color.grey11);
        }else{
            rowLayout.setBackgroundResource(R.color.yellowPriceBox);
        }
    }

    private void setTextLabel(int id, String text) {
        TextView textView = (TextView) this.findViewById(id);
        textView.setText(text);
    }


}
