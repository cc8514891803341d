/*
 * Holds typed references to the plan_card_item layout: the root MaterialCardView and ten views
 * under it. inflate creates the layout without attaching it, adds it to the parent only when
 * asked, and passes the root to bind. bind checks each child id in a fixed order and throws on the
 * first one it cannot find. Only when all ten are found does it build the binding, whose final
 * fields keep the views found at that moment.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding {
  /**
   * This is the same object as the public card field, because bind passes the one root view for
   * both.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final AppCompatTextView primaryText;

  /**
   * cardProgress is typed as plain View, so any view class under its id binds without a cast
   * failure.
   */
  @NonNull
  public final View cardProgress;

  @NonNull
  public final AppCompatTextView feature1;

  @NonNull
  public final AppCompatTextView feature2;

  @NonNull
  public final AppCompatTextView feature3;

  @NonNull
  public final AppCompatTextView costsView;

  @NonNull
  public final AppCompatButton secondaryButton;

  private CardItemBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatButton actionButton,
      @NonNull MaterialCardView card, @NonNull AppCompatTextView badgeText,
      @NonNull ImageView thumbnailImage, @NonNull AppCompatTextView primaryText,
      @NonNull View cardProgress, @NonNull AppCompatTextView feature1,
      @NonNull AppCompatTextView feature2, @NonNull AppCompatTextView feature3,
      @NonNull AppCompatTextView costsView, @NonNull AppCompatButton secondaryButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.card = card;
    this.badgeText = badgeText;
    this.thumbnailImage = thumbnailImage;
    this.primaryText = primaryText;
    this.cardProgress = cardProgress;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
    this.costsView = costsView;
    this.secondaryButton = secondaryButton;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The inflater is never asked to attach, so it returns the layout's own root, which bind casts,
   * and not the parent. When attachToParent is true, parent must be non-null, because addView is
   * called on it directly.
   */
  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.plan_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a MaterialCardView fails with
      // ClassCastException even when every child exists.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.plan_feature1;
      // findChildViewById is generic, so if the view under this id is of another class, this
      // assignment throws ClassCastException before the null check is reached.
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

      id = R.id.plan_card_action_button;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.plan_poster;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.plan_card_card_progress;
      View cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.plan_badge_text;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.plan_card_primary_text;
      AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.plan_buy_button;
      AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.plan_footer_text;
      AppCompatTextView costsView = ViewBindings.findChildViewById(rootView, id);
      if (costsView == null) {
        break missingId;
      }

      // actionButton and secondaryButton share a type, as do five text views, so swapping them in
      // this call compiles but miswires the card.
      return new CardItemBinding((MaterialCardView) rootView, actionButton, card, badgeText,
          thumbnailImage, primaryText, cardProgress, feature1, feature2, feature3, costsView,
          secondaryButton);
    }
    // Example: if plan_feature1 and plan_feature2 are found but plan_feature3 is not, id still
    // holds R.id.plan_feature3 here. The message then ends with that id's full resource name, not
    // a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
