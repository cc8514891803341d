/*
 * Inflates or wraps the button_panel2 layout and holds typed references to its root and thirteen
 * child views. inflate turns the layout into views and hands the root to bind. bind looks up each
 * required child by ID and builds the binding only if all of them are found. The root must be a
 * ScrollView. The fields are final and set once in the private constructor, so a binding always
 * refers to the views it was built from.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for button_panel2, the landing prompt: its image, texts, the two plan buttons, login and the free tour.
 */
public final class ButtonPanelBinding2 {
	/**
	 * Kept private and reachable only through getRoot, whereas the child views are public fields.
	 */
	@NonNull
	private final ScrollView rootView;

	@NonNull
	public final ImageView iconView;

	@NonNull
	public final TextView captionText;

	@NonNull
	public final TextView footerText;

	@NonNull
	public final TextView detailText;

	@NonNull
	public final TextView subtitleText;

	@NonNull
	public final TextView headingText;

	@NonNull
	public final TextView bodyText;

	@NonNull
	public final Button leftButton;

	@NonNull
	public final Button rightButton;

	@NonNull
	public final TextView messageText;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final Button secondaryButton;

	@NonNull
	public final Button landingButtonFreeTour;

	private ButtonPanelBinding2(@NonNull ScrollView rootView, @NonNull ImageView iconView, @NonNull TextView captionText, @NonNull TextView footerText, @NonNull TextView detailText, @NonNull TextView subtitleText, @NonNull TextView headingText, @NonNull TextView bodyText, @NonNull Button leftButton, @NonNull Button rightButton, @NonNull TextView messageText, @NonNull TextView titleText, @NonNull Button secondaryButton, @NonNull Button landingButtonFreeTour) {
		this.rootView = rootView;
		this.iconView = iconView;
		this.captionText = captionText;
		this.footerText = footerText;
		this.detailText = detailText;
		this.subtitleText = subtitleText;
		this.headingText = headingText;
		this.bodyText = bodyText;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
		this.messageText = messageText;
		this.titleText = titleText;
		this.secondaryButton = secondaryButton;
		this.landingButtonFreeTour = landingButtonFreeTour;
	}

	@NonNull
	public ScrollView getRoot() {
		return rootView;
	}

	@NonNull
	public static ButtonPanelBinding2 inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the inflated root gets no layout parameters from a container and
		// is attached nowhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ButtonPanelBinding2 inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates unattached even when attachToParent is true and then adds the root by hand, so
		// bind always receives the layout's own root rather than the parent. With attachToParent
		// true, parent must not be null, or addView throws.
		View root = inflater.inflate(R.layout.button_panel2, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static ButtonPanelBinding2 bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// Breaking out of this labelled block skips the constructor call, and because id was set
		// just before the failed lookup, it still names that view.
		missingId: {
			id = R.id.icon_view;
			ImageView iconView = ViewBindings.findChildViewById(rootView, id);
			if (iconView == null) {
				break missingId;
			}

			id = R.id.caption_text;
			TextView captionText = ViewBindings.findChildViewById(rootView, id);
			if (captionText == null) {
				break missingId;
			}

			id = R.id.footer_text;
			TextView footerText = ViewBindings.findChildViewById(rootView, id);
			if (footerText == null) {
				break missingId;
			}

			id = R.id.detail_text;
			TextView detailText = ViewBindings.findChildViewById(rootView, id);
			if (detailText == null) {
				break missingId;
			}

			id = R.id.subtitle_text;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = R.id.heading_text;
			TextView headingText = ViewBindings.findChildViewById(rootView, id);
			if (headingText == null) {
				break missingId;
			}

			id = R.id.body_text;
			TextView bodyText = ViewBindings.findChildViewById(rootView, id);
			if (bodyText == null) {
				break missingId;
			}

			id = R.id.left_button;
			Button leftButton = ViewBindings.findChildViewById(rootView, id);
			if (leftButton == null) {
				break missingId;
			}

			id = R.id.right_button;
			Button rightButton = ViewBindings.findChildViewById(rootView, id);
			if (rightButton == null) {
				break missingId;
			}

			id = R.id.message_text;
			TextView messageText = ViewBindings.findChildViewById(rootView, id);
			if (messageText == null) {
				break missingId;
			}

			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.secondary_button;
			Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
			if (secondaryButton == null) {
				break missingId;
			}

			id = R.id.landing_button_free_tour;
			Button landingButtonFreeTour = ViewBindings.findChildViewById(rootView, id);
			if (landingButtonFreeTour == null) {
				break missingId;
			}

			// All thirteen children were found; the cast requires the layout's root to be a
			// ScrollView and throws ClassCastException otherwise.
			return new ButtonPanelBinding2((ScrollView) rootView, iconView, captionText, footerText, detailText, subtitleText, headingText, bodyText, leftButton, rightButton, messageText, titleText, secondaryButton, landingButtonFreeTour);
		}
		// getResourceName turns the numeric ID into its resource name, in a form like
		// package:id/icon_view, so the message names the view rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		// Because this is thrown here, a layout lacking any of these IDs fails when bind runs,
		// rather than leaving a null field to be found later.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
