/*
 * Inflates the live events layout and gathers its list, loading spinner and two empty views. The
 * included empty-state and placeholder layouts are each wrapped in their own binding, found by
 * their include ids.
 */
package m8;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding2.EmptyMessageBinding;
import com.welmeren.R;

/**
 * Binding for live_events, the phone live events list: the list, the tablet empty state, the
 * phone placeholder and the loading view.
 */
public final class LiveEventsBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final RecyclerView eventsList;

	@NonNull
	public final EmptyState emptyState;

	@NonNull
	public final EmptyMessageBinding placeholder;

	@NonNull
	public final ProgressBar loadingView;

	private LiveEventsBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
		this.eventsList = rootView.findViewById(R.id.events_list);
		// EmptyState gets only the view with id empty_state, so its title and subtitle lookups
		// search that subtree alone.
		this.emptyState = new EmptyState(rootView.findViewById(R.id.empty_state));
		// EmptyMessageBinding.bind receives the view with id placeholder and binds its children in
		// turn.
		this.placeholder = EmptyMessageBinding.bind(rootView.findViewById(R.id.placeholder));
		this.loadingView = rootView.findViewById(R.id.loading_view);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LiveEventsBinding inflate(@NonNull LayoutInflater inflater) {
		// The cast throws ClassCastException unless the layout's root is a FrameLayout.
		return new LiveEventsBinding((FrameLayout) inflater.inflate(R.layout.live_events, null, false));
	}

	/**
	 * Binding for live_events_empty: a title and a subtitle.
	 */
	public static final class EmptyState {
		@NonNull
		private final LinearLayout rootView;

		@NonNull
		public final TextView title;

		@NonNull
		public final TextView subtitle;

		EmptyState(@NonNull View rootView) {
			// The included view must likewise be a LinearLayout, or this cast throws.
			this.rootView = (LinearLayout) rootView;
			this.title = rootView.findViewById(R.id.title);
			this.subtitle = rootView.findViewById(R.id.subtitle);
		}

		@NonNull
		public LinearLayout getRoot() {
			return rootView;
		}
	}
}
