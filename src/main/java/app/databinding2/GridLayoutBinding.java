/*
 * Binds the grid_layout tree, which has a FrameLayout root. It holds a leanback
 * HorizontalGridView, a ProgressBar, and an included empty-message layout wrapped in its own
 * EmptyMessageBinding. inflate builds the tree detached, adds it to the parent only when asked,
 * and calls bind. bind looks up the three children in order and throws on the first missing ID. It
 * then binds the include and finally casts the root to FrameLayout.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for grid_layout, the live events list: the grid, the loading bar and the empty-state include.
 */
public final class GridLayoutBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final HorizontalGridView gridView;

	@NonNull
	public final ProgressBar progressBar;

	@NonNull
	public final EmptyMessageBinding menuInclude;

	private GridLayoutBinding(@NonNull FrameLayout rootView, @NonNull HorizontalGridView gridView, @NonNull ProgressBar progressBar, @NonNull EmptyMessageBinding menuInclude) {
		this.rootView = rootView;
		this.gridView = gridView;
		this.progressBar = progressBar;
		this.menuInclude = menuInclude;
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static GridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static GridLayoutBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.grid_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static GridLayoutBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			id = R.id.grid_view;
			HorizontalGridView gridView = ViewBindings.findChildViewById(rootView, id);
			if (gridView == null) {
				break missingId;
			}

			// Other layouts in this package also use the ID progress_bar. The search runs only
			// beneath this root, so those views do not clash with this one.
			id = R.id.progress_bar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			id = R.id.menu_include;
			View menuInclude = ViewBindings.findChildViewById(rootView, id);
			if (menuInclude == null) {
				break missingId;
			}
			// If the include lacks title or message, the nested bind throws naming that inner ID.
			// The exception is not caught here, so no GridLayoutBinding is built.
			EmptyMessageBinding binding_menuInclude = EmptyMessageBinding.bind(menuInclude);

			// The FrameLayout cast comes after all lookups, so a different root type fails with
			// ClassCastException rather than the missing-view message.
			return new GridLayoutBinding((FrameLayout) rootView, gridView, progressBar, binding_menuInclude);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
