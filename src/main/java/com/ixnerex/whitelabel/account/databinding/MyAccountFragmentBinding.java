/*
 * Gives typed, non-null access to the views of the account screen layout. Either call inflate,
 * which always ends in bind, or call bind on a view already inflated from that layout. bind looks
 * each child up by id in a fixed order and binds the two included layouts through their own
 * binding classes. It throws a NullPointerException naming the first id it cannot find. The fields
 * are final and set only by the private constructor, so every instance holds all six views.
 */
package com.ixnerex.whitelabel.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixnerex.whitelabel.account.R;

/**
 * Binds the views of R.layout.my_account_fragment: the top bar and header includes as nested
 * bindings, the scroll view and the main-action and section lists.
 */
public final class MyAccountFragmentBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot returns it without a cast; callers reach it only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built in bind from the view found under R.id.header.
   */
  @NonNull
  public final MyAccountHeaderBinding header;

  /**
   * Only looked up here; no adapter or layout manager is set on it.
   */
  @NonNull
  public final RecyclerView mainActionContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final RecyclerView sectionsContainer;

  /**
   * Nested binding built from the view under R.id.topBar, the last lookup in bind.
   */
  @NonNull
  public final MyAccountTopBarBinding topBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private MyAccountFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MyAccountHeaderBinding header, @NonNull RecyclerView mainActionContainer,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView sectionsContainer,
      @NonNull MyAccountTopBarBinding topBar) {
    this.rootView = rootView;
    this.header = header;
    this.mainActionContainer = mainActionContainer;
    this.scrollView = scrollView;
    this.sectionsContainer = sectionsContainer;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout's own root view.
    View root = inflater.inflate(R.layout.my_account_fragment, parent, false);
    // Requires a non-null parent when attaching, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static MyAccountFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means every view was found.
    missingId: {
      // The included header is found as a plain View, then bound with its own binding class.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // A view missing inside the header fails in MyAccountHeaderBinding.bind, before any id after
      // header here is checked.
      MyAccountHeaderBinding binding_header = MyAccountHeaderBinding.bind(header);

      // Example: a layout without mainActionContainer breaks here with id equal to
      // R.id.mainActionContainer, and scrollView, sectionsContainer and topBar are never looked
      // up.
      id = R.id.mainActionContainer;
      RecyclerView mainActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainActionContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      MyAccountTopBarBinding binding_topBar = MyAccountTopBarBinding.bind(topBar);

      // Casting to LinearLayout fails if the layout root is any other type.
      return new MyAccountFragmentBinding((LinearLayout) rootView, binding_header,
          mainActionContainer, scrollView, sectionsContainer, binding_topBar);
    }
    // getResourceName gives the package:type/entry form, such as a name ending in id/scrollView;
    // it throws Resources.NotFoundException if id is not a resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch this exception find the missing view's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
