/*
 * Inflates the check-box layout straight into a parent, then finds its check box and text view
 * there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.welmeren.R;

/**
 * Binding for the check box with a text beside it; its layout merges into the given parent.
 */
public final class SpannableCheckBoxBinding {
	/**
	 * This is the parent passed to inflate, since merged views have no root of their own.
	 */
	@NonNull
	private final View rootView;

	@NonNull
	public final CheckBox checkBox;

	@NonNull
	public final TextView textView;

	private SpannableCheckBoxBinding(@NonNull View rootView, @NonNull CheckBox checkBox, @NonNull TextView textView) {
		this.rootView = rootView;
		this.checkBox = checkBox;
		this.textView = textView;
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static SpannableCheckBoxBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
		// Called with a parent, this two-argument inflate attaches the inflated views to it, which
		// a merge layout needs.
		inflater.inflate(R.layout.spannable_check_box, parent);
		// Both views are looked up across the whole parent, not only among the views just added.
		return new SpannableCheckBoxBinding(parent, parent.findViewById(R.id.checkBox), parent.findViewById(R.id.textView));
	}
}
