/*
 * Inflates permissions_request without a parent and exposes its icon, title, description, and
 * accept and decline buttons, each found by ID in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.welmeren.R;

/**
 * Binding for the permission request screen.
 */
public final class PermissionsRequestBinding {
	/**
	 * Kept as plain View, so any root type works; only the children have fixed types.
	 */
	@NonNull
	private final View rootView;

	@NonNull
	public final ImageView icon;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView description;

	@NonNull
	public final Button accept;

	@NonNull
	public final Button decline;

	private PermissionsRequestBinding(@NonNull View rootView) {
		this.rootView = rootView;
		this.icon = rootView.findViewById(R.id.icon);
		this.title = rootView.findViewById(R.id.title);
		this.description = rootView.findViewById(R.id.description);
		this.accept = rootView.findViewById(R.id.accept);
		this.decline = rootView.findViewById(R.id.decline);
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static PermissionsRequestBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the root is unattached and the caller decides where it goes
		// through getRoot.
		return new PermissionsRequestBinding(inflater.inflate(R.layout.permissions_request, null, false));
	}
}
