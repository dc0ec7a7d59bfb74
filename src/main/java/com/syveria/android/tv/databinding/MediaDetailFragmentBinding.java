/*
 * Wraps the media_detail_fragment layout: a ConstraintLayout root with fifteen required views,
 * among them four MaterialButtons, a ProgressBar, a DpadRecyclerView, a backdrop ImageView and
 * eight TextViews. inflate builds the tree detached, attaches it to parent only on request and
 * passes the root to bind. bind checks each id in a fixed order beneath that root. It builds the
 * binding only when all fifteen are present, and otherwise throws naming the first one missing. A
 * caller therefore gets either every field set or no binding at all.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Holds the views of the media_detail_fragment layout that the code uses. Each field is assigned
 * once in bind and is never null afterwards.
 */
public final class MediaDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backdropImageView;

  @NonNull
  public final MaterialButton btnBuyPayPerView;

  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final MaterialButton btnPlayTrailer;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView movieContent;

  @NonNull
  public final TextView movieGenres;

  @NonNull
  public final TextView movieMeta;

  @NonNull
  public final TextView moviePrice;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textMovieCast;

  @NonNull
  public final TextView textMovieDirector;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to construct a binding; its parameters run in the same order
   * as the fields, and bind must pass its arguments in that order, because many share a type and a
   * swap would still compile.
   */
  private MediaDetailFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backdropImageView, @NonNull MaterialButton btnBuyPayPerView,
      @NonNull MaterialButton btnFavorite, @NonNull MaterialButton btnPlay,
      @NonNull MaterialButton btnPlayTrailer, @NonNull ProgressBar loadingView,
      @NonNull TextView movieContent, @NonNull TextView movieGenres, @NonNull TextView movieMeta,
      @NonNull TextView moviePrice, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textError, @NonNull TextView textMovieCast,
      @NonNull TextView textMovieDirector, @NonNull TextView title) {
    this.rootView = rootView;
    this.backdropImageView = backdropImageView;
    this.btnBuyPayPerView = btnBuyPayPerView;
    this.btnFavorite = btnFavorite;
    this.btnPlay = btnPlay;
    this.btnPlayTrailer = btnPlayTrailer;
    this.loadingView = loadingView;
    this.movieContent = movieContent;
    this.movieGenres = movieGenres;
    this.movieMeta = movieMeta;
    this.moviePrice = moviePrice;
    this.recyclerView = recyclerView;
    this.textError = textError;
    this.textMovieCast = textMovieCast;
    this.textMovieDirector = textMovieDirector;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the new root itself and parent
    // supplies only layout params.
    View root = inflater.inflate(R.layout.media_detail_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDetailFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Ids are checked in the order below, so when several views are missing only the earliest is
      // reported; with btnPlay and title both absent, the message names btnPlay.
      id = R.id.backdropImageView;
      ImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.btnBuyPayPerView;
      MaterialButton btnBuyPayPerView = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPayPerView == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPlayTrailer;
      MaterialButton btnPlayTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayTrailer == null) {
        break missingId;
      }

      // The id is loading_view while the field is loadingView; movie_genres and movie_meta below
      // follow the same pattern, whereas movieContent and moviePrice keep camel-case ids.
      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.movieContent;
      TextView movieContent = ViewBindings.findChildViewById(rootView, id);
      if (movieContent == null) {
        break missingId;
      }

      // A wrong id here would be caught only at run time by this null check, not at compile time,
      // because the id is looked up and cast without a type check against the layout.
      id = R.id.movie_genres;
      TextView movieGenres = ViewBindings.findChildViewById(rootView, id);
      if (movieGenres == null) {
        break missingId;
      }

      id = R.id.movie_meta;
      TextView movieMeta = ViewBindings.findChildViewById(rootView, id);
      if (movieMeta == null) {
        break missingId;
      }

      id = R.id.moviePrice;
      TextView moviePrice = ViewBindings.findChildViewById(rootView, id);
      if (moviePrice == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textMovieCast;
      TextView textMovieCast = ViewBindings.findChildViewById(rootView, id);
      if (textMovieCast == null) {
        break missingId;
      }

      id = R.id.textMovieDirector;
      TextView textMovieDirector = ViewBindings.findChildViewById(rootView, id);
      if (textMovieDirector == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed; the cast then requires a ConstraintLayout
      // root, and any other root type throws ClassCastException.
      return new MediaDetailFragmentBinding((ConstraintLayout) rootView, backdropImageView,
          btnBuyPayPerView, btnFavorite, btnPlay, btnPlayTrailer, loadingView, movieContent,
          movieGenres, movieMeta, moviePrice, recyclerView, textError, textMovieCast,
          textMovieDirector, title);
    }
    // id holds the lookup that broke out, so getResourceName resolves exactly the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
