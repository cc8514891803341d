/*
 * Binds the plan_details_dialog layout, whose root must be a ConstraintLayout, to twelve typed
 * child views. Both inflate overloads end in bind. bind checks the child ids one by one in a fixed
 * order and throws a NullPointerException naming the first one that is missing. Only when every
 * lookup succeeds does it cast the root and call the private constructor, whose final fields then
 * never change.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class DetailPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, as is dividerView, so any view class under its id binds without a cast
   * failure.
   */
  @NonNull
  public final View bottomInfoBarSeparator;

  /**
   * Filled from R.id.plan_badge_text in bind.
   */
  @NonNull
  public final AppCompatTextView bottomText;

  /**
   * Filled from R.id.plan_buy_button in bind.
   */
  @NonNull
  public final AppCompatButton playButton;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final ImageView posterImage;

  /**
   * Cast to ConstraintLayout when bind assigns it, so another layout class under
   * plan_details_text_layout throws ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final ConstraintLayout textLayout;

  @NonNull
  public final AppCompatTextView feature1;

  @NonNull
  public final AppCompatTextView feature2;

  @NonNull
  public final AppCompatTextView feature3;

  /**
   * Parameters follow field order, not lookup order. Most share AppCompatTextView or View, so an
   * argument swapped in bind still compiles but fills the wrong field.
   */
  private DetailPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomInfoBarSeparator, @NonNull AppCompatTextView bottomText,
      @NonNull AppCompatButton playButton, @NonNull AppCompatTextView footerText,
      @NonNull View dividerView, @NonNull AppCompatTextView durationText,
      @NonNull AppCompatTextView ratingText, @NonNull ImageView posterImage,
      @NonNull ConstraintLayout textLayout, @NonNull AppCompatTextView feature1,
      @NonNull AppCompatTextView feature2, @NonNull AppCompatTextView feature3) {
    this.rootView = rootView;
    this.bottomInfoBarSeparator = bottomInfoBarSeparator;
    this.bottomText = bottomText;
    this.playButton = playButton;
    this.footerText = footerText;
    this.dividerView = dividerView;
    this.durationText = durationText;
    this.ratingText = ratingText;
    this.posterImage = posterImage;
    this.textLayout = textLayout;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, so the root comes back
   * unattached and the null parent never reaches addView.
   */
  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind casts. Attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.plan_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This id and the next two, plus R.id.plan_poster, R.id.plan_badge_text, R.id.plan_buy_button and R.id.plan_footer_text, are also
      // required by CardItemBinding under other field names. Renaming or removing one of them in
      // either layout breaks both bindings.
      id = R.id.plan_feature1;
      AppCompatTextView feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.plan_feature2;
      AppCompatTextView feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.plan_feature3;
      AppCompatTextView feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

      id = R.id.plan_details_duration_text;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.plan_details_rating_text;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.plan_details_text_layout;
      ConstraintLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.plan_details_bottom_info_bar_separator;
      View bottomInfoBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoBarSeparator == null) {
        break missingId;
      }

      id = R.id.plan_poster;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.plan_details_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.plan_badge_text;
      AppCompatTextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.plan_buy_button;
      AppCompatButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.plan_footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new DetailPanelBinding((ConstraintLayout) rootView, bottomInfoBarSeparator, bottomText,
          playButton, footerText, dividerView, durationText, ratingText, posterImage, textLayout, feature1,
          feature2, feature3);
    }
    // Lookups all run before the root cast, so a missing child is reported even if the root also
    // has the wrong type. Example: after plan_details_duration_text is found, a missing
    // plan_details_rating_text ends here with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
