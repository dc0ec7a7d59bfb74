/*
 * Wraps an inflated filter_list_holder tree, a LinearLayout holding a title and an indicator view,
 * and exposes the two as typed fields. inflate creates and optionally attaches the tree before
 * calling bind, and bind can also be used on a tree from elsewhere. bind checks indicator first
 * and textTitle second, and throws with the name of the first one missing.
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

import com.syveria.android.tv.R;

/**
 * Holds the views of filter_list_holder: a category of the account page.
 */
public final class FilterListHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup, and only the generic
   * View API is available on it.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final TextView textTitle;

  private FilterListHolderBinding(@NonNull LinearLayout rootView, @NonNull View indicator,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params
    // and returns the root itself for bind.
    View root = inflater.inflate(R.layout.filter_list_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    // A failed lookup breaks out with id still set, so the message names that view. If both views
    // are missing, indicator is the one reported.
    missingId: {
      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when both views were found. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new FilterListHolderBinding((LinearLayout) rootView, indicator, textTitle);
    }
    // The full resource name of the missing id goes into the message, and the exception passes to
    // the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
