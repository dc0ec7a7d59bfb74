/*
 * Wraps one inflated channel_program_holder tree, a ConstraintLayout holding a title, a subtitle,
 * date and duration texts, an image and a live marker, and exposes those views as typed fields.
 * inflate creates and optionally attaches the tree and then calls bind; bind can also wrap a tree
 * inflated elsewhere. bind checks the six ids in order and throws with the name of the first one
 * it cannot find.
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
 * Holds the views of channel_program_holder: a programme found by the search.
 */
public final class ChannelProgramHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView imageView;

  /**
   * The live marker is an ImageView, so callers change it through image and visibility calls
   * rather than text.
   */
  @NonNull
  public final ImageView live;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textView;

  /**
   * Private, so instances come only from bind. The four TextView parameters share a type, which
   * means argument order cannot be checked by type alone.
   */
  private ChannelProgramHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateText, @NonNull TextView durationText, @NonNull ImageView imageView,
      @NonNull ImageView live, @NonNull TextView subTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.durationText = durationText;
    this.imageView = imageView;
    this.live = live;
    this.subTitle = subTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelProgramHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelProgramHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params
    // and returns the root itself for bind. Adding it to the parent is left to the attachToParent
    // branch.
    View root = inflater.inflate(R.layout.channel_program_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelProgramHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    // Each lookup stores its id before searching, so the break leaves id on the missing view. With
    // several views absent, the first in this order is the one reported.
    missingId: {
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.live;
      ImageView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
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

      // Reached only after all six lookups succeed. The root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ChannelProgramHolderBinding((ConstraintLayout) rootView, dateText, durationText,
          imageView, live, subTitle, textView);
    }
    // Converts the numeric id into its resource name so the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
