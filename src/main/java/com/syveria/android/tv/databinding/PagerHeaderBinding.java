/*
 * Gives typed access to the home page header: the play and detail buttons, a D-pad aware recycler
 * view, a description and a title. An instance comes from inflating pager_header or from binding a
 * view that already holds that layout. In both cases bind resolves the five children in a fixed
 * order. A missing child aborts with a NullPointerException naming it, so every field of a
 * returned holder is set.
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
 * Holds the views of pager_header: the featured titles at the top of the home page.
 */
public final class PagerHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the root to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnDetail and btnPlay are looked up before the other views, so they are the ones reported
   * first when missing.
   */
  @NonNull
  public final MaterialButton btnDetail;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private PagerHeaderBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDetail,
      @NonNull MaterialButton btnPlay, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textDescription, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.btnPlay = btnPlay;
    this.recyclerView = recyclerView;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; false stops the inflater from attaching, which addView below
    // does only on request.
    View root = inflater.inflate(R.layout.pager_header, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerHeaderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.btnDetail;
      MaterialButton btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The lookup is limited to this root's descendants, so views in other layouts that use
      // R.id.recyclerView are not matched.
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // All five views exist here; the cast throws ClassCastException when the root is not a
      // LinearLayout.
      return new PagerHeaderBinding((LinearLayout) rootView, btnDetail, btnPlay, recyclerView,
          textDescription, textTitle);
    }
    // Only the first missing id is reported: with btnPlay and textTitle both absent, the message
    // names btnPlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
