/*
 * Gives typed access to the navigation rail's hero icon and its D-pad aware recycler view. An
 * instance comes either from inflating navigation_menu_view or from binding a view that already
 * holds it. Both paths end in bind, which returns a holder only when both children exist and
 * otherwise throws, naming the missing id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of navigation_menu_view: the navigation rail.
 */
public final class NavigationMenuViewBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView heroIcon;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private NavigationMenuViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView heroIcon,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.heroIcon = heroIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies its layout params, while false defers any attaching to the addView
    // call below.
    View root = inflater.inflate(R.layout.navigation_menu_view, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuViewBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.hero_icon;
      ImageView heroIcon = ViewBindings.findChildViewById(rootView, id);
      if (heroIcon == null) {
        break missingId;
      }

      // Only the descendants of this root are searched, so views in other layouts that share
      // R.id.recyclerView are not found here.
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new NavigationMenuViewBinding((LinearLayout) rootView, heroIcon, recyclerView);
    }
    // If hero_icon is missing, the lookups stop there and recyclerView is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
