/*
 * Wraps the home_activity layout in a typed holder. Its nine fields cover two image views, a
 * FingerPrintView, a frame container, a NavigationMenuView, two notification text views, a nested
 * ConstraintLayout and a Guideline. inflate always funnels into bind, which looks each view up by
 * id under the root. bind constructs the holder only when every lookup succeeds, and otherwise
 * throws with the resource name of the first missing id. The root is held and returned as a
 * ConstraintLayout, so the layout's top element must be one.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.fp.FingerPrintView;
import com.syveria.android.tv.widget.navigation.NavigationMenuView;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView connectionIndicator;

  @NonNull
  public final FingerPrintView fingerPrintView;

  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final ImageView homeHeroIcon;

  @NonNull
  public final NavigationMenuView navigationMenu;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final ConstraintLayout notificationWindow;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Only bind calls this, after every argument has been checked non-null. The fields are final, so
   * a binding keeps pointing at the same views for its whole life.
   */
  private HomeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView connectionIndicator, @NonNull FingerPrintView fingerPrintView,
      @NonNull FrameLayout homeContainer, @NonNull ImageView homeHeroIcon,
      @NonNull NavigationMenuView navigationMenu, @NonNull TextView notificationMessage,
      @NonNull TextView notificationTitle, @NonNull ConstraintLayout notificationWindow,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.connectionIndicator = connectionIndicator;
    this.fingerPrintView = fingerPrintView;
    this.homeContainer = homeContainer;
    this.homeHeroIcon = homeHeroIcon;
    this.navigationMenu = navigationMenu;
    this.notificationMessage = notificationMessage;
    this.notificationTitle = notificationTitle;
    this.notificationWindow = notificationWindow;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the inflated tree detached; the caller attaches getRoot() wherever it belongs.
   */
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind needs; the parent,
    // if given, still supplies layout params. Attachment happens on the following line only when
    // requested.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a null result, via the labeled break, leaves the
    // failing id in place for the message below. The Guideline is looked up like any other child,
    // so the layout must declare it with this id too. A layout missing it fails even if every
    // other view is present.
    missingId: {
      id = R.id.connectionIndicator;
      ImageView connectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionIndicator == null) {
        break missingId;
      }

      id = R.id.fingerPrintView;
      FingerPrintView fingerPrintView = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintView == null) {
        break missingId;
      }

      id = R.id.home_container;
      FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.homeHeroIcon;
      ImageView homeHeroIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeHeroIcon == null) {
        break missingId;
      }

      id = R.id.navigation_menu;
      NavigationMenuView navigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (navigationMenu == null) {
        break missingId;
      }

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.notificationWindow;
      ConstraintLayout notificationWindow = ViewBindings.findChildViewById(rootView, id);
      if (notificationWindow == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded. A root that is not a ConstraintLayout fails
      // here with ClassCastException rather than the missing-view message.
      return new HomeActivityBinding((ConstraintLayout) rootView, connectionIndicator,
          fingerPrintView, homeContainer, homeHeroIcon, navigationMenu, notificationMessage,
          notificationTitle, notificationWindow, verticalGuideline);
    }
    // Turns the numeric id into a readable package:id/name string. A layout without
    // navigation_menu is reported by that name instead of by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
