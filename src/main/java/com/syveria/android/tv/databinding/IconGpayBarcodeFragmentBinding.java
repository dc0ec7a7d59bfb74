/*
 * Builds a typed holder for icon_gpay_barcode_fragment: a ConstraintLayout root and seven
 * children. The children are two image views, three text views, a progress bar and a D-pad list.
 * The inflate overloads inflate the layout and pass it to bind. bind looks up all seven in a fixed
 * order and returns the holder only if every one is present. Otherwise it throws an exception
 * naming the first id that was absent.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the icon_gpay_barcode_fragment layout that the code uses. Each field is
 * assigned once in bind and is never null afterwards.
 */
public final class IconGpayBarcodeFragmentBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind after all seven children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentProviderImageView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView imageQrCode;

  /**
   * Typed as ProgressBar. A view with this id of another class makes bind throw ClassCastException
   * at the lookup instead of reporting it missing.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  /**
   * Private and only called from bind, so every instance holds all eight views.
   */
  private IconGpayBarcodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentProviderImageView, @NonNull TextView descriptionText,
      @NonNull TextView headerTitle, @NonNull ImageView imageQrCode,
      @NonNull ProgressBar loadingView, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.contentProviderImageView = contentProviderImageView;
    this.descriptionText = descriptionText;
    this.headerTitle = headerTitle;
    this.imageQrCode = imageQrCode;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconGpayBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent serves the inflater only for building the root's layout params, since attachToRoot
   * is false. When attachToParent is true, the parent must be non-null for the addView that
   * follows.
   */
  @NonNull
  public static IconGpayBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_gpay_barcode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconGpayBarcodeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order is contentProviderImageView, descriptionText, header_title, imageQrCode,
      // loading_view, recyclerView, textError. If imageQrCode and textError are both absent, the
      // first three are found and the break at imageQrCode names it. loading_view, recyclerView
      // and textError are never searched.
      id = R.id.contentProviderImageView;
      ImageView contentProviderImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentProviderImageView == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.imageQrCode;
      ImageView imageQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageQrCode == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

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

      // Reached only when all seven lookups returned non-null. The root cast here can still fail
      // if the layout root is not a ConstraintLayout.
      return new IconGpayBarcodeFragmentBinding((ConstraintLayout) rootView,
          contentProviderImageView, descriptionText, headerTitle, imageQrCode, loadingView,
          recyclerView, textError);
    }
    // Reached only by break missingId. id holds the failed lookup, and getResourceName turns it
    // into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
