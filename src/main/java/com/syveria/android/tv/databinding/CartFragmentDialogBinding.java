/*
 * Collects the cart dialog's views behind one object: a checkout button, a progress bar, a
 * DpadRecyclerView for the items and five text views. Each inflate overload creates
 * cart_fragment_dialog and passes the root to bind. bind looks up all eight views by id, casts the
 * root to ConstraintLayout, and builds the binding only when every lookup succeeds. A missing view
 * ends in a NullPointerException naming its resource id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the cart_fragment_dialog layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class CartFragmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCheckout;

  /**
   * Named loadingView in code but found under the resource id loading_view, so the layout must use
   * that snake-case id.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSubTotal;

  @NonNull
  public final TextView textTax;

  @NonNull
  public final TextView textTotal;

  @NonNull
  public final TextView textUsername;

  /**
   * Private, so only bind constructs it, with all eight views already found.
   */
  private CartFragmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCheckout, @NonNull ProgressBar loadingView,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView textError,
      @NonNull TextView textSubTotal, @NonNull TextView textTax, @NonNull TextView textTotal,
      @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.btnCheckout = btnCheckout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.textError = textError;
    this.textSubTotal = textSubTotal;
    this.textTax = textTax;
    this.textTotal = textTotal;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false), returning a detached root.
   */
  @NonNull
  public static CartFragmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartFragmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root. When asked, attaching to parent is
    // done by the addView below.
    View root = inflater.inflate(R.layout.cart_fragment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All eight lookups run before the cast, so a wrong root type shows up as ClassCastException
   * only after every view was found.
   */
  @NonNull
  public static CartFragmentDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnCheckout;
      MaterialButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      // The id looked up here is loading_view, so a missing view is reported under that name, not
      // as loadingView.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Typed as DpadRecyclerView, so the view with this id must be that class or a subclass for
      // the assignment to succeed.
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textSubTotal;
      TextView textSubTotal = ViewBindings.findChildViewById(rootView, id);
      if (textSubTotal == null) {
        break missingId;
      }

      id = R.id.textTax;
      TextView textTax = ViewBindings.findChildViewById(rootView, id);
      if (textTax == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      return new CartFragmentDialogBinding((ConstraintLayout) rootView, btnCheckout, loadingView,
          recyclerView, textError, textSubTotal, textTax, textTotal, textUsername);
    }
    // Only the first missing id is named; once that view is present, the next absent one is
    // reported on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
