package com.ixnerex.commons.android.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class WizardStep {

	public abstract Fragment createFragment(Bundle bundle);

	/**
	 * Gets the title of this step.
	 * 
	 * @return the title of this step.
	 */
	public int getStepTitleResId() {
		// The value -1 means no resource is set; subclasses override these getters to supply one.
		return -1;
	}

	/**
	 * Gets the id of the text color of the right button.
	 *            
	 * @return the id of the text color of the right button.
	 */
	public int getStepRightButtomTextColorResId() {
		return -1;
	}
	
	/**
	 * Gets the id of the color of the right button.
	 * 
	 * @return the id of the color of the right button.
	 */
	public int getStepRightButtonColorResId() {
		return -1;
	}

	/**
	 * Is called when the right button is clicked. Returning true means that the button press-action should do it's default behavior.
	 * 
	 * @return Should the right button press-action do it's default behavior.
	 */
	public boolean onRightButtonClick() {
		// Returning false from a click handler skips the button's default action.
		return true;
	}

	/**
	 * Gets the left button text of the fragment.
	 * 
	 * @return the left button text of the fragment.
	 */
	public int getStepLefttButtomTextResId() {
		return -1;
	}

	/**
	 * Is called when the left button is clicked. Returning true means that the button press-action should do it's default behavior.
	 * 
	 * @return Should the left button press-action do it's default behavior.
	 */
	public boolean onLeftButtonClick() {
		return true;
	}
	
	/**
	 * Should provide the id for this step.
	 * 
	 * @return the id
	 */
	public String getStepId() {
		// The default id is empty, so steps that rely on distinct ids must override this.
		return "";
	}

}
