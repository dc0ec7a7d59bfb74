/*
 * Wraps the verification screen's submit button, code entry field and error text as final,
 * non-null fields over a LinearLayout root. Both inflate overloads create
 * auth_verification_fragment and end in bind. bind resolves the three views by id and throws with
 * the name of the first missing one.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

/**
 * Holds the views of the auth_verification_fragment layout that the code uses. Each field is
 * assigned once in bind and is never null afterwards.
 */
public final class AuthVerificationFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputOtpCode;

  @NonNull
  public final TextView textError;

  /**
   * Stores what bind found; bind is the only caller.
   */
  private AuthVerificationFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull EditText inputOtpCode,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.inputOtpCode = inputOtpCode;
    this.textError = textError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false: the root comes back detached.
   */
  @NonNull
  public static AuthVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthVerificationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below, not by the inflater, so root is always the
    // newly inflated view.
    View root = inflater.inflate(R.layout.auth_verification_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that contains the three ids, but the final cast requires that root to be a
   * LinearLayout.
   */
  @NonNull
  public static AuthVerificationFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // Reached only when btnSubmit was found. A missing inputOtpCode is the one reported, even if
      // textError is also absent.
      id = R.id.inputOtpCode;
      EditText inputOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (inputOtpCode == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      return new AuthVerificationFragmentBinding((LinearLayout) rootView, btnSubmit, inputOtpCode,
          textError);
    }
    // getResourceName maps id to a name such as package:id/inputOtpCode for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
