package m8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.welmeren.R;

/**
 * Binding for the referral code screen, under the field names its fragment reads.
 */
public final class FragmentReferCodeBinding {
	@NonNull
	private final View rootView;

	/** The copy-code button. */
	@NonNull
	public final Button d;

	/** The share-link button. */
	@NonNull
	public final Button e;

	/** The "people invited" label. */
	@NonNull
	public final TextView f;

	/** The invited count. */
	@NonNull
	public final TextView g;

	/** The description. */
	@NonNull
	public final TextView h;

	/** The title. */
	@NonNull
	public final TextView i;

	/** The referral code. */
	@NonNull
	public final TextView j;

	/** The code's label. */
	@NonNull
	public final TextView k;

	private FragmentReferCodeBinding(@NonNull View rootView) {
		this.rootView = rootView;
		this.d = rootView.findViewById(R.id.refer_copy_button);
		this.e = rootView.findViewById(R.id.refer_share_button);
		this.f = rootView.findViewById(R.id.refer_people_invited_label);
		this.g = rootView.findViewById(R.id.refer_invited_count);
		this.h = rootView.findViewById(R.id.refer_description);
		this.i = rootView.findViewById(R.id.refer_title);
		this.j = rootView.findViewById(R.id.refer_code);
		this.k = rootView.findViewById(R.id.refer_code_label);
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static FragmentReferCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_refer_code, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return new FragmentReferCodeBinding(root);
	}
}
