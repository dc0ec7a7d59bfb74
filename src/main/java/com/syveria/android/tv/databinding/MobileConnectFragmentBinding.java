/*
 * Binds a ConstraintLayout-rooted layout to an account image, a title and two numbered text lines.
 * inflate builds the tree, optionally attaches it and passes it to bind. bind looks each child up
 * once and constructs the binding only after all four are found.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of the mobile_connect_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class MobileConnectFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountImageView;

  @NonNull
  public final TextView textLine1;

  @NonNull
  public final TextView textLine2;

  @NonNull
  public final TextView title;

  private MobileConnectFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountImageView, @NonNull TextView textLine1, @NonNull TextView textLine2,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.accountImageView = accountImageView;
    this.textLine1 = textLine1;
    this.textLine2 = textLine2;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileConnectFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root gets no LayoutParams from a parent and must be added to a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileConnectFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind searches and casts,
    // not the parent.
    View root = inflater.inflate(R.layout.mobile_connect_fragment, parent, false);
    // A true flag requires a non-null parent; with null, addView is invoked on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileConnectFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Example: with accountImageView and textLine1 present but textLine2 absent, the break leaves
    // id at textLine2, and title is never searched for.
    missingId: {
      id = R.id.accountImageView;
      ImageView accountImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountImageView == null) {
        break missingId;
      }

      id = R.id.textLine1;
      TextView textLine1 = ViewBindings.findChildViewById(rootView, id);
      if (textLine1 == null) {
        break missingId;
      }

      id = R.id.textLine2;
      TextView textLine2 = ViewBindings.findChildViewById(rootView, id);
      if (textLine2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's root type; a different root throws
      // ClassCastException here.
      return new MobileConnectFragmentBinding((ConstraintLayout) rootView, accountImageView,
          textLine1, textLine2, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
