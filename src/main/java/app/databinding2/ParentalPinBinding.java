package app.databinding2;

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

/**
 * Holds the views of one inflated layout. Every field is non-null because bind refuses to build an
 * instance unless each required child was found.
 */
public final class ParentalPinBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonLeft;

  @NonNull
  public final AppCompatButton buttonRight;

  @NonNull
  public final ParentalControlPinKeyboard keypad;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView pinError;

  @NonNull
  public final AppCompatTextView pinHint;

  @NonNull
  public final ParentalControlPinWidget pinWidget;

  private ParentalPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonLeft, @NonNull AppCompatButton buttonRight,
      @NonNull ParentalControlPinKeyboard keypad, @NonNull AppCompatImageView logo,
      @NonNull AppCompatTextView message, @NonNull AppCompatTextView pinError,
      @NonNull AppCompatTextView pinHint, @NonNull ParentalControlPinWidget pinWidget) {
    this.rootView = rootView;
    this.buttonLeft = buttonLeft;
    this.buttonRight = buttonRight;
    this.keypad = keypad;
    this.logo = logo;
    this.message = message;
    this.pinError = pinError;
    this.pinHint = pinHint;
    this.pinWidget = pinWidget;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentalPinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the root's layout_ attributes, so whoever adds
    // getRoot() to a container must give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentalPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root. With true it would return parent, and
    // bind would search the wrong tree.
    View root = inflater.inflate(2131624239, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentalPinBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = 2131428350;
      // findChildViewById searches only below rootView, never rootView itself.
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = 2131428367;
      ParentalControlPinWidget pinWidget = ViewBindings.findChildViewById(rootView, id);
      if (pinWidget == null) {
        break missingId;
      }

      id = 2131428368;
      AppCompatButton buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = 2131428369;
      AppCompatButton buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = 2131428370;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = 2131428371;
      AppCompatTextView pinError = ViewBindings.findChildViewById(rootView, id);
      if (pinError == null) {
        break missingId;
      }

      id = 2131428372;
      AppCompatTextView pinHint = ViewBindings.findChildViewById(rootView, id);
      if (pinHint == null) {
        break missingId;
      }

      id = 2131428373;
      ParentalControlPinKeyboard keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout. Any other type throws ClassCastException
      // here, after every child was found.
      return new ParentalPinBinding((ConstraintLayout) rootView, buttonLeft, buttonRight, keypad,
          logo, message, pinError, pinHint, pinWidget);
    }
    // getResourceName yields "package:id/name". An id unknown to these resources throws
    // Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
