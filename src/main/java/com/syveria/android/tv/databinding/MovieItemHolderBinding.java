/*
 * Binds the movie_item_holder layout, exposing its load-more button, date, duration, subtitle and
 * title text views, inner layout, image, card and progress bar as final fields. inflate builds the
 * views from the layout resource and hands the root to bind, which resolves the nine ids one after
 * another under that root. The binding is built only if every id is found, so its fields are
 * non-null once construction returns.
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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class MovieItemHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoadMore;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout holderItemView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final MaterialCardView itemCardView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textView;

  private MovieItemHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoadMore, @NonNull TextView dateText,
      @NonNull TextView durationText, @NonNull ConstraintLayout holderItemView,
      @NonNull ShapeableImageView imageView, @NonNull MaterialCardView itemCardView,
      @NonNull ProgressBar progressBar, @NonNull TextView subTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
    this.dateText = dateText;
    this.durationText = durationText;
    this.holderItemView = holderItemView;
    this.imageView = imageView;
    this.itemCardView = itemCardView;
    this.progressBar = progressBar;
    this.subTitle = subTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieItemHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieItemHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout root itself; parent, when
    // given, only supplies layout params until addView below attaches the root, and that call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.movie_item_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieItemHolderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run alphabetically by id name and stop at the first miss, so the exception names
    // only one view even when several are absent; fixing one id in a layout may then expose the
    // next missing one.
    missingId: {
      id = R.id.btnLoadMore;
      MaterialButton btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // Looked up by its own id even though its type matches the root's; getRoot and this field
      // are reached separately.
      id = R.id.holderItemView;
      ConstraintLayout holderItemView = ViewBindings.findChildViewById(rootView, id);
      if (holderItemView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.itemCardView;
      MaterialCardView itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all nine views are found, so a root
      // of another type throws ClassCastException rather than the missing-view
      // NullPointerException.
      return new MovieItemHolderBinding((ConstraintLayout) rootView, btnLoadMore, dateText,
          durationText, holderItemView, imageView, itemCardView, progressBar, subTitle, textView);
    }
    // getResourceName turns the id that failed into its resource name; for example, a missing
    // progressBar gives a name ending in id/progressBar, which the message then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
