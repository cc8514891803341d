/*
 * Gives typed access to the title and message TextViews of the empty_message layout and to its
 * LinearLayout root. It is used on its own through inflate and also nested: the schedule and grid
 * bindings in this package pass the view they find for their include to bind. That view must
 * therefore be a LinearLayout that holds both texts.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for empty_message, the empty state of a schedule: a title and a message.
 */
public final class EmptyMessageBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView message;

	private EmptyMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView message) {
		this.rootView = rootView;
		this.title = title;
		this.message = message;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static EmptyMessageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static EmptyMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false so the returned view is this layout's own root, which is what
		// bind needs.
		View root = inflater.inflate(R.layout.empty_message, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static EmptyMessageBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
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

			// The root cast needs a LinearLayout. When bound through an include, the cast applies
			// to the view the outer binding found, so the included root's type decides whether it
			// succeeds.
			return new EmptyMessageBinding((LinearLayout) rootView, title, message);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
