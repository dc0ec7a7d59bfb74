/*
 * Wraps the account header row's views so callers reach each one through a typed, non-null field
 * instead of repeated lookups. Both inflate paths end in bind, which looks up the seven child
 * views by id. bind builds the object only when all seven are found; otherwise it throws with the
 * missing view's resource name. The constructor is private, so bind is the only way to get an
 * instance, and the fields never change after it.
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
 * Holds the views of account_header_holder: the account's header row with its actions.
 */
public final class AccountHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPrimary;

  @NonNull
  public final MaterialButton btnRedeemCode;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textSubscription;

  @NonNull
  public final TextView textUsername;

  /**
   * Receives views that bind has already checked, so it only stores them and makes no null checks
   * of its own.
   */
  private AccountHeaderHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPrimary, @NonNull MaterialButton btnRedeemCode,
      @NonNull MaterialButton btnSignUp, @NonNull ImageView imageView, @NonNull TextView textName,
      @NonNull TextView textSubscription, @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnRedeemCode = btnRedeemCode;
    this.btnSignUp = btnSignUp;
    this.imageView = imageView;
    this.textName = textName;
    this.textSubscription = textSubscription;
    this.textUsername = textUsername;
  }

  /**
   * Returns the root that was passed to bind, cast there to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes from the XML are not
   * resolved against any container.
   */
  @NonNull
  public static AccountHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params generated for it, but always attaches
    // separately below. Passing false here keeps inflate returning the new root rather than
    // parent.
    View root = inflater.inflate(R.layout.account_header_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to ConstraintLayout assumes the layout's root element is one. On any other view type,
   * bind throws ClassCastException once all children are found.
   */
  @NonNull
  public static AccountHeaderHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // Views are checked in this fixed order, and if several are missing, only the first is
      // reported; for example, btnPrimary wins over any later one.
      id = R.id.btnPrimary;
      MaterialButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btnRedeemCode;
      MaterialButton btnRedeemCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRedeemCode == null) {
        break missingId;
      }

      id = R.id.btnSignUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textSubscription;
      TextView textSubscription = ViewBindings.findChildViewById(rootView, id);
      if (textSubscription == null) {
        break missingId;
      }

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      return new AccountHeaderHolderBinding((ConstraintLayout) rootView, btnPrimary, btnRedeemCode,
          btnSignUp, imageView, textName, textSubscription, textUsername);
    }
    // getResourceName gives the package-qualified name in package:id/name form, so the message
    // names the exact view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
