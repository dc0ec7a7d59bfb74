/*
 * Inflates or binds the profile_create_fragment layout and hands callers direct references to its
 * ten named child views plus the LinearLayout root. Both inflate overloads end in bind, which
 * looks up each view by id in a fixed order. If every view is found, bind builds the binding
 * through the private constructor; otherwise it throws with the first id it could not find.
 * Callers read the public final fields after one successful inflate or bind, so a layout that
 * drops a view fails at bind time rather than on first use.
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
 * Holds the views of the profile_create_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class ProfileCreateFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, which returns it
   * typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnContentRating;

  @NonNull
  public final MaterialButton btnKidNegative;

  @NonNull
  public final MaterialButton btnKidPositive;

  @NonNull
  public final MaterialButton btnPinNegative;

  @NonNull
  public final MaterialButton btnPinPositive;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final EditText inputCustomerName;

  @NonNull
  public final TextView textContentRating;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private ProfileCreateFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnContentRating, @NonNull MaterialButton btnKidNegative,
      @NonNull MaterialButton btnKidPositive, @NonNull MaterialButton btnPinNegative,
      @NonNull MaterialButton btnPinPositive, @NonNull MaterialButton btnSubmit,
      @NonNull EditText inputCustomerName, @NonNull TextView textContentRating,
      @NonNull TextView textError, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnContentRating = btnContentRating;
    this.btnKidNegative = btnKidNegative;
    this.btnKidPositive = btnKidPositive;
    this.btnPinNegative = btnPinNegative;
    this.btnPinPositive = btnPinPositive;
    this.btnSubmit = btnSubmit;
    this.inputCustomerName = inputCustomerName;
    this.textContentRating = textContentRating;
    this.textError = textError;
    this.textTitle = textTitle;
  }

  /**
   * Covariant return, so callers get the LinearLayout type without casting while ViewBinding users
   * still see a View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent: the root is inflated detached, its layout_ attributes get
   * no container to build params from, and the caller must add it somewhere itself.
   */
  @NonNull
  public static ProfileCreateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCreateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always telling the inflater false lets the layout's layout_ attributes
    // become params for that parent, while adding the view stays under the attachToParent flag
    // below.
    View root = inflater.inflate(R.layout.profile_create_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same way whether the root was attached or not, so both overloads share one
    // lookup path.
    return bind(root);
  }

  @NonNull
  public static ProfileCreateFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Labelled block: any failed lookup breaks out to the throw after it, and the last statement
    // inside returns, so the throw runs only after a break.
    missingId: {
      id = R.id.btnContentRating;
      MaterialButton btnContentRating = ViewBindings.findChildViewById(rootView, id);
      if (btnContentRating == null) {
        break missingId;
      }

      id = R.id.btnKidNegative;
      MaterialButton btnKidNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnKidNegative == null) {
        break missingId;
      }

      id = R.id.btnKidPositive;
      MaterialButton btnKidPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnKidPositive == null) {
        break missingId;
      }

      id = R.id.btnPinNegative;
      MaterialButton btnPinNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnPinNegative == null) {
        break missingId;
      }

      id = R.id.btnPinPositive;
      MaterialButton btnPinPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPinPositive == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The layout id is input_customer_name while the field is inputCustomerName, and the
      // exception text uses the layout's name.
      id = R.id.input_customer_name;
      EditText inputCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (inputCustomerName == null) {
        break missingId;
      }

      id = R.id.textContentRating;
      TextView textContentRating = ViewBindings.findChildViewById(rootView, id);
      if (textContentRating == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing view is reported before a wrong root type,
      // which would throw ClassCastException here.
      return new ProfileCreateFragmentBinding((LinearLayout) rootView, btnContentRating,
          btnKidNegative, btnKidPositive, btnPinNegative, btnPinPositive, btnSubmit,
          inputCustomerName, textContentRating, textError, textTitle);
    }
    // Example: if both btnKidNegative and btnSubmit are absent, the break at the btnKidNegative
    // check leaves id there, so getResourceName gives a name ending in id/btnKidNegative and
    // btnSubmit is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no try block and a broken layout fails right at
    // inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
