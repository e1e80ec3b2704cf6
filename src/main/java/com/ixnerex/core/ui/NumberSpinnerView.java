/*
 * Shows an integer between a minimum and a maximum, with decrement and increment image buttons on
 * either side. Clicks go through performValueChange, which asks the optional validator, notifies
 * the listener and then calls setValue. setValue accepts only in-range, changed values and
 * refreshes the text and button states. When a validator is set, its updateView callback replaces
 * the default updateView(0) button refresh.
 */
package com.ixnerex.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;

public class NumberSpinnerView extends LinearLayout {

    private LayoutInflater mInflater;

    private Context mContext;
    private TextView mNumberView;

    private ImageView mLeftControlView;
    private ImageView mRightControlView;

    private int mValue = 0;
    private int mMinValue = 0;
    private int mMaxValue = 100;

    private OnValueChangeListener mOnValueChangeListener = null;
    private NumberSpinnerValidate mValidator = null;

    public interface OnValueChangeListener {

        void onValueChange(int newValue, int oldValue);
    }

    /**
     * validate decides whether a click's proposed value goes ahead; updateView takes over enabling
     * the buttons.
     */
    public interface NumberSpinnerValidate {

        boolean validate(int newValue, int oldValue);


        void updateView();
    }

    public NumberSpinnerView(Context context) {
        super(context);
        init(context);
    }

    public NumberSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML attributes minValue, maxValue and value override the field defaults (0, 100, 0).
        // They are read before init, so the first refresh already shows them.
        TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberSpinnerView);

        this.mMinValue = attrsArray.getInt(R.styleable.NumberSpinnerView_minValue, this.mMinValue);
        this.mMaxValue = attrsArray.getInt(R.styleable.NumberSpinnerView_maxValue, this.mMaxValue);
        this.mValue = attrsArray.getInt(R.styleable.NumberSpinnerView_value, this.mValue);

        attrsArray.recycle();
        init(context);
    }

    /**
     * Inicia la vista con los valores cargados en caso de que los tuviere.
     */
    private void updateView() {
        // Update views
        if (this.mValidator != null) {
            this.mValidator.updateView();
        } else {
            this.updateView(0);
        }

        mNumberView.setText(String.valueOf(this.mValue));
    }

    /**
     * Enables increment only while mValue is below mMaxValue minus value, so value reserves
     * headroom. With max 100 and value 5, the right button is disabled from 95 upward. Decrement
     * is disabled only when mValue equals mMinValue exactly.
     */
    public void updateView(int value) {
        if (this.mValue >= (this.mMaxValue - value)) {
            mRightControlView.setEnabled(false);
        } else {
            mRightControlView.setEnabled(true);
        }

        if (this.mValue == mMinValue) {
            mLeftControlView.setEnabled(false);
        } else {
            mLeftControlView.setEnabled(true);
        }
    }

    /**
     * Iniciar la vista con el layout configurado.
     *
     * @param context Contexto de la aplicacion o actividad que instancia el weda
     */
    private void init(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout lets the findViewById calls below find the inflated children.
        mInflater.inflate(R.layout.numberspinner, this, true);

        // Layout
        mNumberView = (TextView) findViewById(R.id.number);

        mLeftControlView = (ImageView) findViewById(R.id.leftControl);
        mRightControlView = (ImageView) findViewById(R.id.rightControl);

        mLeftControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performValueChange(mValue - 1);
            }
        });
        mRightControlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performValueChange(mValue + 1);
            }
        });

        // Must run after the controls are looked up, since it enables them and writes the number
        // text.
        updateView();
    }

    /**
     * Seteamos el valor.
     *
     * @param value Valor
     */
    public void setValue(int value) {
        // Out-of-range or unchanged values are dropped without refreshing. For example, with max
        // 100, setValue(101) leaves the value as it is.
        if (value >= this.mMinValue && value <= this.mMaxValue && this.mValue != value) {
            this.mValue = value;
            updateView();
        }

    }

    /**
     * Obtener el valor del elemento seleccionado
     *
     * @return Valor
     */
    public int getValue() {
        return this.mValue;
    }

    public void setMinValue(int minValue) {
        // Keeps the minimum strictly below the maximum and ignores other values. Neither setter
        // clamps the current value or refreshes the buttons.
        if (minValue < this.mMaxValue) {
            this.mMinValue = minValue;
        }
    }

    public void setMaxValue(int maxValue) {
        if (maxValue > this.mMinValue) {
            this.mMaxValue = maxValue;
        }
    }

    /**
     * Seteamos el listener del cambio de seleccion
     */
    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        mOnValueChangeListener = onValueChangeListener;
    }

    public void setValidator(NumberSpinnerValidate mValidator) {
        this.mValidator = mValidator;
    }

    private void performValueChange(int newValue) {
        // The listener gets the proposed value and the still-unchanged current value, because
        // setValue runs afterwards. setValue may then drop an out-of-range value.
        if (this.mValidator == null || this.mValidator.validate(newValue, this.mValue)) {
            if (this.mOnValueChangeListener != null) {
                this.mOnValueChangeListener.onValueChange(newValue, this.mValue);
            }
            setValue(newValue);
        }
    }

}
