/*
 * Inflates the referred-users list layout and finds its title, two column headers and list once,
 * when the binding is built, so callers read fields instead of searching the tree again.
 */
package m8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.welmeren.R;

/**
 * Binding for the list of referred users.
 */
public final class FragmentReferUserListBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView title;

	@NonNull
	public final TextView headerTitle;

	@NonNull
	public final TextView headerStatus;

	@NonNull
	public final RecyclerView recyclerView;

	private FragmentReferUserListBinding(@NonNull View rootView) {
		this.rootView = rootView;
		this.title = rootView.findViewById(R.id.refer_list_title);
		this.headerTitle = rootView.findViewById(R.id.refer_list_header_title);
		this.headerStatus = rootView.findViewById(R.id.refer_list_header_status);
		this.recyclerView = rootView.findViewById(R.id.refer_list);
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentReferUserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the root's layout parameters are built for it. Passing
		// false keeps the inflater from adding the view, which the next step does only when asked.
		View root = inflater.inflate(R.layout.fragment_refer_user_list, parent, false);
		if (attachToParent) {
			// When attachToParent is true, parent must be non-null here or this throws a
			// NullPointerException.
			parent.addView(root);
		}
		return new FragmentReferUserListBinding(root);
	}
}
