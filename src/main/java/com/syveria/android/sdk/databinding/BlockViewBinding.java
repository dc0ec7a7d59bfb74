/*
 * Binds the children of the block_view layout to typed, non-null fields so callers can reach each
 * view directly. The inflate overloads build the view tree from the layout and then pass its root
 * to bind. bind looks up fourteen required children by id, in a fixed order. It builds the binding
 * only when every one is found, and otherwise throws a NullPointerException naming the first id it
 * could not find. The root view must be a ConstraintLayout, because bind casts it to one.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.sdk.R;

public final class BlockViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; kept private so it is reached only through
   * that method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView backgroundImageView;

  @NonNull
  public final MaterialButton btnPrimary;

  @NonNull
  public final MaterialButton btnSecondary;

  @NonNull
  public final ConstraintLayout deviceInfoView;

  @NonNull
  public final TextView deviceMacAddress;

  @NonNull
  public final TextView deviceMacAddressValue;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView deviceTitleValue;

  @NonNull
  public final ImageView emptyIvDivider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayoutCompat rootContainerView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so each field
   * holds a found view.
   */
  private BlockViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView backgroundImageView, @NonNull MaterialButton btnPrimary,
      @NonNull MaterialButton btnSecondary, @NonNull ConstraintLayout deviceInfoView,
      @NonNull TextView deviceMacAddress, @NonNull TextView deviceMacAddressValue,
      @NonNull TextView deviceTitle, @NonNull TextView deviceTitleValue,
      @NonNull ImageView emptyIvDivider, @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull LinearLayoutCompat rootContainerView, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.deviceInfoView = deviceInfoView;
    this.deviceMacAddress = deviceMacAddress;
    this.deviceMacAddressValue = deviceMacAddressValue;
    this.deviceTitle = deviceTitle;
    this.deviceTitleValue = deviceTitleValue;
    this.emptyIvDivider = emptyIvDivider;
    this.guideline = guideline;
    this.imageView = imageView;
    this.rootContainerView = rootContainerView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here even when a parent is given: the parent only supplies layout
    // params, and attaching is done by hand below so the same root can go on to bind.
    View root = inflater.inflate(R.layout.block_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing child view.
    int id;
    // Leaving this labeled block early means a lookup failed, and id then holds the id that was
    // being looked up.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported; for example, if both btnPrimary and textTitle are absent, the message names
      // btnPrimary.
      id = R.id.backgroundImageView;
      // findChildViewById searches beneath rootView and returns null when no view has the id; a
      // view of a different class would fail on the assignment's cast instead.
      ShapeableImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.btnPrimary;
      MaterialButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      MaterialButton btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.deviceInfoView;
      ConstraintLayout deviceInfoView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoView == null) {
        break missingId;
      }

      id = R.id.deviceMacAddress;
      TextView deviceMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacAddress == null) {
        break missingId;
      }

      id = R.id.deviceMacAddressValue;
      TextView deviceMacAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceMacAddressValue == null) {
        break missingId;
      }

      id = R.id.deviceTitle;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.deviceTitleValue;
      TextView deviceTitleValue = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitleValue == null) {
        break missingId;
      }

      id = R.id.empty_iv_divider;
      ImageView emptyIvDivider = ViewBindings.findChildViewById(rootView, id);
      if (emptyIvDivider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.root_container_view;
      LinearLayoutCompat rootContainerView = ViewBindings.findChildViewById(rootView, id);
      if (rootContainerView == null) {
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

      // Reached only when all fourteen lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new BlockViewBinding((ConstraintLayout) rootView, backgroundImageView, btnPrimary,
          btnSecondary, deviceInfoView, deviceMacAddress, deviceMacAddressValue, deviceTitle,
          deviceTitleValue, emptyIvDivider, guideline, imageView, rootContainerView, textSubTitle,
          textTitle);
    }
    // Turns the id into its full resource name for the message, for example "Missing required view
    // with ID: com.syveria.android.sdk:id/btnPrimary".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException rather than returning a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
