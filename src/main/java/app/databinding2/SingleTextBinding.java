/*
 * Inflates the single_text layout, or wraps one already inflated, and gives typed access to its
 * LinearLayout root and its title TextView. Both inflate overloads end in bind, which looks the
 * child up once so callers need not search the tree again.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welmeren.R;

/**
 * Binding for single_text, a header row of one text.
 */
public final class SingleTextBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView titleText;

	private SingleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
		this.rootView = rootView;
		this.titleText = titleText;
	}

	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only so the root gets the parent's layout params. Attaching happens
		// below, so attachToParent true needs a non-null parent.
		View root = inflater.inflate(R.layout.single_text, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SingleTextBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			id = R.id.title_text;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or this cast throws ClassCastException.
			return new SingleTextBinding((LinearLayout) rootView, titleText);
		}
		// getResourceName gives the full package:id/name form, so the message ends in
		// id/title_text.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
