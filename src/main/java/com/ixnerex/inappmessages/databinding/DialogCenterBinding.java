/*
 * Holds typed references to the views of the dialog_center layout, whose root is a CardView. The
 * inflate overloads inflate the layout without attaching it, optionally add it to the parent
 * afterwards, then hand the root to bind. bind looks up each required child by id in a fixed order
 * and builds the binding only if all seven are found; otherwise it throws with the resource name
 * of the first missing id. Callers reach the views through the public final fields and the root
 * through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.inappmessages.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class DialogCenterBinding implements ViewBinding {
    /**
     * Same object as the view handed to bind, kept typed as CardView for getRoot.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatButton btDialogCenterPositiveAction;

    @NonNull
    public final ConstraintLayout clDialogCenterBody;

    @NonNull
    public final AppCompatImageView ivDialogCenterImage;

    @NonNull
    public final AppCompatImageButton ivbDialogCenterCloseAction;

    @NonNull
    public final LinearProgressIndicator piDialogCenterProgressIndicator;

    @NonNull
    public final AppCompatTextView tvDialogCenterDescription;

    @NonNull
    public final AppCompatTextView tvDialogCenterTitle;

    /**
     * Only bind calls this, after every lookup has returned a non-null view, so each final field
     * is set once and is never null.
     */
    private DialogCenterBinding(@NonNull CardView rootView,
            @NonNull AppCompatButton btDialogCenterPositiveAction,
            @NonNull ConstraintLayout clDialogCenterBody,
            @NonNull AppCompatImageView ivDialogCenterImage,
            @NonNull AppCompatImageButton ivbDialogCenterCloseAction,
            @NonNull LinearProgressIndicator piDialogCenterProgressIndicator,
            @NonNull AppCompatTextView tvDialogCenterDescription,
            @NonNull AppCompatTextView tvDialogCenterTitle) {
        this.rootView = rootView;
        this.btDialogCenterPositiveAction = btDialogCenterPositiveAction;
        this.clDialogCenterBody = clDialogCenterBody;
        this.ivDialogCenterImage = ivDialogCenterImage;
        this.ivbDialogCenterCloseAction = ivbDialogCenterCloseAction;
        this.piDialogCenterProgressIndicator = piDialogCenterProgressIndicator;
        this.tvDialogCenterDescription = tvDialogCenterDescription;
        this.tvDialogCenterTitle = tvDialogCenterTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCenterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached: with no parent and attachToParent false, the caller must add getRoot
        // to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent's layout params apply to the root while
        // attachment is left to the explicit addView below.
        View root = inflater.inflate(R.layout.dialog_center, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, because addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCenterBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the throw; lookups stop at the first missing view, so only that one is
        // reported.
        missingId: {
            id = R.id.bt_dialog_center_positive_action;
            // Searches below rootView for the id; a null result means the layout lacks this view.
            AppCompatButton btDialogCenterPositiveAction = ViewBindings.findChildViewById(rootView, id);
            if (btDialogCenterPositiveAction == null) {
                break missingId;
            }

            id = R.id.cl_dialog_center_body;
            ConstraintLayout clDialogCenterBody = ViewBindings.findChildViewById(rootView, id);
            if (clDialogCenterBody == null) {
                break missingId;
            }

            id = R.id.iv_dialog_center_image;
            AppCompatImageView ivDialogCenterImage = ViewBindings.findChildViewById(rootView, id);
            if (ivDialogCenterImage == null) {
                break missingId;
            }

            id = R.id.ivb_dialog_center_close_action;
            AppCompatImageButton ivbDialogCenterCloseAction = ViewBindings.findChildViewById(rootView, id);
            if (ivbDialogCenterCloseAction == null) {
                break missingId;
            }

            id = R.id.pi_dialog_center_progress_indicator;
            LinearProgressIndicator piDialogCenterProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (piDialogCenterProgressIndicator == null) {
                break missingId;
            }

            id = R.id.tv_dialog_center_description;
            AppCompatTextView tvDialogCenterDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogCenterDescription == null) {
                break missingId;
            }

            id = R.id.tv_dialog_center_title;
            AppCompatTextView tvDialogCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDialogCenterTitle == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a CardView; any other root type throws
            // ClassCastException here.
            return new DialogCenterBinding((CardView) rootView, btDialogCenterPositiveAction, clDialogCenterBody, ivDialogCenterImage, ivbDialogCenterCloseAction, piDialogCenterProgressIndicator, tvDialogCenterDescription, tvDialogCenterTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so a missing
        // title is reported with a name ending in id/tv_dialog_center_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
