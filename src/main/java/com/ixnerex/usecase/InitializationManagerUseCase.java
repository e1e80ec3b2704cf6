/*
 * Reads which app version last marked the tutorial as shown and wraps that value in a
 * TutorialManager. setTutorialAsShown stores the current version code and rebuilds the manager
 * from it. doExecute must run before setTutorialAsShown or getTutorialManager, since it creates
 * the manager.
 */
package com.ixnerex.usecase;

import android.content.SharedPreferences;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.tutorial.TutorialManager;

public class InitializationManagerUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -4380660795411312667L;

	private CurrentConfiguration currentConfiguration;

	private TutorialManager tutorialManager;

	public InitializationManagerUseCase(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	@Override
	protected void doExecute() {
		// Null when the tutorial was never marked shown; TutorialManager receives that value as
		// is.
		String lastTutorialVersionShown = SharedPreferencesUtils
				.loadPreference("prefLastVersionTutorialShown");
		this.tutorialManager = new TutorialManager(lastTutorialVersionShown);
	}

	public void setTutorialAsShown() {
		// Writes only when hasToShowTutorial is true for the current configuration.
		if (this.tutorialManager.hasToShowTutorial(this.currentConfiguration)) {
			SharedPreferences.Editor editor = SharedPreferencesUtils.getEditor();
			editor.putString("prefLastVersionTutorialShown", AndroidUtils.getVersionCode().toString());
			// commit writes synchronously, so the value is stored before the manager is rebuilt.
			editor.commit();
			// Rebuilt from the value just stored, so later checks use it without reading
			// preferences again.
			this.tutorialManager = new TutorialManager(AndroidUtils.getVersionCode().toString());
		}
	}

	public TutorialManager getTutorialManager() {
		return this.tutorialManager;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
}
