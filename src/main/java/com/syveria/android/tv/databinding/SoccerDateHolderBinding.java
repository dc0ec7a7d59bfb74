/*
 * Binds a soccer_date_holder view, a FrameLayout root whose one child is a MaterialButton named
 * title. inflate creates it and calls bind, which does a single lookup. bind either returns the
 * binding or throws naming the title id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of soccer_date_holder: a day of the football fixtures.
 */
public final class SoccerDateHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Named title but typed MaterialButton, a TextView subclass, so its text can be set while it
   * still acts as a button.
   */
  @NonNull
  public final MaterialButton title;

  private SoccerDateHolderBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, without a parent's layout params.
   */
  @NonNull
  public static SoccerDateHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoccerDateHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, and the view is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.soccer_date_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoccerDateHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    // With only one lookup, the id in any exception from this method is title.
    missingId: {
      id = R.id.title;
      MaterialButton title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SoccerDateHolderBinding((FrameLayout) rootView, title);
    }
    // getResourceName turns the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
