/*
 * Builds a typed holder for keyboard_layout: a FrameLayout root with one D-pad list. inflate
 * builds the view tree and bind requires the list by id. bind throws, naming that id, when the
 * list is absent.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of keyboard_layout: the on-screen keyboard's grid of keys.
 */
public final class KeyboardLayoutBinding implements ViewBinding {
  /**
   * Cast to FrameLayout in bind once the list has been found.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The single required child. Without it, bind throws and no holder is created.
   */
  @NonNull
  public final DpadRecyclerView recyclerView;

  private KeyboardLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater for layout params while attachToRoot stays false. The
   * root is added afterwards only if asked.
   */
  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keyboard_layout, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardLayoutBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants, so a root that itself carries this id
      // does not satisfy the lookup.
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when the list was found. A root of another type fails here with
      // ClassCastException.
      return new KeyboardLayoutBinding((FrameLayout) rootView, recyclerView);
    }
    // Only the break leads here, with id still set to recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
