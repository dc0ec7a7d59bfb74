/*
 * Binds the channel_horizontal_adapter_item layout to typed fields. inflate builds the views from
 * the layout resource and passes the root to bind, which looks up the image view and the card view
 * by id and stores them with the root. Callers then use the public fields and getRoot. bind can
 * also wrap a view inflated elsewhere if it contains both ids.
 */
package com.obnemex.syveria.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.obnemex.syveria.tv.R;

public final class ChannelHorizontalAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final MaterialCardView itemCardView;

  private ChannelHorizontalAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull MaterialCardView itemCardView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.itemCardView = itemCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelHorizontalAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelHorizontalAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root rather than the parent, while
    // passing parent still gives that root matching layout params; a true attachToParent therefore
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.channel_horizontal_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelHorizontalAdapterItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.itemCardView;
      MaterialCardView itemCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemCardView == null) {
        break missingId;
      }

      return new ChannelHorizontalAdapterItemBinding((ConstraintLayout) rootView, imageView,
          itemCardView);
    }
    // Reached only through a break, so id is the first of the two ids, in lookup order, that was
    // not found; if only itemCardView is absent, the message names R.id.itemCardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
