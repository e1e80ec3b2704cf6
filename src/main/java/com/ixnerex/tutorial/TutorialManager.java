/*
 * Decides which tutorial steps to present. On construction it takes the last shown version and
 * pulls every registered step from the application's pluggable component manager.
 * getTutorialStepsToShow filters those steps once against a configuration and caches the result.
 * hasToShowTutorial combines that list with the enabled flag and a screen check.
 */
package com.ixnerex.tutorial;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.tutorial.ITutorialStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialManager implements Serializable {

    private static final long serialVersionUID = -700937878430388309L;

    /**
     * Nothing in this class changes it, so it stays true unless the object is altered elsewhere or
     * deserialized with another value.
     */
    private boolean enabled = true;

    private String lastVersionShown;

    private List<? extends ITutorialStep> tutorialSteps;

    /**
     * Filled lazily on the first call. Later calls ignore their configuration argument, and
     * setTutorialSteps or setLastVersionShown do not reset the cache.
     */
    private List<ITutorialStep> tutorialStepsToShow;

    public final static String PREFS_LAST_VERSION_TUTORIAL_SHOWN = "prefLastVersionTutorialShown";

    public TutorialManager(String lastVersionShown) {
        this.lastVersionShown = lastVersionShown;
        configureTutorialSteps();
    }

    public boolean hasToShowTutorial(CurrentConfiguration currentConfiguration) {
        // Short-circuit evaluation means the step filtering does not run when the screen check
        // fails.
        return enabled && isScreenAppropriate() && getTutorialStepsToShow(currentConfiguration).size() > 0;
    }

    private boolean isScreenAppropriate() {
        return ScreenUtils.isTutorialEnabled();
    }

    public List<ITutorialStep> getTutorialStepsToShow(CurrentConfiguration currentConfiguration) {
        if (tutorialStepsToShow == null) {
            tutorialStepsToShow = new ArrayList<ITutorialStep>();
            if (enabled) {
                boolean hasToShowTutorial = false;
                for (ITutorialStep tutorialStep : tutorialSteps) {
                    if (tutorialStep.hasToBeShown(currentConfiguration, lastVersionShown)) {
                        tutorialStepsToShow.add(tutorialStep);
                        hasToShowTutorial = true;
                    } else if (tutorialStep.isShowIfAnyShown() && tutorialStep.isEnabled(currentConfiguration)) {
                        tutorialStepsToShow.add(tutorialStep);
                    }
                }
                // Steps shown only alongside others are dropped when no step is required
                if (!hasToShowTutorial && !tutorialStepsToShow.isEmpty()) {
                    tutorialStepsToShow.clear();
                }
            }
        }
        return tutorialStepsToShow;
    }

    public void setTutorialSteps(List<? extends ITutorialStep> tutorialSteps) {
        this.tutorialSteps = tutorialSteps;
    }

    public void setLastVersionShown(String lastVersionShown) {
        this.lastVersionShown = lastVersionShown;
    }

    private void configureTutorialSteps() {
        setTutorialSteps(AppLibApplication.get().getTutorialStepPlugableComponentManager().getAll());
    }

}
