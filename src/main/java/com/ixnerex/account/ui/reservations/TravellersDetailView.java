/*
 * Shows a titled vertical list of travellers, with one label and name row per map entry. The outer
 * view inflates its own layout once, in its constructors. Each call to setContent sets the title
 * and rebuilds the rows in the map's iteration order. Each row is a TravellerView that is built
 * with its label and name, and its text is fixed at construction.
 */
package com.ixnerex.account.ui.reservations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;

import java.util.Map;

public class TravellersDetailView extends LinearLayout {
    
    public TravellersDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public TravellersDetailView(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Inflates with attachToRoot true, so the layout's children become direct children of this
     * vertical LinearLayout.
     */
    private void init(Context context){
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.acc_travellers_detail_view, this, true);
    }
    
    /**
     * Can be called repeatedly. The row container is emptied first, so the old rows never add up.
     * Rows follow the map's iteration order, so a LinkedHashMap keeps insertion order.
     */
    public void setContent(Map<String, String> travellers, int titleResId) {
        TextView titleTextView = (TextView) findViewById(R.id.travellersTitle);
        titleTextView.setText(titleResId);
        LinearLayout passengersLayout = (LinearLayout) findViewById(R.id.travellersLayout);
        passengersLayout.removeAllViews();

        for (Map.Entry<String, String> traveller : travellers.entrySet()) {
            passengersLayout.addView(new TravellerView(getContext(), traveller.getKey(), traveller.getValue()));
        }

    }
    
    /**
     * One label and name row, sized to match the parent width and wrap its content height.
     */
    public static class TravellerView extends FrameLayout {
        private static final int LAYOUT_ID = R.layout.traveller_view;

        /**
         * Inflates nothing and sets no text, so a row built this way stays empty. Rows are filled
         * only by the three-argument constructor.
         */
        public TravellerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        public TravellerView(Context context, String label, String travellerName) {
            super(context);
            init(context, label, travellerName);
        }

        private void init(Context context, String label, String travellerName) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(LAYOUT_ID, this, true);
            // Set after inflation, so the row spans the full width when setContent adds it to the
            // list.
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView labelTextView = (TextView) findViewById(R.id.label);
            TextView nameTextView = (TextView) findViewById(R.id.travellerName);
            labelTextView.setText(label);
            nameTextView.setText(travellerName);
        }
    }
}
