/*
 * Wraps guide_footer, a layout made of a single TextView. bind therefore does no child lookup: it
 * only checks the given view for null and casts it. Both inflate methods build the view from the
 * layout and forward it to bind.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;

/**
 * Holds guide_footer, whose root is the TextView of a guide page entry.
 */
public final class GuideFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private GuideFooterBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_footer, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideFooterBinding bind(@NonNull View rootView) {
    // Casting null to TextView would succeed silently. This check is what keeps getRoot from ever
    // returning null, and the exception message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root view that is not a TextView throws ClassCastException here.
    return new GuideFooterBinding((TextView) rootView);
  }
}
