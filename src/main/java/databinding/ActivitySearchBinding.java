/*
 * Gives typed access to the views of the activity_search layout: the search history rows and their
 * dividers, the error message, and a spinner wrapped in a small holder. inflate builds the tree
 * without a parent, and the constructor finds each view by id once so that callers read fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import com.welmeren.R;

/**
 * Binding for the phone search screen: the previous queries, the error message and the spinner.
 */
public final class ActivitySearchBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final TextView errorMessage;

	@NonNull
	public final LinearLayout suggestionsLayout;

	@NonNull
	public final TextView clearPreviousQuery;

	@NonNull
	public final View clearPreviousQueryDivider;

	@NonNull
	public final TextView previousQuery;

	@NonNull
	public final View previousQueryDivider;

	@NonNull
	public final TextView suggestionOne;

	@NonNull
	public final View suggestionOneDivider;

	@NonNull
	public final TextView clearHistoryButton;

	@NonNull
	public final TextView previousSearchesLabel;

	@NonNull
	public final Progress progress;

	/** The included spinner. */
	public static final class Progress {
		@NonNull
		public final ProgressBar progressBar;

		/**
		 * Private, so only this binding builds the holder, from the view it finds by the
		 * progress_bar id.
		 */
		private Progress(@NonNull ProgressBar progressBar) {
			this.progressBar = progressBar;
		}
	}

	private ActivitySearchBinding(@NonNull View rootView) {
		this.rootView = rootView;
		this.errorMessage = rootView.findViewById(R.id.error_message);
		this.suggestionsLayout = rootView.findViewById(R.id.suggestions_layout);
		this.clearPreviousQuery = rootView.findViewById(R.id.clear_previous_query);
		this.clearPreviousQueryDivider = rootView.findViewById(R.id.clear_previous_query_divider);
		this.previousQuery = rootView.findViewById(R.id.previous_query);
		this.previousQueryDivider = rootView.findViewById(R.id.previous_query_divider);
		this.suggestionOne = rootView.findViewById(R.id.suggestion_one);
		this.suggestionOneDivider = rootView.findViewById(R.id.suggestion_one_divider);
		this.clearHistoryButton = rootView.findViewById(R.id.clear_history_button);
		this.previousSearchesLabel = rootView.findViewById(R.id.previous_searches_label);
		// Found from the root, so the first progress_bar anywhere in the layout is the one used.
		this.progress = new Progress(rootView.findViewById(R.id.progress_bar));
	}

	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent is given, so the root element's layout_ attributes are not applied at
		// inflation.
		return new ActivitySearchBinding(inflater.inflate(R.layout.activity_search, null, false));
	}
}
