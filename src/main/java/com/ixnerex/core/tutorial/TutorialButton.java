package com.ixnerex.core.tutorial;

import java.io.Serializable;

/**
 * Serializable button description for a tutorial step; changing fields affects stored or passed
 * instances.
 */
public class TutorialButton implements Serializable {

	private static final long serialVersionUID = 2547286119301101177L;
	private int textColorResId;
	private int colorResId;
	private TutorialAction action;

	/**
	 * Argument order is color then text color, unlike the field order, so callers must not swap
	 * them.
	 */
	public TutorialButton(int colorResId, int textColorResId, TutorialAction action) {
		this.textColorResId = textColorResId;
		this.colorResId = colorResId;
		this.action = action;
	}

	/**
	 * @return colorResId
	 */
	public int getColorResId() {
		return colorResId;
	}

	/**
	 * @param colorResId
	 *            colorResId
	 */
	public void setColorResId(int colorResId) {
		this.colorResId = colorResId;
	}

	/**
	 * @return the action
	 */
	public TutorialAction getAction() {
		return action;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(TutorialAction action) {
		this.action = action;
	}

	/**
	 * @return the textColorResId
	 */
	public int getTextColorResId() {
		return textColorResId;
	}

	/**
	 * @param textColorResId
	 *            the textColorResId to set
	 */
	public void setTextColorResId(int textColorResId) {
		this.textColorResId = textColorResId;
	}

}
