/*
 * Inflates the watch-list layout and wraps its grid, empty state and placeholder for a screen to
 * use. The constructor finds each part by id under the root FrameLayout. EmptyState then looks up
 * its title and subtitle under its own root, while Placeholder keeps only its root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.welmeren.R;

/**
 * Binding for the watch list: the grid, its empty state and the offline placeholder.
 */
public final class WatchlistBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final RecyclerView recyclerView;

	@NonNull
	public final EmptyState emptyState;

	@NonNull
	public final Placeholder placeholder;

	/** The empty state: a title over a subtitle. */
	public static final class EmptyState {
		@NonNull
		private final View rootView;

		@NonNull
		public final TextView title;

		@NonNull
		public final TextView subtitle;

		EmptyState(@NonNull View rootView) {
			this.rootView = rootView;
			this.title = rootView.findViewById(R.id.empty_title);
			this.subtitle = rootView.findViewById(R.id.empty_subtitle);
		}

		@NonNull
		public View getRoot() {
			return rootView;
		}
	}

	/** The offline placeholder. */
	public static final class Placeholder {
		@NonNull
		private final View rootView;

		Placeholder(@NonNull View rootView) {
			this.rootView = rootView;
		}

		@NonNull
		public View getRoot() {
			return rootView;
		}
	}

	private WatchlistBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
		this.recyclerView = rootView.findViewById(R.id.recycler_view);
		this.emptyState = new EmptyState(rootView.findViewById(R.id.empty_state));
		this.placeholder = new Placeholder(rootView.findViewById(R.id.placeholder));
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static WatchlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating against the parent without attaching gives the root layout params from that
		// parent. Attaching is then done by hand, and attachToParent true needs a non-null parent.
		View root = inflater.inflate(R.layout.watchlist, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// The layout's root must be a FrameLayout, or this cast throws ClassCastException.
		return new WatchlistBinding((FrameLayout) root);
	}
}
