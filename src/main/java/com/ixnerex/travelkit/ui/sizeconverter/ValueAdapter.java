/*
 * Supplies a wheel with one text item per size value string, shown in list order through a single
 * text layout.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractListWheelAdapter;

import java.util.List;

public class ValueAdapter extends AbstractListWheelAdapter<String>{

	
	public ValueAdapter(Context context, List<String> values) {	
		super(context, values);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		// A new TextView is inflated each time and convertView is ignored.
		TextView valor = (TextView) inflater.inflate(R.layout.kit_size_value_wheel_text, parent,false);
		// String.valueOf shows a null entry as the text null instead of throwing.
		valor.setText(String.valueOf(getItems().get(index)));
		return valor;
	}
}
