/*
 * Binds welcome_fragment and gives its caller two buttons, a QR-code image and three text views as
 * typed fields. inflate builds the layout and hands it to bind. bind finds each child by id in
 * declaration order and either returns a fully filled binding or throws as soon as a child is
 * missing. No view is changed beyond being found and stored.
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
 * Holds the views of the welcome_fragment layout that the code uses. Each field is assigned once in
 * bind and is never null afterwards.
 */
public final class WelcomeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetStarted;

  @NonNull
  public final MaterialButton btnRedeemCode;

  @NonNull
  public final ImageView imageQrCode;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textWelcomeMessage;

  private WelcomeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetStarted, @NonNull MaterialButton btnRedeemCode,
      @NonNull ImageView imageQrCode, @NonNull TextView textError, @NonNull TextView textSubTitle,
      @NonNull TextView textWelcomeMessage) {
    this.rootView = rootView;
    this.btnGetStarted = btnGetStarted;
    this.btnRedeemCode = btnRedeemCode;
    this.imageQrCode = imageQrCode;
    this.textError = textError;
    this.textSubTitle = textSubTitle;
    this.textWelcomeMessage = textWelcomeMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters; the view joins parent through the addView
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // When all six views are present the block returns at its end, so the lines after it run only
    // when a view is missing.
    missingId: {
      // A root that is not a ViewGroup has no children to search, so this first lookup already
      // fails and the message names btn_get_started.
      id = R.id.btn_get_started;
      MaterialButton btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.btn_redeem_code;
      MaterialButton btnRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemCode == null) {
        break missingId;
      }

      id = R.id.imageQrCode;
      ImageView imageQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageQrCode == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textWelcomeMessage;
      TextView textWelcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (textWelcomeMessage == null) {
        break missingId;
      }

      // Two MaterialButton and three TextView parameters sit side by side, so their order must
      // match the constructor; a swap would still compile and put the redeem button in
      // btnGetStarted.
      return new WelcomeFragmentBinding((ConstraintLayout) rootView, btnGetStarted, btnRedeemCode,
          imageQrCode, textError, textSubTitle, textWelcomeMessage);
    }
    // If textError is absent, id still equals R.id.textError, and getResourceName returns its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
