/*
 * A Disney modality row that adds a per-day wording label and one price line combining the adult
 * and child prices with their age ranges. Only the three-argument constructor stores the age
 * ranges. With the XML constructor they stay null, and updateModality needs them.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnerex.core.util.Utils;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.AgeRange;
import com.ixnerex.ticketstours.domain.Modality;

public class DestinationDisneyModalityView extends AbstractDestinationTicketModalityView {

    private AgeRange childAgeRange;
    private AgeRange adultAgeRange;
    private TextView perDayLabel;
    private TextView modalityPriceLabel; 
    /**
     * Static and mutable, so it is shared by all instances. Durations above it pick the
     * two-or-more-days wording.
     */
    private static int ticketPerDay = 1;

    public DestinationDisneyModalityView(Context context, AgeRange adultAgeRange, AgeRange childAgeRange) {
        super(context);
        this.adultAgeRange = adultAgeRange;
        this.childAgeRange = childAgeRange;
    }
    
    public DestinationDisneyModalityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getLayoutResId() {
        return R.layout.tkt_details_tickets_disney_modality;
    }

    /**
     * Called from the superclass constructor, before this class's constructor body assigns the age
     * ranges, so it only looks up labels in the freshly inflated layout.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        perDayLabel = (TextView) findViewById(R.id.perDayLabel);
        modalityPriceLabel = (TextView) findViewById(R.id.modalityPriceLabel);
    }

    @Override
    protected void updateModality(Modality selectedModality) {
        super.updateModality(selectedModality);
        // A duration value of 2 exceeds 1 and shows the two-days-or-more text, while 1 shows the
        // per-day text.
        if (selectedModality.getDuration().getValue() > ticketPerDay){
        	perDayLabel.setText(R.string.tktTicketForTwoDaysOrMore);
        } else {
        	perDayLabel.setText(R.string.tktTicketPerDay);
        }
        // Arguments in order: adult minimum age as a string, currency mask, adult best price,
        // child minimum and maximum age as they are, currency mask, child price. Both prices are
        // truncated to whole units, so 49.9 shows as 49.
        modalityPriceLabel.setText(String.format(getResources().getString(R.string.tktDisneyModalityFullPriceLabel), String.valueOf(adultAgeRange.getMinAge()), 
        				   										selectedModality.getPrice().getCurrency().getMask(),
        				   										Utils.formatPrice(selectedModality.getPrice().getBest().intValue()),
        				   										childAgeRange.getMinAge(),
        				   										childAgeRange.getMaxAge(),
        				   										selectedModality.getPrice().getCurrency().getMask(),
        				   										Utils.formatPrice(selectedModality.getPrice().getChild().intValue())));
    }
}
