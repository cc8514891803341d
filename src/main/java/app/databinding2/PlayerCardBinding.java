/*
 * Wraps the player_card layout in typed fields. inflate builds the tree and bind resolves ten
 * child views by ID. The remaining field, playerContainer, is the ConstraintLayout root itself.
 * All views are stored in an immutable holder set once in the private constructor. Lookups run in
 * a fixed order, and the first null result ends bind with a NullPointerException naming that ID.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import com.welmeren.R;

public final class PlayerCardBinding {
	/**
	 * Returned by getRoot. It is the same object as playerContainer.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final AppCompatTextView category;

	@NonNull
	public final ProgressBar liveStreamProgressBar;

	@NonNull
	public final ImageView liveStreamThumbnail;

	@NonNull
	public final ImageView loadingSpinner;

	@NonNull
	public final AppCompatTextView playerCategory;

	/**
	 * Assigned from the root in bind, not found by ID, so it cannot trigger the missing-view
	 * error.
	 */
	@NonNull
	public final ConstraintLayout playerContainer;

	/**
	 * A Media3 PlayerView. The lookup requires the view under this ID to be that class, or the
	 * assignment throws ClassCastException.
	 */
	@NonNull
	public final PlayerView playerView;

	@NonNull
	public final AppCompatButton pmLearnMoreButton;

	@NonNull
	public final AppCompatTextView pmLivestreamPosterDetailDescription;

	@NonNull
	public final AppCompatTextView pmLivestreamPosterDetailInfo;

	@NonNull
	public final AppCompatTextView pmLivestreamPosterDetailTitle;

	/**
	 * rootView and playerContainer both receive the root from bind. Keep the parameter order in
	 * step with that call.
	 */
	private PlayerCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView category,
			@NonNull ProgressBar liveStreamProgressBar, @NonNull ImageView liveStreamThumbnail,
			@NonNull ImageView loadingSpinner, @NonNull AppCompatTextView playerCategory,
			@NonNull ConstraintLayout playerContainer, @NonNull PlayerView playerView,
			@NonNull AppCompatButton pmLearnMoreButton,
			@NonNull AppCompatTextView pmLivestreamPosterDetailDescription,
			@NonNull AppCompatTextView pmLivestreamPosterDetailInfo,
			@NonNull AppCompatTextView pmLivestreamPosterDetailTitle) {
		this.rootView = rootView;
		this.category = category;
		this.liveStreamProgressBar = liveStreamProgressBar;
		this.liveStreamThumbnail = liveStreamThumbnail;
		this.loadingSpinner = loadingSpinner;
		this.playerCategory = playerCategory;
		this.playerContainer = playerContainer;
		this.playerView = playerView;
		this.pmLearnMoreButton = pmLearnMoreButton;
		this.pmLivestreamPosterDetailDescription = pmLivestreamPosterDetailDescription;
		this.pmLivestreamPosterDetailInfo = pmLivestreamPosterDetailInfo;
		this.pmLivestreamPosterDetailTitle = pmLivestreamPosterDetailTitle;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerCardBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is false so the inflater returns the card's root. addView attaches it only
		// on request, which requires a non-null parent.
		View root = inflater.inflate(R.layout.player_card, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerCardBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Any break lands on the throw with id still set to the failed ID.
		missingId: {
			id = R.id.category;
			AppCompatTextView category = ViewBindings.findChildViewById(rootView, id);
			if (category == null) {
				break missingId;
			}

			id = R.id.liveStreamProgressBar;
			ProgressBar liveStreamProgressBar = ViewBindings.findChildViewById(rootView, id);
			if (liveStreamProgressBar == null) {
				break missingId;
			}

			id = R.id.liveStreamThumbnail;
			ImageView liveStreamThumbnail = ViewBindings.findChildViewById(rootView, id);
			if (liveStreamThumbnail == null) {
				break missingId;
			}

			id = R.id.loadingSpinner;
			ImageView loadingSpinner = ViewBindings.findChildViewById(rootView, id);
			if (loadingSpinner == null) {
				break missingId;
			}

			id = R.id.playerCategory;
			AppCompatTextView playerCategory = ViewBindings.findChildViewById(rootView, id);
			if (playerCategory == null) {
				break missingId;
			}

			// Not a lookup and not null-checked. The cast throws ClassCastException here if the
			// root is not a ConstraintLayout, before the four remaining lookups run.
			ConstraintLayout playerContainer = (ConstraintLayout) rootView;

			// Searches below the root only, like every lookup in this method.
			id = R.id.playerView;
			PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
			if (playerView == null) {
				break missingId;
			}

			id = R.id.pmLearnMoreButton;
			AppCompatButton pmLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
			if (pmLearnMoreButton == null) {
				break missingId;
			}

			id = R.id.pmLivestreamPosterDetailDescription;
			AppCompatTextView pmLivestreamPosterDetailDescription = ViewBindings.findChildViewById(rootView, id);
			if (pmLivestreamPosterDetailDescription == null) {
				break missingId;
			}

			id = R.id.pmLivestreamPosterDetailInfo;
			AppCompatTextView pmLivestreamPosterDetailInfo = ViewBindings.findChildViewById(rootView, id);
			if (pmLivestreamPosterDetailInfo == null) {
				break missingId;
			}

			// The last check. A tree lacking only this view fails after all earlier views have
			// been found.
			id = R.id.pmLivestreamPosterDetailTitle;
			AppCompatTextView pmLivestreamPosterDetailTitle = ViewBindings.findChildViewById(rootView, id);
			if (pmLivestreamPosterDetailTitle == null) {
				break missingId;
			}

			// Casts the root a second time for rootView. The earlier cast for playerContainer has
			// already confirmed the type.
			return new PlayerCardBinding((ConstraintLayout) rootView, category, liveStreamProgressBar,
					liveStreamThumbnail, loadingSpinner, playerCategory, playerContainer, playerView,
					pmLearnMoreButton, pmLivestreamPosterDetailDescription,
					pmLivestreamPosterDetailInfo, pmLivestreamPosterDetailTitle);
		}
		// getResourceName throws Resources.NotFoundException if the ID has no name, and that
		// exception would replace this message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
