/*
 * Wraps the coordinator_content layout, whose root is a CoordinatorLayout, in one final field per
 * required child. There are thirteen fields, and one of them is a nested EmptyMessageBinding
 * rather than a raw view. inflate builds the tree detached, adds it to the parent only when asked,
 * and then calls bind. bind finds each child in a fixed order and stops at the first missing ID
 * with a NullPointerException. It then binds the included layout through EmptyMessageBinding.bind
 * before constructing the instance. Only the three-argument inflate exists here, so callers always
 * pass a parent or null, together with the flag.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmeren.R;
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar;
import com.welmeren.presentation.details.SynopsisTextView;

/**
 * Binding for coordinator_content, the now-and-next schedule: the card of what plays now (image,
 * texts, progress, watch button), the day tabs and their pager, and the empty state.
 */
public final class CoordinatorContentBinding {
	@NonNull
	private final CoordinatorLayout rootView;

	@NonNull
	public final View card;

	@NonNull
	public final ImageView imageView;

	@NonNull
	public final TextView footer;

	@NonNull
	public final TextView caption;

	@NonNull
	public final AnimateHorizontalProgressBar animatedProgressBar;

	@NonNull
	public final TextView subtitle;

	@NonNull
	public final SynopsisTextView synopsis;

	@NonNull
	public final Button button;

	@NonNull
	public final View container;

	@NonNull
	public final TabLayout tabLayout;

	@NonNull
	public final ViewPager viewPager;

	@NonNull
	public final ProgressBar progressBar;

	/**
	 * Holds a binding, not a View. The included root is reached through includedLayout.getRoot(),
	 * and its title and message through that binding's own fields.
	 */
	@NonNull
	public final EmptyMessageBinding includedLayout;

	/**
	 * Several parameters share a type, such as the four TextViews, so a swapped pair still
	 * compiles. The call in bind must keep exactly this order.
	 */
	private CoordinatorContentBinding(@NonNull CoordinatorLayout rootView, @NonNull View card,
			@NonNull ImageView imageView, @NonNull TextView footer, @NonNull TextView caption,
			@NonNull AnimateHorizontalProgressBar animatedProgressBar, @NonNull TextView subtitle,
			@NonNull SynopsisTextView synopsis, @NonNull Button button, @NonNull View container,
			@NonNull TabLayout tabLayout, @NonNull ViewPager viewPager,
			@NonNull ProgressBar progressBar, @NonNull EmptyMessageBinding includedLayout) {
		this.rootView = rootView;
		this.card = card;
		this.imageView = imageView;
		this.footer = footer;
		this.caption = caption;
		this.animatedProgressBar = animatedProgressBar;
		this.subtitle = subtitle;
		this.synopsis = synopsis;
		this.button = button;
		this.container = container;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
		this.progressBar = progressBar;
		this.includedLayout = includedLayout;
	}

	@NonNull
	public CoordinatorLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static CoordinatorContentBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// attachToRoot stays false so that inflate returns this layout's root. With true it would
		// return the parent, and bind would search the wrong tree.
		View root = inflater.inflate(R.layout.coordinator_content, parent, false);
		if (attachToParent) {
			// A true flag with a null parent throws a NullPointerException here.
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static CoordinatorContentBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			id = R.id.card;
			View card = ViewBindings.findChildViewById(rootView, id);
			if (card == null) {
				break missingId;
			}

			id = R.id.image_view;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			id = R.id.footer;
			TextView footer = ViewBindings.findChildViewById(rootView, id);
			if (footer == null) {
				break missingId;
			}

			id = R.id.caption;
			TextView caption = ViewBindings.findChildViewById(rootView, id);
			if (caption == null) {
				break missingId;
			}

			id = R.id.animated_progress_bar;
			// The view with this ID must be an AnimateHorizontalProgressBar. A view of another
			// class with the same ID throws ClassCastException on this assignment instead of
			// reaching the missing-view path.
			AnimateHorizontalProgressBar animatedProgressBar = ViewBindings.findChildViewById(rootView, id);
			if (animatedProgressBar == null) {
				break missingId;
			}

			id = R.id.subtitle;
			TextView subtitle = ViewBindings.findChildViewById(rootView, id);
			if (subtitle == null) {
				break missingId;
			}

			id = R.id.synopsis;
			// As with the progress bar above, the type is checked only by the assignment, so a
			// plain TextView here fails with ClassCastException.
			SynopsisTextView synopsis = ViewBindings.findChildViewById(rootView, id);
			if (synopsis == null) {
				break missingId;
			}

			id = R.id.button;
			Button button = ViewBindings.findChildViewById(rootView, id);
			if (button == null) {
				break missingId;
			}

			id = R.id.container;
			View container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.tab_layout;
			TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
			if (tabLayout == null) {
				break missingId;
			}

			id = R.id.view_pager;
			ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			id = R.id.progress_bar;
			ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
			if (progressBar == null) {
				break missingId;
			}

			id = R.id.included_layout;
			// The include is first found as a plain View. The typed checks on its contents happen
			// inside EmptyMessageBinding.bind.
			View includedLayout = ViewBindings.findChildViewById(rootView, id);
			if (includedLayout == null) {
				break missingId;
			}
			// A failure inside the nested bind throws from there and names the inner missing ID,
			// such as title or message, not included_layout. Nothing catches it here, so the outer
			// binding is never built.
			EmptyMessageBinding binding_includedLayout = EmptyMessageBinding.bind(includedLayout);

			// The CoordinatorLayout cast runs last, so a wrong root type surfaces only once every
			// child and the include were found.
			return new CoordinatorContentBinding((CoordinatorLayout) rootView, card, imageView, footer,
					caption, animatedProgressBar, subtitle, synopsis, button, container, tabLayout,
					viewPager, progressBar, binding_includedLayout);
		}
		// The message uses the full resource name of whichever ID failed last, which shows the
		// layout entry rather than the number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
