/*
 * Wraps an inflated secure_adplayer_view layout so callers reach its root FrameLayout, skip button
 * and PlayerView as fields instead of looking them up. Either inflate overload inflates the layout
 * unattached, adds it to the parent only if asked, then passes the root to bind. bind resolves
 * both children by id and throws if either one is missing.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.sdk.R;

/**
 * Binding for the secure_adplayer_view layout: the ad's player view and its skip button.
 */
public final class SecureAdplayerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAdSkip;

  @NonNull
  public final PlayerView playerView;

  private SecureAdplayerViewBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAdSkip,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnAdSkip = btnAdSkip;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecureAdplayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecureAdplayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so that the returned root is the layout's
    // own root, which bind needs; the addView below attaches it instead, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.secure_adplayer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecureAdplayerViewBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first child that is not found, and id then still holds
    // that child's id for the error message.
    missingId: {
      id = R.id.btnAdSkip;
      MaterialButton btnAdSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnAdSkip == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The cast holds only when the view passed in is a FrameLayout, as the layout's root is;
      // binding any other view type throws ClassCastException.
      return new SecureAdplayerViewBinding((FrameLayout) rootView, btnAdSkip, playerView);
    }
    // The message carries the full resource name of the missing id, for example the name of
    // btnAdSkip when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
