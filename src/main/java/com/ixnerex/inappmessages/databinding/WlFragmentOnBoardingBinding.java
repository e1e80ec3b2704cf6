/*
 * Binds the wl_fragment_on_boarding layout: a ConstraintLayout root with title and description
 * texts, an image, a Lottie animation view, a close button and positive and negative buttons. The
 * inflate overloads create the tree without attaching it, add it to the parent when asked, then
 * call bind. bind looks up the seven children in declaration order and either returns a binding
 * with every field set or throws a NullPointerException naming the first id it could not find.
 */
package com.ixnerex.inappmessages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixnerex.inappmessages.R;

public final class WlFragmentOnBoardingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btNegativeAction;

    @NonNull
    public final AppCompatButton btPositiveAction;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageButton ivbCloseAction;

    /**
     * Typed as LottieAnimationView, so the view with id lottie must be of that class or the
     * assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final LottieAnimationView lottie;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvTitle;

    private WlFragmentOnBoardingBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btNegativeAction, @NonNull AppCompatButton btPositiveAction,
            @NonNull AppCompatImageView image, @NonNull AppCompatImageButton ivbCloseAction,
            @NonNull LottieAnimationView lottie, @NonNull AppCompatTextView tvDescription,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btNegativeAction = btNegativeAction;
        this.btPositiveAction = btPositiveAction;
        this.image = image;
        this.ivbCloseAction = ivbCloseAction;
        this.lottie = lottie;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WlFragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the result's root has no parent until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WlFragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is kept out of the inflater call so it happens only through addView below,
        // where a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.wl_fragment_on_boarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WlFragmentOnBoardingBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // Lookups run in declaration order and the first null breaks here to the throw, so later
        // views are neither checked nor reported.
        missingId: {
            id = R.id.bt_negative_action;
            AppCompatButton btNegativeAction = ViewBindings.findChildViewById(rootView, id);
            if (btNegativeAction == null) {
                break missingId;
            }

            id = R.id.bt_positive_action;
            AppCompatButton btPositiveAction = ViewBindings.findChildViewById(rootView, id);
            if (btPositiveAction == null) {
                break missingId;
            }

            id = R.id.image;
            // Short ids such as image are searched only below rootView, so views with the same id
            // elsewhere in the app do not match.
            AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.ivb_close_action;
            AppCompatImageButton ivbCloseAction = ViewBindings.findChildViewById(rootView, id);
            if (ivbCloseAction == null) {
                break missingId;
            }

            id = R.id.lottie;
            LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
            if (lottie == null) {
                break missingId;
            }

            id = R.id.tv_description;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Casting the root assumes the layout's top element is a ConstraintLayout.
            return new WlFragmentOnBoardingBinding((ConstraintLayout) rootView, btNegativeAction,
                    btPositiveAction, image, ivbCloseAction, lottie, tvDescription, tvTitle);
        }
        // The message carries the full resource name, for example one ending in id/tv_title when
        // the title is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
