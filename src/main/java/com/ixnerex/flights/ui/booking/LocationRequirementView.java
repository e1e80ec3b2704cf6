/*
 * A vertical LinearLayout that inflates its own child layout, then shows a requirement's
 * description and its messages as a dash-prefixed list. Every constructor runs init, so both text
 * views are bound before buildView can be called.
 */
package com.ixnerex.flights.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.booking.LocationRequirement;

import java.util.List;

public class LocationRequirementView extends LinearLayout {
    
    private TextView description;
    private TextView messages;
    
    public LocationRequirementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public LocationRequirementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public LocationRequirementView(Context context) {
        super(context);
        init();
    }
    
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates straight into this layout (attachToRoot true), so the child views can be found
        // with findViewById right afterwards.
        inflater.inflate(R.layout.flg_location_requeriment_view, this, true);
        
        setOrientation(LinearLayout.VERTICAL);
        
        description = (TextView) findViewById(R.id.description);
        messages = (TextView) findViewById(R.id.messages);
    }
    
    public void buildView(LocationRequirement locationRequirement) {
        // buildView replaces both texts, so calling it again shows only the new requirement.
        description.setText(locationRequirement.getDescription());
        appendMessages(locationRequirement.getMessages());
    }
    
    /**
     * Each message becomes one "- message" line. For example, ["A", "B"] gives "- A\n- B\n",
     * trailing newline included. An empty list sets empty text, and a null list throws on
     * iteration.
     */
    private void appendMessages(List<String> messages) {
        StringBuilder builder = new StringBuilder();
        for (String message : messages) {
            builder.append("-");
            builder.append(" ");
            builder.append(message);
            builder.append("\n");
        }
        this.messages.setText(builder.toString());
    }
}
