/*
 * One row of the booking price summary, with a label, a currency prefix and a price inflated from
 * a caller-chosen layout. The row can also show a divider and a background. Every constructor
 * except the AttributeSet one passes through init. The AttributeSet constructor inflates nothing.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.utils.ScreenUtils;

public class BookingPriceView extends RelativeLayout {

    public BookingPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Legend row: no currency is set, and the legend text goes into the price field. The divider
     * and the background are both shown.
     */
    public BookingPriceView(Context context, int layoutID, String label, String legend) {
        super(context);
        boolean showDividerLine = true;
        boolean showBackground = true;
        this.init(context, layoutID, label, null, legend, showDividerLine, showBackground);
    }

    /**
     * The shorter constructors default the missing flags to true, so a row shows its divider and
     * background unless told otherwise.
     */
    public BookingPriceView(Context context,int layoutID, String label, String priceCurrency,String price) {
        this(context,layoutID,label,priceCurrency,price,true,true);
    }

    public BookingPriceView(Context context,int layoutID, String label, String priceCurrency,String price, boolean isNotLastLine) {
        this(context, layoutID, label, priceCurrency, price, isNotLastLine, true);
    }

    public BookingPriceView(Context context,int layoutID, String label, String priceCurrency,String price, boolean isNotLastLine,boolean showBackground) {
        super(context);
        // A space is appended to the currency so it stands apart from the price. For example,
        // "USD" and "150" are set as "USD " and "150".
        this.init(context, layoutID, label, priceCurrency + " ", price, isNotLastLine, showBackground);
    }

    /**
     * The layout must contain label, priceCurrency and price TextViews, because setTextLabel
     * dereferences each lookup. dividerLine is optional.
     */
    private void init(Context context,int layout, String label, String priceCurrency, String priceLabel, boolean showDividerLine, boolean showBackground) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View rowLayout = layoutInflater.inflate(layout, this, true);
        this.setLayoutParams(new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT ));
        this.setTextLabel(R.id.label, label);
        this.setTextLabel(R.id.priceCurrency, priceCurrency);
        this.setTextLabel(R.id.price, priceLabel);

        View dividerLine = this.findViewById(R.id.dividerLine);
        if(dividerLine != null) {
        	dividerLine.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
        }

        if(showBackground) {
            // Grey background on most screens, and the yellow price box on 10-inch landscape.
            if (!ScreenUtils.is10InchesLand()) {
                rowLayout.setBackgroundResource(R.color.grey11);
            } else {
                rowLayout.setBackgroundResource(R.color.yellowPriceBox);
            }
        }

    }

    private void setTextLabel(int id, String text) {
        TextView textView = (TextView) this.findViewById(id);
        textView.setText(text);
    }

    /**
     * Same toggle as in init, usable after construction. It does nothing when the layout has no
     * divider.
     */
    public void showDividerLine(boolean showDividerLine) {
        View dividerLine = this.findViewById(R.id.dividerLine);
        if (dividerLine != null) {
        	dividerLine.setVisibility(showDividerLine ? View.VISIBLE : View.GONE);
        }
    }
}
