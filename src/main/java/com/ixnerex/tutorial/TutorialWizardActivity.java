/*
 * Runs the tutorial as a title-less wizard. start passes the configuration and a serialized
 * TutorialManager as intent extras, and onCreate reads them back and loads the wizard with a
 * bundle carrying the manager. Each step the manager selects becomes an anonymous WizardStep that
 * creates a TutorialFragment, takes its right button colors from the step, and closes the activity
 * when a button's action is EXIT. Finishing the wizard tracks a login event and opens the login
 * screen before closing.
 */
package com.ixnerex.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.ixnerex.AppLibApplication;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.core.commons.android.activity.DespegarActivityIf;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.tutorial.ITutorialStep;
import com.ixnerex.core.tutorial.TutorialAction;
import com.ixnerex.core.tutorial.TutorialButton;

import java.util.ArrayList;
import java.util.List;

public class TutorialWizardActivity extends WizardActivity implements DespegarActivityIf {

    public static final String TUTORIAL_MANAGER_EXTRA = "tutorial_manager";

    private CurrentConfiguration currentConfiguration;

    private TutorialManager tutorialManager;

    private ArrayList<WizardStep> wizardSteps;

    public static void start(Context context, CurrentConfiguration currentConfiguration, TutorialManager tutorialManager) {
        Intent intent = new Intent(context, TutorialWizardActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(TUTORIAL_MANAGER_EXTRA, tutorialManager);
        context.startActivity(intent);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	// requestWindowFeature has to run before any content is set, so it is placed ahead of
    	// super.onCreate and loadWizard.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);

        // This key is a literal while the manager's key uses the constant, and both must match the
        // names used in start.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        tutorialManager = (TutorialManager) getExtra(TUTORIAL_MANAGER_EXTRA);
        // Both fields must be set before this call, because the step list is built from the
        // manager and configuration.
        updateView();
	}

    @Override
    public List<? extends WizardStep> getWizardSteps() {
        // Built once and cached. The manager caches its own list too, so the steps stay fixed for
        // this activity instance.
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<WizardStep>();
            List<ITutorialStep> stepsToShow = tutorialManager.getTutorialStepsToShow(currentConfiguration);
            for (final ITutorialStep tutorialStep : stepsToShow) {
                // Each anonymous step captures its own final tutorialStep, so every color lookup
                // and button handler works on that step only.
                WizardStep newStep = new WizardStep() {
                    @Override
                    public Fragment createFragment(Bundle arguments) {
                        return TutorialFragment.newInstance(tutorialStep);
                    }

                    @Override
                    public String getStepId() {
                        return tutorialStep.getId();
                    }
                    
                    @Override
					public int getStepRightButtomTextColorResId() {
                        return tutorialStep.getRightButton().getTextColorResId();
					}
                    
					@Override
					public int getStepRightButtonColorResId() {
						return tutorialStep.getRightButton().getColorResId();
					}


                    @Override
                    public boolean onRightButtonClick() {
                        return onButtonClick(tutorialStep.getRightButton());
                    }

                    @Override
                    public boolean onLeftButtonClick() {
                        return onButtonClick(tutorialStep.getLeftButton());
                    }

                    // Returns false only for an EXIT action, after tracking the exit and finishing
                    // the activity. Any other action returns true so the wizard advances. A null
                    // action also yields true, because equals is called on the constant.
                    private boolean onButtonClick(TutorialButton button) {
                    	String screenId = tutorialStep.getId();
                        boolean moveToNextStep = true;
                        if (TutorialAction.EXIT.equals(button.getAction())) {
                        	AppLibApplication.get().getAnalyticsSender().trackTutorialExit(screenId);
                            TutorialWizardActivity.this.finish();
                            moveToNextStep = false;
                        }
                        return moveToNextStep;
                    }
                };
                wizardSteps.add(newStep);

                // The first step is displayed right away, so it is tracked here
                if (wizardSteps.size() == 1) {
                	String screenId = tutorialStep.getId();
                	AppLibApplication.get().getAnalyticsSender().trackTutorialDisplay(screenId);
                }
            }
        }

        return wizardSteps;
    }

    @Override
    protected int getLeftStringResId() {
        return R.string.tutorialExit;
    }

    @Override
    protected int getRightStringResId() {
        return R.string.tutorialNext;
    }

    @Override
    protected int getStartStringResId() {
        return R.string.tutorialStart;
    }

    @Override
    protected int getFinishStringResId() {
        return R.string.tutorialLogin;
    }

    @Override
    public int leftButtonNonPresentVisibility() {
        return View.GONE;
    }

    @Override
    protected void onfinishWizard() {
        // The current step is the one showing when the wizard finishes, so its id tags the login
        // event.
        WizardStep tutorialStep = getCurrentWizardStep();
        String screenId = tutorialStep.getStepId();
        AppLibApplication.get().getAnalyticsSender().trackTutorialLogin(screenId);

        // The profile home intent is handed to the login activity together with the current
        // configuration.
        AccountApi.get().getDespegarUserManager().startLoginActivity(this, currentConfiguration,
                AccountApi.get().getProfileHomeActivityIntent(this, currentConfiguration), true);
        // The tutorial finishes right after launching login, so returning from login does not land
        // back on it.
        finish();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Returns null rather than an empty list to report no related product types.
        return null;
    }

    @Override
    public boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    /**
     * This and the neighbouring overrides return false, opting the tutorial out of maintenance and
     * force-update interruptions and on-start updates.
     */
    @Override
    public boolean isInterruptibleForMaintenance() {
        return false;
    }

    @Override
    public boolean isInterruptibleForForceUpdate() {
        return false;
    }

    @Override
    public boolean isEligibleForOnAppStartUpdate() {
        return false;
    }

	/**
	 * Ends with RESULT_OK and an empty result intent.
	 */
	public void finishActivityWithResult() {
		Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
	}

	public void updateView() {
		loadWizard(createBundle());
	}
	
	private Bundle createBundle() {
		Bundle bundle = new Bundle();
		// The bundle given to loadWizard carries the same manager instance that the activity
		// holds.
		bundle.putSerializable(TUTORIAL_MANAGER_EXTRA, this.tutorialManager);
		return bundle;
	}

}
