/*
 * Gives typed access to the parental lock screen: four code text views, a message card with its
 * text, and an on-screen KeyboardView. Callers create it by inflating parent_lock_layout or by
 * binding a view that already holds it. Either way, bind resolves all seven children before
 * constructing the holder. The first absent child stops the lookups and raises a
 * NullPointerException naming its id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.KeyboardView;

/**
 * Holds the views of the parent_lock_layout layout that the code uses. Each field is assigned once
 * in bind and is never null afterwards.
 */
public final class ParentLockLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, the type that bind casts to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four code fields are declared and looked up in alphabetical order (four, one, three, two),
   * not in numeric order.
   */
  @NonNull
  public final TextView codeFour;

  @NonNull
  public final TextView codeOne;

  @NonNull
  public final TextView codeThree;

  @NonNull
  public final TextView codeTwo;

  @NonNull
  public final MaterialCardView messageCard;

  /**
   * Looked up under R.id.search_keyboard_view and typed as the app's KeyboardView; a view of
   * another class under that id throws ClassCastException at its lookup.
   */
  @NonNull
  public final KeyboardView searchKeyboardView;

  @NonNull
  public final TextView textMessage;

  private ParentLockLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView codeFour,
      @NonNull TextView codeOne, @NonNull TextView codeThree, @NonNull TextView codeTwo,
      @NonNull MaterialCardView messageCard, @NonNull KeyboardView searchKeyboardView,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.codeFour = codeFour;
    this.codeOne = codeOne;
    this.codeThree = codeThree;
    this.codeTwo = codeTwo;
    this.messageCard = messageCard;
    this.searchKeyboardView = searchKeyboardView;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentLockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so it is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentLockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.parent_lock_layout, parent, false);
    // A true attachToParent requires a non-null parent; with null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentLockLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.code_four;
      TextView codeFour = ViewBindings.findChildViewById(rootView, id);
      if (codeFour == null) {
        break missingId;
      }

      id = R.id.code_one;
      TextView codeOne = ViewBindings.findChildViewById(rootView, id);
      if (codeOne == null) {
        break missingId;
      }

      id = R.id.code_three;
      TextView codeThree = ViewBindings.findChildViewById(rootView, id);
      if (codeThree == null) {
        break missingId;
      }

      id = R.id.code_two;
      TextView codeTwo = ViewBindings.findChildViewById(rootView, id);
      if (codeTwo == null) {
        break missingId;
      }

      id = R.id.message_card;
      MaterialCardView messageCard = ViewBindings.findChildViewById(rootView, id);
      if (messageCard == null) {
        break missingId;
      }

      id = R.id.search_keyboard_view;
      KeyboardView searchKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyboardView == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // All seven views exist; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ParentLockLayoutBinding((LinearLayout) rootView, codeFour, codeOne, codeThree,
          codeTwo, messageCard, searchKeyboardView, textMessage);
    }
    // With code_one and text_message both absent, the message names code_one because it is checked
    // first; getResourceName gives the name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
