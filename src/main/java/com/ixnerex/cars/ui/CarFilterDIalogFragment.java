/*
 * Opens the shared multiple-choice dialog for the given items and target fragment, labelled with
 * the filter title and the all-providers string resources.
 */
package com.ixnerex.cars.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.cars.R;

import java.util.List;

public class CarFilterDIalogFragment extends CarMultipleChoiceDialogFragment {

	public static void show(Fragment targetFragment, List<? extends CarMultipleChoiceItem> carMultipleChoiceItems) {
		show(targetFragment, carMultipleChoiceItems, R.string.carAllProviders, R.string.filter, new CarFilterDIalogFragment());
	}

}
