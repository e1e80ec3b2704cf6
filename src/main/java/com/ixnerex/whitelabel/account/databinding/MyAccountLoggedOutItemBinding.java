/*
 * Gives typed, non-null access to the button, description and icon of the logged-out prompt.
 * inflate creates the layout detached and hands its root to bind. bind looks the three ids up in
 * order. It either builds the binding through the private constructor or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.account.R;

/**
 * Binds the views of R.layout.my_account_logged_out_item: the sign-in prompt shown while no
 * user is logged in.
 */
public final class MyAccountLoggedOutItemBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.button; a view of another type under that id fails with ClassCastException
   * when bind assigns it.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  /**
   * Private, so the three views reach it only after bind has checked each for null.
   */
  private MyAccountLoggedOutItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView description, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountLoggedOutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountLoggedOutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.my_account_logged_out_item, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountLoggedOutItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // id follows each lookup in turn, so after a break it names the view that failed.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails if the layout root is any other type.
      return new MyAccountLoggedOutItemBinding((ConstraintLayout) rootView, button, description,
          icon);
    }
    // Example: a layout lacking only the icon passes button and description, breaks with id equal
    // to R.id.icon, and the message names that icon id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
