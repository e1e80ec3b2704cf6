/*
 * Runs a step-by-step flow in one activity. The current step index selects a WizardStep from
 * getWizardSteps; its fragment fills the container, while the two buttons and the title are set
 * from the step's position and resources. A subclass calls loadWizard after onCreate has run to
 * show the first screen. getWizardSteps must return the same steps in the same order on every
 * call, since the index is looked up in it again and again. The index survives recreation through
 * the saved state and is reset to 0 if it no longer fits the list.
 */
package com.ixnerex.commons.android.wizard;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;

import java.util.List;

/**
 * Activity that walks through steps (getWizardSteps), one fragment each, with a left button (back to
 * the previous step, hidden on the first one) and a right button (next step; "start" on the first
 * step and "finish" on the last one, which calls onfinishWizard). A step can take over a click by
 * returning false from onLeftButtonClick/onRightButtonClick.
 */
public abstract class WizardActivity extends AbstractFragmentActivity {

	/**
	 * Bundle key under which the current index is saved and restored.
	 */
	private static final String CURRENT_STEP_EXTRA = "wizardCurrentStepExtra";

	/**
	 * Position in the list from getWizardSteps; only showStep, the restore in onCreate and the
	 * reset in loadWizard change it.
	 */
	private int currentStepIndex = 0;
	/**
	 * Arguments passed to every step's createFragment; null until loadWizard is called.
	 */
	private Bundle stepsBundle;
	private Button leftButton;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wizard_activity);
		if (savedInstanceState != null) {
			// Only the index is restored here; the step itself is shown when the subclass calls
			// loadWizard.
			currentStepIndex = savedInstanceState.getInt(CURRENT_STEP_EXTRA, 0);
		}
		leftButton = findView(R.id.leftButton);
		rightButton = findView(R.id.rightButton);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The step decides first; returning false keeps the wizard on the current step.
				if (getCurrentWizardStep().onLeftButtonClick()) {
					showPreviousStep();
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrentWizardStep().onRightButtonClick()) {
					showNextStep();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can reopen the same step after rotation or process recreation.
		outState.putInt(CURRENT_STEP_EXTRA, currentStepIndex);
	}

	public abstract List<? extends WizardStep> getWizardSteps();

	protected abstract int getLeftStringResId();

	protected abstract int getRightStringResId();

	protected abstract int getStartStringResId();

	protected abstract int getFinishStringResId();

	/**
	 * Called when the right button of the last step is clicked.
	 */
	protected abstract void onfinishWizard();

	/**
	 * @return the visibility of the left button on the first step (there is no previous step).
	 */
	public int leftButtonNonPresentVisibility() {
		return View.INVISIBLE;
	}

	/**
	 * Shows the current step (the first one, or the one shown before a recreation); the fragments of
	 * the steps are created with the given arguments.
	 */
	protected void loadWizard(Bundle bundle) {
		stepsBundle = bundle;
		List<? extends WizardStep> wizardSteps = getWizardSteps();
		// A saved index past the end, e.g. 4 when there are now 3 steps, starts again at the first
		// step.
		if (currentStepIndex >= wizardSteps.size()) {
			currentStepIndex = 0;
		}
		// With no steps, nothing is shown and the buttons keep their layout text.
		if (!wizardSteps.isEmpty()) {
			showStep(currentStepIndex);
		}
	}

	public WizardStep getCurrentWizardStep() {
		return getWizardSteps().get(currentStepIndex);
	}

	private void showStep(int stepIndex) {
		currentStepIndex = stepIndex;
		WizardStep wizardStep = getWizardSteps().get(stepIndex);
		// A new fragment is created each time a step is shown, so going back shows a fresh one
		// built from the same arguments.
		replaceFragment(wizardStep.createFragment(stepsBundle), R.id.wizardContainer, false);
		updateButtons(wizardStep);
		// -1 means the step has no title of its own, so the current title stays.
		if (wizardStep.getStepTitleResId() != -1) {
			setTitle(wizardStep.getStepTitleResId());
		}
	}

	private void updateButtons(WizardStep wizardStep) {
		boolean first = currentStepIndex == 0;
		// Last is checked before first below, so a wizard with a single step shows the finish
		// text.
		boolean last = currentStepIndex == getWizardSteps().size() - 1;

		leftButton.setText(getLeftStringResId());
		// The first step has no previous one, so the left button takes the subclass's visibility;
		// the default INVISIBLE still keeps its place in the layout.
		leftButton.setVisibility(first ? leftButtonNonPresentVisibility() : View.VISIBLE);

		if (last) {
			rightButton.setText(getFinishStringResId());
		} else if (first) {
			rightButton.setText(getStartStringResId());
		} else {
			rightButton.setText(getRightStringResId());
		}
		// A -1 color leaves the button as it is, so a color set by an earlier step carries over.
		if (wizardStep.getStepRightButtomTextColorResId() != -1) {
			rightButton.setTextColor(ContextCompat.getColor(this, wizardStep.getStepRightButtomTextColorResId()));
		}
		if (wizardStep.getStepRightButtonColorResId() != -1) {
			rightButton.setBackgroundColor(ContextCompat.getColor(this, wizardStep.getStepRightButtonColorResId()));
		}
	}

	private void showNextStep() {
		// On the last index, the right button finishes instead of moving on; e.g. with 3 steps,
		// index 2 calls onfinishWizard.
		if (currentStepIndex < getWizardSteps().size() - 1) {
			showStep(currentStepIndex + 1);
		} else {
			onfinishWizard();
		}
	}

	private void showPreviousStep() {
		if (currentStepIndex > 0) {
			showStep(currentStepIndex - 1);
		} else {
			// Reached from a left click on the first step; this closes the activity.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (currentStepIndex > 0) {
			// showPreviousStep skips the step's onLeftButtonClick check, so back always moves one
			// step.
			showPreviousStep();
		} else {
			super.onBackPressed();
		}
	}

	public void enableRight() {
		// showStep never resets the enabled state, so it stays as set when the step changes.
		rightButton.setEnabled(true);
	}

	public void disableRight() {
		rightButton.setEnabled(false);
	}

	/**
	 * Shows the header of the wizard (above the steps).
	 */
	protected void enableHeader() {
		findViewById(R.id.wizardHeader).setVisibility(View.VISIBLE);
	}

	protected void setHeaderBackground(int drawableResId) {
		findViewById(R.id.wizardHeader).setBackgroundResource(drawableResId);
	}

	/**
	 * Shows the image in the header of the wizard.
	 */
	public void setHeaderImage(int drawableResId) {
		ImageView headerImage = findView(R.id.wizardHeaderImage);
		headerImage.setImageResource(drawableResId);
		headerImage.setVisibility(View.VISIBLE);
	}
}
