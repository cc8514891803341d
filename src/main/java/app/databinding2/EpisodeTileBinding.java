/*
 * Wraps an episode tile's view tree in typed fields. bind looks up eleven required children by ID
 * under whatever root it is given and keeps them in an immutable holder. The root is held as a
 * plain View and is never cast, so any root type is accepted. Lookups run in a fixed order. The
 * first one that returns null ends bind with a NullPointerException naming that ID, and no partial
 * binding is created.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.welmeren.R;
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar;
import com.welmeren.common.presentation.series.EpisodeCountBadgeView;

public final class EpisodeTileBinding {
	/**
	 * Stored as given, with no cast. Unlike most bindings here, no root type is enforced.
	 */
	@NonNull
	private final View rootView;

	@NonNull
	public final ImageView backgroundImage;

	@NonNull
	public final ImageView episodeLockedPosterIcon;

	@NonNull
	public final AppCompatTextView episodeTitle;

	@NonNull
	public final AppCompatTextView episodeTitleOverlay;

	@NonNull
	public final LinearLayout maturityRatingDesctiptionLayout;

	/**
	 * The field's type is a project view class, not a stock widget. The lookup's generic return
	 * type is inferred from this declaration.
	 */
	@NonNull
	public final EpisodeCountBadgeView maturityRatingOverlay;

	@NonNull
	public final AppCompatTextView maturityRatingText;

	@NonNull
	public final AppCompatTextView maturityRatingTextDesc;

	@NonNull
	public final ImageView maturityRatingTextIcon1;

	@NonNull
	public final ImageView maturityRatingTextIcon2;

	/**
	 * A project progress-bar class bound from progress_bar. A stock ProgressBar under that ID
	 * would not satisfy the inferred type.
	 */
	@NonNull
	public final AnimateHorizontalProgressBar progressBar;

	/**
	 * Parameter order matches the argument list in bind. Each field is set only here.
	 */
	private EpisodeTileBinding(@NonNull View rootView, @NonNull ImageView backgroundImage,
			@NonNull ImageView episodeLockedPosterIcon, @NonNull AppCompatTextView episodeTitle,
			@NonNull AppCompatTextView episodeTitleOverlay,
			@NonNull LinearLayout maturityRatingDesctiptionLayout,
			@NonNull EpisodeCountBadgeView maturityRatingOverlay,
			@NonNull AppCompatTextView maturityRatingText,
			@NonNull AppCompatTextView maturityRatingTextDesc,
			@NonNull ImageView maturityRatingTextIcon1, @NonNull ImageView maturityRatingTextIcon2,
			@NonNull AnimateHorizontalProgressBar progressBar) {
		this.rootView = rootView;
		this.backgroundImage = backgroundImage;
		this.episodeLockedPosterIcon = episodeLockedPosterIcon;
		this.episodeTitle = episodeTitle;
		this.episodeTitleOverlay = episodeTitleOverlay;
		this.maturityRatingDesctiptionLayout = maturityRatingDesctiptionLayout;
		this.maturityRatingOverlay = maturityRatingOverlay;
		this.maturityRatingText = maturityRatingText;
		this.maturityRatingTextDesc = maturityRatingTextDesc;
		this.maturityRatingTextIcon1 = maturityRatingTextIcon1;
		this.maturityRatingTextIcon2 = maturityRatingTextIcon2;
		this.progressBar = progressBar;
	}

	/**
	 * Takes a tree that was already inflated; this class does not inflate one itself.
	 */
	@NonNull
	public static EpisodeTileBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Each break leaves this block with id set to the failed lookup's ID, skipping the return.
		missingId: {
			id = R.id.background_image;
			ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
			if (backgroundImage == null) {
				break missingId;
			}

			id = R.id.episode_locked_poster_icon;
			ImageView episodeLockedPosterIcon = ViewBindings.findChildViewById(rootView, id);
			if (episodeLockedPosterIcon == null) {
				break missingId;
			}

			id = R.id.episode_title;
			AppCompatTextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
			if (episodeTitle == null) {
				break missingId;
			}

			id = R.id.episode_title_overlay;
			AppCompatTextView episodeTitleOverlay = ViewBindings.findChildViewById(rootView, id);
			if (episodeTitleOverlay == null) {
				break missingId;
			}

			id = R.id.maturity_rating_desctiption_layout;
			LinearLayout maturityRatingDesctiptionLayout = ViewBindings.findChildViewById(rootView, id);
			if (maturityRatingDesctiptionLayout == null) {
				break missingId;
			}

			id = R.id.maturity_rating_overlay;
			// findChildViewById returns a type inferred from the variable. If the view under this
			// ID is not an EpisodeCountBadgeView, the assignment throws ClassCastException instead
			// of reaching the null check.
			EpisodeCountBadgeView maturityRatingOverlay = ViewBindings.findChildViewById(rootView, id);
			if (maturityRatingOverlay == null) {
				break missingId;
			}

			id = R.id.maturity_rating_text;
			AppCompatTextView maturityRatingText = ViewBindings.findChildViewById(rootView, id);
			if (maturityRatingText == null) {
				break missingId;
			}

			id = R.id.maturity_rating_text_desc;
			AppCompatTextView maturityRatingTextDesc = ViewBindings.findChildViewById(rootView, id);
			if (maturityRatingTextDesc == null) {
				break missingId;
			}

			id = R.id.maturity_rating_text_icon1;
			ImageView maturityRatingTextIcon1 = ViewBindings.findChildViewById(rootView, id);
			if (maturityRatingTextIcon1 == null) {
				break missingId;
			}

			id = R.id.maturity_rating_text_icon2;
			ImageView maturityRatingTextIcon2 = ViewBindings.findChildViewById(rootView, id);
			if (maturityRatingTextIcon2 == null) {
				break missingId;
			}

			// Checked last. A layout missing only this view therefore fails after all ten earlier
			// lookups have succeeded.
			id = R.id.progress_bar;
			AnimateHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			// rootView is passed through uncast, so this call cannot fail on the root's type.
			return new EpisodeTileBinding(rootView, backgroundImage, episodeLockedPosterIcon,
					episodeTitle, episodeTitleOverlay, maturityRatingDesctiptionLayout,
					maturityRatingOverlay, maturityRatingText, maturityRatingTextDesc,
					maturityRatingTextIcon1, maturityRatingTextIcon2, progressBar);
		}
		// getResourceName throws Resources.NotFoundException if the ID has no resource name, and
		// that exception would replace this one.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
