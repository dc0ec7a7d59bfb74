/*
 * Wraps the inflated filter dialog layout, a LinearLayout root holding a DpadRecyclerView and a
 * TextView, behind typed fields. inflate builds the view tree and hands it to bind, and bind can
 * also be called directly on a tree inflated elsewhere; either route runs the same checks and
 * yields the same binding.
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
 * Holds the views of the media_filter_dialog layout that the code uses. Each field is assigned once
 * in bind and is never null afterwards.
 */
public final class MediaFilterDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DpadRecyclerView filterRecyclerView;

  @NonNull
  public final TextView textTitle;

  private MediaFilterDialogBinding(@NonNull LinearLayout rootView,
      @NonNull DpadRecyclerView filterRecyclerView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with a null parent and no attach, the caller owns the detached root
    // and must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_filter_dialog, parent, false);
    // Adding the view here, after inflating with false, means inflate always returns the layout
    // root itself, which bind needs as rootView; with a true flag, parent must not be null or
    // addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFilterDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so when both views are absent the exception names
      // filter_recyclerView.
      id = R.id.filter_recyclerView;
      DpadRecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new MediaFilterDialogBinding((LinearLayout) rootView, filterRecyclerView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
