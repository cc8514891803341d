/*
 * Inflates the refer-a-friend screen's layout and keeps only its root view, so no child view is
 * reached through this binding.
 */
package m8;

import android.view.LayoutInflater;
import android.view.View;
import androidx.annotation.NonNull;
import com.welmeren.R;

/**
 * Binding for the refer-a-friend screen: a container for its fragments.
 */
public final class ActivityReferAFriendBinding {
	@NonNull
	private final View rootView;

	private ActivityReferAFriendBinding(@NonNull View rootView) {
		this.rootView = rootView;
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivityReferAFriendBinding inflate(@NonNull LayoutInflater inflater) {
		// There is no parent and no attaching, so the caller places the returned root itself.
		return new ActivityReferAFriendBinding(inflater.inflate(R.layout.activity_refer_a_friend, null, false));
	}
}
