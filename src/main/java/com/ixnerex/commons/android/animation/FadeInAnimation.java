/*
 * Fades a given view from fully transparent to opaque over the given duration, making the view
 * visible as the animation starts so the fade can be seen.
 */
package com.ixnerex.commons.android.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeInAnimation extends AlphaAnimation {

    public FadeInAnimation(final View view, long duration){
        super(0.0f, 1.0f);
        
        this.setDuration(duration);
        this.setAnimationListener(new DefaultAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }
}
