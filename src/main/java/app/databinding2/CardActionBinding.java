/*
 * Wraps the card_action layout in typed fields. inflate builds the view tree and passes its root
 * to bind. bind looks up six required children by ID and wraps them, together with the root card,
 * in an immutable holder. The holder is built only when every child is found; otherwise bind
 * throws and names the first missing ID. Every field is final and set once in the private
 * constructor, so a binding keeps the views of the tree it was created from.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.welmeren.R;

public final class CardActionBinding {
	/**
	 * The root that bind received. It is cast to MaterialCardView only after every child lookup
	 * succeeds, and getRoot returns it.
	 */
	@NonNull
	private final MaterialCardView rootView;

	@NonNull
	public final AppCompatButton actionButton;

	@NonNull
	public final AppCompatButton actionButtonRight;

	@NonNull
	public final AppCompatTextView advisoryLabel;

	@NonNull
	public final AppCompatTextView availableForLabel;

	@NonNull
	public final AppCompatTextView card200Title;

	@NonNull
	public final ProgressBar pmLivestreamPosterDetailProgressBar;

	/**
	 * Parameter order matches the argument list in bind. Each field is assigned only here.
	 */
	private CardActionBinding(@NonNull MaterialCardView rootView,
			@NonNull AppCompatButton actionButton, @NonNull AppCompatButton actionButtonRight,
			@NonNull AppCompatTextView advisoryLabel, @NonNull AppCompatTextView availableForLabel,
			@NonNull AppCompatTextView card200Title, @NonNull ProgressBar pmLivestreamPosterDetailProgressBar) {
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.actionButtonRight = actionButtonRight;
		this.advisoryLabel = advisoryLabel;
		this.availableForLabel = availableForLabel;
		this.card200Title = card200Title;
		this.pmLivestreamPosterDetailProgressBar = pmLivestreamPosterDetailProgressBar;
	}

	@NonNull
	public MaterialCardView getRoot() {
		return rootView;
	}

	/**
	 * Inflates with attachToRoot false even when a parent is given. The parent still supplies
	 * layout params, but the inflater returns the card itself instead of the parent. addView then
	 * does the attaching. When attachToParent is true, parent must be non-null, because addView is
	 * called on it directly.
	 */
	@NonNull
	public static CardActionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.card_action, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// bind receives the same root whether or not it was attached above.
		return bind(root);
	}

	@NonNull
	public static CardActionBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// The labeled block works as a jump target: each break skips the return and falls through
		// to the throw, with id still holding the ID that failed. For example, if advisoryLabel
		// and card200Title are both absent, the message names advisoryLabel, because it is checked
		// first.
		missingId: {
			id = R.id.actionButton;
			// findChildViewById searches the root's descendants, not the root itself, so a
			// matching ID on the card does not count.
			AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = R.id.actionButtonRight;
			AppCompatButton actionButtonRight = ViewBindings.findChildViewById(rootView, id);
			if (actionButtonRight == null) {
				break missingId;
			}

			id = R.id.advisoryLabel;
			AppCompatTextView advisoryLabel = ViewBindings.findChildViewById(rootView, id);
			if (advisoryLabel == null) {
				break missingId;
			}

			id = R.id.availableForLabel;
			AppCompatTextView availableForLabel = ViewBindings.findChildViewById(rootView, id);
			if (availableForLabel == null) {
				break missingId;
			}

			id = R.id.card_20_0_title;
			AppCompatTextView card200Title = ViewBindings.findChildViewById(rootView, id);
			if (card200Title == null) {
				break missingId;
			}

			id = R.id.pmLivestreamPosterDetailProgressBar;
			ProgressBar pmLivestreamPosterDetailProgressBar = ViewBindings.findChildViewById(rootView, id);
			if (pmLivestreamPosterDetailProgressBar == null) {
				break missingId;
			}

			// The cast throws ClassCastException if the root is not a MaterialCardView. It runs
			// only after all six children are found.
			return new CardActionBinding((MaterialCardView) rootView, actionButton,
					actionButtonRight, advisoryLabel, availableForLabel, card200Title,
					pmLivestreamPosterDetailProgressBar);
		}
		// getResourceName turns the numeric ID into its package:type/entry name for the message.
		// It throws Resources.NotFoundException if the ID has no name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
