/*
 * Wraps the frame_container layout in typed fields: a FrameLayout root with one required
 * FrameLayout child, found under the ID frame_container. inflate builds the tree and passes it to
 * bind. bind returns the holder or throws naming the missing ID.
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

public final class FrameContainerBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * Looked up as frame_container, not frame, so layouts that use the ID frame do not bind here.
	 */
	@NonNull
	public final FrameLayout frame;

	private FrameContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame) {
		this.rootView = rootView;
		this.frame = frame;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	/**
	 * Passes a null parent, so no parent layout params are generated and nothing is attached.
	 */
	@NonNull
	public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false so the inflater returns the new root itself. addView attaches
		// it only on request, which requires a non-null parent.
		View root = inflater.inflate(R.layout.frame_container, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FrameContainerBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			// The search covers descendants only. A root that itself carries frame_container does
			// not satisfy this lookup.
			id = R.id.frame_container;
			FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
			if (frame == null) {
				break missingId;
			}

			// Throws ClassCastException if the root is not a FrameLayout.
			return new FrameContainerBinding((FrameLayout) rootView, frame);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
