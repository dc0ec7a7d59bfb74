/*
 * Gives typed access to the video_test_fragment views: a stream form with a URL field, two
 * checkboxes and a play button, plus a list and a SecureVideoView. Both inflate overloads build
 * the view tree under an optional parent and end in bind. bind looks up all seven children in a
 * fixed order and stops at the first one not found. The binding only holds references; it sets no
 * listeners and keeps no other state.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the video_test_fragment layout that the code uses. Each field is assigned once
 * in bind and is never null afterwards.
 */
public final class VideoTestFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnPlayStream;

  @NonNull
  public final CheckBox enableHardware;

  @NonNull
  public final CheckBox enableHeaders;

  @NonNull
  public final EditText inputMediaUrl;

  @NonNull
  public final DpadRecyclerView list;

  @NonNull
  public final LinearLayout streamForm;

  @NonNull
  public final SecureVideoView videoView;

  private VideoTestFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnPlayStream, @NonNull CheckBox enableHardware,
      @NonNull CheckBox enableHeaders, @NonNull EditText inputMediaUrl,
      @NonNull DpadRecyclerView list, @NonNull LinearLayout streamForm,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.btnPlayStream = btnPlayStream;
    this.enableHardware = enableHardware;
    this.enableHeaders = enableHeaders;
    this.inputMediaUrl = inputMediaUrl;
    this.list = list;
    this.streamForm = streamForm;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; when attachToParent is true, the addView below
    // adds it, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.video_test_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTestFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order, so when several views are missing only the first is reported:
    // with both list and videoView absent, the message names list.
    missingId: {
      id = R.id.btnPlayStream;
      // ViewBindings.findChildViewById searches below rootView and not rootView itself, so a root
      // that carries one of these ids does not count as found.
      MaterialButton btnPlayStream = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayStream == null) {
        break missingId;
      }

      id = R.id.enable_hardware;
      CheckBox enableHardware = ViewBindings.findChildViewById(rootView, id);
      if (enableHardware == null) {
        break missingId;
      }

      id = R.id.enable_headers;
      CheckBox enableHeaders = ViewBindings.findChildViewById(rootView, id);
      if (enableHeaders == null) {
        break missingId;
      }

      id = R.id.inputMediaUrl;
      EditText inputMediaUrl = ViewBindings.findChildViewById(rootView, id);
      if (inputMediaUrl == null) {
        break missingId;
      }

      id = R.id.list;
      DpadRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.streamForm;
      LinearLayout streamForm = ViewBindings.findChildViewById(rootView, id);
      if (streamForm == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the layout's root element is another
      // type, even though every child was found.
      return new VideoTestFragmentBinding((FrameLayout) rootView, btnPlayStream, enableHardware,
          enableHeaders, inputMediaUrl, list, streamForm, videoView);
    }
    // Runs only after a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
