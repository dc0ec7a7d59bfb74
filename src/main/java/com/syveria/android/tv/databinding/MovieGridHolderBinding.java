/*
 * Gives typed access to the image, rating text and title of one movie grid cell, either by
 * inflating movie_grid_holder or by wrapping a view that already holds that layout. Both inflate
 * overloads end in bind. bind looks up every required child by id and builds the holder only when
 * all of them exist, so a caller never gets an instance with a missing view.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of movie_grid_holder: a movie in a grid.
 */
public final class MovieGridHolderBinding implements ViewBinding {
  /**
   * Root of the layout, handed out by getRoot typed as ConstraintLayout; the cast in bind
   * guarantees that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView title;

  private MovieGridHolderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView textRating, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textRating = textRating;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieGridHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieGridHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the view
    // detached until the explicit addView below.
    View root = inflater.inflate(R.layout.movie_grid_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieGridHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new MovieGridHolderBinding((ConstraintLayout) rootView, imageView, textRating, title);
    }
    // Reached only when a lookup failed; if imageView and title were both missing, id still holds
    // R.id.imageView, so that one is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
