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

/**
 * Binding for a checkable card whose root must be a MaterialCardView. There is no inflate or
 * getRoot; it only binds an existing view tree.
 */
public final class CheckableCardBinding {
	@NonNull
	private final MaterialCardView rootView;

	@NonNull
	public final AppCompatButton actionButton;

	@NonNull
	public final AppCompatButton actionButtonRight;

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final ImageView image;

	@NonNull
	public final AppCompatTextView signInTitle;

	@NonNull
	public final AppCompatTextView small100ErrorMessage;

	@NonNull
	public final AppCompatTextView small200ErrorDescription;

	@NonNull
	public final AppCompatTextView small400ErrorHeading;

	@NonNull
	public final ProgressBar pmLivestreamPosterDetailProgressBar;

	private CheckableCardBinding(@NonNull MaterialCardView rootView,
			@NonNull AppCompatButton actionButton, @NonNull AppCompatButton actionButtonRight,
			@NonNull CheckBox checkBox, @NonNull ImageView image,
			@NonNull AppCompatTextView signInTitle, @NonNull AppCompatTextView small100ErrorMessage,
			@NonNull AppCompatTextView small200ErrorDescription,
			@NonNull AppCompatTextView small400ErrorHeading,
			@NonNull ProgressBar pmLivestreamPosterDetailProgressBar) {
		this.rootView = rootView;
		this.actionButton = actionButton;
		this.actionButtonRight = actionButtonRight;
		this.checkBox = checkBox;
		this.image = image;
		this.signInTitle = signInTitle;
		this.small100ErrorMessage = small100ErrorMessage;
		this.small200ErrorDescription = small200ErrorDescription;
		this.small400ErrorHeading = small400ErrorHeading;
		this.pmLivestreamPosterDetailProgressBar = pmLivestreamPosterDetailProgressBar;
	}

	@NonNull
	public static CheckableCardBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			// Field names differ from IDs here: actionButton, actionButtonRight and image are
			// bound from checkable-prefixed IDs.
			id = R.id.checkableActionButton;
			AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = R.id.checkableActionButtonRight;
			AppCompatButton actionButtonRight = ViewBindings.findChildViewById(rootView, id);
			if (actionButtonRight == null) {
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

			id = R.id.signInTitle;
			AppCompatTextView signInTitle = ViewBindings.findChildViewById(rootView, id);
			if (signInTitle == null) {
				break missingId;
			}

			// The view with ID small_20_0_error_message ends up in the field small100ErrorMessage.
			id = R.id.small_20_0_error_message;
			AppCompatTextView small200ErrorMessage = ViewBindings.findChildViewById(rootView, id);
			if (small200ErrorMessage == null) {
				break missingId;
			}

			// The view with ID small_30_0_error_description ends up in the field
			// small200ErrorDescription.
			id = R.id.small_30_0_error_description;
			AppCompatTextView small300ErrorDescription = ViewBindings.findChildViewById(rootView, id);
			if (small300ErrorDescription == null) {
				break missingId;
			}

			id = R.id.small_40_0_error_heading;
			AppCompatTextView small400ErrorHeading = ViewBindings.findChildViewById(rootView, id);
			if (small400ErrorHeading == null) {
				break missingId;
			}

			id = R.id.pmLivestreamPosterDetailProgressBar;
			ProgressBar pmLivestreamPosterDetailProgressBar = ViewBindings.findChildViewById(rootView, id);
			if (pmLivestreamPosterDetailProgressBar == null) {
				break missingId;
			}

			// Arguments are positional, so small200ErrorMessage fills small100ErrorMessage and
			// small300ErrorDescription fills small200ErrorDescription. Keep this list and the
			// constructor's parameter order in step.
			return new CheckableCardBinding((MaterialCardView) rootView, actionButton,
					actionButtonRight, checkBox, image, signInTitle, small200ErrorMessage,
					small300ErrorDescription, small400ErrorHeading,
					pmLivestreamPosterDetailProgressBar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
