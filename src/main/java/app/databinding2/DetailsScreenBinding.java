/*
 * Binds the details screen layout: a ConstraintLayout root with images, text views, two progress
 * bars, a card, a synopsis view and an episode grid, plus two included sub-layouts that get
 * bindings of their own. inflate creates the tree from R.layout.details_screen and delegates to
 * bind, which checks each required view in turn and builds the instance in one constructor call.
 * Callers reach the children of the included rows through seasonRowBinding and progressRowBinding
 * rather than by id.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;

import app.databinding.ListItemBinding;
import com.welmeren.common.presentation.components.ClippingCardView;
import com.welmeren.presentation.details.SynopsisTextView;
import androidx.viewbinding.ViewBindings;
public final class DetailsScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * A binding for an included row rather than a view; TwoTextRowBinding.bind produces it from the
   * view found under season_row_binding.
   */
  @NonNull
  public final TwoTextRowBinding seasonRowBinding;

  /**
   * Built the same way from the view under progress_row_binding, but with ListItemBinding from the
   * app.databinding package.
   */
  @NonNull
  public final ListItemBinding progressRowBinding;

  @NonNull
  public final ClippingCardView cardView;

  @NonNull
  public final SynopsisTextView synopsisText;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final ProgressBar secondaryProgress;

  @NonNull
  public final VerticalGridView episodeList;

  private DetailsScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView posterImage,
      @NonNull AppCompatTextView titleText, @NonNull TwoTextRowBinding seasonRowBinding,
      @NonNull ListItemBinding progressRowBinding, @NonNull ClippingCardView cardView,
      @NonNull SynopsisTextView synopsisText, @NonNull ProgressBar loadingBar,
      @NonNull ImageView backgroundImage, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView durationText, @NonNull ProgressBar secondaryProgress,
      @NonNull VerticalGridView episodeList) {
    this.rootView = rootView;
    this.posterImage = posterImage;
    this.titleText = titleText;
    this.seasonRowBinding = seasonRowBinding;
    this.progressRowBinding = progressRowBinding;
    this.cardView = cardView;
    this.synopsisText = synopsisText;
    this.loadingBar = loadingBar;
    this.backgroundImage = backgroundImage;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.secondaryProgress = secondaryProgress;
    this.episodeList = episodeList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a true attachToParent adds the root to parent afterwards, so
    // parent must not be null in that case.
    View root = inflater.inflate(R.layout.details_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first null; id then names that view for the
    // exception after the block.
    missingId: {
      id = R.id.poster_image;
      ImageView posterImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.details_screen_title_text;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.season_row_binding;
      // Looked up as a plain View because it is the root of an included layout; the nested binding
      // built on the next step holds the typed fields.
      View seasonRowBinding = ViewBindings.findChildViewById(rootView, id);
      if (seasonRowBinding == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so a missing include is reported under
      // season_row_binding's own id.
      TwoTextRowBinding binding_seasonRowBinding = TwoTextRowBinding.bind(seasonRowBinding);

      id = R.id.progress_row_binding;
      View progressRowBinding = ViewBindings.findChildViewById(rootView, id);
      if (progressRowBinding == null) {
        break missingId;
      }
      // Same pattern for the second include; the constructor call below receives this bind result
      // instead of the raw view.
      ListItemBinding binding_progressRowBinding = ListItemBinding.bind(progressRowBinding);

      id = R.id.card_view;
      // The cast succeeds only if the layout declares a ClippingCardView, or a subclass, at this
      // id; the same holds for SynopsisTextView below.
      ClippingCardView cardView = (ClippingCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.synopsis_text;
      SynopsisTextView synopsisText = (SynopsisTextView) ViewBindings.findChildViewById(rootView, id);
      if (synopsisText == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.background_image;
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.details_screen_subtitle_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      AppCompatTextView durationText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.secondary_progress;
      ProgressBar secondaryProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (secondaryProgress == null) {
        break missingId;
      }

      id = R.id.episode_list;
      VerticalGridView episodeList = (VerticalGridView) ViewBindings.findChildViewById(rootView, id);
      if (episodeList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every child was found, so a root of
      // another type fails with ClassCastException rather than the missing-view error.
      return new DetailsScreenBinding((ConstraintLayout) rootView, posterImage, titleText,
          binding_seasonRowBinding, binding_progressRowBinding, cardView, synopsisText, loadingBar,
          backgroundImage, subtitleText, durationText, secondaryProgress, episodeList);
    }
    // Reached only by a break; the resource name of the failing id becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
