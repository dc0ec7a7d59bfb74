/*
 * Gives typed access to the views of the movie list screen: four filter buttons, the filter status
 * text, a loading indicator, a D-pad aware recycler view, an error text and a title. Callers get
 * an instance from inflate, which inflates movie_list_fragment and hands the result to bind, or
 * from bind directly on a view that already holds that layout. bind resolves the nine required
 * children in a fixed order. It either returns a fully populated holder or throws, so the fields
 * need no null checks.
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

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the movie_list_fragment layout that the code uses. Each field is assigned once
 * in bind and is never null afterwards.
 */
public final class MovieListFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete ConstraintLayout type; bind casts the passed view to
   * this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFilterCountry;

  @NonNull
  public final MaterialButton btnFilterLanguage;

  @NonNull
  public final MaterialButton btnFilterRating;

  @NonNull
  public final MaterialButton btnFilterYear;

  @NonNull
  public final TextView filterStatus;

  /**
   * The field is named loadingView, but bind looks it up under the layout id R.id.loading_view.
   */
  @NonNull
  public final ProgressBar loadingView;

  /**
   * Only the descendants of this layout's root are searched, so other layouts that also use
   * R.id.recyclerView do not interfere.
   */
  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textTitle;

  private MovieListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFilterCountry, @NonNull MaterialButton btnFilterLanguage,
      @NonNull MaterialButton btnFilterRating, @NonNull MaterialButton btnFilterYear,
      @NonNull TextView filterStatus, @NonNull ProgressBar loadingView,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView textError,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnFilterCountry = btnFilterCountry;
    this.btnFilterLanguage = btnFilterLanguage;
    this.btnFilterRating = btnFilterRating;
    this.btnFilterYear = btnFilterYear;
    this.filterStatus = filterStatus;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.textError = textError;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent's layout params
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded here; inflating with parent but false gives the root
    // parent's layout params without adding it.
    View root = inflater.inflate(R.layout.movie_list_fragment, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView fails with
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnFilterCountry;
      MaterialButton btnFilterCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterCountry == null) {
        break missingId;
      }

      id = R.id.btnFilterLanguage;
      MaterialButton btnFilterLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterLanguage == null) {
        break missingId;
      }

      id = R.id.btnFilterRating;
      MaterialButton btnFilterRating = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterRating == null) {
        break missingId;
      }

      id = R.id.btnFilterYear;
      MaterialButton btnFilterYear = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterYear == null) {
        break missingId;
      }

      id = R.id.filterStatus;
      TextView filterStatus = ViewBindings.findChildViewById(rootView, id);
      if (filterStatus == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // All nine lookups succeeded; the cast fails with ClassCastException if the root is not a
      // ConstraintLayout.
      return new MovieListFragmentBinding((ConstraintLayout) rootView, btnFilterCountry,
          btnFilterLanguage, btnFilterRating, btnFilterYear, filterStatus, loadingView,
          recyclerView, textError, textTitle);
    }
    // Only the first missing id in lookup order is reported. With btnFilterYear and textError both
    // absent, the message names btnFilterYear because it is checked earlier. getResourceName gives
    // the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
