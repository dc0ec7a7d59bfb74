/*
 * Binds widget_datetime, whose LinearLayout root holds separate text views for date, day and time.
 * inflate creates the layout, attaches it if asked, and hands the root to bind. bind finds the
 * three text views and returns the binding, or throws on the first one missing.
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

import com.syveria.android.tv.R;

/**
 * Holds the views of widget_datetime: the clock.
 */
public final class WidgetDatetimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDay;

  @NonNull
  public final TextView textTime;

  private WidgetDatetimeBinding(@NonNull LinearLayout rootView, @NonNull TextView textDate,
      @NonNull TextView textDay, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.textDate = textDate;
    this.textDay = textDay;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent only supplies layout params; the attach branch just
    // after does any adding.
    View root = inflater.inflate(R.layout.widget_datetime, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDatetimeBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDay;
      TextView textDay = ViewBindings.findChildViewById(rootView, id);
      if (textDay == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout root is another view type.
      return new WidgetDatetimeBinding((LinearLayout) rootView, textDate, textDay, textTime);
    }
    // id is the lookup that failed, checked in the order textDate, textDay, textTime: with textDay
    // and textTime both missing, the message names textDay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
