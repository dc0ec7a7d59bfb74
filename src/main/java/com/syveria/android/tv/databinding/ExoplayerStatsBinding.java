/*
 * Wraps the exoplayer_stats layout in a typed holder. Callers reach its close button, two linear
 * layouts, three line charts and twelve text views through fields instead of repeated id lookups.
 * Both inflate methods end in bind, and bind is also the entry point for a view that is already
 * inflated. It resolves every child by id before it calls the private constructor, so an instance
 * never has a null field; on the first id it cannot find it throws instead. The layout's top
 * element must be a LinearLayoutCompat, because bind casts the root to that type and getRoot
 * returns it as such.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.syveria.android.tv.R;

public final class ExoplayerStatsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns this reference under the
   * LinearLayoutCompat type.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout lnLayoutInfo;

  @NonNull
  public final LinearLayout lnLayoutTitle;

  @NonNull
  public final LineChart playerStatsHealthChart;

  @NonNull
  public final LineChart playerStatsNwChart;

  @NonNull
  public final LineChart playerStatsSpeedChart;

  @NonNull
  public final TextView textAudioFormat;

  @NonNull
  public final TextView textBufferHealth;

  @NonNull
  public final TextView textConnectionSpeed;

  @NonNull
  public final TextView textCurrentOptimalRes;

  @NonNull
  public final TextView textDeviceInfo;

  @NonNull
  public final TextView textEntityId;

  @NonNull
  public final TextView textHost;

  @NonNull
  public final TextView textNetworkActivity;

  @NonNull
  public final TextView textVersions;

  @NonNull
  public final TextView textVideoFormat;

  @NonNull
  public final TextView textViewportFrame;

  @NonNull
  public final TextView textVolume;

  /**
   * Private so that bind is the only way to build an instance, and bind passes only views it has
   * already found. It stores the references it is given, so each field points at a live view in
   * the inflated tree.
   */
  private ExoplayerStatsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayout lnLayoutInfo,
      @NonNull LinearLayout lnLayoutTitle, @NonNull LineChart playerStatsHealthChart,
      @NonNull LineChart playerStatsNwChart, @NonNull LineChart playerStatsSpeedChart,
      @NonNull TextView textAudioFormat, @NonNull TextView textBufferHealth,
      @NonNull TextView textConnectionSpeed, @NonNull TextView textCurrentOptimalRes,
      @NonNull TextView textDeviceInfo, @NonNull TextView textEntityId, @NonNull TextView textHost,
      @NonNull TextView textNetworkActivity, @NonNull TextView textVersions,
      @NonNull TextView textVideoFormat, @NonNull TextView textViewportFrame,
      @NonNull TextView textVolume) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.lnLayoutInfo = lnLayoutInfo;
    this.lnLayoutTitle = lnLayoutTitle;
    this.playerStatsHealthChart = playerStatsHealthChart;
    this.playerStatsNwChart = playerStatsNwChart;
    this.playerStatsSpeedChart = playerStatsSpeedChart;
    this.textAudioFormat = textAudioFormat;
    this.textBufferHealth = textBufferHealth;
    this.textConnectionSpeed = textConnectionSpeed;
    this.textCurrentOptimalRes = textCurrentOptimalRes;
    this.textDeviceInfo = textDeviceInfo;
    this.textEntityId = textEntityId;
    this.textHost = textHost;
    this.textNetworkActivity = textNetworkActivity;
    this.textVersions = textVersions;
    this.textVideoFormat = textVideoFormat;
    this.textViewportFrame = textViewportFrame;
    this.textVolume = textVolume;
  }

  /**
   * Returns the same root view that was passed to bind, whether it came from inflate or from the
   * caller.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the inflated tree stays detached and the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it is still passed to the inflater so the root's layout params are
   * resolved against it, even if attachToParent is false.
   */
  @NonNull
  public static ExoplayerStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent
    // rather than the layout root, and bind needs the layout root. Attaching is done separately on
    // the next lines.
    View root = inflater.inflate(R.layout.exoplayer_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView in field order, then builds the binding. A view
   * from a different layout fails here rather than leaving a null field to surface later.
   */
  @NonNull
  public static ExoplayerStatsBinding bind(@NonNull View rootView) {
    int id;
    // Before each search the id is written into id, and a null result breaks out of this labeled
    // block past the return. The code after the block therefore still knows which id failed.
    // Lookups stop at the first missing view, so a layout lacking both text_host and text_volume
    // reports only text_host.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ln_layout_info;
      LinearLayout lnLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (lnLayoutInfo == null) {
        break missingId;
      }

      id = R.id.ln_layout_title;
      LinearLayout lnLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (lnLayoutTitle == null) {
        break missingId;
      }

      id = R.id.player_stats_health_chart;
      LineChart playerStatsHealthChart = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsHealthChart == null) {
        break missingId;
      }

      id = R.id.player_stats_nw_chart;
      LineChart playerStatsNwChart = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsNwChart == null) {
        break missingId;
      }

      id = R.id.player_stats_speed_chart;
      LineChart playerStatsSpeedChart = ViewBindings.findChildViewById(rootView, id);
      if (playerStatsSpeedChart == null) {
        break missingId;
      }

      id = R.id.text_audio_format;
      TextView textAudioFormat = ViewBindings.findChildViewById(rootView, id);
      if (textAudioFormat == null) {
        break missingId;
      }

      id = R.id.text_buffer_health;
      TextView textBufferHealth = ViewBindings.findChildViewById(rootView, id);
      if (textBufferHealth == null) {
        break missingId;
      }

      id = R.id.text_connection_speed;
      TextView textConnectionSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textConnectionSpeed == null) {
        break missingId;
      }

      id = R.id.text_current_optimal_res;
      TextView textCurrentOptimalRes = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentOptimalRes == null) {
        break missingId;
      }

      id = R.id.text_device_info;
      TextView textDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceInfo == null) {
        break missingId;
      }

      id = R.id.text_entity_id;
      TextView textEntityId = ViewBindings.findChildViewById(rootView, id);
      if (textEntityId == null) {
        break missingId;
      }

      id = R.id.text_host;
      TextView textHost = ViewBindings.findChildViewById(rootView, id);
      if (textHost == null) {
        break missingId;
      }

      id = R.id.text_network_activity;
      TextView textNetworkActivity = ViewBindings.findChildViewById(rootView, id);
      if (textNetworkActivity == null) {
        break missingId;
      }

      id = R.id.text_versions;
      TextView textVersions = ViewBindings.findChildViewById(rootView, id);
      if (textVersions == null) {
        break missingId;
      }

      id = R.id.text_video_format;
      TextView textVideoFormat = ViewBindings.findChildViewById(rootView, id);
      if (textVideoFormat == null) {
        break missingId;
      }

      id = R.id.text_viewport_frame;
      TextView textViewportFrame = ViewBindings.findChildViewById(rootView, id);
      if (textViewportFrame == null) {
        break missingId;
      }

      id = R.id.text_volume;
      TextView textVolume = ViewBindings.findChildViewById(rootView, id);
      if (textVolume == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a LinearLayoutCompat.
      return new ExoplayerStatsBinding((LinearLayoutCompat) rootView, btnClose, lnLayoutInfo,
          lnLayoutTitle, playerStatsHealthChart, playerStatsNwChart, playerStatsSpeedChart,
          textAudioFormat, textBufferHealth, textConnectionSpeed, textCurrentOptimalRes,
          textDeviceInfo, textEntityId, textHost, textNetworkActivity, textVersions, textVideoFormat,
          textViewportFrame, textVolume);
    }
    // getResourceName yields the package:type/entry form. A missing text_host therefore produces a
    // message ending in ":id/text_host", which names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
