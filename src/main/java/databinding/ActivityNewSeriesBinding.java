/*
 * Gives typed access to the views of the activity_new_series layout, whose root must be a
 * ScrollView. inflate builds the view tree without a parent, and the constructor looks up each
 * view by id once, so the screen reads fields instead of searching the tree again. The error and
 * loading parts are small holders that also search from the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bfbs.player.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for activity_new_series, the phone series screen. Its error and loading parts are the
 * layout's error_view and loading_view.
 */
public final class ActivityNewSeriesBinding {

    @NonNull
    private final ScrollView rootView;

    /**
     * Each of these fields is null when the layout has no view with its id, because findViewById
     * returns null in that case.
     */
    public final View header;
    public final View background;
    public final ImageView headerImage;
    public final ImageView posterImage;
    public final TextView title;
    public final TextView description;
    public final TextView episodeCount;
    public final TextView primaryInfo;
    public final TextView secondaryInfo;
    public final Button guidanceButton;
    public final Button subscribeButton;
    public final Button buyButton;
    public final Button loginButton;
    public final Button secondaryLoginButton;
    public final Button buyProductButton;
    public final Button trailerButton;
    public final Button donateButton;
    public final Button watchlistButton;
    public final ImageView watchlistIcon;
    public final ProgressBar watchlistProgress;
    public final TabLayout tabs;
    public final TextView seasonSelector;
    public final RecyclerView episodesList;
    public final RecyclerView relatedList;
    public final ErrorView errorView;
    public final LoadingView loadingView;

    /** The error part: its message. */
    public static final class ErrorView {
        public final TextView message;

        ErrorView(View root) {
            // The search starts at the root that is passed in, so the first error_message anywhere
            // in the layout is taken.
            message = root.findViewById(R.id.error_message);
        }
    }

    /** The loading part: its spinner. */
    public static final class LoadingView {
        public final ProgressBar progress;

        LoadingView(View root) {
            // Like the error part, it takes the first progress_bar found anywhere under the root.
            progress = root.findViewById(R.id.progress_bar);
        }
    }

    private ActivityNewSeriesBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        header = rootView.findViewById(R.id.header);
        background = rootView.findViewById(R.id.background);
        headerImage = rootView.findViewById(R.id.header_image);
        posterImage = rootView.findViewById(R.id.poster_image);
        title = rootView.findViewById(R.id.title);
        description = rootView.findViewById(R.id.description);
        episodeCount = rootView.findViewById(R.id.episode_count);
        primaryInfo = rootView.findViewById(R.id.primary_info);
        secondaryInfo = rootView.findViewById(R.id.secondary_info);
        guidanceButton = rootView.findViewById(R.id.guidance_button);
        subscribeButton = rootView.findViewById(R.id.subscribe_button);
        buyButton = rootView.findViewById(R.id.buy_button);
        loginButton = rootView.findViewById(R.id.login_button);
        secondaryLoginButton = rootView.findViewById(R.id.secondary_login_button);
        buyProductButton = rootView.findViewById(R.id.buy_product_button);
        trailerButton = rootView.findViewById(R.id.trailer_button);
        donateButton = rootView.findViewById(R.id.donate_button);
        watchlistButton = rootView.findViewById(R.id.watchlist_button);
        watchlistIcon = rootView.findViewById(R.id.watchlist_icon);
        watchlistProgress = rootView.findViewById(R.id.watchlist_progress);
        tabs = rootView.findViewById(R.id.tabs);
        seasonSelector = rootView.findViewById(R.id.season_selector);
        episodesList = rootView.findViewById(R.id.episodes_list);
        relatedList = rootView.findViewById(R.id.related_list);
        // Both holders get the root, not an included sub-view, so each takes the first matching id
        // in the whole layout.
        errorView = new ErrorView(rootView);
        loadingView = new LoadingView(rootView);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNewSeriesBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root element's layout_ attributes are not turned into layout
        // params at inflation. The cast throws ClassCastException if the layout's root is not a
        // ScrollView.
        return new ActivityNewSeriesBinding((ScrollView) inflater.inflate(R.layout.activity_new_series, null, false));
    }
}
