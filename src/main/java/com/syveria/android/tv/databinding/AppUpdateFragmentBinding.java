/*
 * Exposes the upgrade screen's button, progress bar and two text views as non-null fields over a
 * LinearLayout root. Each inflate overload creates app_update_fragment and routes it to bind. bind
 * resolves the four views by id in turn. It either constructs the binding or throws a
 * NullPointerException carrying the missing view's resource name.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of the app_update_fragment layout that the code uses. Each field is assigned once
 * in bind and is never null afterwards.
 */
public final class AppUpdateFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDownloadUpgrade;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so bind is the one entry point, reached only after it has found all four views.
   */
  private AppUpdateFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDownloadUpgrade, @NonNull ProgressBar progressBar,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnDownloadUpgrade = btnDownloadUpgrade;
    this.progressBar = progressBar;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated without a parent, so layout_ attributes on its root element are ignored.
   */
  @NonNull
  public static AppUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppUpdateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching happens in the next step when
    // requested.
    View root = inflater.inflate(R.layout.app_update_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static AppUpdateFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // If btnDownloadUpgrade and textTitle were both missing, the message would name only
      // btnDownloadUpgrade.
      id = R.id.btnDownloadUpgrade;
      MaterialButton btnDownloadUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadUpgrade == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      return new AppUpdateFragmentBinding((LinearLayout) rootView, btnDownloadUpgrade, progressBar,
          textSubTitle, textTitle);
    }
    // Reached only through break, where id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
