/*
 * Collects the nine child views of the app download screen behind one object: an icon, a download
 * button, a progress bar and six text views. The two inflate overloads create the view tree from
 * app_download_fragment and hand it to bind. bind resolves every view by id and throws a
 * NullPointerException naming the first absent one. Because the constructor is private and bind
 * calls it only after every lookup succeeds, a partly filled binding is never produced.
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

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of the app_download_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class AppDownloadFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIconImageView;

  @NonNull
  public final MaterialButton btnDownload;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSize;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textUpdate;

  @NonNull
  public final TextView textVersion;

  /**
   * Private, so instances come only from bind, after each argument has been found.
   */
  private AppDownloadFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appIconImageView, @NonNull MaterialButton btnDownload,
      @NonNull ProgressBar progressBar, @NonNull TextView textCategory,
      @NonNull TextView textDescription, @NonNull TextView textSize, @NonNull TextView textTitle,
      @NonNull TextView textUpdate, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.btnDownload = btnDownload;
    this.progressBar = progressBar;
    this.textCategory = textCategory;
    this.textDescription = textDescription;
    this.textSize = textSize;
    this.textTitle = textTitle;
    this.textUpdate = textUpdate;
    this.textVersion = textVersion;
  }

  /**
   * Returns the same root that bind was given, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created detached, and without a
   * parent its layout_ attributes are ignored.
   */
  @NonNull
  public static AppDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDownloadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so it returns
    // the inflated root. That root, not the parent, is what bind needs.
    View root = inflater.inflate(R.layout.app_download_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: any one of the nine views missing aborts before construction, and a root that is
   * not a ConstraintLayout throws ClassCastException at the cast.
   */
  @NonNull
  public static AppDownloadFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below, while a full
    // match returns from inside it.
    missingId: {
      // Order matters only for the message. If btnDownload and textSize are both absent,
      // appIconImageView is found first, then btnDownload fails and is the one reported.
      id = R.id.appIconImageView;
      ImageView appIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.btnDownload;
      MaterialButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textSize;
      TextView textSize = ViewBindings.findChildViewById(rootView, id);
      if (textSize == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textUpdate;
      TextView textUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textUpdate == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      return new AppDownloadFragmentBinding((ConstraintLayout) rootView, appIconImageView,
          btnDownload, progressBar, textCategory, textDescription, textSize, textTitle, textUpdate,
          textVersion);
    }
    // getResourceName turns the int id back into a name such as package:id/textVersion for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
