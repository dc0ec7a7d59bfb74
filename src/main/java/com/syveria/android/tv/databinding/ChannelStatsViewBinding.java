/*
 * Binds the channel_stats_view layout to seventeen child-view fields plus the root. The inflate
 * overloads inflate that layout and pass its root to bind. bind finds each child by id in a fixed
 * sequence and wraps them, with the root, in one immutable object. The children are six
 * MaterialButtons, three LinearLayoutCompat containers, six TextViews, a ProgressBar and an
 * ImageView. A single missing id stops the sequence and turns into a NullPointerException naming
 * that id, so no partial binding is ever returned.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class ChannelStatsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAudioTrack;

  @NonNull
  public final MaterialButton btnChannelGuide;

  @NonNull
  public final MaterialButton btnChannelRecording;

  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final MaterialButton btnSearch;

  /**
   * The three LinearLayoutCompat fields are checked only for being present; bind does not inspect
   * what they contain.
   */
  @NonNull
  public final LinearLayoutCompat channelCurrentProgram;

  @NonNull
  public final LinearLayoutCompat channelInfoBar;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNo;

  @NonNull
  public final TextView channelProgramFrom;

  @NonNull
  public final TextView channelProgramName;

  /**
   * Binding does not touch the ProgressBar, so its range and progress stay as the layout declares
   * them until a caller sets them.
   */
  @NonNull
  public final ProgressBar channelProgramProgress;

  @NonNull
  public final TextView channelProgramTo;

  @NonNull
  public final LinearLayoutCompat channelStatBottomBar;

  @NonNull
  public final ImageView ivChannelImageView;

  @NonNull
  public final TextView textTime;

  /**
   * bind is the only caller of this private constructor, and it calls it only after all seventeen
   * lookups returned a view. That guarantees each field is non-null.
   */
  private ChannelStatsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAudioTrack, @NonNull MaterialButton btnChannelGuide,
      @NonNull MaterialButton btnChannelRecording, @NonNull MaterialButton btnFavorite,
      @NonNull MaterialButton btnReport, @NonNull MaterialButton btnSearch,
      @NonNull LinearLayoutCompat channelCurrentProgram,
      @NonNull LinearLayoutCompat channelInfoBar, @NonNull TextView channelName,
      @NonNull TextView channelNo, @NonNull TextView channelProgramFrom,
      @NonNull TextView channelProgramName, @NonNull ProgressBar channelProgramProgress,
      @NonNull TextView channelProgramTo, @NonNull LinearLayoutCompat channelStatBottomBar,
      @NonNull ImageView ivChannelImageView, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.btnAudioTrack = btnAudioTrack;
    this.btnChannelGuide = btnChannelGuide;
    this.btnChannelRecording = btnChannelRecording;
    this.btnFavorite = btnFavorite;
    this.btnReport = btnReport;
    this.btnSearch = btnSearch;
    this.channelCurrentProgram = channelCurrentProgram;
    this.channelInfoBar = channelInfoBar;
    this.channelName = channelName;
    this.channelNo = channelNo;
    this.channelProgramFrom = channelProgramFrom;
    this.channelProgramName = channelProgramName;
    this.channelProgramProgress = channelProgramProgress;
    this.channelProgramTo = channelProgramTo;
    this.channelStatBottomBar = channelStatBottomBar;
    this.ivChannelImageView = ivChannelImageView;
    this.textTime = textTime;
  }

  /**
   * Returns the exact view that bind received, cast to ConstraintLayout. This is the view callers
   * attach or display.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelStatsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and no attachment, so the root's layout params must
    // be supplied by whoever adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelStatsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater build layout params suited to parent
    // without adding the view. The addView call below does that only when asked, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.channel_stats_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelStatsViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookups run in field order, and the first null exits with id set to that view. For
    // example, if btnSearch is missing after the five buttons before it are found, id is
    // R.id.btnSearch, and channelCurrentProgram onward are never tried.
    missingId: {
      id = R.id.btnAudioTrack;
      MaterialButton btnAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTrack == null) {
        break missingId;
      }

      id = R.id.btnChannelGuide;
      MaterialButton btnChannelGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelGuide == null) {
        break missingId;
      }

      id = R.id.btnChannelRecording;
      MaterialButton btnChannelRecording = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelRecording == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.channelCurrentProgram;
      LinearLayoutCompat channelCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (channelCurrentProgram == null) {
        break missingId;
      }

      id = R.id.channelInfoBar;
      LinearLayoutCompat channelInfoBar = ViewBindings.findChildViewById(rootView, id);
      if (channelInfoBar == null) {
        break missingId;
      }

      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channelNo;
      TextView channelNo = ViewBindings.findChildViewById(rootView, id);
      if (channelNo == null) {
        break missingId;
      }

      id = R.id.channelProgramFrom;
      TextView channelProgramFrom = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramFrom == null) {
        break missingId;
      }

      id = R.id.channelProgramName;
      TextView channelProgramName = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramName == null) {
        break missingId;
      }

      id = R.id.channelProgramProgress;
      ProgressBar channelProgramProgress = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramProgress == null) {
        break missingId;
      }

      id = R.id.channelProgramTo;
      TextView channelProgramTo = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTo == null) {
        break missingId;
      }

      id = R.id.channelStatBottomBar;
      LinearLayoutCompat channelStatBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (channelStatBottomBar == null) {
        break missingId;
      }

      id = R.id.ivChannelImageView;
      ImageView ivChannelImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelImageView == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a ConstraintLayout,
      // even though every child lookup succeeded.
      return new ChannelStatsViewBinding((ConstraintLayout) rootView, btnAudioTrack, btnChannelGuide,
          btnChannelRecording, btnFavorite, btnReport, btnSearch, channelCurrentProgram,
          channelInfoBar, channelName, channelNo, channelProgramFrom, channelProgramName,
          channelProgramProgress, channelProgramTo, channelStatBottomBar, ivChannelImageView,
          textTime);
    }
    // getResourceName turns id into its full package:type/entry name, so a missing textTime yields
    // a message ending in id/textTime. It throws Resources.NotFoundException instead if id is
    // unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
