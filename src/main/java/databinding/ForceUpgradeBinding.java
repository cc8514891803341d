/*
 * Gives typed access to the force_upgrade layout's image, its title, message, device info and
 * location texts, and its upgrade button. Inflating hands the tree to bind. bind checks each of
 * the six IDs in order and throws, naming the first absent one. Otherwise it builds the binding
 * around a ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for the forced upgrade screen.
 */
public final class ForceUpgradeBinding {
	@NonNull
	private final ConstraintLayout rootView;

	@NonNull
	public final ImageView upgradeImage;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView message;

	@NonNull
	public final TextView deviceInfo;

	@NonNull
	public final TextView geoLocation;

	@NonNull
	public final Button upgradeButton;

	private ForceUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView upgradeImage, @NonNull TextView title, @NonNull TextView message, @NonNull TextView deviceInfo, @NonNull TextView geoLocation, @NonNull Button upgradeButton) {
		this.rootView = rootView;
		this.upgradeImage = upgradeImage;
		this.title = title;
		this.message = message;
		this.deviceInfo = deviceInfo;
		this.geoLocation = geoLocation;
		this.upgradeButton = upgradeButton;
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ForceUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ForceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attachment is left false here so the returned view is the layout root, not the parent.
		View root = inflater.inflate(R.layout.force_upgrade, parent, false);
		// parent must be non-null when attachToParent is true; addView is then called on it
		// directly.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * Accepts any tree with these six IDs under a ConstraintLayout root; the cast happens only
	 * after every lookup succeeds, so a missing view is reported before a wrong root type.
	 */
	@NonNull
	public static ForceUpgradeBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		// If device_info is missing, upgrade_image, title and message pass, id is left at
		// R.id.device_info, and the break skips the constructor.
		missingId: {
			id = R.id.upgrade_image;
			ImageView upgradeImage = ViewBindings.findChildViewById(rootView, id);
			if (upgradeImage == null) {
				break missingId;
			}

			id = R.id.title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = R.id.message;
			TextView message = ViewBindings.findChildViewById(rootView, id);
			if (message == null) {
				break missingId;
			}

			id = R.id.device_info;
			TextView deviceInfo = ViewBindings.findChildViewById(rootView, id);
			if (deviceInfo == null) {
				break missingId;
			}

			id = R.id.geo_location;
			TextView geoLocation = ViewBindings.findChildViewById(rootView, id);
			if (geoLocation == null) {
				break missingId;
			}

			id = R.id.upgrade_button;
			Button upgradeButton = ViewBindings.findChildViewById(rootView, id);
			if (upgradeButton == null) {
				break missingId;
			}

			return new ForceUpgradeBinding((ConstraintLayout) rootView, upgradeImage, title, message, deviceInfo, geoLocation, upgradeButton);
		}
		// Turns id into its package:id/name resource name for the exception text.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
