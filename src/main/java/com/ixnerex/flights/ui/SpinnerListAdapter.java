package com.ixnerex.flights.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.flights.R;

import java.util.List;

/**
 * Renders each SpinnerChoiceItem as a label plus a spinner holding that item's options.
 */
public class SpinnerListAdapter extends BaseHolderArrayAdapter<SpinnerChoiceItem, SpinnerListAdapter.SpinnerChoiceItemHolder> {

	public SpinnerListAdapter(Context context, int resource) {
		super(context, resource);
	}

	public SpinnerListAdapter(Context context, int resource, List<SpinnerChoiceItem> spinnerChoiceItems) {
		super(context, resource, spinnerChoiceItems);
	}

	@Override
	protected void fillHolderFromItem(SpinnerChoiceItem item, SpinnerChoiceItemHolder holder) {
		holder.label.setText(item.getName());		
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_dropdown_item, item.getOptions());
		adapter.setDropDownViewResource(R.layout.simple_dropdown_item);
		
		// The item itself is the selection listener, so picking an option reports straight back to
		// the SpinnerChoiceItem; it is set before the adapter is attached. A rebound row shows the
		// option already picked, else the spinner reports its first option as picked.
		holder.options.setOnItemSelectedListener(item);
		holder.options.setAdapter(adapter);
		holder.options.setSelection(Math.max(0, item.getOptions().indexOf(item.getSelectedOption())));
	}

	@Override
	protected SpinnerChoiceItemHolder createViewHolderFromConvertView(View convertView) {
		SpinnerChoiceItemHolder holder = new SpinnerChoiceItemHolder();
		holder.label = (TextView)findView(convertView, R.id.label);
		holder.options = (Spinner)findView(convertView, R.id.spinner);
		return holder;
	}

	public static class SpinnerChoiceItemHolder {
		
		private TextView label;
		private Spinner options;
	}
}
