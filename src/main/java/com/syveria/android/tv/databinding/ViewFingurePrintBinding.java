/*
 * Binds the fingerprint overlay layout: two text views, a NewsTickerView and four Guideline views
 * that place them. Callers get it through inflate, which inflates view_fingure_print, attaches it
 * to a parent if asked and passes the root to bind. Callers can also call bind directly on an
 * existing root. bind fills seven locals in turn and builds the binding only when all are present;
 * otherwise it throws with the first missing id. The guidelines are kept as fields next to the
 * views they place.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.fp.NewsTickerView;

/**
 * Holds the views of view_fingure_print: the operator's fingerprint, on-screen message and news
 * line, with the guidelines that place them.
 */
public final class ViewFingurePrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline fpBottomGuideLine;

  @NonNull
  public final Guideline fpLeftGuideLine;

  /**
   * Found through the layout id news_ticket_view, as the lookup in bind shows.
   */
  @NonNull
  public final NewsTickerView newsTicketView;

  @NonNull
  public final Guideline scrollOsdBottomGuideline;

  @NonNull
  public final Guideline scrollOsdLeftGuideline;

  @NonNull
  public final TextView textFingerPrint;

  @NonNull
  public final TextView textOsdMessage;

  private ViewFingurePrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline fpBottomGuideLine, @NonNull Guideline fpLeftGuideLine,
      @NonNull NewsTickerView newsTicketView, @NonNull Guideline scrollOsdBottomGuideline,
      @NonNull Guideline scrollOsdLeftGuideline, @NonNull TextView textFingerPrint,
      @NonNull TextView textOsdMessage) {
    this.rootView = rootView;
    this.fpBottomGuideLine = fpBottomGuideLine;
    this.fpLeftGuideLine = fpLeftGuideLine;
    this.newsTicketView = newsTicketView;
    this.scrollOsdBottomGuideline = scrollOsdBottomGuideline;
    this.scrollOsdLeftGuideline = scrollOsdLeftGuideline;
    this.textFingerPrint = textFingerPrint;
    this.textOsdMessage = textOsdMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFingurePrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFingurePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's layout params apply to the
    // ConstraintLayout root; attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.view_fingure_print, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFingurePrintBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    // Guidelines are looked up like any other view, so removing one from the layout makes bind
    // throw, even though a Guideline only serves to position other views.
    missingId: {
      id = R.id.fpBottomGuideLine;
      Guideline fpBottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (fpBottomGuideLine == null) {
        break missingId;
      }

      id = R.id.fpLeftGuideLine;
      Guideline fpLeftGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (fpLeftGuideLine == null) {
        break missingId;
      }

      id = R.id.news_ticket_view;
      NewsTickerView newsTicketView = ViewBindings.findChildViewById(rootView, id);
      if (newsTicketView == null) {
        break missingId;
      }

      id = R.id.scroll_osd_bottom_guideline;
      Guideline scrollOsdBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scrollOsdBottomGuideline == null) {
        break missingId;
      }

      id = R.id.scroll_osd_left_guideline;
      Guideline scrollOsdLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scrollOsdLeftGuideline == null) {
        break missingId;
      }

      id = R.id.text_finger_print;
      TextView textFingerPrint = ViewBindings.findChildViewById(rootView, id);
      if (textFingerPrint == null) {
        break missingId;
      }

      id = R.id.text_osd_message;
      TextView textOsdMessage = ViewBindings.findChildViewById(rootView, id);
      if (textOsdMessage == null) {
        break missingId;
      }

      // Argument order must follow the constructor: four parameters share the Guideline type, so
      // swapping two of them still compiles and assigns the wrong fields.
      return new ViewFingurePrintBinding((ConstraintLayout) rootView, fpBottomGuideLine,
          fpLeftGuideLine, newsTicketView, scrollOsdBottomGuideline, scrollOsdLeftGuideline,
          textFingerPrint, textOsdMessage);
    }
    // id is the resource of the failed lookup, for example R.id.text_osd_message when only that
    // view is absent, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
