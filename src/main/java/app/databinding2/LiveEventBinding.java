/*
 * Collects the thirty-five required child views of the live_event layout, under a ConstraintLayout
 * root, into final fields. inflate creates the tree detached, optionally adds it to a parent and
 * hands it to bind; bind also accepts a tree that already exists. bind finds the children in the
 * same order as the constructor's parameters and throws a NullPointerException naming the first ID
 * it cannot find. Only when all of them are present does it cast the root and build the object, so
 * callers never see a partly filled binding.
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
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;
import com.welmeren.presentation.details.SynopsisTextView;

/**
 * Binding for live_event, the page of a live event: its images, status banner and countdown, texts, buttons, and the loading and error states.
 */
public final class LiveEventBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final Button addButton;

	@NonNull
	public final Button backButton;

	@NonNull
	public final ImageView backgroundImage;

	@NonNull
	public final TextView badgeText;

	/**
	 * This view, along with countdownLayout, detailsLayout, errorLayout and loadingView, is typed
	 * as plain View. Showing or hiding them works directly, but any container-specific call needs
	 * a cast.
	 */
	@NonNull
	public final View contentLayout;

	@NonNull
	public final View countdownLayout;

	/**
	 * The countdown is held as four label and value pairs, for days, hours, minutes and seconds.
	 * Nothing in this class sets their text, so filling them is left to the caller.
	 */
	@NonNull
	public final TextView daysLabel;

	@NonNull
	public final TextView daysValue;

	@NonNull
	public final TextView hoursLabel;

	@NonNull
	public final TextView hoursValue;

	@NonNull
	public final TextView minutesLabel;

	@NonNull
	public final TextView minutesValue;

	@NonNull
	public final TextView secondsLabel;

	@NonNull
	public final TextView secondsValue;

	@NonNull
	public final View detailsLayout;

	@NonNull
	public final View errorLayout;

	@NonNull
	public final TextView errorMessage;

	@NonNull
	public final TextView extraText;

	@NonNull
	public final View footerDivider;

	@NonNull
	public final TextView footerText;

	@NonNull
	public final ImageView iconEnd;

	@NonNull
	public final ImageView iconStart;

	@NonNull
	public final ImageView imageCover;

	@NonNull
	public final TextView infoText;

	@NonNull
	public final ImageView liveIcon;

	@NonNull
	public final View loadingView;

	@NonNull
	public final TextView metaText;

	@NonNull
	public final TextView noticeText;

	@NonNull
	public final Button shareButton;

	@NonNull
	public final TextView subheadingText;

	@NonNull
	public final TextView subtitleText;

	/**
	 * Typed as SynopsisTextView, so the view at synopsis_text must be that class for bind to
	 * succeed.
	 */
	@NonNull
	public final SynopsisTextView synopsisText;

	@NonNull
	public final TextView tagText;

	@NonNull
	public final Button watchButton;

	/**
	 * progress_bar is also an ID in other layouts here. Each lookup runs only beneath its own
	 * root, so the shared name does not clash.
	 */
	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Eighteen of these parameters are TextViews, many of them adjacent, so a swapped pair still
	 * compiles and simply wires the wrong view. Keep this order and the call in bind identical.
	 */
	private LiveEventBinding(@NonNull ConstraintLayout rootView, @NonNull Button addButton, @NonNull Button backButton, @NonNull ImageView backgroundImage, @NonNull TextView badgeText, @NonNull View contentLayout, @NonNull View countdownLayout, @NonNull TextView daysLabel, @NonNull TextView daysValue, @NonNull TextView hoursLabel, @NonNull TextView hoursValue, @NonNull TextView minutesLabel, @NonNull TextView minutesValue, @NonNull TextView secondsLabel, @NonNull TextView secondsValue, @NonNull View detailsLayout, @NonNull View errorLayout, @NonNull TextView errorMessage, @NonNull TextView extraText, @NonNull View footerDivider, @NonNull TextView footerText, @NonNull ImageView iconEnd, @NonNull ImageView iconStart, @NonNull ImageView imageCover, @NonNull TextView infoText, @NonNull ImageView liveIcon, @NonNull View loadingView, @NonNull TextView metaText, @NonNull TextView noticeText, @NonNull Button shareButton, @NonNull TextView subheadingText, @NonNull TextView subtitleText, @NonNull SynopsisTextView synopsisText, @NonNull TextView tagText, @NonNull Button watchButton, @NonNull ProgressBar progressBar) {
		this.rootView = rootView;
		this.addButton = addButton;
		this.backButton = backButton;
		this.backgroundImage = backgroundImage;
		this.badgeText = badgeText;
		this.contentLayout = contentLayout;
		this.countdownLayout = countdownLayout;
		this.daysLabel = daysLabel;
		this.daysValue = daysValue;
		this.hoursLabel = hoursLabel;
		this.hoursValue = hoursValue;
		this.minutesLabel = minutesLabel;
		this.minutesValue = minutesValue;
		this.secondsLabel = secondsLabel;
		this.secondsValue = secondsValue;
		this.detailsLayout = detailsLayout;
		this.errorLayout = errorLayout;
		this.errorMessage = errorMessage;
		this.extraText = extraText;
		this.footerDivider = footerDivider;
		this.footerText = footerText;
		this.iconEnd = iconEnd;
		this.iconStart = iconStart;
		this.imageCover = imageCover;
		this.infoText = infoText;
		this.liveIcon = liveIcon;
		this.loadingView = loadingView;
		this.metaText = metaText;
		this.noticeText = noticeText;
		this.shareButton = shareButton;
		this.subheadingText = subheadingText;
		this.subtitleText = subtitleText;
		this.synopsisText = synopsisText;
		this.tagText = tagText;
		this.watchButton = watchButton;
		this.progressBar = progressBar;
	}

	/**
	 * Returns the view bind received. After a detached inflate, this is what the caller adds to
	 * its container.
	 */
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * With no parent the inflater creates no LayoutParams for the root, so the root's layout size
	 * attributes wait for a container to supply params.
	 */
	@NonNull
	public static LiveEventBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LiveEventBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot is always false, so this returns the layout's own root; with true the
		// inflater would return the parent instead.
		View root = inflater.inflate(R.layout.live_event, parent, false);
		if (attachToParent) {
			// If attachToParent is true and parent is null, this call throws a
			// NullPointerException.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LiveEventBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Take a layout that lacks hours_value. The lookups from add_button through hours_label
		// succeed, and then id is set to R.id.hours_value. The break skips the remaining
		// twenty-five lookups and the constructor, and the message names hours_value. When several
		// IDs are missing only the first in this order is reported, so fixing it may expose the
		// next.
		missingId: {
			id = R.id.add_button;
			// findChildViewById returns null when no view beneath rootView has this ID. Its result
			// is assigned to the declared type without a check, so a view of another type throws
			// ClassCastException here.
			Button addButton = ViewBindings.findChildViewById(rootView, id);
			if (addButton == null) {
				break missingId;
			}

			id = R.id.back_button;
			Button backButton = ViewBindings.findChildViewById(rootView, id);
			if (backButton == null) {
				break missingId;
			}

			id = R.id.background_image;
			ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
			if (backgroundImage == null) {
				break missingId;
			}

			id = R.id.badge_text;
			TextView badgeText = ViewBindings.findChildViewById(rootView, id);
			if (badgeText == null) {
				break missingId;
			}

			id = R.id.content_layout;
			View contentLayout = ViewBindings.findChildViewById(rootView, id);
			if (contentLayout == null) {
				break missingId;
			}

			id = R.id.countdown_layout;
			View countdownLayout = ViewBindings.findChildViewById(rootView, id);
			if (countdownLayout == null) {
				break missingId;
			}

			id = R.id.days_label;
			TextView daysLabel = ViewBindings.findChildViewById(rootView, id);
			if (daysLabel == null) {
				break missingId;
			}

			id = R.id.days_value;
			TextView daysValue = ViewBindings.findChildViewById(rootView, id);
			if (daysValue == null) {
				break missingId;
			}

			id = R.id.hours_label;
			TextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
			if (hoursLabel == null) {
				break missingId;
			}

			id = R.id.hours_value;
			TextView hoursValue = ViewBindings.findChildViewById(rootView, id);
			if (hoursValue == null) {
				break missingId;
			}

			id = R.id.minutes_label;
			TextView minutesLabel = ViewBindings.findChildViewById(rootView, id);
			if (minutesLabel == null) {
				break missingId;
			}

			id = R.id.minutes_value;
			TextView minutesValue = ViewBindings.findChildViewById(rootView, id);
			if (minutesValue == null) {
				break missingId;
			}

			id = R.id.seconds_label;
			TextView secondsLabel = ViewBindings.findChildViewById(rootView, id);
			if (secondsLabel == null) {
				break missingId;
			}

			id = R.id.seconds_value;
			TextView secondsValue = ViewBindings.findChildViewById(rootView, id);
			if (secondsValue == null) {
				break missingId;
			}

			id = R.id.details_layout;
			View detailsLayout = ViewBindings.findChildViewById(rootView, id);
			if (detailsLayout == null) {
				break missingId;
			}

			id = R.id.error_layout;
			View errorLayout = ViewBindings.findChildViewById(rootView, id);
			if (errorLayout == null) {
				break missingId;
			}

			id = R.id.error_message;
			TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
			if (errorMessage == null) {
				break missingId;
			}

			id = R.id.extra_text;
			TextView extraText = ViewBindings.findChildViewById(rootView, id);
			if (extraText == null) {
				break missingId;
			}

			id = R.id.footer_divider;
			View footerDivider = ViewBindings.findChildViewById(rootView, id);
			if (footerDivider == null) {
				break missingId;
			}

			id = R.id.footer_text;
			TextView footerText = ViewBindings.findChildViewById(rootView, id);
			if (footerText == null) {
				break missingId;
			}

			id = R.id.icon_end;
			ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
			if (iconEnd == null) {
				break missingId;
			}

			id = R.id.icon_start;
			ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
			if (iconStart == null) {
				break missingId;
			}

			id = R.id.image_cover;
			ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
			if (imageCover == null) {
				break missingId;
			}

			id = R.id.info_text;
			TextView infoText = ViewBindings.findChildViewById(rootView, id);
			if (infoText == null) {
				break missingId;
			}

			id = R.id.live_icon;
			ImageView liveIcon = ViewBindings.findChildViewById(rootView, id);
			if (liveIcon == null) {
				break missingId;
			}

			id = R.id.loading_view;
			View loadingView = ViewBindings.findChildViewById(rootView, id);
			if (loadingView == null) {
				break missingId;
			}

			id = R.id.meta_text;
			TextView metaText = ViewBindings.findChildViewById(rootView, id);
			if (metaText == null) {
				break missingId;
			}

			id = R.id.notice_text;
			TextView noticeText = ViewBindings.findChildViewById(rootView, id);
			if (noticeText == null) {
				break missingId;
			}

			id = R.id.share_button;
			Button shareButton = ViewBindings.findChildViewById(rootView, id);
			if (shareButton == null) {
				break missingId;
			}

			id = R.id.subheading_text;
			TextView subheadingText = ViewBindings.findChildViewById(rootView, id);
			if (subheadingText == null) {
				break missingId;
			}

			id = R.id.subtitle_text;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = R.id.synopsis_text;
			// A plain TextView at synopsis_text fails this assignment with ClassCastException
			// rather than taking the missing-view path.
			SynopsisTextView synopsisText = ViewBindings.findChildViewById(rootView, id);
			if (synopsisText == null) {
				break missingId;
			}

			id = R.id.tag_text;
			TextView tagText = ViewBindings.findChildViewById(rootView, id);
			if (tagText == null) {
				break missingId;
			}

			id = R.id.watch_button;
			Button watchButton = ViewBindings.findChildViewById(rootView, id);
			if (watchButton == null) {
				break missingId;
			}

			// progress_bar is looked up last, matching its place as the final constructor
			// parameter.
			id = R.id.progress_bar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			// The root is cast only after all thirty-five children were found. A root that is not
			// a ConstraintLayout fails here with ClassCastException.
			return new LiveEventBinding((ConstraintLayout) rootView, addButton, backButton, backgroundImage, badgeText, contentLayout, countdownLayout, daysLabel, daysValue, hoursLabel, hoursValue, minutesLabel, minutesValue, secondsLabel, secondsValue, detailsLayout, errorLayout, errorMessage, extraText, footerDivider, footerText, iconEnd, iconStart, imageCover, infoText, liveIcon, loadingView, metaText, noticeText, shareButton, subheadingText, subtitleText, synopsisText, tagText, watchButton, progressBar);
		}
		// Reached only through a break. getResourceName gives the full package:type/entry name of
		// the ID that failed.
		String missingId = rootView.getResources().getResourceName(id);
		// The failure is thrown rather than returned as null, so the NonNull result of bind is
		// always a complete binding.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
