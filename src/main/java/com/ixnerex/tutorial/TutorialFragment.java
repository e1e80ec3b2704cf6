/*
 * Shows one tutorial step as a retained fragment. The step travels as a serializable argument and
 * is read back in onCreate. Its logo, message, image and background are bound to the inflated
 * views once those views exist. Visibility changes send a tutorial display event to analytics, but
 * only after onActivityCreated has run, so visibility hints that arrive earlier are not tracked.
 */
package com.ixnerex.tutorial;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.BitmapUtils;
import com.ixnerex.core.tutorial.ITutorialStep;

public class TutorialFragment extends AbstractFragment {

    private static final String TUTORIAL_STEP = "tutorialStep";

    private LinearLayout layout;

    private TextView message;

    private ImageView image;

    private ImageView logo;

    private ITutorialStep tutorialStep;

    /**
     * Set in onActivityCreated and never reset. It guards the analytics call in
     * setUserVisibleHint.
     */
    private boolean contentAlreadyCreated;

    /**
     * The step is stored in the arguments bundle with putSerializable, which requires the
     * ITutorialStep implementation to be serializable.
     */
    public static TutorialFragment newInstance(ITutorialStep tutorialStep) {
        TutorialFragment fragment = new TutorialFragment();
        Bundle args = new Bundle();
        args.putSerializable(TUTORIAL_STEP, tutorialStep);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the step and the flag across configuration changes instead
        // of rebuilding them.
        setRetainInstance(true);
        tutorialStep = (ITutorialStep) getArgument(TUTORIAL_STEP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.tutorial_wizard_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logo = (ImageView) findView(R.id.tutorialLogo);
        message = (TextView) findView(R.id.tutorialMessage);
        image = (ImageView) findView(R.id.tutorialImage);
        layout = (LinearLayout) findView(R.id.tutorialLayout);

        // The four views are looked up first because updateView writes into all of them and would
        // fail on a null field.
        updateView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contentAlreadyCreated = true;
    }

    private void updateView() {
        logo.setImageResource(tutorialStep.getLogoResId());
        message.setText(tutorialStep.getMessageResId());
        // The image is decoded to a bitmap without density scaling and set as a bitmap, unlike the
        // logo, which is set by resource id.
        Bitmap bitmap = BitmapUtils.decodeBitmapResourceWithoutScaling(getResources(), tutorialStep.getImageResId());
        image.setImageBitmap(bitmap);
        layout.setBackgroundResource(tutorialStep.getBackgroundColorResId());
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// Only track once the content exists; the first step is tracked by the activity
    	if(isVisibleToUser && contentAlreadyCreated){
    		String screenId = tutorialStep.getId();
    		// Fires only when the page becomes visible after content creation, so swiping back to
    		// a page tracks it again each time.
    		AppLibApplication.get().getAnalyticsSender().trackTutorialDisplay(new String(screenId)); 
    	}
    }

}
