/*
 * Builds a typed holder for home_menu_item: a MaterialCardView root holding two image views and a
 * text view. inflate creates the item from the layout and bind checks for all three children. Any
 * absent child makes bind throw, and the exception names the first one missing.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syveria.android.tv.R;

/**
 * Holds the views of home_menu_item: one tile of the home menu, included by home_menu_fragment.
 */
public final class HomeMenuItemBinding implements ViewBinding {
  /**
   * bind casts its argument to MaterialCardView. A layout with a different root type passes the
   * child lookups and then fails at that cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * An ImageView, looked up first in bind. The holder cannot exist without it.
   */
  @NonNull
  public final ImageView menuContainer;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuName;

  private HomeMenuItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView menuContainer,
      @NonNull ImageView menuIcon, @NonNull TextView menuName) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout params are resolved against it.
   * attachToRoot stays false, and adding the root is left to the check below.
   */
  @NonNull
  public static HomeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_menu_item, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMenuItemBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // The order is menu_container, menu_icon, menu_name. If menu_icon and menu_name are both
      // absent, the message names menu_icon.
      id = R.id.menu_container;
      ImageView menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      // The three children were found before this cast, so a ClassCastException here means only
      // the root has the wrong type.
      return new HomeMenuItemBinding((MaterialCardView) rootView, menuContainer, menuIcon,
          menuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
