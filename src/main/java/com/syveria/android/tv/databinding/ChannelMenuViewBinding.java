/*
 * Binds the channel_menu_view layout. inflate builds the tree from that layout and hands its root
 * to bind. bind resolves three DpadRecyclerViews, an inner ConstraintLayout and five TextViews by
 * id, then stores them with the root in final fields. The lookups run in a fixed order and stop at
 * the first one that is missing. bind therefore yields either a binding holding all nine views or
 * an exception.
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

public final class ChannelMenuViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final DpadRecyclerView channelRecyclerView;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView durationText;

  /**
   * guideInfo is a ConstraintLayout found below the root, a separate object from rootView, which
   * is the layout's top view itself.
   */
  @NonNull
  public final ConstraintLayout guideInfo;

  @NonNull
  public final DpadRecyclerView guideRecyclerView;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final TextView programLabel;

  @NonNull
  public final TextView programText;

  /**
   * Only bind reaches this private constructor, after every lookup has returned a view, which is
   * what makes the NonNull annotations hold.
   */
  private ChannelMenuViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView categoryRecyclerView,
      @NonNull DpadRecyclerView channelRecyclerView, @NonNull TextView durationLabel,
      @NonNull TextView durationText, @NonNull ConstraintLayout guideInfo,
      @NonNull DpadRecyclerView guideRecyclerView, @NonNull TextView programDescription,
      @NonNull TextView programLabel, @NonNull TextView programText) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.channelRecyclerView = channelRecyclerView;
    this.durationLabel = durationLabel;
    this.durationText = durationText;
    this.guideInfo = guideInfo;
    this.guideRecyclerView = guideRecyclerView;
    this.programDescription = programDescription;
    this.programLabel = programLabel;
    this.programText = programText;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root, so a caller adding it to
    // a container later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets parent generate the root's layout params while
    // the addView call stays on the next line. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.channel_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelMenuViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each step overwrites id before testing its result, so when the block is left early, id names
    // the first absent view in this order. For example, if duration_text is missing, the message
    // names duration_text even if later views are absent too.
    missingId: {
      id = R.id.category_recyclerView;
      DpadRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.channel_recyclerView;
      DpadRecyclerView channelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.guide_info;
      ConstraintLayout guideInfo = ViewBindings.findChildViewById(rootView, id);
      if (guideInfo == null) {
        break missingId;
      }

      id = R.id.guide_recyclerView;
      DpadRecyclerView guideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guideRecyclerView == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_label;
      TextView programLabel = ViewBindings.findChildViewById(rootView, id);
      if (programLabel == null) {
        break missingId;
      }

      id = R.id.program_text;
      TextView programText = ViewBindings.findChildViewById(rootView, id);
      if (programText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a ConstraintLayout,
      // even when all nine children were found.
      return new ChannelMenuViewBinding((ConstraintLayout) rootView, categoryRecyclerView,
          channelRecyclerView, durationLabel, durationText, guideInfo, guideRecyclerView,
          programDescription, programLabel, programText);
    }
    // getResourceName returns the full name in package:type/entry form, and throws
    // Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
