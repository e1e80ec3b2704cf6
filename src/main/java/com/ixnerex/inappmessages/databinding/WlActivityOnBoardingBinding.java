/*
 * Binds the wl_activity_on_boarding layout, a ConstraintLayout root holding a FrameLayout named
 * container and a LinearLayout named progress. inflate creates the view tree detached, adds it to
 * the parent only on request, and passes it to bind, which looks both children up by id and throws
 * with the missing view's resource name if either is absent.
 */
package com.ixnerex.inappmessages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.inappmessages.R;

public final class WlActivityOnBoardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final LinearLayout progress;

    private WlActivityOnBoardingBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout container, @NonNull LinearLayout progress) {
        this.rootView = rootView;
        this.container = container;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WlActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WlActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, supplies layout params only; adding to it is done below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.wl_activity_on_boarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WlActivityOnBoardingBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // container is checked before progress, so if both are missing only container is reported.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.progress;
            LinearLayout progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout, else ClassCastException.
            return new WlActivityOnBoardingBinding((ConstraintLayout) rootView, container, progress);
        }
        // getResourceName gives the package:type/entry form of the id, for example one ending in
        // id/progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
