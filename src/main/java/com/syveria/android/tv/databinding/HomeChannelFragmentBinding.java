/*
 * Gives typed access to the views of home_channel_fragment: a SecureVideoView, an ad
 * BannerContainerView, a channel list, title and info labels, current and next program images, and
 * the LinearLayout that holds program info. Both inflate methods produce the tree and end in bind.
 * bind resolves the eight ids in a fixed order and passes the views, with the ConstraintLayout
 * root, to the private constructor. If any id has no view, the lookup stops at the first such id
 * and a NullPointerException names it. The set of fields matches
 * HomeChannelCategoryFragmentBinding, but the views come from a different layout resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.BannerContainerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the home_channel_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class HomeChannelFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerContainerView adBannerView;

  @NonNull
  public final LinearLayout channelProgramInfo;

  @NonNull
  public final ImageView nextProgramImageView;

  @NonNull
  public final ImageView programImageView;

  @NonNull
  public final TextView programInfo;

  @NonNull
  public final TextView programTitle;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Only bind reaches this constructor, after it has confirmed every argument is non-null.
   */
  private HomeChannelFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerContainerView adBannerView, @NonNull LinearLayout channelProgramInfo,
      @NonNull ImageView nextProgramImageView, @NonNull ImageView programImageView,
      @NonNull TextView programInfo, @NonNull TextView programTitle,
      @NonNull DpadRecyclerView recyclerView, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.adBannerView = adBannerView;
    this.channelProgramInfo = channelProgramInfo;
    this.nextProgramImageView = nextProgramImageView;
    this.programImageView = programImageView;
    this.programInfo = programInfo;
    this.programTitle = programTitle;
    this.recyclerView = recyclerView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeChannelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeChannelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses the parent only to build layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.home_channel_fragment, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeChannelFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so when a search returns null, id already names
      // the view that failed.
      id = R.id.adBannerView;
      BannerContainerView adBannerView = ViewBindings.findChildViewById(rootView, id);
      if (adBannerView == null) {
        break missingId;
      }

      id = R.id.channelProgramInfo;
      LinearLayout channelProgramInfo = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramInfo == null) {
        break missingId;
      }

      id = R.id.nextProgramImageView;
      ImageView nextProgramImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextProgramImageView == null) {
        break missingId;
      }

      id = R.id.programImageView;
      ImageView programImageView = ViewBindings.findChildViewById(rootView, id);
      if (programImageView == null) {
        break missingId;
      }

      id = R.id.programInfo;
      TextView programInfo = ViewBindings.findChildViewById(rootView, id);
      if (programInfo == null) {
        break missingId;
      }

      id = R.id.programTitle;
      TextView programTitle = ViewBindings.findChildViewById(rootView, id);
      if (programTitle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.videoView;
      // The video view is the last lookup, so its absence is reported only when the seven views
      // before it exist.
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // uses another type.
      return new HomeChannelFragmentBinding((ConstraintLayout) rootView, adBannerView,
          channelProgramInfo, nextProgramImageView, programImageView, programInfo, programTitle,
          recyclerView, videoView);
    }
    // Example: with programTitle and videoView both missing, the block exits at programTitle, so
    // the message ends in id/programTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
