/*
 * Holds typed references to the views of the dialog_small layout, whose root CardView also serves
 * as the cvDialogSmall field. inflate inflates the layout detached, optionally adds it to the
 * given parent, and delegates to bind. bind resolves four children by id in order, stops at the
 * first missing one and throws with its resource name; otherwise it returns a binding whose fields
 * are all non-null.
 */
package com.ixnerex.inappmessages.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.inappmessages.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class DialogSmallBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ConstraintLayout clDialogSmallBody;

    /**
     * Points at the same CardView as rootView, since bind takes it from the root rather than from
     * a lookup.
     */
    @NonNull
    public final CardView cvDialogSmall;

    @NonNull
    public final AppCompatImageButton ivbDialogSmallArrowAction;

    @NonNull
    public final LinearProgressIndicator piDialogSmallProgressIndicator;

    @NonNull
    public final AppCompatTextView tvDialogSmallDescription;

    private DialogSmallBinding(@NonNull CardView rootView,
            @NonNull ConstraintLayout clDialogSmallBody, @NonNull CardView cvDialogSmall,
            @NonNull AppCompatImageButton ivbDialogSmallArrowAction,
            @NonNull LinearProgressIndicator piDialogSmallProgressIndicator,
            @NonNull AppCompatTextView tvDialogSmallDescription) {
        this.rootView = rootView;
        this.clDialogSmallBody = clDialogSmallBody;
        this.cvDialogSmall = cvDialogSmall;
        this.ivbDialogSmallArrowAction = ivbDialogSmallArrowAction;
        this.piDialogSmallProgressIndicator = piDialogSmallProgressIndicator;
        this.tvDialogSmallDescription = tvDialogSmallDescription;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSmallBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToParent false leaves the root detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never done by the inflater; the parent, when given, only supplies layout
        // params here.
        View root = inflater.inflate(R.layout.dialog_small, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSmallBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // A break from any failed check skips the return and lands on the throw, with id naming
        // that view.
        missingId: {
            id = R.id.cl_dialog_small_body;
            ConstraintLayout clDialogSmallBody = ViewBindings.findChildViewById(rootView, id);
            if (clDialogSmallBody == null) {
                break missingId;
            }

            // No lookup here: the root itself is this card, so id is not updated and this step
            // cannot fail, apart from the cast.
            CardView cvDialogSmall = (CardView) rootView;

            id = R.id.ivb_dialog_small_arrow_action;
            AppCompatImageButton ivbDialogSmallArrowAction = ViewBindings.findChildViewById(rootView, id);
            if (ivbDialogSmallArrowAction == null) {
                break missingId;
            }

            id = R.id.pi_dialog_small_progress_indicator;
            LinearProgressIndicator piDialogSmallProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (piDialogSmallProgressIndicator == null) {
                break missingId;
            }

            id = R.id.tv_dialog_small_description;
            AppCompatTextView tvDialogSmallDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogSmallDescription == null) {
                break missingId;
            }

            return new DialogSmallBinding((CardView) rootView, clDialogSmallBody, cvDialogSmall, ivbDialogSmallArrowAction, piDialogSmallProgressIndicator, tvDialogSmallDescription);
        }
        // For example, a layout without the arrow button yields a name ending in
        // id/ivb_dialog_small_arrow_action in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
