/*
 * Collects the twenty-seven required child views of the card_details layout and its
 * ConstraintLayout root into final fields, so callers never look views up themselves. Callers
 * either inflate the layout, which builds the tree and then calls bind, or pass a tree that
 * already exists straight to bind. bind finds every child by ID beneath the root and throws a
 * NullPointerException naming the first ID it cannot find. Only when all of them are present does
 * it cast the root and build the instance, so a caller never gets a partly filled binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for card_details, a live event of the live events list: its poster and status overlay, texts, countdown group and buttons.
 */
public final class CardDetailsBinding {
	/**
	 * The top view of the inflated layout, kept private and handed out only by getRoot.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView posterImage;

	/**
	 * Typed as plain View, like detailsLayout, so setVisibility and other View methods work
	 * directly, but anything more specific needs a cast.
	 */
	@NonNull
	public final View overlay;

	@NonNull
	public final ImageView thumbnail;

	@NonNull
	public final ProgressBar footerProgressBar;

	@NonNull
	public final ProgressBar loadingBar;

	@NonNull
	public final ImageView badge;

	@NonNull
	public final View detailsLayout;

	@NonNull
	public final TextView nameText;

	@NonNull
	public final TextView detailText;

	@NonNull
	public final TextView firstText;

	@NonNull
	public final TextView secondText;

	@NonNull
	public final TextView thirdText;

	@NonNull
	public final TextView fourthText;

	@NonNull
	public final TextView fifthText;

	@NonNull
	public final TextView sixthText;

	@NonNull
	public final TextView seventhText;

	@NonNull
	public final TextView eighthText;

	@NonNull
	public final TextView ninthText;

	@NonNull
	public final TextView tenthText;

	@NonNull
	public final TextView eleventhText;

	@NonNull
	public final TextView twelfthText;

	@NonNull
	public final TextView thirteenthText;

	@NonNull
	public final TextView fourteenthText;

	@NonNull
	public final TextView ratingText;

	/**
	 * A ConstraintLayout Group: a visibility set on it applies to every view it references in the
	 * layout, so showing or hiding it changes several views at once.
	 */
	@NonNull
	public final Group group;

	@NonNull
	public final Button secondaryButton;

	@NonNull
	public final Button actionButton;

	/**
	 * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
	 * Seventeen TextView parameters run in a row, from nameText to ratingText, so a swapped pair
	 * still compiles; keep this order and the call in bind identical.
	 */
	private CardDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView posterImage, @NonNull View overlay, @NonNull ImageView thumbnail, @NonNull ProgressBar footerProgressBar, @NonNull ProgressBar loadingBar, @NonNull ImageView badge, @NonNull View detailsLayout, @NonNull TextView nameText, @NonNull TextView detailText, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull TextView eighthText, @NonNull TextView ninthText, @NonNull TextView tenthText, @NonNull TextView eleventhText, @NonNull TextView twelfthText, @NonNull TextView thirteenthText, @NonNull TextView fourteenthText, @NonNull TextView ratingText, @NonNull Group group, @NonNull Button secondaryButton, @NonNull Button actionButton) {
		this.rootView = rootView;
		this.posterImage = posterImage;
		this.overlay = overlay;
		this.thumbnail = thumbnail;
		this.footerProgressBar = footerProgressBar;
		this.loadingBar = loadingBar;
		this.badge = badge;
		this.detailsLayout = detailsLayout;
		this.nameText = nameText;
		this.detailText = detailText;
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.fourthText = fourthText;
		this.fifthText = fifthText;
		this.sixthText = sixthText;
		this.seventhText = seventhText;
		this.eighthText = eighthText;
		this.ninthText = ninthText;
		this.tenthText = tenthText;
		this.eleventhText = eleventhText;
		this.twelfthText = twelfthText;
		this.thirteenthText = thirteenthText;
		this.fourteenthText = fourteenthText;
		this.ratingText = ratingText;
		this.group = group;
		this.secondaryButton = secondaryButton;
		this.actionButton = actionButton;
	}

	/**
	 * Returns the same root that bind received. This is the view to add to a parent when the
	 * binding was inflated without attaching.
	 */
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * With a null parent the inflater builds no LayoutParams for the root, so the root's
	 * layout_width and layout_height from the XML have no effect until a container gives the view
	 * its own params.
	 */
	@NonNull
	public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static CardDetailsBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is always false here, so inflate returns this layout's own root rather than
		// the parent. The parent only supplies LayoutParams, and attaching is done by hand below.
		View root = inflater.inflate(R.layout.card_details, parent, false);
		if (attachToParent) {
			// If attachToParent is true with a null parent, this call throws a
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CardDetailsBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// In this labeled block, a failed lookup breaks out past the return with id still holding
		// the ID just tried. For example, if name_text is absent, id equals R.id.name_text when
		// the break runs, and the later lookups never happen.
		missingId: {
			id = R.id.poster_image;
			// findChildViewById searches only beneath rootView and returns null when no view there
			// has this ID. Its result is assigned to the declared type, so a view of another type
			// with this ID throws ClassCastException instead.
			ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
			if (posterImage == null) {
				break missingId;
			}

			id = R.id.overlay;
			View overlay = ViewBindings.findChildViewById(rootView, id);
			if (overlay == null) {
				break missingId;
			}

			id = R.id.thumbnail;
			ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
			if (thumbnail == null) {
				break missingId;
			}

			id = R.id.footer_progress_bar;
			ProgressBar footerProgressBar = ViewBindings.findChildViewById(rootView, id);
			if (footerProgressBar == null) {
				break missingId;
			}

			id = R.id.loading_bar;
			ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
			if (loadingBar == null) {
				break missingId;
			}

			id = R.id.badge;
			ImageView badge = ViewBindings.findChildViewById(rootView, id);
			if (badge == null) {
				break missingId;
			}

			id = R.id.details_layout;
			View detailsLayout = ViewBindings.findChildViewById(rootView, id);
			if (detailsLayout == null) {
				break missingId;
			}

			id = R.id.name_text;
			TextView nameText = ViewBindings.findChildViewById(rootView, id);
			if (nameText == null) {
				break missingId;
			}

			id = R.id.detail_text;
			TextView detailText = ViewBindings.findChildViewById(rootView, id);
			if (detailText == null) {
				break missingId;
			}

			id = R.id.first_text;
			TextView firstText = ViewBindings.findChildViewById(rootView, id);
			if (firstText == null) {
				break missingId;
			}

			id = R.id.second_text;
			TextView secondText = ViewBindings.findChildViewById(rootView, id);
			if (secondText == null) {
				break missingId;
			}

			id = R.id.third_text;
			TextView thirdText = ViewBindings.findChildViewById(rootView, id);
			if (thirdText == null) {
				break missingId;
			}

			id = R.id.fourth_text;
			TextView fourthText = ViewBindings.findChildViewById(rootView, id);
			if (fourthText == null) {
				break missingId;
			}

			id = R.id.fifth_text;
			TextView fifthText = ViewBindings.findChildViewById(rootView, id);
			if (fifthText == null) {
				break missingId;
			}

			id = R.id.sixth_text;
			TextView sixthText = ViewBindings.findChildViewById(rootView, id);
			if (sixthText == null) {
				break missingId;
			}

			id = R.id.seventh_text;
			TextView seventhText = ViewBindings.findChildViewById(rootView, id);
			if (seventhText == null) {
				break missingId;
			}

			id = R.id.eighth_text;
			TextView eighthText = ViewBindings.findChildViewById(rootView, id);
			if (eighthText == null) {
				break missingId;
			}

			id = R.id.ninth_text;
			TextView ninthText = ViewBindings.findChildViewById(rootView, id);
			if (ninthText == null) {
				break missingId;
			}

			id = R.id.tenth_text;
			TextView tenthText = ViewBindings.findChildViewById(rootView, id);
			if (tenthText == null) {
				break missingId;
			}

			id = R.id.eleventh_text;
			TextView eleventhText = ViewBindings.findChildViewById(rootView, id);
			if (eleventhText == null) {
				break missingId;
			}

			id = R.id.twelfth_text;
			TextView twelfthText = ViewBindings.findChildViewById(rootView, id);
			if (twelfthText == null) {
				break missingId;
			}

			id = R.id.thirteenth_text;
			TextView thirteenthText = ViewBindings.findChildViewById(rootView, id);
			if (thirteenthText == null) {
				break missingId;
			}

			id = R.id.fourteenth_text;
			TextView fourteenthText = ViewBindings.findChildViewById(rootView, id);
			if (fourteenthText == null) {
				break missingId;
			}

			id = R.id.rating_text;
			TextView ratingText = ViewBindings.findChildViewById(rootView, id);
			if (ratingText == null) {
				break missingId;
			}

			id = R.id.group;
			Group group = ViewBindings.findChildViewById(rootView, id);
			if (group == null) {
				break missingId;
			}

			id = R.id.secondary_button;
			Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
			if (secondaryButton == null) {
				break missingId;
			}

			id = R.id.action_button;
			Button actionButton = ViewBindings.findChildViewById(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			// The root is cast only here, after every child was found. A layout whose root is not
			// a ConstraintLayout fails with ClassCastException, not with the missing-view message.
			return new CardDetailsBinding((ConstraintLayout) rootView, posterImage, overlay, thumbnail, footerProgressBar, loadingBar, badge, detailsLayout, nameText, detailText, firstText, secondText, thirdText, fourthText, fifthText, sixthText, seventhText, eighthText, ninthText, tenthText, eleventhText, twelfthText, thirteenthText, fourteenthText, ratingText, group, secondaryButton, actionButton);
		}
		// Reached only through a break. getResourceName turns the int ID into its full
		// package:type/entry name, so the message names the view rather than a bare number.
		String missingId = rootView.getResources().getResourceName(id);
		// The failure is thrown rather than returned as null, which keeps the NonNull contract of
		// bind.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
