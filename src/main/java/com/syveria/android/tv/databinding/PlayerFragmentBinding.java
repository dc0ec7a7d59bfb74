/*
 * Gives typed access to the player screen's video view and its media controller view, by inflating
 * player_fragment or by binding a view that already holds that layout. bind looks up both children
 * and throws on the first missing one, so a returned holder has both set.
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

import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.MediaControllerView;

/**
 * Holds the views of the player_fragment layout that the code uses. Each field is assigned once in
 * bind and is never null afterwards.
 */
public final class PlayerFragmentBinding implements ViewBinding {
  /**
   * Handed out by getRoot as a ConstraintLayout; the cast in bind guarantees that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MediaControllerView playerControls;

  /**
   * Typed as the sdk's SecureVideoView; a view of another class under R.id.videoView throws
   * ClassCastException at its lookup.
   */
  @NonNull
  public final SecureVideoView videoView;

  private PlayerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediaControllerView playerControls, @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.playerControls = playerControls;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is done by addView below, which needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.playerControls;
      MediaControllerView playerControls = ViewBindings.findChildViewById(rootView, id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached once both lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new PlayerFragmentBinding((ConstraintLayout) rootView, playerControls, videoView);
    }
    // If playerControls is missing, videoView is never looked up, so the message names only
    // playerControls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
