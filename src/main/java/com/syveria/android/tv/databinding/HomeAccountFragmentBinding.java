/*
 * Gives typed access to a category list, a main list and a ParentLockLayout inside the
 * ConstraintLayout root of home_account_fragment. inflate builds the tree and passes it to bind.
 * bind looks up the three views in the order category list, lock layout, main list. All three must
 * exist, or a NullPointerException names the first missing one. The object holds only these
 * references and the root.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ParentLockLayout;

/**
 * Holds the views of the home_account_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class HomeAccountFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final ParentLockLayout lockLayout;

  @NonNull
  public final DpadRecyclerView recyclerView;

  /**
   * Private, so bind is the only path in, and it passes views already checked for null.
   */
  private HomeAccountFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView categoryRecyclerView, @NonNull ParentLockLayout lockLayout,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.lockLayout = lockLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. The parent only contributes layout params, and the
    // explicit addView below does any attaching.
    View root = inflater.inflate(R.layout.home_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAccountFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.categoryRecyclerView;
      DpadRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      // The lock layout is looked up between the two lists. If both lockLayout and recyclerView
      // are missing, the error names lockLayout.
      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // here.
      return new HomeAccountFragmentBinding((ConstraintLayout) rootView, categoryRecyclerView,
          lockLayout, recyclerView);
    }
    // Resolves the numeric id back to its resource name so the message shows a readable name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
