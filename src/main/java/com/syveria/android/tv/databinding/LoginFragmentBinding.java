/*
 * Binds fourteen named views of the login_fragment layout to public final fields under a
 * ConstraintLayout root: two LinearLayoutCompat containers, three MaterialButton actions, three
 * EditText inputs and six TextView labels. Both inflate overloads inflate the layout and pass its
 * root to bind. bind looks up every view by id in field order and either returns a fully populated
 * instance or throws with the name of the first missing id. The fields are final, so each one
 * always refers to the view found when bind ran.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class LoginFragmentBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as ConstraintLayout instead
   * of plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat authServerAddressLayout;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnNetworkSettings;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final EditText inputCustomerID;

  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputServer;

  @NonNull
  public final LinearLayoutCompat loginContainer;

  @NonNull
  public final TextView loginHi;

  @NonNull
  public final TextView textCopyRight;

  @NonNull
  public final TextView textCustomer;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSignature;

  @NonNull
  public final TextView textVersion;

  /**
   * Private, so bind is the only way to build an instance. It stores views that bind has already
   * checked and does no validation of its own.
   */
  private LoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat authServerAddressLayout, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnNetworkSettings, @NonNull MaterialButton btnSignUp,
      @NonNull EditText inputCustomerID, @NonNull EditText inputPassword,
      @NonNull EditText inputServer, @NonNull LinearLayoutCompat loginContainer,
      @NonNull TextView loginHi, @NonNull TextView textCopyRight, @NonNull TextView textCustomer,
      @NonNull TextView textError, @NonNull TextView textSignature, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.authServerAddressLayout = authServerAddressLayout;
    this.btnLogin = btnLogin;
    this.btnNetworkSettings = btnNetworkSettings;
    this.btnSignUp = btnSignUp;
    this.inputCustomerID = inputCustomerID;
    this.inputPassword = inputPassword;
    this.inputServer = inputServer;
    this.loginContainer = loginContainer;
    this.loginHi = loginHi;
    this.textCopyRight = textCopyRight;
    this.textCustomer = textCustomer;
    this.textError = textError;
    this.textSignature = textSignature;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater ignores the root's layout_ attributes from the XML. Use
   * the three-argument form when the container is known.
   */
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, and the root is added to parent by hand only when
   * attachToParent is true. A null parent together with attachToParent true therefore fails at
   * addView.
   */
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any required view is absent, and ClassCastException if rootView
   * is not a ConstraintLayout or if an id resolves to a view of another type.
   */
  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Every lookup assigns id first, so breaking out of the block leaves id naming the view that
    // failed. Only the first missing view is reported; if both inputPassword and textError are
    // absent, the message names inputPassword.
    missingId: {
      id = R.id.auth_server_address_layout;
      LinearLayoutCompat authServerAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (authServerAddressLayout == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_network_settings;
      MaterialButton btnNetworkSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNetworkSettings == null) {
        break missingId;
      }

      id = R.id.btn_sign_up;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.inputCustomerID;
      EditText inputCustomerID = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomerID == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputServer;
      EditText inputServer = ViewBindings.findChildViewById(rootView, id);
      if (inputServer == null) {
        break missingId;
      }

      id = R.id.login_container;
      LinearLayoutCompat loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.login_hi;
      TextView loginHi = ViewBindings.findChildViewById(rootView, id);
      if (loginHi == null) {
        break missingId;
      }

      id = R.id.text_copy_right;
      TextView textCopyRight = ViewBindings.findChildViewById(rootView, id);
      if (textCopyRight == null) {
        break missingId;
      }

      id = R.id.textCustomer;
      TextView textCustomer = ViewBindings.findChildViewById(rootView, id);
      if (textCustomer == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_signature;
      TextView textSignature = ViewBindings.findChildViewById(rootView, id);
      if (textSignature == null) {
        break missingId;
      }

      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // Arguments are positional, so their order must match the constructor. Swapping two of the
      // same type, such as the three EditTexts, would still compile but would bind the fields to
      // the wrong views.
      return new LoginFragmentBinding((ConstraintLayout) rootView, authServerAddressLayout, btnLogin,
          btnNetworkSettings, btnSignUp, inputCustomerID, inputPassword, inputServer, loginContainer,
          loginHi, textCopyRight, textCustomer, textError, textSignature, textVersion);
    }
    // Runs only on the failure path. getResourceName turns the numeric id into a readable
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
