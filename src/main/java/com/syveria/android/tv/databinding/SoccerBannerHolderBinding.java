/*
 * Gives typed references to a soccer_banner_holder view: headline, subtitle and title text views
 * and an image under a ConstraintLayout root. inflate builds the view and passes it to bind, which
 * finds the four children in order. It returns a binding only when all of them exist and otherwise
 * throws a NullPointerException naming the first missing id.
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
 * Holds the views of soccer_banner_holder: a featured football game.
 */
public final class SoccerBannerHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textSubTitle;

  /**
   * title has no text prefix while textSubTitle has one, because field names follow the layout ids
   * as they stand.
   */
  @NonNull
  public final TextView title;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private SoccerBannerHolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headline,
      @NonNull ImageView imageView, @NonNull TextView textSubTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.headline = headline;
    this.imageView = imageView;
    this.textSubTitle = textSubTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, without layout params from a container.
   */
  @NonNull
  public static SoccerBannerHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoccerBannerHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params, and the false argument keeps the inflater from adding
    // the view itself.
    View root = inflater.inflate(R.layout.soccer_banner_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoccerBannerHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // The order headline, imageView, textSubTitle, title decides which id a failure reports.
      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every field is non-null here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new SoccerBannerHolderBinding((ConstraintLayout) rootView, headline, imageView,
          textSubTitle, title);
    }
    // Example: if headline is missing, bind stops at the first check and names headline even when
    // the other three views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
