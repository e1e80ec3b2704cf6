package com.ixnerex.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class LastUpdateView extends LinearLayout {

	private TextView lastUpdateLegend;
	
	/**
	 * @param context Context parent
	 * @param attrs AttributeSet
	 * @param defStyle Estilo
	 */
	public LastUpdateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * @param context Context parent
	 * @param attrs AttributeSet
	 */
	public LastUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * @param context Context parent
	 */
	public LastUpdateView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Iniciar la vista con el layout configurado.
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated layout a child of this LinearLayout, so every
		// constructor must run this once.
		View layout = inflater.inflate(R.layout.last_update_view, this, true);

		lastUpdateLegend = (TextView) layout.findViewById(R.id.lastUpdateLegend);		
		
		this.lastUpdateLegend.setGravity(Gravity.LEFT);		
	}	

	/**
	 * Actualizar fecha de actualizacion
	 *
	 * @param lastUpdateDate Fecha de actualizacion
	 */
	public void updateDate(Date lastUpdateDate) {
		// The date pattern gives abbreviated weekday, day, abbreviated month and 24-hour time, and
		// it is inserted into the lastUpdate string as its format argument.
		lastUpdateLegend.setText(super.getContext().getString( R.string.lastUpdate, DateUtils.format( lastUpdateDate, "EE d MMM HH:mm" ) ) );
		// The legend may start hidden in the layout, so it is shown only once a date has been set.
		lastUpdateLegend.setVisibility(VISIBLE);
	}
}
