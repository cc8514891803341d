package app.databinding2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.welmeren.R;

/**
 * Binding for the info area of a display card: the title and subtitle texts and the layout that
 * holds them. Bind only; the card inflates its own layout.
 */
public final class CardInfoBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final ViewGroup infoLayout;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView subtitleText;

	private CardInfoBinding(@NonNull View rootView, @NonNull ViewGroup infoLayout,
			@NonNull TextView titleText, @NonNull TextView subtitleText) {
		this.rootView = rootView;
		this.infoLayout = infoLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	@NonNull
	public static CardInfoBinding bind(@NonNull View rootView) {
		// Each required child is looked up in turn; the first missing one aborts with its ID.
		int id;
		missingId: {
			id = R.id.info_layout;
			ViewGroup infoLayout = ViewBindings.findChildViewById(rootView, id);
			if (infoLayout == null) {
				break missingId;
			}

			id = R.id.text_title;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = R.id.text_subtitle;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			return new CardInfoBinding(rootView, infoLayout, titleText, subtitleText);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
