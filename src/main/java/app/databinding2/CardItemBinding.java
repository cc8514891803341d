package app.databinding2;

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

/**
 * Binding whose root is a MaterialCardView. The card field and getRoot() return that same object.
 */
public final class CardItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final AppCompatTextView cardLogo;

  @NonNull
  public final ImageView cardPoster;

  @NonNull
  public final AppCompatTextView cardPrice;

  @NonNull
  public final View cardProgress;

  @NonNull
  public final AppCompatTextView cardSubtitle1;

  @NonNull
  public final AppCompatTextView cardSubtitle2;

  @NonNull
  public final AppCompatTextView cardTitle;

  @NonNull
  public final AppCompatTextView costsView;

  @NonNull
  public final AppCompatButton purchaseButton;

  private CardItemBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatButton actionButton,
      @NonNull MaterialCardView card, @NonNull AppCompatTextView cardLogo,
      @NonNull ImageView cardPoster, @NonNull AppCompatTextView cardPrice,
      @NonNull View cardProgress, @NonNull AppCompatTextView cardSubtitle1,
      @NonNull AppCompatTextView cardSubtitle2, @NonNull AppCompatTextView cardTitle,
      @NonNull AppCompatTextView costsView, @NonNull AppCompatButton purchaseButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.card = card;
    this.cardLogo = cardLogo;
    this.cardPoster = cardPoster;
    this.cardPrice = cardPrice;
    this.cardProgress = cardProgress;
    this.cardSubtitle1 = cardSubtitle1;
    this.cardSubtitle2 = cardSubtitle2;
    this.cardTitle = cardTitle;
    this.costsView = costsView;
    this.purchaseButton = purchaseButton;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624273, parent, false);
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
      // The card is the root itself, so it is cast rather than looked up, because
      // findChildViewById only searches below rootView. A root of any other type throws
      // ClassCastException here, before any child lookup.
      MaterialCardView card = (MaterialCardView) rootView;

      // These three ids are the ones DetailPanelBinding requires as textLine1 to textLine3, so
      // both layouts must keep them.
      id = 2131427856;
      AppCompatTextView cardSubtitle1 = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle1 == null) {
        break missingId;
      }

      id = 2131427857;
      AppCompatTextView cardSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle2 == null) {
        break missingId;
      }

      id = 2131427858;
      AppCompatTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = 2131427861;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131427963;
      ImageView cardPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardPoster == null) {
        break missingId;
      }

      id = 2131427966;
      View cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = 2131428455;
      // The view with this id must be an AppCompatTextView or a subclass. A view of another type
      // throws ClassCastException at this assignment, not the NullPointerException below.
      AppCompatTextView cardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLogo == null) {
        break missingId;
      }

      id = 2131428591;
      AppCompatTextView cardPrice = ViewBindings.findChildViewById(rootView, id);
      if (cardPrice == null) {
        break missingId;
      }

      id = 2131428652;
      AppCompatButton purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = 2131428654;
      AppCompatTextView costsView = ViewBindings.findChildViewById(rootView, id);
      if (costsView == null) {
        break missingId;
      }

      // actionButton and purchaseButton share a type, as do five text views, so swapping them in
      // this call compiles but miswires the card.
      return new CardItemBinding((MaterialCardView) rootView, actionButton, card, cardLogo,
          cardPoster, cardPrice, cardProgress, cardSubtitle1, cardSubtitle2, cardTitle, costsView,
          purchaseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
