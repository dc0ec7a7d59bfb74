/*
 * Wraps an inflated empty_state_holder tree, a LinearLayout holding an image, a title, a subtitle,
 * a description and a MaterialButton, and exposes them as typed fields. inflate creates the tree,
 * optionally adds it to a parent, and hands the root to bind; bind also accepts a tree inflated
 * elsewhere. bind resolves the five ids in a fixed order and constructs the instance only when
 * every one is present, otherwise it throws naming the first missing id.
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

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of empty_state_holder: an empty-state entry with an optional action.
 */
public final class EmptyStateHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as MaterialButton rather than Button, so callers can use the Material button API without
   * a cast.
   */
  @NonNull
  public final MaterialButton btnPrimary;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private EmptyStateHolderBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnPrimary, @NonNull ImageView imageView,
      @NonNull TextView textDescription, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.imageView = imageView;
    this.textDescription = textDescription;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyStateHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params and
    // returns the root itself. With attachToParent true, parent has to be non-null.
    View root = inflater.inflate(R.layout.empty_state_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyStateHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    // Lookups run btnPrimary first and textTitle last, and each stores its id before searching.
    // That order decides which id the exception reports when more than one view is absent.
    missingId: {
      id = R.id.btnPrimary;
      MaterialButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups return a view. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new EmptyStateHolderBinding((LinearLayout) rootView, btnPrimary, imageView,
          textDescription, textSubTitle, textTitle);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message, which
    // reaches the caller as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
