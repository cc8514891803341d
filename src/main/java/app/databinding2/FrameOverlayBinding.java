/*
 * Wraps the frame_overlay layout, a FrameLayout root with one required FrameLayout child under the
 * ID frame. inflate hands the inflated root to bind. bind either returns an immutable holder of
 * both views or throws naming the missing ID.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.welmeren.R;

public final class FrameOverlayBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Found by the ID frame among the root's descendants.
	 */
	@NonNull
	public final FrameLayout frame;

	private FrameOverlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame) {
		this.rootView = rootView;
		this.frame = frame;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FrameOverlayBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FrameOverlayBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater returns the inflated root rather than the parent because attachToRoot is
		// false. Attaching happens afterward through addView, when requested.
		View root = inflater.inflate(R.layout.frame_overlay, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FrameOverlayBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			// Only one child is required, so a missing frame is the only case in which bind
			// throws.
			id = R.id.frame;
			FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
			if (frame == null) {
				break missingId;
			}

			// The root cast runs after the child check. A non-FrameLayout root that contains frame
			// still fails here with ClassCastException.
			return new FrameOverlayBinding((FrameLayout) rootView, frame);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
