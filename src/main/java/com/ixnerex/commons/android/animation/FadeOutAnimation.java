/*
 * Fades a given view from opaque to fully transparent over the given duration, then sets it
 * INVISIBLE when the animation ends, so it stays hidden but keeps its layout space.
 */
package com.ixnerex.commons.android.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeOutAnimation extends AlphaAnimation {

    public FadeOutAnimation(final View view, long duration){
        super(1.0f, 0.0f);
        
        this.setDuration(duration);
        this.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }
}
