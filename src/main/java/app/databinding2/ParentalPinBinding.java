/*
 * Binds the fragment_parental_pin layout, rooted at a ConstraintLayout, to eight child views,
 * including a ParentalControlPinWidget and a ParentalControlPinKeyboard. Each inflate overload
 * inflates the layout unattached, attaches it only on request and calls bind. bind checks the ids
 * in a fixed order and throws a NullPointerException naming the first one that is missing. It
 * casts the root only after all eight are found.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.common.auth.ParentalControlPinWidget;
import com.welmeren.presentation.auth.ParentalControlPinKeyboard;

public final class ParentalPinBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.primaryButton. The other button comes from R.id.pin_secondary_button, and the
   * two share a type, so the constructor call would also compile with them swapped.
   */
  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatButton secondaryButton;

  /**
   * pin_keyboard is the last id checked, so it is reported missing only when all seven other views
   * exist.
   */
  @NonNull
  public final ParentalControlPinKeyboard keyboard;

  @NonNull
  public final AppCompatImageView logoImage;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView hintText;

  /**
   * The view under pin_pin_widget must be a ParentalControlPinWidget or a subclass; otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ParentalControlPinWidget pinWidget;

  private ParentalPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton,
      @NonNull ParentalControlPinKeyboard keyboard, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatTextView errorText, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView hintText, @NonNull ParentalControlPinWidget pinWidget) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.keyboard = keyboard;
    this.logoImage = logoImage;
    this.errorText = errorText;
    this.messageText = messageText;
    this.hintText = hintText;
    this.pinWidget = pinWidget;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back unattached and addView is never called
   * on the null parent.
   */
  @NonNull
  public static ParentalPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentalPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind casts. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_parental_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentalPinBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.pin_pin_widget;
      ParentalControlPinWidget pinWidget = ViewBindings.findChildViewById(rootView, id);
      if (pinWidget == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.pin_secondary_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.pin_error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.pin_message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.pin_hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.pin_keyboard;
      ParentalControlPinKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      return new ParentalPinBinding((ConstraintLayout) rootView, primaryButton, secondaryButton, keyboard,
          logoImage, errorText, messageText, hintText, pinWidget);
    }
    // Example: if logoImage and the pin widget exist but R.id.primaryButton does not, id still
    // holds R.id.primaryButton and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
