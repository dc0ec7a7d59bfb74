/*
 * Binds a setting_holder view to an image and two text views, subTitle and title, under a
 * ConstraintLayout root. inflate creates the view and calls bind, which looks up the three
 * children in order. If one is absent, bind throws naming the first absent view instead of
 * returning a partly filled binding.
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
 * Holds the views of setting_holder: a settings entry.
 */
public final class SettingHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subTitle;

  /**
   * title and subTitle carry no text prefix, unlike textTitle in other holders, because field
   * names follow the layout ids as they stand.
   */
  @NonNull
  public final TextView title;

  private SettingHolderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container until it is added.
   */
  @NonNull
  public static SettingHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params here; adding the view is left to the flag below.
    View root = inflater.inflate(R.layout.setting_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Each lookup runs only after the previous one succeeded, so a missing imageView hides
      // whether subTitle or title exist.
      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All three lookups have passed; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new SettingHolderBinding((ConstraintLayout) rootView, imageView, subTitle, title);
    }
    // Example: a layout missing only title passes imageView and subTitle, then breaks with id on
    // title, the last entry in the order.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so a broken layout stops at bind rather than at a later field read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
