/*
 * Gives typed access to the icon, indicator and title of one navigation rail entry. It is built
 * either by inflating navigation_menu_holder or by binding an existing view of that layout.
 * inflate always routes through bind, which constructs the holder only when all three children are
 * found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of navigation_menu_holder: an entry of the navigation rail.
 */
public final class NavigationMenuHolderBinding implements ViewBinding {
  /**
   * Root of the entry, exposed through getRoot as a LinearLayout; bind enforces that type by
   * casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Typed as plain View, so a view of any class with the menu_indicator id satisfies the lookup.
   */
  @NonNull
  public final View menuIndicator;

  @NonNull
  public final TextView menuTitle;

  private NavigationMenuHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuIcon,
      @NonNull View menuIndicator, @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuIndicator = menuIndicator;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMenuHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.navigation_menu_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_indicator;
      View menuIndicator = ViewBindings.findChildViewById(rootView, id);
      if (menuIndicator == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null views; a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new NavigationMenuHolderBinding((LinearLayout) rootView, menuIcon, menuIndicator,
          menuTitle);
    }
    // If menu_indicator and menu_title were both missing, id still holds R.id.menu_indicator, the
    // first one checked, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
