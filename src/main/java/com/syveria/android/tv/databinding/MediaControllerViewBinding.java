/*
 * Binds the media_controller_view layout: a LinearLayout root holding transport buttons, a media3
 * time bar, position and duration labels, title and tag text, and track, subtitle, scale and mode
 * toggles. Both inflate overloads end in bind, which looks up twenty-six child views by id. It
 * stops at the first missing one and throws with its resource name, so an instance exists only
 * with every view present. The twenty-seventh field, exoPlayerController, is not looked up at all
 * but is the root itself, so that field and getRoot always return the same object.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class MediaControllerViewBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton exoAudioTrack;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final MaterialButton exoFfwd;

  @NonNull
  public final TextView exoMediaFormat;

  @NonNull
  public final TextView exoMediaLanguage;

  @NonNull
  public final MaterialButton exoMediaNextEpisode;

  @NonNull
  public final TextView exoMediaSubTitle;

  @NonNull
  public final TextView exoMediaTitle;

  @NonNull
  public final MaterialButton exoNext;

  /**
   * exoPause and exoPlay are separate buttons found under separate ids; the binding keeps both and
   * leaves to the holder which one is shown.
   */
  @NonNull
  public final MaterialButton exoPause;

  @NonNull
  public final MaterialButton exoPlay;

  /**
   * Not found by id but assigned from the root view in bind, so it is the same LinearLayout that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout exoPlayerController;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final MaterialButton exoPrev;

  /**
   * A media3 DefaultTimeBar rather than a plain View, so the holder can use its time bar methods
   * without a cast.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final MaterialButton exoRepeatToggle;

  @NonNull
  public final MaterialButton exoRew;

  @NonNull
  public final MaterialButton exoScale;

  @NonNull
  public final MaterialButton exoShuffle;

  @NonNull
  public final MaterialButton exoSubtitles;

  /**
   * Found by its own id among the root's descendants, so unlike exoPlayerController it is a
   * separate container from the root.
   */
  @NonNull
  public final LinearLayout exoTagsView;

  @NonNull
  public final MaterialButton exoVr;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textEpisode;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView textSeason;

  /**
   * Takes twenty-eight positional arguments: the root followed by the fields in declaration order.
   * bind passes the root cast to LinearLayout twice, once as rootView and once as
   * exoPlayerController.
   */
  private MediaControllerViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton exoAudioTrack, @NonNull TextView exoDuration,
      @NonNull MaterialButton exoFfwd, @NonNull TextView exoMediaFormat,
      @NonNull TextView exoMediaLanguage, @NonNull MaterialButton exoMediaNextEpisode,
      @NonNull TextView exoMediaSubTitle, @NonNull TextView exoMediaTitle,
      @NonNull MaterialButton exoNext, @NonNull MaterialButton exoPause,
      @NonNull MaterialButton exoPlay, @NonNull LinearLayout exoPlayerController,
      @NonNull TextView exoPosition, @NonNull MaterialButton exoPrev,
      @NonNull DefaultTimeBar exoProgress, @NonNull MaterialButton exoRepeatToggle,
      @NonNull MaterialButton exoRew, @NonNull MaterialButton exoScale,
      @NonNull MaterialButton exoShuffle, @NonNull MaterialButton exoSubtitles,
      @NonNull LinearLayout exoTagsView, @NonNull MaterialButton exoVr,
      @NonNull TextView textCategory, @NonNull TextView textDate, @NonNull TextView textEpisode,
      @NonNull TextView textRating, @NonNull TextView textSeason) {
    this.rootView = rootView;
    this.exoAudioTrack = exoAudioTrack;
    this.exoDuration = exoDuration;
    this.exoFfwd = exoFfwd;
    this.exoMediaFormat = exoMediaFormat;
    this.exoMediaLanguage = exoMediaLanguage;
    this.exoMediaNextEpisode = exoMediaNextEpisode;
    this.exoMediaSubTitle = exoMediaSubTitle;
    this.exoMediaTitle = exoMediaTitle;
    this.exoNext = exoNext;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoPlayerController = exoPlayerController;
    this.exoPosition = exoPosition;
    this.exoPrev = exoPrev;
    this.exoProgress = exoProgress;
    this.exoRepeatToggle = exoRepeatToggle;
    this.exoRew = exoRew;
    this.exoScale = exoScale;
    this.exoShuffle = exoShuffle;
    this.exoSubtitles = exoSubtitles;
    this.exoTagsView = exoTagsView;
    this.exoVr = exoVr;
    this.textCategory = textCategory;
    this.textDate = textDate;
    this.textEpisode = textEpisode;
    this.textRating = textRating;
    this.textSeason = textSeason;
  }

  /**
   * Returns the same object held in exoPlayerController.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater ignores the root's layout_ attributes from the XML.
   */
  @NonNull
  public static MediaControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, so parent only resolves layout parameters. The root
   * is added afterward when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static MediaControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, and ClassCastException if rootView is
   * not a LinearLayout or if an id resolves to a view of an unexpected type.
   */
  @NonNull
  public static MediaControllerViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // id is set before each search, so a break leaves it naming the view not found. Lookups run in
    // field order; if exo_ffwd and exo_vr are both absent, only exo_ffwd is reported.
    missingId: {
      id = R.id.exo_audio_track;
      MaterialButton exoAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (exoAudioTrack == null) {
        break missingId;
      }

      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_ffwd;
      MaterialButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
      if (exoFfwd == null) {
        break missingId;
      }

      id = R.id.exo_media_format;
      TextView exoMediaFormat = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaFormat == null) {
        break missingId;
      }

      id = R.id.exo_media_language;
      TextView exoMediaLanguage = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaLanguage == null) {
        break missingId;
      }

      id = R.id.exo_media_next_episode;
      MaterialButton exoMediaNextEpisode = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaNextEpisode == null) {
        break missingId;
      }

      id = R.id.exo_media_sub_title;
      TextView exoMediaSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaSubTitle == null) {
        break missingId;
      }

      id = R.id.exo_media_title;
      TextView exoMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaTitle == null) {
        break missingId;
      }

      id = R.id.exo_next;
      MaterialButton exoNext = ViewBindings.findChildViewById(rootView, id);
      if (exoNext == null) {
        break missingId;
      }

      id = R.id.exo_pause;
      MaterialButton exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      MaterialButton exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      // No id is assigned and no null check is made here, because the root itself stands in for
      // this view. The cast runs after the first eleven lookups succeed, so a root of the wrong
      // type throws ClassCastException here even when later views such as exo_position are also
      // missing.
      LinearLayout exoPlayerController = (LinearLayout) rootView;

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_prev;
      MaterialButton exoPrev = ViewBindings.findChildViewById(rootView, id);
      if (exoPrev == null) {
        break missingId;
      }

      // The result is checked against DefaultTimeBar on assignment, so a view with this id of
      // another type throws ClassCastException here rather than reaching the null check.
      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.exo_repeat_toggle;
      MaterialButton exoRepeatToggle = ViewBindings.findChildViewById(rootView, id);
      if (exoRepeatToggle == null) {
        break missingId;
      }

      id = R.id.exo_rew;
      MaterialButton exoRew = ViewBindings.findChildViewById(rootView, id);
      if (exoRew == null) {
        break missingId;
      }

      id = R.id.exo_scale;
      MaterialButton exoScale = ViewBindings.findChildViewById(rootView, id);
      if (exoScale == null) {
        break missingId;
      }

      id = R.id.exo_shuffle;
      MaterialButton exoShuffle = ViewBindings.findChildViewById(rootView, id);
      if (exoShuffle == null) {
        break missingId;
      }

      id = R.id.exo_subtitles;
      MaterialButton exoSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitles == null) {
        break missingId;
      }

      id = R.id.exo_tags_view;
      LinearLayout exoTagsView = ViewBindings.findChildViewById(rootView, id);
      if (exoTagsView == null) {
        break missingId;
      }

      id = R.id.exo_vr;
      MaterialButton exoVr = ViewBindings.findChildViewById(rootView, id);
      if (exoVr == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textEpisode;
      TextView textEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textEpisode == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.textSeason;
      TextView textSeason = ViewBindings.findChildViewById(rootView, id);
      if (textSeason == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly. Many neighbours share a type, such as
      // MaterialButton or TextView, so a swap would compile but would bind fields to the wrong
      // views.
      return new MediaControllerViewBinding((LinearLayout) rootView, exoAudioTrack, exoDuration,
          exoFfwd, exoMediaFormat, exoMediaLanguage, exoMediaNextEpisode, exoMediaSubTitle,
          exoMediaTitle, exoNext, exoPause, exoPlay, exoPlayerController, exoPosition, exoPrev,
          exoProgress, exoRepeatToggle, exoRew, exoScale, exoShuffle, exoSubtitles, exoTagsView,
          exoVr, textCategory, textDate, textEpisode, textRating, textSeason);
    }
    // Reached only by a break. getResourceName converts the numeric id into a package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
