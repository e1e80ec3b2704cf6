/*
 * A booking feedback panel with a score picked on a seek bar, a free-text comment and a send
 * button. Seek bar position 0 means no score, and any other position displays one less than
 * itself. Validity is judged from that displayed text. Pressing send reports either a send or a
 * failed validation to the registered listener. hide() fades the panel out before removing it from
 * the layout.
 */
package com.ixnerex.checkout.v1.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.checkout.R;

public class BookingReviewView extends LinearLayout {

    private Button sendBookingReviewButton;
    private EditText inputText;
    private SeekBar seekBar;
    private TextView selectedValue;

    private OnSendBookingReviewListener onSendBookingReviewListener;

    private String noSelectedText;

    public BookingReviewView(Context context) {
        super(context);
        init();
    }

    public BookingReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View rowLayout = inflater.inflate(R.layout.chk_booking_review, this, true);

        seekBar = (SeekBar) rowLayout.findViewById(R.id.seekdBar);
        selectedValue = (TextView) rowLayout.findViewById(R.id.selectedValue);
        inputText = (EditText) rowLayout.findViewById(R.id.inputText);
        sendBookingReviewButton = (Button) rowLayout.findViewById(R.id.send);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSelectedValueText(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        sendBookingReviewButton.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                if(isValid()) {
                    if (onSendBookingReviewListener != null) {
                        onSendBookingReviewListener.onSendBookingReview();
                    }
                }else{
                    if (onSendBookingReviewListener != null) {
                        onSendBookingReviewListener.onFailBookingReviewValidation();
                    }
                }
            }
        });

        noSelectedText = getContext().getString(R.string.chkBookingReviewNoSelected);
        // Sets the label from the starting progress so it is right before the user moves the bar.
        setSelectedValueText(seekBar.getProgress());
    }

    /**
     * Example: progress 0 shows the no-selection text, progress 1 shows "0" and progress 5 shows
     * "4".
     */
    private void setSelectedValueText(int progress) {
        if (progress == 0) {
            selectedValue.setText(noSelectedText);
        } else {
            selectedValue.setText(String.valueOf(progress - 1));
        }
    }

    /**
     * Compares the displayed text, so any shown number counts as valid and only the no-selection
     * text fails.
     */
    public boolean isValid() {
        return !getSelectedValue().equals(noSelectedText);
    }

    /**
     * Returns the shown score as text, or the no-selection text when nothing is picked.
     */
    public String getSelectedValue() {
        return selectedValue.getText().toString();
    }

    public String getText() {
        return inputText.getText().toString();
    }

    public void hide() {
        // Fades alpha to zero over 750 ms, while translationY(0) keeps the view in place. The view
        // becomes GONE only when the animation ends, so it keeps its space while fading.
        this.animate().translationY(0).setDuration(750).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BookingReviewView.this.setVisibility(GONE);
            }
        });
    }

    public void setOnSendBookingReviewListener(OnSendBookingReviewListener onSendBookingReviewListener) {
        this.onSendBookingReviewListener = onSendBookingReviewListener;
    }

    /**
     * Also toggles the send button, because disabling a layout does not disable its children.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.sendBookingReviewButton.setEnabled(enabled);
    }

    /**
     * Callback for the send button. When a listener is set, one of these two methods fires per
     * press, chosen by isValid.
     */
    public static interface OnSendBookingReviewListener {

        public void onFailBookingReviewValidation();
        public void onSendBookingReview();

    }

}
