/*
 * Gives typed access to the eleven child views of the competition layout, from its header and
 * competition images through the upload and continue buttons to the loading indicator. The inflate
 * overloads build the tree and feed it to bind. bind looks up each view by ID in a fixed order,
 * stops at the first one absent, and otherwise hands them all to the private constructor. The
 * result only keeps references, with a FrameLayout as its root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for the competition screen.
 */
public final class CompetitionBinding {
	/**
	 * bind casts the root to FrameLayout, so a tree with another root type fails with
	 * ClassCastException.
	 */
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final ImageView headerImage;

	@NonNull
	public final ImageView competitionImage;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView descriptionText;

	@NonNull
	public final Button artpadButton;

	@NonNull
	public final Button uploadButton;

	@NonNull
	public final ImageView contentPreview;

	@NonNull
	public final Button continueButton;

	@NonNull
	public final TextView submissionConfirmationText;

	/**
	 * Found as a descendant of the FrameLayout root and bound like any other child.
	 */
	@NonNull
	public final ConstraintLayout contentContainer;

	@NonNull
	public final ProgressBar loadingIndicator;

	private CompetitionBinding(@NonNull FrameLayout rootView, @NonNull ImageView headerImage, @NonNull ImageView competitionImage, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull Button artpadButton, @NonNull Button uploadButton, @NonNull ImageView contentPreview, @NonNull Button continueButton, @NonNull TextView submissionConfirmationText, @NonNull ConstraintLayout contentContainer, @NonNull ProgressBar loadingIndicator) {
		this.rootView = rootView;
		this.headerImage = headerImage;
		this.competitionImage = competitionImage;
		this.titleText = titleText;
		this.descriptionText = descriptionText;
		this.artpadButton = artpadButton;
		this.uploadButton = uploadButton;
		this.contentPreview = contentPreview;
		this.continueButton = continueButton;
		this.submissionConfirmationText = submissionConfirmationText;
		this.contentContainer = contentContainer;
		this.loadingIndicator = loadingIndicator;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	/**
	 * Same as the three-argument form with no parent and no attachment.
	 */
	@NonNull
	public static CompetitionBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CompetitionBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment is always false here, so the inflater returns the layout's root instead of
		// the parent; a given parent still supplies the layout params for that root.
		View root = inflater.inflate(R.layout.competition, parent, false);
		// A true attachToParent needs a non-null parent, since addView is called on it directly,
		// appending the root as its last child.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Binds any tree holding these eleven IDs under a FrameLayout root; on failure it throws
	 * rather than returning null.
	 */
	@NonNull
	public static CompetitionBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Break leaves id at the ID that failed. For example, if content_preview is missing, the
		// first six lookups pass, id is R.id.content_preview, and the block exits before any
		// object is made.
		missingId: {
			id = R.id.header_image;
			ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
			if (headerImage == null) {
				break missingId;
			}

			id = R.id.competition_image;
			ImageView competitionImage = ViewBindings.findChildViewById(rootView, id);
			if (competitionImage == null) {
				break missingId;
			}

			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.description_text;
			TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
			if (descriptionText == null) {
				break missingId;
			}

			id = R.id.artpad_button;
			Button artpadButton = ViewBindings.findChildViewById(rootView, id);
			if (artpadButton == null) {
				break missingId;
			}

			id = R.id.upload_button;
			Button uploadButton = ViewBindings.findChildViewById(rootView, id);
			if (uploadButton == null) {
				break missingId;
			}

			id = R.id.content_preview;
			ImageView contentPreview = ViewBindings.findChildViewById(rootView, id);
			if (contentPreview == null) {
				break missingId;
			}

			id = R.id.continue_button;
			Button continueButton = ViewBindings.findChildViewById(rootView, id);
			if (continueButton == null) {
				break missingId;
			}

			id = R.id.submission_confirmation_text;
			TextView submissionConfirmationText = ViewBindings.findChildViewById(rootView, id);
			if (submissionConfirmationText == null) {
				break missingId;
			}

			id = R.id.content_container;
			ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
			if (contentContainer == null) {
				break missingId;
			}

			id = R.id.loading_indicator;
			ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
			if (loadingIndicator == null) {
				break missingId;
			}

			return new CompetitionBinding((FrameLayout) rootView, headerImage, competitionImage, titleText, descriptionText, artpadButton, uploadButton, contentPreview, continueButton, submissionConfirmationText, contentContainer, loadingIndicator);
		}
		// The name, in package:id/name form, is read from the root's Resources so the message says
		// which view the layout lacks.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
