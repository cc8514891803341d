/*
 * Inflates activity_show_more and exposes its root and the mainContainer frame inside it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.welmeren.R;

/**
 * Binding for the "show more" screen: one container for the rows fragment.
 */
public final class ActivityShowMoreBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final FrameLayout mainContainer;

	private ActivityShowMoreBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContainer) {
		this.rootView = rootView;
		this.mainContainer = mainContainer;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.activity_show_more, null, false);
		// Looks up mainContainer with findViewById and casts the root to FrameLayout; no parent is
		// given, so the root stays unattached for the caller to place.
		return new ActivityShowMoreBinding((FrameLayout) root, root.findViewById(R.id.mainContainer));
	}
}
