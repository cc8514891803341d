/*
 * Inflates pop_up_layout and exposes its nine parts. These run from the container, progress bar
 * and background image, through the title, description and call-to-action button, to the close
 * button and the subscriber and sign-in texts. The constructor looks each one up by ID under a
 * ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.welmeren.R;

/**
 * Binding for the phone's start-up pop-up (pop_up_layout).
 */
public final class PopUpDialogBinding {
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Held as plain View, so the container's type in the layout is not constrained beyond View.
	 */
	@NonNull
	public final View popUpContainer;

	@NonNull
	public final ProgressBar popUpProgressBar;

	@NonNull
	public final ImageView popUpBackgroundImage;

	@NonNull
	public final TextView popUpTitle;

	@NonNull
	public final TextView popUpDescription;

	@NonNull
	public final Button popUpCtaButton;

	@NonNull
	public final ImageView popUpCloseButton;

	@NonNull
	public final TextView popUpAlreadySubscriber;

	@NonNull
	public final TextView popUpSignIn;

	private PopUpDialogBinding(@NonNull ConstraintLayout rootView) {
		this.rootView = rootView;
		this.popUpContainer = rootView.findViewById(R.id.popUpContainer);
		this.popUpProgressBar = rootView.findViewById(R.id.popUpProgressBar);
		this.popUpBackgroundImage = rootView.findViewById(R.id.popUpBackgroundImage);
		this.popUpTitle = rootView.findViewById(R.id.popUpTitle);
		this.popUpDescription = rootView.findViewById(R.id.popUpDescription);
		this.popUpCtaButton = rootView.findViewById(R.id.popUpCtaButton);
		this.popUpCloseButton = rootView.findViewById(R.id.popUpCloseButton);
		this.popUpAlreadySubscriber = rootView.findViewById(R.id.popUpAlreadySubscriber);
		this.popUpSignIn = rootView.findViewById(R.id.popUpSignIn);
	}

	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PopUpDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Inflates unattached so the returned view is the root; it is added to parent afterwards
		// only when attachToParent is true, which needs a non-null parent.
		View root = inflater.inflate(R.layout.pop_up_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		// The root must be a ConstraintLayout for this cast.
		return new PopUpDialogBinding((ConstraintLayout) root);
	}
}
