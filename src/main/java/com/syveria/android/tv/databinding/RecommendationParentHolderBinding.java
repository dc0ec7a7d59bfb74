/*
 * Turns a recommendation_parent_holder view into typed references to its DpadRecyclerView and
 * title TextView under a LinearLayout root. Each inflate overload routes through bind, which
 * checks the recycler first and the title second, and throws naming whichever is absent first.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of recommendation_parent_holder: a titled row of recommendations.
 */
public final class RecommendationParentHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as DpadRecyclerView, so a layout that puts another widget class under this id makes bind
   * throw ClassCastException at the lookup.
   */
  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textTitle;

  private RecommendationParentHolderBinding(@NonNull LinearLayout rootView,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, so its layout_width and
   * layout_height are not applied until someone adds it with params.
   */
  @NonNull
  public static RecommendationParentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendationParentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params, and the inflater never attaches, so the view is
    // added at most once, below.
    View root = inflater.inflate(R.layout.recommendation_parent_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationParentHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The constructor runs only after both lookups succeeded, so neither field can be null; a
      // root that is not a LinearLayout throws ClassCastException at this cast.
      return new RecommendationParentHolderBinding((LinearLayout) rootView, recyclerView,
          textTitle);
    }
    // Example: a layout with the title but no recyclerView stops at the first check, so the
    // message names recyclerView even though textTitle was never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
