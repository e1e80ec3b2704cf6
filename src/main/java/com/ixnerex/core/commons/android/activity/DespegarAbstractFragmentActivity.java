/*
 * Base fragment activity that gives default answers for DespegarActivityIf. It can be interrupted
 * for maintenance and for a forced update, it is not eligible for an update on app start, and it
 * does not require all related products. Subclasses must list their related product types.
 */
package com.ixnerex.core.commons.android.activity;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;

import java.util.List;

/**
 * Base activity class for the DESPEGAR project.
 *
 */
public abstract class DespegarAbstractFragmentActivity extends AbstractFragmentActivity implements DespegarActivityIf {

	/*
	 * (non-Javadoc)
	 * @see com.ixnerex.core.commons.android.activity.DespegarActivityIf#areAllRelatedProductTypesRequired()
	 */
	@Override
	public boolean areAllRelatedProductTypesRequired() {
		// With false, MaintenanceHelper uses containsAll, so the activity counts as under
		// maintenance only when every related product is under maintenance.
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

	/**
	 * Redeclared abstract so that each concrete subclass must supply the list that the maintenance
	 * check reads.
	 */
	@Override
	public abstract List<ProductType> getRelatedProductTypes();
}
