/*
 * Binds a form layout rooted in a FrameLayout: a scroll container, text fields for email,
 * password, password confirmation and phone, a radio group with two radio buttons, two check
 * boxes, a submit button, a progress bar and footer texts. inflate creates the tree from
 * R.layout.fragment_register and passes it to bind. bind looks up all eighteen children in a fixed
 * order and builds the binding only when every one exists. Callers then read input and set state
 * directly through the public final fields; the binding itself stores no values from them.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class FormBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ScrollView scrollContainer;

  /**
   * The radio group and the two radio buttons are bound as separate fields; the binding does not
   * record which buttons belong to the group.
   */
  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final CheckBox optionCheckBox;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final CheckBox rememberCheckBox;

  /**
   * The four EditText fields are separate lookups; the binding does no validation or comparison of
   * their contents, such as between passwordField and passwordConfirmField.
   */
  @NonNull
  public final EditText emailField;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final EditText passwordConfirmField;

  @NonNull
  public final EditText phoneField;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView legalText;

  private FormBinding(@NonNull FrameLayout rootView, @NonNull ImageView logoImage,
      @NonNull ScrollView scrollContainer, @NonNull RadioGroup optionGroup,
      @NonNull CheckBox optionCheckBox, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatButton submitButton,
      @NonNull RadioButton firstRadio, @NonNull RadioButton secondRadio,
      @NonNull CheckBox rememberCheckBox, @NonNull EditText emailField,
      @NonNull EditText passwordField, @NonNull EditText passwordConfirmField, @NonNull EditText phoneField,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout footerLayout,
      @NonNull AppCompatTextView footerText, @NonNull AppCompatTextView legalText) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.scrollContainer = scrollContainer;
    this.optionGroup = optionGroup;
    this.optionCheckBox = optionCheckBox;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.submitButton = submitButton;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.rememberCheckBox = rememberCheckBox;
    this.emailField = emailField;
    this.passwordField = passwordField;
    this.passwordConfirmField = passwordConfirmField;
    this.phoneField = phoneField;
    this.progressBar = progressBar;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.legalText = legalText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build the root's layout params
    // from parent while leaving attachment to the flag; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Control leaves this block either by returning a complete binding or by a break that carries
    // the failing id to the throw below. For example, if only register_phone_field is absent, the
    // first thirteen lookups succeed and the message names that id.
    missingId: {
      // Shares R.id.left_image with DialogBinding; since the lookup is confined to this root, only
      // the view in this form's tree is returned.
      id = R.id.left_image;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.register_scroll_container;
      ScrollView scrollContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.register_option_group;
      RadioGroup optionGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
      if (optionGroup == null) {
        break missingId;
      }

      id = R.id.register_option_check_box;
      CheckBox optionCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (optionCheckBox == null) {
        break missingId;
      }

      id = R.id.register_title_text;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.register_subtitle_text;
      AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.register_submit_button;
      AppCompatButton submitButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.register_first_radio;
      RadioButton firstRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = R.id.register_second_radio;
      RadioButton secondRadio = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = R.id.register_remember_check_box;
      CheckBox rememberCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = R.id.register_email_field;
      EditText emailField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.register_password_field;
      EditText passwordField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.register_password_confirm_field;
      EditText passwordConfirmField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmField == null) {
        break missingId;
      }

      id = R.id.register_phone_field;
      EditText phoneField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      // R.id.form_progress is also used by ActionPanelBinding for its spinner; here it must
      // resolve to a ProgressBar or the cast fails.
      id = R.id.form_progress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.register_footer_layout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.register_footer_text;
      AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.register_legal_text;
      AppCompatTextView legalText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      // The root cast to FrameLayout runs after all lookups, so a root of another type passes
      // every child check and fails only here with ClassCastException.
      return new FormBinding((FrameLayout) rootView, logoImage, scrollContainer, optionGroup,
          optionCheckBox, titleText, subtitleText, submitButton, firstRadio, secondRadio,
          rememberCheckBox, emailField, passwordField, passwordConfirmField, phoneField, progressBar,
          footerLayout, footerText, legalText);
    }
    // Only reachable by a break; at this point id is the single lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
