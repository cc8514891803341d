/*
 * Inflates the splash layout, or wraps one already inflated, and gives typed access to its
 * ConstraintLayout root and ten children: a media3 PlayerView, two ImageViews, a ProgressBar, five
 * TextViews and a Button. Both inflate overloads end in bind, which finds every child once and
 * fails at once when any is absent. A built binding therefore holds all ten views.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for the splash screen: the video, the loading and error texts and the retry button.
 */
public final class SplashBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final PlayerView player;

	@NonNull
	public final ImageView image;

	@NonNull
	public final ImageView thumbnail;

	@NonNull
	public final ProgressBar progress;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView subtitle;

	@NonNull
	public final TextView detailOne;

	@NonNull
	public final TextView detailTwo;

	@NonNull
	public final TextView detailThree;

	@NonNull
	public final Button button;

	/**
	 * Private, so instances come only from bind, which has already checked that no child argument
	 * is null.
	 */
	private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull PlayerView player, @NonNull ImageView image, @NonNull ImageView thumbnail, @NonNull ProgressBar progress, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView detailOne, @NonNull TextView detailTwo, @NonNull TextView detailThree, @NonNull Button button) {
		this.rootView = rootView;
		this.player = player;
		this.image = image;
		this.thumbnail = thumbnail;
		this.progress = progress;
		this.title = title;
		this.subtitle = subtitle;
		this.detailOne = detailOne;
		this.detailTwo = detailTwo;
		this.detailThree = detailThree;
		this.button = button;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SplashBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the root gets the parent's layout params. Attaching is done
		// separately just below.
		View root = inflater.inflate(R.layout.splash, parent, false);
		// attachToParent true with a null parent throws NullPointerException here.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SplashBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// The lookups run in field order, and id always holds the id of the lookup in progress, so
		// a break carries the first missing id out to the throw. Example: if player and image
		// exist but thumbnail does not, the block stops at thumbnail and the message names
		// id/thumbnail. Progress and the later views are then never looked up.
		missingId: {
			id = R.id.player;
			PlayerView player = ViewBindings.findChildViewById(rootView, id);
			if (player == null) {
				break missingId;
			}

			id = R.id.image;
			ImageView image = ViewBindings.findChildViewById(rootView, id);
			if (image == null) {
				break missingId;
			}

			id = R.id.thumbnail;
			ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
			if (thumbnail == null) {
				break missingId;
			}

			id = R.id.progress;
			ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
			if (progress == null) {
				break missingId;
			}

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.subtitle;
			TextView subtitle = ViewBindings.findChildViewById(rootView, id);
			if (subtitle == null) {
				break missingId;
			}

			id = R.id.detail_one;
			TextView detailOne = ViewBindings.findChildViewById(rootView, id);
			if (detailOne == null) {
				break missingId;
			}

			id = R.id.detail_two;
			TextView detailTwo = ViewBindings.findChildViewById(rootView, id);
			if (detailTwo == null) {
				break missingId;
			}

			id = R.id.detail_three;
			TextView detailThree = ViewBindings.findChildViewById(rootView, id);
			if (detailThree == null) {
				break missingId;
			}

			id = R.id.button;
			Button button = ViewBindings.findChildViewById(rootView, id);
			if (button == null) {
				break missingId;
			}

			// The root must be a ConstraintLayout, or this cast throws ClassCastException.
			return new SplashBinding((ConstraintLayout) rootView, player, image, thumbnail, progress, title, subtitle, detailOne, detailTwo, detailThree, button);
		}
		String missingId = rootView.getResources().getResourceName(id);
		// A missing child surfaces here as a NullPointerException that names its resource, never
		// as a null field later on.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
