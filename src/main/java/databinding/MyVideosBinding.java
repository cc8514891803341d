/*
 * Inflates my_videos and exposes its tab strip and ViewPager2, both found by ID under the
 * FrameLayout root in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.welmeren.R;

/**
 * Binding for My videos: the tab strip over the pager of its pages.
 */
public final class MyVideosBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TabLayout tabLayout;

	@NonNull
	public final ViewPager2 viewPager;

	private MyVideosBinding(@NonNull FrameLayout rootView) {
		this.rootView = rootView;
		this.tabLayout = rootView.findViewById(R.id.tab_layout);
		this.viewPager = rootView.findViewById(R.id.view_pager);
	}

	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static MyVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflating without attachment returns the layout's root; when attachToParent is true it
		// is then added as the parent's last child, which needs a non-null parent.
		View root = inflater.inflate(R.layout.my_videos, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// The cast requires the layout's root to be a FrameLayout.
		return new MyVideosBinding((FrameLayout) root);
	}
}
