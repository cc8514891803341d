/*
 * Wraps an already-inflated checkable card in typed fields. bind takes an existing view tree and
 * looks up nine required children by ID. It then wraps them, together with the root cast to
 * MaterialCardView, in an immutable holder. Lookups run in a fixed order, and the first child not
 * found ends the method with a NullPointerException naming that ID. Every public field is final
 * and set once in the private constructor.
 */
package app.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.welmeren.R;

public final class CheckableCardBinding {
	/**
	 * Set from the view passed to bind; no accessor in this class returns it.
	 */
	@NonNull
	private final MaterialCardView rootView;

	@NonNull
	public final AppCompatButton primaryButton;

	@NonNull
	public final AppCompatButton secondaryButton;

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final ImageView image;

	/**
	 * Bound from signInTitle.
	 */
	@NonNull
	public final AppCompatTextView labelFour;

	/**
	 * Bound from small_20_0_error_message.
	 */
	@NonNull
	public final AppCompatTextView labelOne;

	/**
	 * Bound from small_30_0_error_description, even though labelTwo precedes it in the lookup
	 * order.
	 */
	@NonNull
	public final AppCompatTextView labelThree;

	/**
	 * Bound from small_40_0_error_heading.
	 */
	@NonNull
	public final AppCompatTextView labelTwo;

	@NonNull
	public final ProgressBar progress;

	/**
	 * labelFour comes before labelOne here, which mirrors the order of the lookups in bind rather
	 * than the numbers in the names.
	 */
	private CheckableCardBinding(@NonNull MaterialCardView rootView,
			@NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton,
			@NonNull CheckBox checkBox, @NonNull ImageView image,
			@NonNull AppCompatTextView labelFour, @NonNull AppCompatTextView labelOne,
			@NonNull AppCompatTextView labelThree,
			@NonNull AppCompatTextView labelTwo,
			@NonNull ProgressBar progress) {
		this.rootView = rootView;
		this.primaryButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.checkBox = checkBox;
		this.image = image;
		this.labelFour = labelFour;
		this.labelOne = labelOne;
		this.labelThree = labelThree;
		this.labelTwo = labelTwo;
		this.progress = progress;
	}

	@NonNull
	public static CheckableCardBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Any break jumps past the return to the throw below, and id still holds the ID that was
		// not found.
		missingId: {
			// Field names differ from IDs here: primaryButton, secondaryButton and image are
			// bound from checkable-prefixed IDs.
			id = R.id.checkableActionButton;
			AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
			if (primaryButton == null) {
				break missingId;
			}

			id = R.id.checkableActionButtonRight;
			AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
			if (secondaryButton == null) {
				break missingId;
			}

			id = R.id.checkBox;
			CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
			if (checkBox == null) {
				break missingId;
			}

			id = R.id.checkableImage;
			ImageView image = ViewBindings.findChildViewById(rootView, id);
			if (image == null) {
				break missingId;
			}

			// The label fields also take names unrelated to their IDs. Their numbering does not
			// follow the lookup order: labelOne is checked second-to-last among the labels'
			// predecessors, after labelFour.
			id = R.id.signInTitle;
			AppCompatTextView labelFour = ViewBindings.findChildViewById(rootView, id);
			if (labelFour == null) {
				break missingId;
			}

			id = R.id.small_20_0_error_message;
			AppCompatTextView labelOne = ViewBindings.findChildViewById(rootView, id);
			if (labelOne == null) {
				break missingId;
			}

			id = R.id.small_30_0_error_description;
			AppCompatTextView labelThree = ViewBindings.findChildViewById(rootView, id);
			if (labelThree == null) {
				break missingId;
			}

			id = R.id.small_40_0_error_heading;
			AppCompatTextView labelTwo = ViewBindings.findChildViewById(rootView, id);
			if (labelTwo == null) {
				break missingId;
			}

			// This ID is also used by the card_action binding. The lookup is scoped to this root's
			// subtree, so each layout resolves its own view.
			id = R.id.pmLivestreamPosterDetailProgressBar;
			ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
			if (progress == null) {
				break missingId;
			}

			// Arguments are positional. Keep this list and the constructor's parameter order in
			// step.
			return new CheckableCardBinding((MaterialCardView) rootView, primaryButton,
					secondaryButton, checkBox, image, labelFour, labelOne,
					labelThree, labelTwo,
					progress);
		}
		// Reached only through a break. For example, if checkBox is absent, this produces a
		// message ending in id/checkBox.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
