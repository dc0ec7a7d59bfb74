/*
 * Wraps an inflated channel_guide_view tree and exposes its eighteen required views as typed
 * fields, so guide code can fill in the header texts, the channel column and the programme rows
 * and drive the scroll views without looking them up again. inflate inflates the layout, attaches
 * it only on request and passes the root to bind. bind looks the ids up in a fixed order and
 * constructs the instance only when every one resolves; the first missing id ends the search and
 * is reported in a NullPointerException. The root has to be a ConstraintLayout, since bind casts
 * it.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ObservableHorizontalScrollView;
import com.syveria.android.tv.widget.ObservableScrollView;

/**
 * Holds the views of channel_guide_view: the programme guide with its info header, timeline,
 * channel column and programme rows.
 */
public final class ChannelGuideViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channelProgramTime;

  @NonNull
  public final TextView channelProgramTitle;

  /**
   * channelScroller and programVScroller are held as ObservableScrollView rather than ScrollView,
   * so callers can use what that widget class adds without casting.
   */
  @NonNull
  public final ObservableScrollView channelScroller;

  @NonNull
  public final LinearLayout channels;

  @NonNull
  public final TextView contentDescriptionText;

  @NonNull
  public final TextView displayDate;

  /**
   * A Guideline is a View subclass, so it is found by id like the other views. The reference lets
   * callers reach the guideline object itself.
   */
  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ImageView ivChannelImageView;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * The programme grid's horizontal scroller is an ObservableHorizontalScrollView, while the
   * timeline's scroller below is a plain HorizontalScrollView.
   */
  @NonNull
  public final ObservableHorizontalScrollView programHScroller;

  @NonNull
  public final LinearLayout programRows;

  @NonNull
  public final ObservableScrollView programVScroller;

  @NonNull
  public final TextView textChannelName;

  @NonNull
  public final TextView textChannelNo;

  @NonNull
  public final LinearLayout timeline;

  /**
   * Typed as the platform HorizontalScrollView, so only the standard scroll API is available on it
   * without a cast.
   */
  @NonNull
  public final HorizontalScrollView timelineHScroller;

  @NonNull
  public final TextView tvProgramCategory;

  @NonNull
  public final TextView tvProgramRating;

  /**
   * Private, so bind is the only way to obtain an instance. Many parameters share the TextView or
   * LinearLayout type, so arguments passed in the wrong order would still compile; the call in
   * bind must keep the same order as this list.
   */
  private ChannelGuideViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channelProgramTime, @NonNull TextView channelProgramTitle,
      @NonNull ObservableScrollView channelScroller, @NonNull LinearLayout channels,
      @NonNull TextView contentDescriptionText, @NonNull TextView displayDate,
      @NonNull Guideline horizontalGuideline, @NonNull ImageView ivChannelImageView,
      @NonNull ProgressBar loadingView, @NonNull ObservableHorizontalScrollView programHScroller,
      @NonNull LinearLayout programRows, @NonNull ObservableScrollView programVScroller,
      @NonNull TextView textChannelName, @NonNull TextView textChannelNo,
      @NonNull LinearLayout timeline, @NonNull HorizontalScrollView timelineHScroller,
      @NonNull TextView tvProgramCategory, @NonNull TextView tvProgramRating) {
    this.rootView = rootView;
    this.channelProgramTime = channelProgramTime;
    this.channelProgramTitle = channelProgramTitle;
    this.channelScroller = channelScroller;
    this.channels = channels;
    this.contentDescriptionText = contentDescriptionText;
    this.displayDate = displayDate;
    this.horizontalGuideline = horizontalGuideline;
    this.ivChannelImageView = ivChannelImageView;
    this.loadingView = loadingView;
    this.programHScroller = programHScroller;
    this.programRows = programRows;
    this.programVScroller = programVScroller;
    this.textChannelName = textChannelName;
    this.textChannelNo = textChannelNo;
    this.timeline = timeline;
    this.timelineHScroller = timelineHScroller;
    this.tvProgramCategory = tvProgramCategory;
    this.tvProgramRating = tvProgramRating;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that parent
    // and returns the root itself, not the parent, so bind receives the guide's own top view.
    View root = inflater.inflate(R.layout.channel_guide_view, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelGuideViewBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    // Eighteen lookups run in the order of the fields. Each one stores its id before searching,
    // and the lookup result is cast to the declared local type, so a view of the wrong class
    // throws ClassCastException instead of breaking out.
    missingId: {
      id = R.id.channelProgramTime;
      TextView channelProgramTime = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTime == null) {
        break missingId;
      }

      id = R.id.channelProgramTitle;
      TextView channelProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramTitle == null) {
        break missingId;
      }

      id = R.id.channelScroller;
      ObservableScrollView channelScroller = ViewBindings.findChildViewById(rootView, id);
      if (channelScroller == null) {
        break missingId;
      }

      id = R.id.channels;
      LinearLayout channels = ViewBindings.findChildViewById(rootView, id);
      if (channels == null) {
        break missingId;
      }

      id = R.id.contentDescriptionText;
      TextView contentDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (contentDescriptionText == null) {
        break missingId;
      }

      id = R.id.displayDate;
      TextView displayDate = ViewBindings.findChildViewById(rootView, id);
      if (displayDate == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.ivChannelImageView;
      ImageView ivChannelImageView = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelImageView == null) {
        break missingId;
      }

      // The field loadingView comes from the id loading_view. The two tv_program ids below map to
      // camelCase fields in the same way.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.programHScroller;
      ObservableHorizontalScrollView programHScroller = ViewBindings.findChildViewById(rootView, id);
      if (programHScroller == null) {
        break missingId;
      }

      id = R.id.programRows;
      LinearLayout programRows = ViewBindings.findChildViewById(rootView, id);
      if (programRows == null) {
        break missingId;
      }

      id = R.id.programVScroller;
      ObservableScrollView programVScroller = ViewBindings.findChildViewById(rootView, id);
      if (programVScroller == null) {
        break missingId;
      }

      id = R.id.textChannelName;
      TextView textChannelName = ViewBindings.findChildViewById(rootView, id);
      if (textChannelName == null) {
        break missingId;
      }

      id = R.id.textChannelNo;
      TextView textChannelNo = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNo == null) {
        break missingId;
      }

      id = R.id.timeline;
      LinearLayout timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.timelineHScroller;
      HorizontalScrollView timelineHScroller = ViewBindings.findChildViewById(rootView, id);
      if (timelineHScroller == null) {
        break missingId;
      }

      id = R.id.tv_program_category;
      TextView tvProgramCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramCategory == null) {
        break missingId;
      }

      id = R.id.tv_program_rating;
      TextView tvProgramRating = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramRating == null) {
        break missingId;
      }

      // Reached only when every lookup has returned a view. The cast throws ClassCastException if
      // the inflated root is not a ConstraintLayout.
      return new ChannelGuideViewBinding((ConstraintLayout) rootView, channelProgramTime,
          channelProgramTitle, channelScroller, channels, contentDescriptionText, displayDate,
          horizontalGuideline, ivChannelImageView, loadingView, programHScroller, programRows,
          programVScroller, textChannelName, textChannelNo, timeline, timelineHScroller,
          tvProgramCategory, tvProgramRating);
    }
    // getResourceName gives the full name of the id in package:id/entry form. The exception is not
    // caught here, so it passes to the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
