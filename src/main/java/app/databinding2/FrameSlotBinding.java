/*
 * Wraps the frame_slot layout, a FrameLayout root holding one required FrameLayout child found
 * under the ID frame. inflate builds the tree and passes it to bind. bind wraps both views in an
 * immutable holder or throws naming the missing ID.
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

public final class FrameSlotBinding {
	@NonNull
	private final FrameLayout rootView;

	/**
	 * The single child bound from the ID frame, searched below the root only.
	 */
	@NonNull
	public final FrameLayout frame;

	private FrameSlotBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frame) {
		this.rootView = rootView;
		this.frame = frame;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static FrameSlotBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FrameSlotBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating with attachToRoot false returns the new root, not the parent. That is the view
		// bind expects.
		View root = inflater.inflate(R.layout.frame_slot, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static FrameSlotBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			// With one required child, this lookup is the only point at which bind can break.
			id = R.id.frame;
			FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
			if (frame == null) {
				break missingId;
			}

			// Throws ClassCastException if the root passed to bind is not a FrameLayout.
			return new FrameSlotBinding((FrameLayout) rootView, frame);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
