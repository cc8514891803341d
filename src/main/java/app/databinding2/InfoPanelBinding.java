package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for an info panel with twenty-one required children. It offers only bind, so the caller
 * inflates the layout and reaches the views through the public fields while the root stays
 * private.
 */
public final class InfoPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView castText;

  @NonNull
  public final View contentLayout;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final ConstraintLayout frameLayout2;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final ImageView passportImage1;

  @NonNull
  public final ImageView passportImage2;

  @NonNull
  public final ImageView passportImage3;

  @NonNull
  public final ImageView passportImage4;

  @NonNull
  public final ImageView passportImage5;

  @NonNull
  public final ImageView passportImage6;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView runtimeInfoText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView yearText;

  private InfoPanelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton button,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatTextView castText,
      @NonNull View contentLayout, @NonNull AppCompatTextView descriptionText,
      @NonNull AppCompatTextView footerText, @NonNull ConstraintLayout frameLayout2,
      @NonNull Guideline guideline, @NonNull AppCompatTextView infoText,
      @NonNull AppCompatTextView labelText,
      @NonNull ImageView passportImage1, @NonNull ImageView passportImage2,
      @NonNull ImageView passportImage3, @NonNull ImageView passportImage4,
      @NonNull ImageView passportImage5, @NonNull ImageView passportImage6,
      @NonNull AppCompatTextView ratingText, @NonNull AppCompatTextView runtimeInfoText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView yearText) {
    this.rootView = rootView;
    this.button = button;
    this.captionText = captionText;
    this.castText = castText;
    this.contentLayout = contentLayout;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.frameLayout2 = frameLayout2;
    this.guideline = guideline;
    this.infoText = infoText;
    this.labelText = labelText;
    this.passportImage1 = passportImage1;
    this.passportImage2 = passportImage2;
    this.passportImage3 = passportImage3;
    this.passportImage4 = passportImage4;
    this.passportImage5 = passportImage5;
    this.passportImage6 = passportImage6;
    this.ratingText = ratingText;
    this.runtimeInfoText = runtimeInfoText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.yearText = yearText;
  }

  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in ascending id order, so when several views are missing the exception names
      // the lowest missing id, not the first constructor argument.
      id = 2131427455;
      // contentLayout is typed as View, so any view type with this id passes. Typed lookups such
      // as frameLayout2 below throw ClassCastException if the view found has another type.
      View contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131427954;
      ConstraintLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = 2131428395;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = 2131428396;
      AppCompatTextView castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = 2131428397;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = 2131428398;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131428399;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131428400;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = 2131428401;
      AppCompatTextView runtimeInfoText = ViewBindings.findChildViewById(rootView, id);
      if (runtimeInfoText == null) {
        break missingId;
      }

      id = 2131428402;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428403;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428404;
      // All six passport images are required. A layout that shows fewer must still contain all six
      // ids, or bind throws.
      ImageView passportImage1 = ViewBindings.findChildViewById(rootView, id);
      if (passportImage1 == null) {
        break missingId;
      }

      id = 2131428405;
      ImageView passportImage2 = ViewBindings.findChildViewById(rootView, id);
      if (passportImage2 == null) {
        break missingId;
      }

      id = 2131428406;
      ImageView passportImage3 = ViewBindings.findChildViewById(rootView, id);
      if (passportImage3 == null) {
        break missingId;
      }

      id = 2131428407;
      ImageView passportImage4 = ViewBindings.findChildViewById(rootView, id);
      if (passportImage4 == null) {
        break missingId;
      }

      id = 2131428408;
      ImageView passportImage5 = ViewBindings.findChildViewById(rootView, id);
      if (passportImage5 == null) {
        break missingId;
      }

      id = 2131428409;
      ImageView passportImage6 = ViewBindings.findChildViewById(rootView, id);
      if (passportImage6 == null) {
        break missingId;
      }

      id = 2131428410;
      // Guideline is a View subclass, so it is found by the same descendant search as the other
      // children.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131428412;
      AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = 2131428646;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131428653;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Twenty-one positional arguments, eleven of them AppCompatTextView and six ImageView. A
      // swap among same-typed ones compiles and binds the wrong view. The root must be a
      // ConstraintLayout.
      return new InfoPanelBinding((ConstraintLayout) rootView, button, captionText, castText,
          contentLayout, descriptionText, footerText, frameLayout2, guideline, infoText, labelText,
          passportImage1, passportImage2, passportImage3, passportImage4, passportImage5,
          passportImage6, ratingText, runtimeInfoText, subtitleText, titleText, yearText);
    }
    // If rootView is not a ViewGroup, the descendant search finds nothing and contentLayout's id
    // is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
