/*
 * Gives the info screen typed access to the views of the fragment_info layout. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or call bind
 * on a view tree they already have. bind looks up the twelve child views by id in a fixed order
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. The first
 * id it cannot find stops the lookup and is reported in a NullPointerException, so an instance
 * exists only when every view was found. The object only keeps references and shares no other
 * state.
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

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of the fragment_info layout that the code uses. Each field is assigned once in
 * bind and is never null afterwards.
 */
public final class FragmentInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is kept private and is reached through getRoot with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final MaterialButton btnCheckForUpdate;

  @NonNull
  public final TextView textAccountId;

  @NonNull
  public final TextView textAppUpdate;

  @NonNull
  public final TextView textBuildTime;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textInstagram;

  @NonNull
  public final TextView textMacAddress;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textWebSite;

  @NonNull
  public final TextView textWhatsAppSupport;

  @NonNull
  public final ImageView whatsappSupportImage;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private FragmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull MaterialButton btnCheckForUpdate,
      @NonNull TextView textAccountId, @NonNull TextView textAppUpdate,
      @NonNull TextView textBuildTime, @NonNull TextView textEmail, @NonNull TextView textInstagram,
      @NonNull TextView textMacAddress, @NonNull TextView textVersion,
      @NonNull TextView textWebSite, @NonNull TextView textWhatsAppSupport,
      @NonNull ImageView whatsappSupportImage) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.btnCheckForUpdate = btnCheckForUpdate;
    this.textAccountId = textAccountId;
    this.textAppUpdate = textAppUpdate;
    this.textBuildTime = textBuildTime;
    this.textEmail = textEmail;
    this.textInstagram = textInstagram;
    this.textMacAddress = textMacAddress;
    this.textVersion = textVersion;
    this.textWebSite = textWebSite;
    this.textWhatsAppSupport = textWhatsAppSupport;
    this.whatsappSupportImage = whatsappSupportImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind was given, typed as ConstraintLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and passing false keeps
    // addView from being reached with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. false keeps
    // the inflater from attaching, because attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    // If this flag is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups always go through bind, so an inflated tree is checked the same way as one passed in
    // directly.
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block past the return, so code after the block
    // runs only with id holding the first missing view. Because lookups run in this order, if both
    // textEmail and textVersion are missing, only textEmail is reported.
    missingId: {
      id = R.id.backgroundImageView;
      // findChildViewById returns null when no view under rootView has this id. The result takes
      // the type of the local, so a view of another class at this id throws ClassCastException.
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.btnCheckForUpdate;
      MaterialButton btnCheckForUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckForUpdate == null) {
        break missingId;
      }

      id = R.id.textAccountId;
      TextView textAccountId = ViewBindings.findChildViewById(rootView, id);
      if (textAccountId == null) {
        break missingId;
      }

      id = R.id.textAppUpdate;
      TextView textAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textAppUpdate == null) {
        break missingId;
      }

      id = R.id.textBuildTime;
      TextView textBuildTime = ViewBindings.findChildViewById(rootView, id);
      if (textBuildTime == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textInstagram;
      TextView textInstagram = ViewBindings.findChildViewById(rootView, id);
      if (textInstagram == null) {
        break missingId;
      }

      id = R.id.textMacAddress;
      TextView textMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (textMacAddress == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.textWebSite;
      TextView textWebSite = ViewBindings.findChildViewById(rootView, id);
      if (textWebSite == null) {
        break missingId;
      }

      id = R.id.textWhatsAppSupport;
      TextView textWhatsAppSupport = ViewBindings.findChildViewById(rootView, id);
      if (textWhatsAppSupport == null) {
        break missingId;
      }

      id = R.id.whatsappSupportImage;
      ImageView whatsappSupportImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsappSupportImage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all twelve lookups have succeeded.
      return new FragmentInfoBinding((ConstraintLayout) rootView, backgroundImageView,
          btnCheckForUpdate, textAccountId, textAppUpdate, textBuildTime, textEmail, textInstagram,
          textMacAddress, textVersion, textWebSite, textWhatsAppSupport, whatsappSupportImage);
    }
    // getResourceName returns the full name in package:type/entry form. A missing textEmail
    // therefore gives a message ending in id/textEmail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
