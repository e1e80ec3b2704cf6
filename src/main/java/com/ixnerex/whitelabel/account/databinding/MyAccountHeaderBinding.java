/*
 * Gives typed access to the header section of the account screen. bind checks the three includes
 * in a fixed order (logged-out prompt, loyalty card, user profile) and binds each with its own
 * class. It throws a NullPointerException naming the first include it cannot find.
 * MyAccountFragmentBinding calls bind on the view under R.id.header, so a fault here surfaces
 * while the whole screen is being bound. inflate creates the layout detached and hands its root to
 * the same bind.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.account.R;

/**
 * Binds R.layout.my_account_header, whose three included layouts (profile, logged-out prompt and
 * loyalty card) are exposed as nested bindings.
 */
public final class MyAccountHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built from the include under R.id.loggedOutItem; its button, description and icon are reached
   * through it.
   */
  @NonNull
  public final MyAccountLoggedOutItemBinding loggedOutItem;

  /**
   * Built from R.id.loyaltyItem; the card, title, points and arrow are reached through it.
   */
  @NonNull
  public final MyAccountLoyaltyItemBinding loyaltyItem;

  /**
   * Built from R.id.userProfileItem, holding the picture, name and email views.
   */
  @NonNull
  public final MyAccountUserProfileItemBinding userProfileItem;

  /**
   * Private, so every instance comes from bind with all three nested bindings present.
   */
  private MyAccountHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull MyAccountLoggedOutItemBinding loggedOutItem,
      @NonNull MyAccountLoyaltyItemBinding loyaltyItem,
      @NonNull MyAccountUserProfileItemBinding userProfileItem) {
    this.rootView = rootView;
    this.loggedOutItem = loggedOutItem;
    this.loyaltyItem = loyaltyItem;
    this.userProfileItem = userProfileItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.my_account_header, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAccountHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup leaves id on the missing include and jumps past the return to the throw.
    missingId: {
      // Each include is located as a plain View first, then bound with its own binding class;
      // a view missing inside it throws from the nested bind, naming the inner id.
      id = R.id.loggedOutItem;
      View loggedOutItem = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutItem == null) {
        break missingId;
      }
      MyAccountLoggedOutItemBinding binding_loggedOutItem = MyAccountLoggedOutItemBinding.bind(loggedOutItem);

      id = R.id.loyaltyItem;
      View loyaltyItem = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyItem == null) {
        break missingId;
      }
      // Looked up only after the logged-out include was found and bound.
      MyAccountLoyaltyItemBinding binding_loyaltyItem = MyAccountLoyaltyItemBinding.bind(loyaltyItem);

      id = R.id.userProfileItem;
      View userProfileItem = ViewBindings.findChildViewById(rootView, id);
      if (userProfileItem == null) {
        break missingId;
      }
      // The last lookup; once it succeeds, all three nested bindings exist.
      MyAccountUserProfileItemBinding binding_userProfileItem = MyAccountUserProfileItemBinding.bind(userProfileItem);

      // Casting to LinearLayout fails if the layout root is any other type.
      return new MyAccountHeaderBinding((LinearLayout) rootView, binding_loggedOutItem,
          binding_loyaltyItem, binding_userProfileItem);
    }
    // Example: when only loyaltyItem is absent, id still holds R.id.loyaltyItem here, and its full
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
