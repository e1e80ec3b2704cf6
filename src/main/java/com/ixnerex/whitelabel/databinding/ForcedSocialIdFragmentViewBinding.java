/*
 * Binds the forced_social_id_fragment_view layout to typed, final references to its nine child
 * views and its root. Both inflate overloads end in bind, and bind can also be called on a view
 * tree that already exists. bind looks up each id in a fixed order and stops at the first one that
 * is absent, so a binding object is only built once every field has been found.
 */
package com.ixnerex.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.R;
import com.google.android.material.textfield.TextInputLayout;

public final class ForcedSocialIdFragmentViewBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, as the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentDerbiaTripStatus;

  @NonNull
  public final TextView currentForcedSocialId;

  @NonNull
  public final Button restartButton;

  @NonNull
  public final Button setButton;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Button wipeButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ForcedSocialIdFragmentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentDerbiaTripStatus, @NonNull TextView currentForcedSocialId,
      @NonNull Button restartButton, @NonNull Button setButton, @NonNull Spinner spinner,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull Button wipeButton) {
    this.rootView = rootView;
    this.currentDerbiaTripStatus = currentDerbiaTripStatus;
    this.currentForcedSocialId = currentForcedSocialId;
    this.restartButton = restartButton;
    this.setButton = setButton;
    this.spinner = spinner;
    this.textInputLayout2 = textInputLayout2;
    this.textView = textView;
    this.textView2 = textView2;
    this.wipeButton = wipeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static ForcedSocialIdFragmentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForcedSocialIdFragmentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params from the
    // parent. It still returns the layout's own root rather than the parent, and bind needs that
    // root to search its children and cast it.
    View root = inflater.inflate(R.layout.forced_social_id_fragment_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, a ConstraintLayout, because it is cast to that type
   * once all lookups succeed.
   */
  @NonNull
  public static ForcedSocialIdFragmentViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the view just
    // sought, so only the first missing view in this order is reported. For example, if spinner is
    // absent, the four views before it were found and the message names R.id.spinner.
    missingId: {
      id = R.id.currentDerbiaTripStatus;
      TextView currentDerbiaTripStatus = ViewBindings.findChildViewById(rootView, id);
      if (currentDerbiaTripStatus == null) {
        break missingId;
      }

      id = R.id.currentForcedSocialId;
      TextView currentForcedSocialId = ViewBindings.findChildViewById(rootView, id);
      if (currentForcedSocialId == null) {
        break missingId;
      }

      id = R.id.restartButton;
      Button restartButton = ViewBindings.findChildViewById(rootView, id);
      if (restartButton == null) {
        break missingId;
      }

      id = R.id.setButton;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.wipeButton;
      Button wipeButton = ViewBindings.findChildViewById(rootView, id);
      if (wipeButton == null) {
        break missingId;
      }

      return new ForcedSocialIdFragmentViewBinding((ConstraintLayout) rootView,
          currentDerbiaTripStatus, currentForcedSocialId, restartButton, setButton, spinner,
          textInputLayout2, textView, textView2, wipeButton);
    }
    // Reached only through a break; the numeric id is turned into its full resource name so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
