/*
 * Gives typed access to the views of home_football_fragment: four DpadRecyclerView lists (banner,
 * category, date and main), a ProgressBar and an error TextView on a ConstraintLayout root. The
 * inflate methods hand the tree to bind. bind resolves the six views in a fixed order and builds
 * the holder, or throws NullPointerException naming the first missing id. The binding only holds
 * references and does not decide which of the loading, error and list views is visible.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the home_football_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class HomeFootballFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as DpadRecyclerView like the other three lists, though named bannerView.
   */
  @NonNull
  public final DpadRecyclerView bannerView;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final DpadRecyclerView dateRecyclerView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final DpadRecyclerView mainRecyclerView;

  @NonNull
  public final TextView textError;

  /**
   * Private, so instances come only from bind, with all six views already found.
   */
  private HomeFootballFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView bannerView, @NonNull DpadRecyclerView categoryRecyclerView,
      @NonNull DpadRecyclerView dateRecyclerView, @NonNull ProgressBar loadingView,
      @NonNull DpadRecyclerView mainRecyclerView, @NonNull TextView textError) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.dateRecyclerView = dateRecyclerView;
    this.loadingView = loadingView;
    this.mainRecyclerView = mainRecyclerView;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFootballFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFootballFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the step below, while the parent, when given, still supplies
    // layout params.
    View root = inflater.inflate(R.layout.home_football_fragment, parent, false);
    // With this flag true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFootballFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.bannerView;
      DpadRecyclerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.categoryRecyclerView;
      DpadRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.dateRecyclerView;
      DpadRecyclerView dateRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dateRecyclerView == null) {
        break missingId;
      }

      // This is the only id here spelled with an underscore, loading_view, while the field is
      // loadingView. An error for this view shows loading_view.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mainRecyclerView;
      DpadRecyclerView mainRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainRecyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all six
      // lookups have passed.
      return new HomeFootballFragmentBinding((ConstraintLayout) rootView, bannerView,
          categoryRecyclerView, dateRecyclerView, loadingView, mainRecyclerView, textError);
    }
    // Example: if only textError is missing, the five earlier lookups succeed, id is
    // R.id.textError here, and the message ends in id/textError.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
