/*
 * Base row for a ticket modality: it inflates the subclass's layout into itself, shows the
 * modality name, and forwards clicks on its change button to a listener. init runs from both
 * constructors before any subclass field initialiser or constructor body, so getLayoutResId and
 * overriding init must not rely on subclass instance state.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.Modality;

public abstract class AbstractDestinationTicketModalityView extends LinearLayout {

    private TextView modalityName;
    private Button changeModalityButton;
    private ChangeModalityListener changeModalityListener;

    public AbstractDestinationTicketModalityView(Context context) {
        super(context);
        init(context);
    }

    public AbstractDestinationTicketModalityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children are added to this LinearLayout and the
        // returned view is this layout itself, so the lookups search the whole row.
        final View view = inflater.inflate(getLayoutResId(), this, true);
        modalityName = (TextView) view.findViewById(R.id.modalitytName);
        changeModalityButton = (Button) view.findViewById(R.id.changeModalityButton);
    }

    protected abstract int getLayoutResId();

    protected void updateModality(Modality selectedModality) {
        modalityName.setText(selectedModality.getName());

    }

    /**
     * The button is wired only here, so clicks do nothing until this is called. The listener is
     * read from the field on each click, so a later call replaces it.
     */
    public void setChangeModalityListener(ChangeModalityListener changeListener) {
        changeModalityListener = changeListener;
        changeModalityButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                changeModalityListener.onChangeModality();
            }
        });
    }

    public interface ChangeModalityListener {

        void onChangeModality();
    }

}
