/*
 * Shows the titles and descriptions of car additionals in a list inside a dialog fragment. show()
 * stores the list in the arguments under ADDITIONALS_EXTRA, onCreate reads it back into
 * carAdditionals, and onViewCreated filters it and binds it through
 * CarAdditionalDescriptionAdapter. That means onCreate must run before the view is built. On
 * 10-inch landscape screens it also hides the app bar and adds a dialog title and an accept
 * button.
 */
package com.ixnerex.cars.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class CarAdditionalsDescriptionFragment extends AbstractDialogFragment {
	
	/**
	 * The same key serves as the intent extra in CarAdditionalsDescriptionActivity.start.
	 */
	public static final String ADDITIONALS_EXTRA = "additionalsExtra";
	
	private List<CarAdditional> carAdditionals;
	
	public static void show(Fragment context, List<CarAdditional> carAdditionals) {

		FragmentManager fragmentManager = context.getFragmentManager();
		CarAdditionalsDescriptionFragment additionalsFragment = new CarAdditionalsDescriptionFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable(ADDITIONALS_EXTRA, (Serializable) carAdditionals);
		additionalsFragment.setArguments(arguments);
		// The dialog is shown only when the manager holds no fragment tagged with this class's
		// simple name, so repeated calls do not stack copies.
		if (fragmentManager.findFragmentByTag(CarAdditionalsDescriptionFragment.class.getSimpleName()) == null) {
			additionalsFragment.show(fragmentManager, CarAdditionalsDescriptionFragment.class.getSimpleName());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carAdditionals = (List<CarAdditional>) getArgument(ADDITIONALS_EXTRA);
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_additionals_fragment;
	}

	@Override
	public boolean shouldHideAppBar() {
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
		
		if (ScreenUtils.is10InchesLand()){
			findView(R.id.buttonsContainer).setVisibility(View.VISIBLE);
			getDialog().setTitle(R.string.carAdditionals);
			// On large screens a touch outside does not close the dialog; the accept button
			// dismisses it instead.
			getDialog().setCanceledOnTouchOutside(false);
			findView(R.id.acceptButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CarAdditionalsDescriptionFragment.this.dismiss();
				}
			});
		}
		
	    ListView additionalsList = (ListView) findView(R.id.additionalsList);
	    // Only additionals with both a non-blank title and a non-blank description are listed;
	    // e.g. one with a title but an empty description is dropped.
	    List<CarAdditional> additionalsWithDescription = Lists.newArrayList();
	    for (CarAdditional carAdditional: carAdditionals){
	    	if (StringUtils.isNotBlank(carAdditional.getTitle()) && StringUtils.isNotBlank(carAdditional.getDescription())){
	    		additionalsWithDescription.add(carAdditional);
	    	}
	    }
	    additionalsList.setAdapter(new CarAdditionalDescriptionAdapter(getActivity(), additionalsWithDescription));
	}
	
}
