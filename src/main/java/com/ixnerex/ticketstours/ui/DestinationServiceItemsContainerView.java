/*
 * Shows a list of strings as bullet rows laid out by the MultipleColumnsLinearLayout parent.
 * setItems clears the previous children with resetView, inflates one row per string with a bullet
 * mark and the text as its label, and adds each row with addChildView. An empty list leaves the
 * view cleared.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.ticketstours.R;

import java.util.List;

public class DestinationServiceItemsContainerView extends MultipleColumnsLinearLayout{

    public DestinationServiceItemsContainerView(final Context context) {
        super(context);
    }

    public DestinationServiceItemsContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> contentList) {
        resetView();
        for(String content : contentList){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.tkt_details_tickets_parks_row, null, false);

            TextView spot = (TextView) view.findViewById(R.id.spot);

            spot.setText("\u2022");
            TextView itemName = (TextView) view.findViewById(R.id.label);
            itemName.setText(content);
            addChildView(view);
        }
    }
}
