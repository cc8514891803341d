/*
 * Wraps an inflated activity_series_tv tree so callers reach its sixteen child views through typed
 * fields. Either inflate method builds the tree and hands it to bind. bind resolves every child by
 * ID, fails fast on the first one absent, and otherwise passes them all to the private
 * constructor. The object only holds references to views it neither creates nor changes, and
 * getRoot gives the tree back for display.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;
import com.welmeren.presentation.details.CtaProgress;
import com.welmeren.presentation.details.SynopsisTextView;

/**
 * Binding for the TV series details screen.
 */
public final class ActivitySeriesTvBinding {
	/**
	 * Kept private so callers reach it through getRoot; bind casts the passed view to
	 * ConstraintLayout, so a tree with another root type fails there with ClassCastException.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView seriesImage;

	@NonNull
	public final LinearLayout titleContainer;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final ImageView bannerImage;

	@NonNull
	public final TextView bannerTitle;

	@NonNull
	public final TextView statusText;

	@NonNull
	public final TextView countsText;

	@NonNull
	public final SynopsisTextView descriptionText;

	@NonNull
	public final CtaProgress watchlistButton;

	@NonNull
	public final Button playEpisodeButton;

	@NonNull
	public final Button pickPlanButton;

	@NonNull
	public final TextView shareLabel;

	@NonNull
	public final TextView shareUrlText;

	@NonNull
	public final VerticalGridView sectionsList;

	@NonNull
	public final VerticalGridView episodesGrid;

	@NonNull
	public final ProgressBar loadingView;

	/**
	 * Private, so the only way to get an instance is bind, which has already checked every
	 * argument against null; the constructor just stores the references.
	 */
	private ActivitySeriesTvBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView seriesImage, @NonNull LinearLayout titleContainer, @NonNull TextView titleText, @NonNull ImageView bannerImage, @NonNull TextView bannerTitle, @NonNull TextView statusText, @NonNull TextView countsText, @NonNull SynopsisTextView descriptionText, @NonNull CtaProgress watchlistButton, @NonNull Button playEpisodeButton, @NonNull Button pickPlanButton, @NonNull TextView shareLabel, @NonNull TextView shareUrlText, @NonNull VerticalGridView sectionsList, @NonNull VerticalGridView episodesGrid, @NonNull ProgressBar loadingView) {
		this.rootView = rootView;
		this.seriesImage = seriesImage;
		this.titleContainer = titleContainer;
		this.titleText = titleText;
		this.bannerImage = bannerImage;
		this.bannerTitle = bannerTitle;
		this.statusText = statusText;
		this.countsText = countsText;
		this.descriptionText = descriptionText;
		this.watchlistButton = watchlistButton;
		this.playEpisodeButton = playEpisodeButton;
		this.pickPlanButton = pickPlanButton;
		this.shareLabel = shareLabel;
		this.shareUrlText = shareUrlText;
		this.sectionsList = sectionsList;
		this.episodesGrid = episodesGrid;
		this.loadingView = loadingView;
	}

	/**
	 * Returns the view that bind received; nothing here creates a new view.
	 */
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * No parent is given, so the root's layout_ attributes have no parent to build LayoutParams
	 * from until it is added somewhere.
	 */
	@NonNull
	public static ActivitySeriesTvBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The parent, when given, lets the inflater derive layout params for the root; attachToParent
	 * true requires a non-null parent, because parent.addView is then called directly.
	 */
	@NonNull
	public static ActivitySeriesTvBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment is passed as false even when attachToParent is set, so the inflater returns
		// the layout's own root rather than the parent, and bind receives the right view.
		View root = inflater.inflate(R.layout.activity_series_tv, parent, false);
		// Attaching by hand after inflation appends the root as the parent's last child, with the
		// layout params the inflater derived from that parent.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * rootView can come from either inflate method or from any tree holding these IDs under a
	 * ConstraintLayout root.
	 */
	@NonNull
	public static ActivitySeriesTvBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// A failed lookup breaks out past the constructor call with id still holding the ID being
		// searched for; the return inside the block runs only when all sixteen lookups succeed.
		missingId: {
			id = R.id.series_image;
			ImageView seriesImage = ViewBindings.findChildViewById(rootView, id);
			if (seriesImage == null) {
				break missingId;
			}

			id = R.id.title_container;
			LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
			if (titleContainer == null) {
				break missingId;
			}

			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.banner_image;
			ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
			if (bannerImage == null) {
				break missingId;
			}

			id = R.id.banner_title;
			TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
			if (bannerTitle == null) {
				break missingId;
			}

			id = R.id.status_text;
			TextView statusText = ViewBindings.findChildViewById(rootView, id);
			if (statusText == null) {
				break missingId;
			}

			id = R.id.counts_text;
			TextView countsText = ViewBindings.findChildViewById(rootView, id);
			if (countsText == null) {
				break missingId;
			}

			id = R.id.description_text;
			SynopsisTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
			if (descriptionText == null) {
				break missingId;
			}

			id = R.id.watchlist_button;
			CtaProgress watchlistButton = ViewBindings.findChildViewById(rootView, id);
			if (watchlistButton == null) {
				break missingId;
			}

			id = R.id.play_episode_button;
			Button playEpisodeButton = ViewBindings.findChildViewById(rootView, id);
			if (playEpisodeButton == null) {
				break missingId;
			}

			id = R.id.pick_plan_button;
			Button pickPlanButton = ViewBindings.findChildViewById(rootView, id);
			if (pickPlanButton == null) {
				break missingId;
			}

			id = R.id.share_label;
			TextView shareLabel = ViewBindings.findChildViewById(rootView, id);
			if (shareLabel == null) {
				break missingId;
			}

			id = R.id.share_url_text;
			TextView shareUrlText = ViewBindings.findChildViewById(rootView, id);
			if (shareUrlText == null) {
				break missingId;
			}

			id = R.id.sections_list;
			VerticalGridView sectionsList = ViewBindings.findChildViewById(rootView, id);
			if (sectionsList == null) {
				break missingId;
			}

			id = R.id.episodes_grid;
			VerticalGridView episodesGrid = ViewBindings.findChildViewById(rootView, id);
			if (episodesGrid == null) {
				break missingId;
			}

			id = R.id.loading_view;
			ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
			if (loadingView == null) {
				break missingId;
			}

			// The cast runs only after every lookup succeeded, so a missing view is reported
			// before a wrong root type.
			return new ActivitySeriesTvBinding((ConstraintLayout) rootView, seriesImage, titleContainer, titleText, bannerImage, bannerTitle, statusText, countsText, descriptionText, watchlistButton, playEpisodeButton, pickPlanButton, shareLabel, shareUrlText, sectionsList, episodesGrid, loadingView);
		}
		// getResourceName turns the numeric ID into package:id/name text; for instance, if
		// title_text were absent, id would still equal R.id.title_text and the message would end
		// in id/title_text.
		String missingId = rootView.getResources().getResourceName(id);
		// Throwing instead of returning null means callers of bind never receive a partly filled
		// binding.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
