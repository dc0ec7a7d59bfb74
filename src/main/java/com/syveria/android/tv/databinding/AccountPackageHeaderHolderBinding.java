/*
 * Gives typed, non-null access to the five text views of a package header row. Both inflate
 * overloads inflate account_package_header_holder and delegate to bind. bind resolves each view by
 * id and either constructs the binding or throws, naming the first id it could not find. Fields
 * are final and are set only through the private constructor.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of account_package_header_holder: an à-la-carte package or channel row.
 */
public final class AccountPackageHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textCost;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView trial;

  /**
   * Only assigns fields; bind has already ensured that every argument is non-null.
   */
  private AccountPackageHeaderHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textCost, @NonNull TextView textDescription, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle, @NonNull TextView trial) {
    this.rootView = rootView;
    this.textCost = textCost;
    this.textDescription = textDescription;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
    this.trial = trial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the caller adds the returned root
   * itself.
   */
  @NonNull
  public static AccountPackageHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPackageHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater: parent only supplies layout params here,
    // and the addView below does the attaching.
    View root = inflater.inflate(R.layout.account_package_header_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the inflated layout's ConstraintLayout root, since the cast below throws for
   * any other view type.
   */
  @NonNull
  public static AccountPackageHeaderHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      // Lookups stop at the first null; if textCost and trial are both absent, only textCost
      // appears in the exception.
      id = R.id.textCost;
      TextView textCost = ViewBindings.findChildViewById(rootView, id);
      if (textCost == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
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

      id = R.id.trial;
      TextView trial = ViewBindings.findChildViewById(rootView, id);
      if (trial == null) {
        break missingId;
      }

      return new AccountPackageHeaderHolderBinding((ConstraintLayout) rootView, textCost,
          textDescription, textSubTitle, textTitle, trial);
    }
    // Reached only by break, so id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
