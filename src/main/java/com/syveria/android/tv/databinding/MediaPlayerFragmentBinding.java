/*
 * Binds the five views of the media_player_fragment layout under a ConstraintLayout root: a
 * ParentLockLayout, a MediaControllerView for player controls, a DpadRecyclerView, an
 * EmptyStateView and a SecureVideoView. Both inflate overloads inflate the layout and hand its
 * root to bind. bind finds each view by id in order, builds the instance only when all five are
 * present, and otherwise throws naming the first absent one.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.EmptyStateView;
import com.syveria.android.tv.widget.MediaControllerView;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class MediaPlayerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ParentLockLayout lockLayout;

  /**
   * Holds only the MediaControllerView widget itself; the views inside it are not bound by this
   * type.
   */
  @NonNull
  public final MediaControllerView playerControls;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final EmptyStateView stateView;

  @NonNull
  public final SecureVideoView videoView;

  private MediaPlayerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParentLockLayout lockLayout, @NonNull MediaControllerView playerControls,
      @NonNull DpadRecyclerView recyclerView, @NonNull EmptyStateView stateView,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.lockLayout = lockLayout;
    this.playerControls = playerControls;
    this.recyclerView = recyclerView;
    this.stateView = stateView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates unattached, so parent only supplies layout parameters. When attachToParent is
   * true the root is then added to parent, which must be non-null in that case.
   */
  @NonNull
  public static MediaPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // id is assigned before each search so that a break reports the view that failed. For example,
    // if state_view is absent, lockLayout, playerControls and recyclerView are found, id stays
    // R.id.state_view, and videoView is never checked.
    missingId: {
      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.playerControls;
      MediaControllerView playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_view;
      EmptyStateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new MediaPlayerFragmentBinding((ConstraintLayout) rootView, lockLayout, playerControls,
          recyclerView, stateView, videoView);
    }
    // Only the failure path reaches here. getResourceName gives a readable name for the numeric id
    // so the exception message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
