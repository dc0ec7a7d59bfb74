/*
 * Gives a guide programme cell direct access to its title, its subtitle and the LinearLayout
 * container inside its FrameLayout root. The two inflate methods produce the tree and hand it to
 * bind. bind looks the three views up in the order subtitle, title, container. It either builds
 * the holder or throws NullPointerException naming the first view it could not find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of guide_programme_holder: one programme cell of the guide.
 */
public final class GuideProgrammeHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView programSubTitle;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final LinearLayout programguideChannelContainer;

  private GuideProgrammeHolderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView programSubTitle, @NonNull TextView programTitle,
      @NonNull LinearLayout programguideChannelContainer) {
    this.rootView = rootView;
    this.programSubTitle = programSubTitle;
    this.programTitle = programTitle;
    this.programguideChannelContainer = programguideChannelContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideProgrammeHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideProgrammeHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, since false stops the inflater from attaching.
    // Attaching is left to the flag check below.
    View root = inflater.inflate(R.layout.guide_programme_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideProgrammeHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // The ids use underscores, such as program_sub_title, while the fields use camel case. The
      // resource name in an error message shows the underscore form.
      id = R.id.program_sub_title;
      TextView programSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (programSubTitle == null) {
        break missingId;
      }

      id = R.id.program_title;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.programguide_channel_container;
      LinearLayout programguideChannelContainer = ViewBindings.findChildViewById(rootView, id);
      if (programguideChannelContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException if the layout's root type
      // changes.
      return new GuideProgrammeHolderBinding((FrameLayout) rootView, programSubTitle, programTitle,
          programguideChannelContainer);
    }
    // Example: if program_title is absent, id is R.id.program_title at this point, and the message
    // ends with id/program_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
