/*
 * Binds the channel_play_fragment layout. inflate builds the view tree, and bind looks up eight
 * children by id: a SecureVideoView, a ParentLockLayout, a number TextView, two Guidelines and
 * three ViewStubs. bind keeps them in final fields next to the root. It either returns a full
 * binding or throws an exception naming the first id it could not find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class ChannelPlayFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are zero-size helpers that only position constraints, yet bind looks them up and
   * requires them like any other view.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ParentLockLayout lockLayout;

  /**
   * The three stub fields keep pointing at the ViewStub objects. A ViewStub removes itself from
   * its parent when inflated, so afterwards these fields refer to detached stubs, and the inflated
   * views must be taken from the inflate result instead.
   */
  @NonNull
  public final ViewStub stubChannelGuideView;

  @NonNull
  public final ViewStub stubChannelMenu;

  @NonNull
  public final ViewStub stubChannelStats;

  @NonNull
  public final TextView textChannelNumberIndicator;

  @NonNull
  public final Guideline verticalGuideline;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Only bind calls this private constructor, once all eight lookups have succeeded, so no field
   * is ever null.
   */
  private ChannelPlayFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuideline, @NonNull ParentLockLayout lockLayout,
      @NonNull ViewStub stubChannelGuideView, @NonNull ViewStub stubChannelMenu,
      @NonNull ViewStub stubChannelStats, @NonNull TextView textChannelNumberIndicator,
      @NonNull Guideline verticalGuideline, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.horizontalGuideline = horizontalGuideline;
    this.lockLayout = lockLayout;
    this.stubChannelGuideView = stubChannelGuideView;
    this.stubChannelMenu = stubChannelMenu;
    this.stubChannelStats = stubChannelStats;
    this.textChannelNumberIndicator = textChannelNumberIndicator;
    this.verticalGuideline = verticalGuideline;
    this.videoView = videoView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelPlayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from the inflater until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelPlayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-specific layout params.
    // Attachment, if requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_play_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelPlayFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // If stub_channel_menu is absent, the first three lookups succeed, id ends at
    // R.id.stub_channel_menu, and the remaining four are never tried.
    missingId: {
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.stub_channel_guide_view;
      ViewStub stubChannelGuideView = ViewBindings.findChildViewById(rootView, id);
      if (stubChannelGuideView == null) {
        break missingId;
      }

      id = R.id.stub_channel_menu;
      ViewStub stubChannelMenu = ViewBindings.findChildViewById(rootView, id);
      if (stubChannelMenu == null) {
        break missingId;
      }

      id = R.id.stub_channel_stats;
      ViewStub stubChannelStats = ViewBindings.findChildViewById(rootView, id);
      if (stubChannelStats == null) {
        break missingId;
      }

      id = R.id.text_channel_number_indicator;
      TextView textChannelNumberIndicator = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNumberIndicator == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's top view is not a ConstraintLayout.
      return new ChannelPlayFragmentBinding((ConstraintLayout) rootView, horizontalGuideline,
          lockLayout, stubChannelGuideView, stubChannelMenu, stubChannelStats,
          textChannelNumberIndicator, verticalGuideline, videoView);
    }
    // The message is the fixed prefix followed by the full resource name, in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
