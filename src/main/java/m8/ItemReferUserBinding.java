/*
 * Inflates one referred user's row and holds its name, sign-up text and placeholder view, found
 * once when the binding is built so reusing the row needs no further lookups.
 */
package m8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.welmeren.R;

/**
 * Binding for one referred user's row.
 */
public final class ItemReferUserBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView firstName;

	@NonNull
	public final TextView signUpAt;

	/**
	 * Typed as a plain View, so any kind of view carrying this id fits.
	 */
	@NonNull
	public final View placeholder;

	private ItemReferUserBinding(@NonNull View rootView) {
		this.rootView = rootView;
		this.firstName = rootView.findViewById(R.id.refer_user_first_name);
		this.signUpAt = rootView.findViewById(R.id.refer_user_sign_up_at);
		this.placeholder = rootView.findViewById(R.id.refer_user_placeholder);
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static ItemReferUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Rows for a RecyclerView are inflated with attachToParent false, since the RecyclerView
		// adds its item views itself.
		View root = inflater.inflate(R.layout.item_refer_user, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new ItemReferUserBinding(root);
	}
}
