/*
 * Wraps a view that has already been inflated and exposes twenty-one typed views found under it;
 * the root must be a ConstraintLayout. bind is the only way to build the class, so callers inflate
 * the layout themselves and pass its root in. bind resolves ids in a fixed order and stops at the
 * first absent one with a NullPointerException that names it. Otherwise it casts the root and
 * stores every view in a final field. No method here returns the stored root.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

public final class InfoPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.tile_image, the last id bind checks, so a missing tile_image is reported only
   * after every info_panel view has been found.
   */
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView castText;

  /**
   * Typed as plain View, so any view class may carry info_panel_content_layout. It is also the
   * first id checked, so a missing content layout is reported before anything else.
   */
  @NonNull
  public final View contentLayout;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Cast to ConstraintLayout at assignment in bind; a different layout class under this id throws
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout frameLayout2;

  /**
   * Must be a constraintlayout Guideline or a subclass, or the assignment in bind throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatTextView planBadge;

  /**
   * The six image fields map one to one onto info_panel_thumbnail_image1 through image6, and bind
   * checks them in that numeric order.
   */
  @NonNull
  public final ImageView thumbnailImage1;

  @NonNull
  public final ImageView thumbnailImage2;

  @NonNull
  public final ImageView thumbnailImage3;

  @NonNull
  public final ImageView thumbnailImage4;

  @NonNull
  public final ImageView thumbnailImage5;

  @NonNull
  public final ImageView thumbnailImage6;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView runtimeText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView genreText;

  @NonNull
  public final AppCompatTextView yearText;

  /**
   * Takes the root plus twenty-one views in field order, which differs from lookup order. Many
   * share AppCompatTextView or ImageView, so swapped arguments in bind compile but silently fill
   * the wrong fields.
   */
  private InfoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView castText,
      @NonNull View contentLayout, @NonNull AppCompatTextView descriptionText,
      @NonNull AppCompatTextView footerText, @NonNull ConstraintLayout frameLayout2,
      @NonNull Guideline guideline, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatTextView planBadge,
      @NonNull ImageView thumbnailImage1, @NonNull ImageView thumbnailImage2,
      @NonNull ImageView thumbnailImage3, @NonNull ImageView thumbnailImage4,
      @NonNull ImageView thumbnailImage5, @NonNull ImageView thumbnailImage6,
      @NonNull AppCompatTextView ratingText, @NonNull AppCompatTextView runtimeText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView genreText,
      @NonNull AppCompatTextView yearText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.captionText = captionText;
    this.castText = castText;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.frameLayout2 = frameLayout2;
    this.guideline = guideline;
    this.infoText = infoText;
    this.planBadge = planBadge;
    this.thumbnailImage1 = thumbnailImage1;
    this.thumbnailImage2 = thumbnailImage2;
    this.thumbnailImage3 = thumbnailImage3;
    this.thumbnailImage4 = thumbnailImage4;
    this.thumbnailImage5 = thumbnailImage5;
    this.thumbnailImage6 = thumbnailImage6;
    this.ratingText = ratingText;
    this.runtimeText = runtimeText;
    this.subtitleText = subtitleText;
    this.genreText = genreText;
    this.yearText = yearText;
  }

  /**
   * rootView must be the inflated panel root. The ConstraintLayout cast runs only in the final
   * return, after all twenty-one lookups succeed, so a wrong root type shows up as
   * ClassCastException only when no child is missing.
   */
  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.info_panel_content_layout;
      // id is set before each lookup so that a break carries the id that failed. Setting it after
      // the call would report the previous view's id instead.
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_panel_frame_layout2;
      ConstraintLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.info_panel_caption_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.info_panel_cast_text;
      AppCompatTextView castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = R.id.info_panel_description_text;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.info_panel_footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.info_panel_info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.info_panel_rating_text;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.info_panel_runtime_text;
      AppCompatTextView runtimeText = ViewBindings.findChildViewById(rootView, id);
      if (runtimeText == null) {
        break missingId;
      }

      id = R.id.info_panel_subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.info_panel_genre_text;
      AppCompatTextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      // Example: if info_panel_thumbnail_image4 is absent, the eleven text and layout lookups and
      // images 1 to 3 succeed. id then holds R.id.info_panel_thumbnail_image4 at the break, and
      // the exception names it.
      id = R.id.info_panel_thumbnail_image1;
      ImageView thumbnailImage1 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage1 == null) {
        break missingId;
      }

      id = R.id.info_panel_thumbnail_image2;
      ImageView thumbnailImage2 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage2 == null) {
        break missingId;
      }

      id = R.id.info_panel_thumbnail_image3;
      ImageView thumbnailImage3 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage3 == null) {
        break missingId;
      }

      id = R.id.info_panel_thumbnail_image4;
      ImageView thumbnailImage4 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage4 == null) {
        break missingId;
      }

      id = R.id.info_panel_thumbnail_image5;
      ImageView thumbnailImage5 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage5 == null) {
        break missingId;
      }

      id = R.id.info_panel_thumbnail_image6;
      ImageView thumbnailImage6 = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage6 == null) {
        break missingId;
      }

      id = R.id.info_panel_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.info_panel_year_text;
      AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.info_panel_plan_badge;
      AppCompatTextView planBadge = ViewBindings.findChildViewById(rootView, id);
      if (planBadge == null) {
        break missingId;
      }

      id = R.id.tile_image;
      // This button sits under R.id.tile_image rather than an info_panel id. Renaming that id in
      // the layout makes bind throw even though every info_panel view is present.
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new InfoPanelBinding((ConstraintLayout) rootView, actionButton, captionText, castText,
          contentLayout, descriptionText, footerText, frameLayout2, guideline, infoText, planBadge,
          thumbnailImage1, thumbnailImage2, thumbnailImage3, thumbnailImage4, thumbnailImage5,
          thumbnailImage6, ratingText, runtimeText, subtitleText, genreText, yearText);
    }
    // getResourceName turns the int id into its full package, type and entry name, so the message
    // shows which layout id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
