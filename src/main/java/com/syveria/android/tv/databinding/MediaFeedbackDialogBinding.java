/*
 * Wraps the media_feedback_dialog layout: a LinearLayout root with a submit MaterialButton, a
 * DpadRecyclerView and two TextViews. inflate builds the tree detached, adds it to parent when
 * asked and passes the root to bind. bind finds btnSubmit, recyclerView, textError and
 * textSubTitle in that order beneath the root. It returns a binding holding all four, or throws a
 * NullPointerException naming the first id that is absent.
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

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the media_feedback_dialog layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class MediaFeedbackDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textSubTitle;

  /**
   * Private, so every instance comes from bind with all four views already found; fields are final
   * and cannot be reassigned afterwards.
   */
  private MediaFeedbackDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textError, @NonNull TextView textSubTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.recyclerView = recyclerView;
    this.textError = textError;
    this.textSubTitle = textSubTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_feedback_dialog, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException; the
    // one-argument inflate passes null with false and so never reaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFeedbackDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // btnSubmit is checked first, so when it and any later view are missing, the exception names
      // btnSubmit.
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // Last lookup: reaching the constructor below requires all four views, so a layout lacking
      // only textSubTitle still fails here.
      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException even
      // though all four children were found.
      return new MediaFeedbackDialogBinding((LinearLayout) rootView, btnSubmit, recyclerView,
          textError, textSubTitle);
    }
    // getResourceName turns the int id of the failed lookup into its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
