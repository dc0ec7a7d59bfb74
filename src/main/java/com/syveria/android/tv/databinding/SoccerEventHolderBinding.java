/*
 * Binds a soccer_event_holder view under a ConstraintLayout root: a channel image and name, an
 * icon and a name for each of the local and visitor teams, and game status, info and time views.
 * Both inflate overloads end in bind, which resolves the nine children in a fixed order. It builds
 * the binding only when every lookup succeeds and otherwise throws a NullPointerException with the
 * first missing id, so callers never get a partly bound row.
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

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of soccer_event_holder: a football game.
 */
public final class SoccerEventHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelImageView;

  @NonNull
  public final TextView channelName;

  /**
   * Team views come in local and visitor pairs of icon and name, and each of the four is found by
   * its own id.
   */
  @NonNull
  public final ImageView localTeamIcon;

  @NonNull
  public final TextView localTeamName;

  /**
   * Despite the text prefix this is a MaterialButton, a TextView subclass, so setText works on it
   * while it stays a button.
   */
  @NonNull
  public final MaterialButton textGameStatus;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final ImageView visitorTeamIcon;

  @NonNull
  public final TextView visitorTeamName;

  private SoccerEventHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelImageView, @NonNull TextView channelName,
      @NonNull ImageView localTeamIcon, @NonNull TextView localTeamName,
      @NonNull MaterialButton textGameStatus, @NonNull TextView textInfo,
      @NonNull TextView textTime, @NonNull ImageView visitorTeamIcon,
      @NonNull TextView visitorTeamName) {
    this.rootView = rootView;
    this.channelImageView = channelImageView;
    this.channelName = channelName;
    this.localTeamIcon = localTeamIcon;
    this.localTeamName = localTeamName;
    this.textGameStatus = textGameStatus;
    this.textInfo = textInfo;
    this.textTime = textTime;
    this.visitorTeamIcon = visitorTeamIcon;
    this.visitorTeamName = visitorTeamName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated detached and without a container's layout params.
   */
  @NonNull
  public static SoccerEventHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoccerEventHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and the inflater is told not to attach.
    View root = inflater.inflate(R.layout.soccer_event_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoccerEventHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // The lookup order is channelImageView, channelName, localTeamIcon, localTeamName,
      // textGameStatus, textInfo, textTime, visitorTeamIcon, visitorTeamName, and a failure
      // reports the first missing view in this order.
      id = R.id.channelImageView;
      ImageView channelImageView = ViewBindings.findChildViewById(rootView, id);
      if (channelImageView == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.localTeamIcon;
      ImageView localTeamIcon = ViewBindings.findChildViewById(rootView, id);
      if (localTeamIcon == null) {
        break missingId;
      }

      id = R.id.localTeamName;
      TextView localTeamName = ViewBindings.findChildViewById(rootView, id);
      if (localTeamName == null) {
        break missingId;
      }

      // The result is assigned to a MaterialButton, so a layout that makes textGameStatus a plain
      // TextView fails here with ClassCastException rather than with the missing-view message.
      id = R.id.textGameStatus;
      MaterialButton textGameStatus = ViewBindings.findChildViewById(rootView, id);
      if (textGameStatus == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.visitorTeamIcon;
      ImageView visitorTeamIcon = ViewBindings.findChildViewById(rootView, id);
      if (visitorTeamIcon == null) {
        break missingId;
      }

      id = R.id.visitorTeamName;
      TextView visitorTeamName = ViewBindings.findChildViewById(rootView, id);
      if (visitorTeamName == null) {
        break missingId;
      }

      // All nine views passed their checks; the cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      return new SoccerEventHolderBinding((ConstraintLayout) rootView, channelImageView,
          channelName, localTeamIcon, localTeamName, textGameStatus, textInfo, textTime,
          visitorTeamIcon, visitorTeamName);
    }
    // Example: if the layout drops both visitorTeamIcon and visitorTeamName, seven lookups pass
    // and the eighth breaks, so the message names visitorTeamIcon.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so binding a row from a broken layout stops here rather than failing later when a
    // field is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
