/*
 * Wraps an inflated cast_detail_fragment layout so callers reach its image, its five text views
 * and its DpadRecyclerView through typed fields instead of repeated lookups. A caller either uses
 * inflate, which inflates the layout, optionally adds it to a parent and then passes the root to
 * bind, or calls bind directly on a view tree it already holds. bind resolves every required child
 * id in a fixed order and builds the instance only when all of them are found; otherwise it throws
 * and names the first id it could not find. The root must be a ConstraintLayout, because bind
 * casts it.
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

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the cast_detail_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class CastDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textAbout;

  @NonNull
  public final TextView textBirthDate;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textRole;

  private CastDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textAbout, @NonNull TextView textBirthDate, @NonNull TextView textLocation,
      @NonNull TextView textName, @NonNull TextView textRole) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textAbout = textAbout;
    this.textBirthDate = textBirthDate;
    this.textLocation = textLocation;
    this.textName = textName;
    this.textRole = textRole;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root takes no layout params from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static CastDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given. The parent still supplies
    // layout params for the root, and the call returns the root itself rather than the parent,
    // which is what bind needs. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.cast_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastDetailFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the view that was
    // missing. The labelled block lets one throw site serve all seven checks, and the lookup order
    // decides which id is reported when several are absent.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textAbout;
      TextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.textBirthDate;
      TextView textBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (textBirthDate == null) {
        break missingId;
      }

      id = R.id.textLocation;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      // The field textName comes from the id text_name. The other ids already match their field
      // names.
      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textRole;
      TextView textRole = ViewBindings.findChildViewById(rootView, id);
      if (textRole == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // root of the tree is not a ConstraintLayout.
      return new CastDetailFragmentBinding((ConstraintLayout) rootView, imageView, recyclerView,
          textAbout, textBirthDate, textLocation, textName, textRole);
    }
    // getResourceName gives the full resource name of the id, in the form package:id/textRole, for
    // the message. The NullPointerException reaches the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
