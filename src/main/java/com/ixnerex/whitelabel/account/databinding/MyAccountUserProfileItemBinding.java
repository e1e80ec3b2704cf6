/*
 * Gives typed, non-null access to the user profile item's email, picture and name views. bind
 * looks up email, imgProfile and userName in that order. It throws a NullPointerException naming
 * the first one missing, and otherwise builds the binding. The picture is typed as the module's
 * own MyAccountCircularImageView, so the layout must use that class under its id.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.account.R;
import com.ixnerex.whitelabel.account.component.MyAccountCircularImageView;

/**
 * Binds the views of R.layout.my_account_user_profile_item: picture, name and email of the
 * signed-in user.
 */
public final class MyAccountUserProfileItemBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView email;

  /**
   * Typed as MyAccountCircularImageView; a plain ImageView under this id fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final MyAccountCircularImageView imgProfile;

  @NonNull
  public final TextView userName;

  /**
   * Private; bind is the only caller.
   */
  private MyAccountUserProfileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView email, @NonNull MyAccountCircularImageView imgProfile,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.email = email;
    this.imgProfile = imgProfile;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountUserProfileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountUserProfileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.my_account_user_profile_item, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountUserProfileItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so after a break it still names the view that was not found.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.imgProfile;
      MyAccountCircularImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgProfile == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails if the layout root is any other type.
      return new MyAccountUserProfileItemBinding((ConstraintLayout) rootView, email, imgProfile,
          userName);
    }
    // Example: a layout missing userName passes email and imgProfile, breaks with id equal to
    // R.id.userName, and the message names userName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
