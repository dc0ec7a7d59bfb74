/*
 * Builds a typed holder for home_search_fragment: a ConstraintLayout root with a search text view,
 * a D-pad result list and a KeyboardView. The inflate overloads inflate the layout and call bind.
 * bind looks up the three children in order and returns a holder only if all exist. Otherwise it
 * throws an exception naming the first id it could not find.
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

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.KeyboardView;

/**
 * Holds the views of the home_search_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class HomeSearchFragmentBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind once the three children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView inputSearch;

  @NonNull
  public final DpadRecyclerView listRecyclerView;

  /**
   * findChildViewById is generic, so assigning its result here checks the class. A view with this
   * id that is not a KeyboardView fails with ClassCastException in bind rather than returning
   * null.
   */
  @NonNull
  public final KeyboardView searchKeyboardView;

  private HomeSearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView inputSearch, @NonNull DpadRecyclerView listRecyclerView,
      @NonNull KeyboardView searchKeyboardView) {
    this.rootView = rootView;
    this.inputSearch = inputSearch;
    this.listRecyclerView = listRecyclerView;
    this.searchKeyboardView = searchKeyboardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lets the inflater build the root's layout params while attachToRoot stays false. A
   * true attachToParent then needs that parent to be non-null for addView.
   */
  @NonNull
  public static HomeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The order is input_search, listRecyclerView, search_keyboard_view. For example, with only
      // search_keyboard_view absent, the first two are found and the message names
      // search_keyboard_view.
      id = R.id.input_search;
      TextView inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      DpadRecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_keyboard_view;
      KeyboardView searchKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyboardView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root cast here is the last point at
      // which bind can fail.
      return new HomeSearchFragmentBinding((ConstraintLayout) rootView, inputSearch,
          listRecyclerView, searchKeyboardView);
    }
    // Reached only by break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
