/*
 * Wraps an already-inflated view tree whose root is a FrameLayout and exposes its icon, texts,
 * three buttons, an overlay view, a content layout and a loading bar as typed fields. Unlike the
 * other bindings in this package it has no inflate method, so the caller must inflate the layout
 * and pass its root to bind. bind resolves each child in sequence and throws on the first one it
 * cannot find.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class DialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatTextView headerText;

  /**
   * Declared as a plain View, so callers get no type-specific methods and bind performs no cast
   * for it.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final AppCompatTextView detailText;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatButton tertiaryButton;

  @NonNull
  public final ProgressBar loadingBar;

  private DialogBinding(@NonNull FrameLayout rootView, @NonNull ImageView iconImage,
      @NonNull AppCompatTextView headerText, @NonNull View overlayView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatButton primaryButton,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatButton secondaryButton, @NonNull AppCompatTextView detailText,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView hintText,
      @NonNull AppCompatButton tertiaryButton, @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.headerText = headerText;
    this.overlayView = overlayView;
    this.contentLayout = contentLayout;
    this.primaryButton = primaryButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.secondaryButton = secondaryButton;
    this.detailText = detailText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.tertiaryButton = tertiaryButton;
    this.loadingBar = loadingBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to build an instance, since the constructor is private.
   */
  @NonNull
  public static DialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves this block with id set to the lookup that failed, skipping the remaining
    // lookups and the constructor.
    missingId: {
      // R.id.left_image is also used by FormBinding; each binding searches only under its own
      // root, so the shared id does not mix the two trees.
      id = R.id.left_image;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // From here most lookups use literal integer ids instead of R.id constants; the lookup and
      // the error path treat them the same, and getResourceName resolves them for the message as
      // long as the resources define them.
      id = 2131427671;
      AppCompatTextView headerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131427950;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131428094;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131428162;
      AppCompatButton primaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = 2131428158;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428159;
      AppCompatTextView messageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131428166;
      AppCompatButton secondaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = 2131428167;
      AppCompatTextView detailText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = 2131428168;
      AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131428169;
      AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131428160;
      AppCompatButton tertiaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (tertiaryButton == null) {
        break missingId;
      }

      // The last lookup returns to an R.id constant; if it fails, the exception names it the same
      // way as the numeric ones.
      id = R.id.program_details_watch_btn_progress;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only after all thirteen children were found, so a
      // wrong root type surfaces here as ClassCastException.
      return new DialogBinding((FrameLayout) rootView, iconImage, headerText, overlayView,
          contentLayout, primaryButton, titleText, messageText, secondaryButton, detailText,
          labelText, hintText, tertiaryButton, loadingBar);
    }
    // getResourceName throws Resources.NotFoundException for an id the resources do not know, and
    // in that case that exception replaces the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
