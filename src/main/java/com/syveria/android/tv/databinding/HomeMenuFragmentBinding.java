/*
 * Wraps the home_menu_fragment layout in a typed holder for its views. These include an ad
 * container, a banner image, a date/time view, a player card with an overlay image and a
 * SecureVideoView, a name label and two guidelines. Twelve home menu entries are included layouts,
 * so they are exposed as nested HomeMenuItemBinding objects rather than as plain views. inflate
 * funnels into bind, which resolves children in field order and binds each menu entry as soon as
 * its view is found. It builds this holder only when every lookup succeeds. Otherwise it throws
 * with the name of the first id it could not find, and the root must be a ConstraintLayout because
 * bind casts it to one.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syveria.android.sdk.player.ui.BannerImageView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.DateTimeView;

public final class HomeMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final BannerImageView bannerImageView;

  @NonNull
  public final Guideline bottomContainerGuideline;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final DateTimeView dateTimeView;

  /**
   * Each homeMenu field is a nested binding built by HomeMenuItemBinding.bind on the included
   * view's root. The entry's own children are reached through it, for example
   * homeMenuLive.getRoot() for the entry itself.
   */
  @NonNull
  public final HomeMenuItemBinding homeMenuAccount;

  @NonNull
  public final HomeMenuItemBinding homeMenuCatchup;

  @NonNull
  public final HomeMenuItemBinding homeMenuEye;

  @NonNull
  public final HomeMenuItemBinding homeMenuGames;

  @NonNull
  public final HomeMenuItemBinding homeMenuLive;

  @NonNull
  public final HomeMenuItemBinding homeMenuMart;

  @NonNull
  public final HomeMenuItemBinding homeMenuOnDemand;

  @NonNull
  public final HomeMenuItemBinding homeMenuPVR;

  @NonNull
  public final HomeMenuItemBinding homeMenuReminder;

  @NonNull
  public final HomeMenuItemBinding homeMenuSettings;

  @NonNull
  public final HomeMenuItemBinding homeMenuSmartHome;

  @NonNull
  public final HomeMenuItemBinding homeMenuStore;

  @NonNull
  public final MaterialCardView playerContainerView;

  @NonNull
  public final ImageView playerOverlayView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final Guideline topContainerGuideline;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Only bind calls this, passing views and nested bindings it has already resolved. All fields
   * are final, so the holder keeps the same references for as long as it lives.
   */
  private HomeMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull BannerImageView bannerImageView,
      @NonNull Guideline bottomContainerGuideline, @NonNull LinearLayoutCompat container,
      @NonNull DateTimeView dateTimeView, @NonNull HomeMenuItemBinding homeMenuAccount,
      @NonNull HomeMenuItemBinding homeMenuCatchup, @NonNull HomeMenuItemBinding homeMenuEye,
      @NonNull HomeMenuItemBinding homeMenuGames, @NonNull HomeMenuItemBinding homeMenuLive,
      @NonNull HomeMenuItemBinding homeMenuMart, @NonNull HomeMenuItemBinding homeMenuOnDemand,
      @NonNull HomeMenuItemBinding homeMenuPVR, @NonNull HomeMenuItemBinding homeMenuReminder,
      @NonNull HomeMenuItemBinding homeMenuSettings,
      @NonNull HomeMenuItemBinding homeMenuSmartHome, @NonNull HomeMenuItemBinding homeMenuStore,
      @NonNull MaterialCardView playerContainerView, @NonNull ImageView playerOverlayView,
      @NonNull TextView textName, @NonNull Guideline topContainerGuideline,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bannerImageView = bannerImageView;
    this.bottomContainerGuideline = bottomContainerGuideline;
    this.container = container;
    this.dateTimeView = dateTimeView;
    this.homeMenuAccount = homeMenuAccount;
    this.homeMenuCatchup = homeMenuCatchup;
    this.homeMenuEye = homeMenuEye;
    this.homeMenuGames = homeMenuGames;
    this.homeMenuLive = homeMenuLive;
    this.homeMenuMart = homeMenuMart;
    this.homeMenuOnDemand = homeMenuOnDemand;
    this.homeMenuPVR = homeMenuPVR;
    this.homeMenuReminder = homeMenuReminder;
    this.homeMenuSettings = homeMenuSettings;
    this.homeMenuSmartHome = homeMenuSmartHome;
    this.homeMenuStore = homeMenuStore;
    this.playerContainerView = playerContainerView;
    this.playerOverlayView = playerOverlayView;
    this.textName = textName;
    this.topContainerGuideline = topContainerGuideline;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the result is detached until the caller adds getRoot() to a
   * container.
   */
  @NonNull
  public static HomeMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true the inflater returns the parent instead of the
    // layout root, and bind needs the layout root. The parent still supplies layout params when
    // present.
    View root = inflater.inflate(R.layout.home_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the plain views and binds the included menu entries in one pass. Nothing is
   * constructed until every lookup has passed.
   */
  @NonNull
  public static HomeMenuFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a null result followed by break missingId leaves
    // the failing id for the message after the block. The order of these lookups decides which
    // view is named when several are missing.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.banner_image_view;
      BannerImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.bottom_container_guideline;
      Guideline bottomContainerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerGuideline == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dateTimeView;
      DateTimeView dateTimeView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeView == null) {
        break missingId;
      }

      // Included layouts are found as plain View objects by the id set on the include tag, then
      // wrapped on the next line.
      id = R.id.homeMenuAccount;
      View homeMenuAccount = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuAccount == null) {
        break missingId;
      }
      // This call runs only after the null check, and it is outside that check. Any exception it
      // throws propagates directly to the caller and does not go through the missingId message.
      HomeMenuItemBinding binding_homeMenuAccount = HomeMenuItemBinding.bind(homeMenuAccount);

      id = R.id.homeMenuCatchup;
      View homeMenuCatchup = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuCatchup == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuCatchup = HomeMenuItemBinding.bind(homeMenuCatchup);

      id = R.id.homeMenuEye;
      View homeMenuEye = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuEye == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuEye = HomeMenuItemBinding.bind(homeMenuEye);

      id = R.id.homeMenuGames;
      View homeMenuGames = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuGames == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuGames = HomeMenuItemBinding.bind(homeMenuGames);

      id = R.id.homeMenuLive;
      View homeMenuLive = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuLive == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuLive = HomeMenuItemBinding.bind(homeMenuLive);

      id = R.id.homeMenuMart;
      View homeMenuMart = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuMart == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuMart = HomeMenuItemBinding.bind(homeMenuMart);

      id = R.id.homeMenuOnDemand;
      View homeMenuOnDemand = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuOnDemand == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuOnDemand = HomeMenuItemBinding.bind(homeMenuOnDemand);

      id = R.id.homeMenuPVR;
      View homeMenuPVR = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuPVR == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuPVR = HomeMenuItemBinding.bind(homeMenuPVR);

      id = R.id.homeMenuReminder;
      View homeMenuReminder = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuReminder == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuReminder = HomeMenuItemBinding.bind(homeMenuReminder);

      id = R.id.homeMenuSettings;
      View homeMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSettings == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuSettings = HomeMenuItemBinding.bind(homeMenuSettings);

      id = R.id.homeMenuSmartHome;
      View homeMenuSmartHome = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSmartHome == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuSmartHome = HomeMenuItemBinding.bind(homeMenuSmartHome);

      id = R.id.homeMenuStore;
      View homeMenuStore = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuStore == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuStore = HomeMenuItemBinding.bind(homeMenuStore);

      id = R.id.playerContainerView;
      MaterialCardView playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      id = R.id.playerOverlayView;
      ImageView playerOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlayView == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.top_container_guideline;
      Guideline topContainerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topContainerGuideline == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups and twelve nested binds succeeded. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      return new HomeMenuFragmentBinding((ConstraintLayout) rootView, adContainer, bannerImageView,
          bottomContainerGuideline, container, dateTimeView, binding_homeMenuAccount,
          binding_homeMenuCatchup, binding_homeMenuEye, binding_homeMenuGames, binding_homeMenuLive,
          binding_homeMenuMart, binding_homeMenuOnDemand, binding_homeMenuPVR,
          binding_homeMenuReminder, binding_homeMenuSettings, binding_homeMenuSmartHome,
          binding_homeMenuStore, playerContainerView, playerOverlayView, textName,
          topContainerGuideline, videoView);
    }
    // getResourceName turns the failing id into package:id/name form. A missing videoView
    // therefore produces a message ending in ":id/videoView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
