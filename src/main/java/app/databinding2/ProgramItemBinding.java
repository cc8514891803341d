/*
 * Wraps the views of the program_item layout (four primary-to-quaternary text views plus one more,
 * two images and an icon under a ConstraintLayout root) in typed final fields. inflate builds the
 * view tree and passes its root to bind, which checks each child in order, throws with the first
 * missing id's name, and otherwise calls the private constructor.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ProgramItemBinding {
  /**
   * Holds the cast root passed to bind; the class declares no getter for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textPrimary;

  @NonNull
  public final ImageView imagePrimary;

  @NonNull
  public final AppCompatTextView textSecondary;

  @NonNull
  public final AppCompatTextView textTertiary;

  @NonNull
  public final ImageView imageSecondary;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView textQuaternary;

  /**
   * Filled from the id subtitle_label.
   */
  @NonNull
  public final AppCompatTextView textQuinary;

  /**
   * Reached only from bind after every lookup succeeded; arguments are positional and most share
   * AppCompatTextView, so their order must match the field order.
   */
  private ProgramItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textPrimary, @NonNull ImageView imagePrimary,
      @NonNull AppCompatTextView textSecondary, @NonNull AppCompatTextView textTertiary,
      @NonNull ImageView imageSecondary, @NonNull AppCompatImageView iconView,
      @NonNull AppCompatTextView textQuaternary, @NonNull AppCompatTextView textQuinary) {
    this.rootView = rootView;
    this.textPrimary = textPrimary;
    this.imagePrimary = imagePrimary;
    this.textSecondary = textSecondary;
    this.textTertiary = textTertiary;
    this.imageSecondary = imageSecondary;
    this.iconView = iconView;
    this.textQuaternary = textQuaternary;
    this.textQuinary = textQuinary;
  }

  /**
   * The only inflate here takes a parent: parent supplies layout params, and attachToParent true
   * requires it to be non-null because addView is called on it.
   */
  @NonNull
  public static ProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.program_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws with root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ProgramItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // A break leaves id set to the lookup that failed; the return inside the block runs only after
    // all eight views were found.
    missingId: {
      // An integer literal serves as the id, so it must match the id of the first text view in the
      // inflated layout.
      id = 2131427424;
      AppCompatTextView textPrimary = ViewBindings.findChildViewById(rootView, id);
      if (textPrimary == null) {
        break missingId;
      }

      id = R.id.image_primary;
      ImageView imagePrimary = ViewBindings.findChildViewById(rootView, id);
      if (imagePrimary == null) {
        break missingId;
      }

      id = R.id.text_secondary;
      AppCompatTextView textSecondary = ViewBindings.findChildViewById(rootView, id);
      if (textSecondary == null) {
        break missingId;
      }

      id = R.id.text_tertiary;
      AppCompatTextView textTertiary = ViewBindings.findChildViewById(rootView, id);
      if (textTertiary == null) {
        break missingId;
      }

      id = R.id.image_secondary;
      ImageView imageSecondary = ViewBindings.findChildViewById(rootView, id);
      if (imageSecondary == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.text_quaternary;
      AppCompatTextView textQuaternary = ViewBindings.findChildViewById(rootView, id);
      if (textQuaternary == null) {
        break missingId;
      }

      // The view under subtitle_label is stored as textQuinary.
      id = R.id.subtitle_label;
      AppCompatTextView textQuinary = ViewBindings.findChildViewById(rootView, id);
      if (textQuinary == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout throws
      // ClassCastException after all lookups pass.
      return new ProgramItemBinding((ConstraintLayout) rootView, textPrimary, imagePrimary,
          textSecondary, textTertiary, imageSecondary, iconView, textQuaternary, textQuinary);
    }
    // The failing id is turned into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
