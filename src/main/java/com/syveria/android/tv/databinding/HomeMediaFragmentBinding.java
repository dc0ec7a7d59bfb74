/*
 * Builds a typed holder for the home_media_fragment layout: a ConstraintLayout root with a
 * backdrop image and two D-pad lists. The inflate overloads inflate the layout and delegate to
 * bind. bind finds the three children by id in order. It returns a holder only when all three are
 * present, and otherwise throws an exception naming the first absent id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the home_media_fragment layout that the code uses. Each field is assigned once
 * in bind and is never null afterwards.
 */
public final class HomeMediaFragmentBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout once every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final DpadRecyclerView recyclerView;

  /**
   * A second D-pad list, held apart from recyclerView. Both are required, so bind fails if either
   * id is absent.
   */
  @NonNull
  public final DpadRecyclerView toolbarRecyclerView;

  private HomeMediaFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBackdrop, @NonNull DpadRecyclerView recyclerView,
      @NonNull DpadRecyclerView toolbarRecyclerView) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.recyclerView = recyclerView;
    this.toolbarRecyclerView = toolbarRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while leaving attachToRoot false lets the inflater apply the root's layout
   * params for that parent. Attaching, when requested, happens separately in the next step and
   * then requires a non-null parent.
   */
  @NonNull
  public static HomeMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_media_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMediaFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order is image_backdrop, recyclerView, toolbarRecyclerView. For example, with
      // recyclerView absent, the break happens there and toolbarRecyclerView is not searched.
      id = R.id.image_backdrop;
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarRecyclerView;
      DpadRecyclerView toolbarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRecyclerView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null. A root that is not a
      // ConstraintLayout passes the lookups and then fails here with ClassCastException.
      return new HomeMediaFragmentBinding((ConstraintLayout) rootView, imageBackdrop, recyclerView,
          toolbarRecyclerView);
    }
    // Reached only through break missingId, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
