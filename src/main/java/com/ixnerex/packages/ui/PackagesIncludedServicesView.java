/*
 * Linear container that adds one inflated row, with a label and a small type icon, for each
 * included service passed to build.
 */
package com.ixnerex.packages.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.TypeLabel;

import java.util.List;

public class PackagesIncludedServicesView extends LinearLayout {

	private LayoutInflater inflater;

	public PackagesIncludedServicesView(Context context) {
		super(context);
		init(context);

	}

	public PackagesIncludedServicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PackagesIncludedServicesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Existing rows are not removed, so calling build again appends a second set. An empty list
	 * adds nothing.
	 */
	public void build(List<TypeLabel> includedServices) {

		for (TypeLabel service : includedServices) {

			// Inflating with attachToRoot false applies this container's layout params to the row
			// without adding it, so addView below adds each row exactly once.
			LinearLayout serviceView = (LinearLayout) inflater.inflate(R.layout.pkg_details_services_row, this, false);
			((TextView) serviceView.findViewById(R.id.serviceLabel)).setText(service.getLabel());
			((ImageView) serviceView.findViewById(R.id.serviceImage)).setImageResource(service.getType().getSmallImageResourceId());
			addView(serviceView);
		}

	}
}
