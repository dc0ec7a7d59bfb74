/*
 * Resolves the eighteen child views of a layout whose root is a ConstraintLayout into public final
 * fields in a single pass. inflate creates the tree and delegates to bind, which searches for each
 * id in turn, stops at the first one absent and throws a NullPointerException naming it. Only
 * after every lookup succeeds is the private constructor called, so no binding exists with a
 * partly filled set of views. The fields are fixed for the binding's life, so a re-inflated layout
 * needs a fresh bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the media_purchase_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class MediaPurchaseFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as ConstraintLayout rather
   * than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both MaterialButton ids are required: bind throws if either is absent, so a layout variant
   * cannot drop one of them.
   */
  @NonNull
  public final MaterialButton btnBuyPayPerView;

  @NonNull
  public final MaterialButton btnPurchasePackage;

  @NonNull
  public final ImageView contentProviderImageView;

  @NonNull
  public final ImageView ivImageViewBack;

  @NonNull
  public final TextView movieContent;

  @NonNull
  public final TextView moviePrice;

  @NonNull
  public final TextView packageCode;

  /**
   * The only field typed as a LinearLayout; if the view under package_container is another type,
   * the assignment from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final LinearLayout packageContainer;

  @NonNull
  public final TextView packageDescriptionText;

  @NonNull
  public final TextView packagePrice;

  @NonNull
  public final TextView payPerViewDescription;

  @NonNull
  public final ImageView playIndicator;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textGenre;

  @NonNull
  public final TextView textMovieCast;

  @NonNull
  public final TextView textMovieDirector;

  @NonNull
  public final TextView title;

  /**
   * Typed as SecureVideoView, so the layout must declare that class or a subclass under the
   * videoView id.
   */
  @NonNull
  public final SecureVideoView videoView;

  /**
   * Private: instances come only from bind, which calls this only after confirming every argument
   * is non-null.
   */
  private MediaPurchaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBuyPayPerView, @NonNull MaterialButton btnPurchasePackage,
      @NonNull ImageView contentProviderImageView, @NonNull ImageView ivImageViewBack,
      @NonNull TextView movieContent, @NonNull TextView moviePrice, @NonNull TextView packageCode,
      @NonNull LinearLayout packageContainer, @NonNull TextView packageDescriptionText,
      @NonNull TextView packagePrice, @NonNull TextView payPerViewDescription,
      @NonNull ImageView playIndicator, @NonNull TextView textError, @NonNull TextView textGenre,
      @NonNull TextView textMovieCast, @NonNull TextView textMovieDirector, @NonNull TextView title,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.btnBuyPayPerView = btnBuyPayPerView;
    this.btnPurchasePackage = btnPurchasePackage;
    this.contentProviderImageView = contentProviderImageView;
    this.ivImageViewBack = ivImageViewBack;
    this.movieContent = movieContent;
    this.moviePrice = moviePrice;
    this.packageCode = packageCode;
    this.packageContainer = packageContainer;
    this.packageDescriptionText = packageDescriptionText;
    this.packagePrice = packagePrice;
    this.payPerViewDescription = payPerViewDescription;
    this.playIndicator = playIndicator;
    this.textError = textError;
    this.textGenre = textGenre;
    this.textMovieCast = textMovieCast;
    this.textMovieDirector = textMovieDirector;
    this.title = title;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent LayoutParams; the caller must later add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate matching LayoutParams; attaching is
    // done below, so inflate returns the layout's own ConstraintLayout root for bind.
    View root = inflater.inflate(R.layout.media_purchase_fragment, parent, false);
    // A true flag needs a non-null parent, otherwise addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPurchaseFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The labelled block lets every failed lookup jump to the error path with one break, while a
    // full run ends in the return inside the block. Example: if btnBuyPayPerView and
    // btnPurchasePackage are found but contentProviderImageView is not, id still holds
    // R.id.contentProviderImageView at the break, and that name goes into the message.
    missingId: {
      id = R.id.btnBuyPayPerView;
      MaterialButton btnBuyPayPerView = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPayPerView == null) {
        break missingId;
      }

      id = R.id.btnPurchasePackage;
      MaterialButton btnPurchasePackage = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchasePackage == null) {
        break missingId;
      }

      id = R.id.contentProviderImageView;
      ImageView contentProviderImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentProviderImageView == null) {
        break missingId;
      }

      id = R.id.ivImageViewBack;
      ImageView ivImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivImageViewBack == null) {
        break missingId;
      }

      id = R.id.movieContent;
      TextView movieContent = ViewBindings.findChildViewById(rootView, id);
      if (movieContent == null) {
        break missingId;
      }

      id = R.id.moviePrice;
      TextView moviePrice = ViewBindings.findChildViewById(rootView, id);
      if (moviePrice == null) {
        break missingId;
      }

      // The ids package_code and package_container are snake_case while their fields are
      // camelCase; renaming the ids in the layout means updating these two lookups.
      id = R.id.package_code;
      TextView packageCode = ViewBindings.findChildViewById(rootView, id);
      if (packageCode == null) {
        break missingId;
      }

      id = R.id.package_container;
      LinearLayout packageContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageContainer == null) {
        break missingId;
      }

      id = R.id.packageDescriptionText;
      TextView packageDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (packageDescriptionText == null) {
        break missingId;
      }

      id = R.id.packagePrice;
      TextView packagePrice = ViewBindings.findChildViewById(rootView, id);
      if (packagePrice == null) {
        break missingId;
      }

      id = R.id.payPerViewDescription;
      TextView payPerViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (payPerViewDescription == null) {
        break missingId;
      }

      id = R.id.playIndicator;
      ImageView playIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playIndicator == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textGenre;
      TextView textGenre = ViewBindings.findChildViewById(rootView, id);
      if (textGenre == null) {
        break missingId;
      }

      id = R.id.textMovieCast;
      TextView textMovieCast = ViewBindings.findChildViewById(rootView, id);
      if (textMovieCast == null) {
        break missingId;
      }

      id = R.id.textMovieDirector;
      TextView textMovieDirector = ViewBindings.findChildViewById(rootView, id);
      if (textMovieDirector == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast of rootView runs only after all eighteen lookups pass, so a root that is not a
      // ConstraintLayout fails here with ClassCastException, not with the missing-view message.
      return new MediaPurchaseFragmentBinding((ConstraintLayout) rootView, btnBuyPayPerView,
          btnPurchasePackage, contentProviderImageView, ivImageViewBack, movieContent, moviePrice,
          packageCode, packageContainer, packageDescriptionText, packagePrice,
          payPerViewDescription, playIndicator, textError, textGenre, textMovieCast,
          textMovieDirector, title, videoView);
    }
    // getResourceName turns the int id into its full resource name; this line is reached only
    // through a break, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
