/*
 * Base fragment container activity with the same defaults as the plain fragment activity base. It
 * can be interrupted for maintenance and for a forced update, it is not eligible for an update on
 * app start, and it does not require all related products. Subclasses must supply their related
 * product types.
 */
package com.ixnerex.core.commons.android.activity;

import com.ixnerex.commons.android.activity.FragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

/**
 * Base fragment container activity class for the DESPEGAR project.
 * 
 */
public abstract class DespegarFragmentContainerActivity extends FragmentContainerActivity implements DespegarActivityIf {
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.core.commons.android.activity.DespegarActivityIf#areAllRelatedProductTypesRequired()
	 */
	@Override
	public boolean areAllRelatedProductTypesRequired() {
		// False makes the maintenance check need every related product to be under maintenance
		// before the activity counts as affected.
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.core.commons.android.activity.DespegarActivityIf#isInterruptibleForMaintenance()
	 */
	@Override
	public boolean isInterruptibleForMaintenance(){
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.core.commons.android.activity.DespegarActivityIf#isInterruptibleForForceUpdate()
	 */
	@Override
	public boolean isInterruptibleForForceUpdate() {
		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.core.commons.android.activity.DespegarActivityIf#isEligibleForOnAppStartUpdate()
	 */
	@Override
	public boolean isEligibleForOnAppStartUpdate() {
		return false;
	}

	@Override
	public abstract List<ProductType> getRelatedProductTypes();
}
