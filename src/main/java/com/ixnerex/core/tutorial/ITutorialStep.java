package com.ixnerex.core.tutorial;

import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.io.Serializable;

/**
 * One screen of a tutorial; steps are Serializable, so every implementation and the buttons it
 * returns must be serializable too.
 */
public interface ITutorialStep extends Serializable {

	/**
	 * @return the id
	 */
	public String getId();

	/**
	 * @return the messageResId
	 */
	public int getMessageResId();

	/**
	 * @return the imageResId
	 */
	public int getImageResId();

	/**
	 * @return the logoResId
	 */
	public int getLogoResId();

	/**
	 * @return the backgroundColorResId
	 */
	public int getBackgroundColorResId();

	/**
	 * @return whether this step is shown if any other step is shown
	 */
	public boolean isShowIfAnyShown();

	/**
	 * @param currentConfiguration
	 * @param versionAlreadyShown
	 * @return whether the tutorial step has to be shown
	 */
	public boolean hasToBeShown(CurrentConfiguration currentConfiguration, String versionAlreadyShown);

	/**
	 * @param currentConfiguration
	 * @return whether the tutorial step is enabled
	 */
	public boolean isEnabled(CurrentConfiguration currentConfiguration);
	
	/**
	 * @return the leftButton
	 */
	public TutorialButton getLeftButton();
	
	/**
	 * @return the rightButton
	 */
	public TutorialButton getRightButton();
	
}
