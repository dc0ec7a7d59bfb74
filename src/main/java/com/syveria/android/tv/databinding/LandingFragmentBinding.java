/*
 * Builds a typed holder for landing_fragment: a ConstraintLayout root and seven children. The
 * children are a banner image, two MaterialButtons, two MaterialCardViews, a text view and a video
 * view. The inflate overloads inflate the layout and pass it to bind. bind looks up the seven
 * children in a fixed order and returns the holder only if all are present. Otherwise it throws an
 * exception naming the first id that was not found.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.syveria.android.sdk.player.ui.BannerImageView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the landing_fragment layout that the code uses. Each field is assigned once in
 * bind and is never null afterwards.
 */
public final class LandingFragmentBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind after the seven children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BannerImageView bannerImageView;

  /**
   * One of two MaterialButton fields, alongside btnSettings. Each is looked up separately and both
   * are required.
   */
  @NonNull
  public final MaterialButton btnNotifications;

  /**
   * Typed as MaterialCardView, as is playerContainerView. A view with this id of another class
   * makes bind throw ClassCastException rather than report it missing.
   */
  @NonNull
  public final MaterialCardView btnPrimaryLayout;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final MaterialCardView playerContainerView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Private and called only from bind, so every instance has all eight views set.
   */
  private LandingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerImageView bannerImageView, @NonNull MaterialButton btnNotifications,
      @NonNull MaterialCardView btnPrimaryLayout, @NonNull MaterialButton btnSettings,
      @NonNull MaterialCardView playerContainerView, @NonNull TextView textName,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.btnNotifications = btnNotifications;
    this.btnPrimaryLayout = btnPrimaryLayout;
    this.btnSettings = btnSettings;
    this.playerContainerView = playerContainerView;
    this.textName = textName;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lets the inflater build the root's layout params with attachToRoot false. The root
   * is added to the parent in a separate step only when attachToParent is true.
   */
  @NonNull
  public static LandingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landing_fragment, parent, false);
    // That step calls addView on parent directly, so a true attachToParent needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandingFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order is banner_image_view, btnNotifications, btnPrimaryLayout, btnSettings,
      // playerContainerView, text_name, videoView. If btnSettings and videoView are both absent,
      // the first three are found, the break comes at btnSettings, and the message names it. The
      // last three are not searched.
      id = R.id.banner_image_view;
      BannerImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      MaterialButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnPrimaryLayout;
      MaterialCardView btnPrimaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimaryLayout == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.playerContainerView;
      MaterialCardView playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The root cast is the last step that
      // can fail.
      return new LandingFragmentBinding((ConstraintLayout) rootView, bannerImageView,
          btnNotifications, btnPrimaryLayout, btnSettings, playerContainerView, textName,
          videoView);
    }
    // Reached only through break missingId. id holds the failed lookup, and getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
