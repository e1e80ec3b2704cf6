/*
 * Acts as a tutorial step that is also a pluggable component: whether it shows depends on the
 * component being enabled in the current configuration and on the app version recorded as already
 * shown, and it supplies the resource ids and buttons used to render it. The left button is one
 * exit button shared by all steps. A right "next" button exists only when a positive color
 * resource id is given. The logo comes from the running application, not from the step.
 */
package com.ixnerex.core.plugable;

import com.ixnerex.android.core.R;
import com.ixnerex.core.AppVersions;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.tutorial.ITutorialStep;
import com.ixnerex.core.tutorial.TutorialAction;
import com.ixnerex.core.tutorial.TutorialButton;

public class TutorialStepPlugableComponent extends PlugableComponent implements ITutorialStep {

	public static final Integer FIRST_TUTORIAL_VERSION = AppVersions.V3_3_0;

	/**
	 * Shared by every instance: a yellow exit button with white text, so all steps return the same
	 * left button.
	 */
	private static final TutorialButton DEFAULT_LEFT_BUTTON = new TutorialButton(R.color.backgroundYellow, android.R.color.white, TutorialAction.EXIT);
	private String trackingId;
	private String appVersionCode;
	private int messageResId;
	private int imageResId;
	private int backgroundColorResId;
	private TutorialButton rightButton;
	private boolean showIfAnyShown;

	public TutorialStepPlugableComponent(ProductType productType, String idComponent, Integer versionCode, int messageResId, int imageResId,
			int backgroundColorResId, int rightButtonColorResId, boolean showIfAnyShown) {
		super(productType, idComponent);
		// The tracking id is the component id itself, so getId returns idComponent.
		this.trackingId = idComponent;
		// Kept as a String, so isTutorialVersionEnabled compares versions as text; versionCode
		// must not be null or toString throws.
		this.appVersionCode = versionCode.toString();
		this.messageResId = messageResId;
		this.imageResId = imageResId;
		this.backgroundColorResId = backgroundColorResId;
		// With a zero or negative id rightButton stays null, and getRightButton returns null for
		// this step.
		if (rightButtonColorResId > 0) {
			this.rightButton = new TutorialButton(rightButtonColorResId, android.R.color.white, TutorialAction.NEXT);
		}
		this.showIfAnyShown = showIfAnyShown;
	}

	public TutorialStepPlugableComponent(ProductType productType, String idComponent, Integer versionCode, int messageResId, int imageResId,
			int backgroundColorResId, int rightButtonColorResId) {
		// Steps built with this constructor have showIfAnyShown set to false.
		this(productType, idComponent, versionCode, messageResId, imageResId, backgroundColorResId, rightButtonColorResId, false);
	}

	@Override
	public String getId() {
		return this.trackingId;
	}

	@Override
	public boolean hasToBeShown(CurrentConfiguration configuration, String versionAlreadyShown) {
		// Both checks must pass: the component must be enabled in the configuration and this
		// step's version must be newer than the one already shown.
		return isEnabled(configuration) && isTutorialVersionEnabled(versionAlreadyShown);
	}

	@Override
	public int getMessageResId() {
		return this.messageResId;
	}

	@Override
	public int getLogoResId() {
		return CoreAndroidApplication.get().getAppLogoResId();
	}

	@Override
	public int getImageResId() {
		return this.imageResId;
	}

	@Override
	public int getBackgroundColorResId() {
		return this.backgroundColorResId;
	}

	@Override
	public TutorialButton getRightButton() {
		return this.rightButton;
	}

	@Override
	public TutorialButton getLeftButton() {
		return DEFAULT_LEFT_BUTTON;
	}

	@Override
	public boolean isShowIfAnyShown() {
		return this.showIfAnyShown;
	}

	private boolean isTutorialVersionEnabled(String versionAlreadyShown) {
		// Null or empty means no tutorial was shown yet, so the step shows; otherwise the strings
		// compare character by character, e.g. shown "330" against step "340" gives a negative
		// result and shows, while equal strings give 0 and hide.
		return versionAlreadyShown == null || versionAlreadyShown.isEmpty()
				|| versionAlreadyShown.compareTo(this.appVersionCode) < 0;
	}

}
