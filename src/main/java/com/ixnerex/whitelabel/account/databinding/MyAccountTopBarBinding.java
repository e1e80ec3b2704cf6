/*
 * Gives typed, non-null access to the top bar's alert icon and title. bind looks up alertIcon and
 * then title. It returns the binding only if both exist, or throws a NullPointerException naming
 * the first one that is missing. MyAccountFragmentBinding binds its topBar include through this
 * class.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.account.R;

/**
 * Binds the views of R.layout.my_account_top_bar: the screen title and the alerts icon.
 */
public final class MyAccountTopBarBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.alertIcon, the first lookup in bind.
   */
  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final TextView title;

  /**
   * Private, so both views reach it only after bind has checked them.
   */
  private MyAccountTopBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.my_account_top_bar, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountTopBarBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id on the missing view and jumps to the throw.
    missingId: {
      id = R.id.alertIcon;
      ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails if the layout root is any other type.
      return new MyAccountTopBarBinding((ConstraintLayout) rootView, alertIcon, title);
    }
    // Example: a layout without title passes alertIcon, breaks with id equal to R.id.title, and
    // the message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
