/*
 * Binds the progress_panel layout, whose root must be a ConstraintLayout, to six child views: two
 * buttons, two text views, an image and a ProgressBar. inflate creates the layout unattached, adds
 * it to the parent when asked and passes it to bind. bind resolves the ids in a fixed order and
 * throws a NullPointerException naming the first one that is missing.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ProgressPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.left_button, while popUpSignIn comes from R.id.right_button, so the field
   * names do not follow the ids.
   */
  @NonNull
  public final AppCompatButton popUpButton;

  /**
   * Found under progress_panel_progress_bar, the last id checked. It must be a ProgressBar or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton popUpSignIn;

  @NonNull
  public final AppCompatTextView popUpDescription;

  @NonNull
  public final AppCompatTextView popUpTitle;

  /**
   * Filled from R.id.type_icon, the first id bind checks.
   */
  @NonNull
  public final ImageView iconImage;

  private ProgressPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton popUpButton, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton popUpSignIn, @NonNull AppCompatTextView popUpDescription,
      @NonNull AppCompatTextView popUpTitle, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.popUpButton = popUpButton;
    this.progressBar = progressBar;
    this.popUpSignIn = popUpSignIn;
    this.popUpDescription = popUpDescription;
    this.popUpTitle = popUpTitle;
    this.iconImage = iconImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate form here. parent must be non-null when attachToParent is true, because
   * addView is called on it directly.
   */
  @NonNull
  public static ProgressPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the panel's root and not parent, which keeps
    // bind's root cast valid.
    View root = inflater.inflate(R.layout.progress_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.type_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.left_button;
      AppCompatButton popUpButton = ViewBindings.findChildViewById(rootView, id);
      if (popUpButton == null) {
        break missingId;
      }

      id = R.id.progress_panel_subtitle_text;
      AppCompatTextView popUpDescription = ViewBindings.findChildViewById(rootView, id);
      if (popUpDescription == null) {
        break missingId;
      }

      id = R.id.right_button;
      AppCompatButton popUpSignIn = ViewBindings.findChildViewById(rootView, id);
      if (popUpSignIn == null) {
        break missingId;
      }

      id = R.id.progress_panel_title_text;
      AppCompatTextView popUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (popUpTitle == null) {
        break missingId;
      }

      id = R.id.progress_panel_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Arguments follow constructor order, not lookup order. popUpButton and popUpSignIn share a
      // type, so swapping them compiles silently. The root must be a ConstraintLayout or the cast
      // throws.
      return new ProgressPanelBinding((ConstraintLayout) rootView, popUpButton, progressBar,
          popUpSignIn, popUpDescription, popUpTitle, iconImage);
    }
    // Example: a layout without right_button fails after type_icon, left_button and the subtitle
    // text are found, and the message names right_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
