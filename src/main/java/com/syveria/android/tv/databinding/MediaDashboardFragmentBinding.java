/*
 * Wraps the media_dashboard_fragment layout: a FrameLayout root holding a backdrop ImageView and a
 * DpadRecyclerView. inflate builds the tree detached, adds it to parent when attachToParent is
 * true, and passes the root to bind. bind finds image_backdrop and then recyclerView beneath the
 * root. It returns a binding with both views or throws, naming the first one that is absent.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the media_dashboard_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class MediaDashboardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private MediaDashboardFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageBackdrop, @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDashboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_dashboard_fragment, parent, false);
    // parent is nullable, but attachToParent true with a null parent throws NullPointerException
    // at addView; the one-argument inflate avoids this by passing null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDashboardFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The layout id is image_backdrop while the field is imageBackdrop, so a search for the
      // field name will not find the view in the layout.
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

      // Throws ClassCastException if the layout's root is not a FrameLayout.
      return new MediaDashboardFragmentBinding((FrameLayout) rootView, imageBackdrop, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
