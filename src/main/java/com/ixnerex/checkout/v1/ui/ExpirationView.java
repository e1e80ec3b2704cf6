/*
 * Edits an expiration date through month and year spinners and triggers revalidation as they
 * change. Subclasses supply the field type and call buildView to fill the year spinner, and values
 * are pushed in through setSelection. Selection listeners are attached when the view reaches a
 * window. Two shared flags track whether each spinner has been chosen, so revalidation waits until
 * both are filled unless the view was validated before.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixnerex.checkout.R;

/**
 * View para una expiration, contiene Spinners de año y mes.
 */
public abstract class ExpirationView<K, V> extends BaseBookingView<V> {

    protected K expirationField;
    private boolean monthFilled = false;
    private boolean yearFilled = false;
    private Spinner yearSpinner;
    private Spinner monthSpinner;

    public ExpirationView(Context context) {
        super(context);
        init();
    }

    public ExpirationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpirationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setShowErrorsEnabled(true);

        yearSpinner = findView(R.id.card_duedate_year);
        monthSpinner = findView(R.id.card_duedate_month);

    }

    protected void buildView(int minYear, int maxYear) {
        // The range is inclusive, so minYear 5 and maxYear 7 give three entries: 5, 6 and 7. A
        // maxYear of minYear minus one yields an empty spinner, and anything lower makes the array
        // size negative and throws.
        String[] yearList = new String[maxYear - minYear + 1];
        int index = 0;
        for (int year = minYear; year <= maxYear; year++) {
            yearList[index++] = String.valueOf(year);
        }
        ArrayAdapter<String> dueDateYearAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, yearList);
        dueDateYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(dueDateYearAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chk_booking_expiration_view;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.errorsExpirationContainerContainer;
    }

    public Spinner getYearSpinner() {
        return yearSpinner;
    }

    public Spinner getMonthSpinner() {
        return monthSpinner;
    }

    public void setSelection(String month, String year) {
        fillSpinner(monthSpinner, month);
        fillSpinner(yearSpinner, year);

        // Position 0 counts as unfilled here, so revalidation happens only when at least one
        // spinner has moved past its first entry.
        if ((monthSpinner.getSelectedItemPosition() > 0) || (yearSpinner.getSelectedItemPosition() > 0)) {
            revalidateForChange();
        }

    }

    public abstract K getExpirationField();

    public abstract void setExpirationField(K expirationField);

    public void clearData() {
        if (monthSpinner != null) {
            monthSpinner.setSelection(0);
        }
        if (yearSpinner != null) {
            yearSpinner.setSelection(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        monthSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());
        yearSpinner.setOnItemSelectedListener(new RevalidateOnItemSelectedListener());

    }

    private class RevalidateOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        /**
         * The first callback is skipped when it reports position 0, which is the selection a
         * spinner announces on its own once its listener is set. Each attach creates fresh
         * listeners, so this flag starts over on every attach.
         */
        private boolean firstCall = true;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!firstCall || position > 0) {
                if (parent == monthSpinner) {
                    // These flags are shared by both listeners and are only ever set to true;
                    // clearData does not reset them.
                    monthFilled = true;
                } else if (parent == yearSpinner) {
                    yearFilled = true;
                }
                // vamos a revalidar sólo si está previamente validado, o si ambos spinners ya lo fueron
                if (wasPreviouslyValidated() || (monthFilled && yearFilled)) {
                    revalidateForChange();
                }
            }
            this.firstCall = false;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

}
