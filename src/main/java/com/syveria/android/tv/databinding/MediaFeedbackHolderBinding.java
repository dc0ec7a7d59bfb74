/*
 * Inflates or wraps a layout whose root is a LinearLayout and exposes its ImageView and TextView
 * as final fields. Both inflate overloads funnel into bind, which resolves the two children once
 * and throws if either is absent, so a returned binding never carries a null view.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of media_feedback_holder: a problem to report about the playback.
 */
public final class MediaFeedbackHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemChecked;

  @NonNull
  public final TextView textTitle;

  private MediaFeedbackHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemChecked,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.itemChecked = itemChecked;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes are not turned into LayoutParams
   * and the root is left detached for the caller to add.
   */
  @NonNull
  public static MediaFeedbackHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFeedbackHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to that
    // parent, and the call returns the inflated root rather than the parent; adding the view is
    // left to the check below.
    View root = inflater.inflate(R.layout.media_feedback_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts rootView to LinearLayout only after both lookups succeed, so a root of another type
   * fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public static MediaFeedbackHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.itemChecked;
      ImageView itemChecked = ViewBindings.findChildViewById(rootView, id);
      if (itemChecked == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new MediaFeedbackHolderBinding((LinearLayout) rootView, itemChecked, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
