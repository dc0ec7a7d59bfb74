/*
 * Gives a guide channel row direct access to its name label and number label in the
 * guide_channel_holder layout. inflate creates the FrameLayout tree and hands it to bind. bind
 * finds channelName and then textChannelNo and builds the holder, or throws NullPointerException
 * naming the first of the two that is absent.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

/**
 * Holds the views of guide_channel_holder: one channel of the guide's channel column.
 */
public final class GuideChannelHolderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView textChannelNo;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private GuideChannelHolderBinding(@NonNull FrameLayout rootView, @NonNull TextView channelName,
      @NonNull TextView textChannelNo) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.textChannelNo = textChannelNo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideChannelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideChannelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the parent only supplies layout params. Attaching, when requested,
    // happens in the separate step below.
    View root = inflater.inflate(R.layout.guide_channel_holder, parent, false);
    // attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideChannelHolderBinding bind(@NonNull View rootView) {
    // The first view not found breaks out with its id kept for the message.
    int id;
    missingId: {
      id = R.id.channelName;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.textChannelNo;
      TextView textChannelNo = ViewBindings.findChildViewById(rootView, id);
      if (textChannelNo == null) {
        break missingId;
      }

      // Both labels were found at this point. The root must be a FrameLayout, or this cast throws
      // ClassCastException.
      return new GuideChannelHolderBinding((FrameLayout) rootView, channelName, textChannelNo);
    }
    // id still holds the lookup that failed, for example textChannelNo when only the number label
    // is absent. getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
