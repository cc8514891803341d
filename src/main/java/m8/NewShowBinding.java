/*
 * Inflates the show details layout under a ScrollView root and resolves each of its views once
 * into a public field, from the app bar and buttons to the ad containers. The error and loading
 * parts get small nested holders, built last from the same root. No field carries @NonNull, and
 * findViewById gives null for an id the layout lacks, so callers may need to check.
 */
package m8;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar;

import androidx.annotation.NonNull;

import com.bfbs.player.R;

/**
 * Binding for new_show, the phone show details screen. Its error and loading parts are the
 * layout's included error_layout and loading_layout.
 */
public final class NewShowBinding {

    /**
     * Held as a ScrollView because the inflated root is cast to that type.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Typed as a plain View, so whatever view carries this id is accepted.
     */
    public final View appBar;
    public final ImageView channelLogo;
    public final Button subscribeButton;
    public final Button loginButton;
    public final Button buyButton;
    public final Button restrictedLoginButton;
    public final TextView notAllowedText;
    public final ImageButton playButton;
    public final TextView titleText;
    public final TextView airedDateText;
    public final TextView durationText;
    public final TextView durationSeparator;
    public final TextView certificationText;
    public final LinearLayout detailsContainer;
    public final TextView genresText;
    public final TextView subtitleText;
    public final TextView expiryText;
    public final TextView expirySeparator;
    public final TextView descriptionText;
    public final Button guidanceButton;
    public final Button watchlistButton;
    public final ProgressBar watchlistProgress;
    public final ImageView watchlistIcon;
    public final ProgressBar downloadProgress;
    public final TextView downloadText;
    public final Button trailerButton;
    public final LinearLayout badgesContainer;
    public final Button donateButton;
    public final FrameLayout posterContainer;
    public final ImageView posterImage;
    public final ImageView backgroundImage;
    public final Button buyProductButton;
    public final TextView productDescription;
    /**
     * Each found view is cast to its field's type. A view of another class under the same id
     * therefore fails with ClassCastException when the binding is built.
     */
    public final AnimateHorizontalProgressBar watchProgress;
    public final TabLayout tabs;
    public final RecyclerView sectionsList;
    public final LinearLayout restrictedLayout;
    public final FrameLayout showAdView;
    public final FrameLayout googleAdView;
    /**
     * These are holders for the error and loading parts. Each is built from the whole root tree
     * rather than from an included subview.
     */
    public final ErrorLayout errorLayout;
    /**
     * This holder is never null, since the constructor creates both holders, though their own
     * fields may be null.
     */
    public final LoadingLayout loadingLayout;

    /** The error part: its container and message. */
    public static final class ErrorLayout {
        public final View errorContainer;
        public final TextView errorMessage;

        /**
         * Searches from the given root, so the first view with each id anywhere in the tree is
         * taken.
         */
        ErrorLayout(View root) {
            errorContainer = root.findViewById(R.id.error_container);
            errorMessage = root.findViewById(R.id.error_message);
        }
    }

    /** The loading part: its spinner. */
    public static final class LoadingLayout {
        public final ProgressBar progressBar;

        /**
         * Same lookup as ErrorLayout, for the progress bar alone.
         */
        LoadingLayout(View root) {
            progressBar = root.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Only inflate calls this, so every binding wraps a freshly inflated tree.
     */
    private NewShowBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        // Each lookup reads the same already-inflated tree, so the order of these assignments does
        // not matter.
        appBar = rootView.findViewById(R.id.app_bar);
        channelLogo = rootView.findViewById(R.id.channel_logo);
        subscribeButton = rootView.findViewById(R.id.subscribe_button);
        loginButton = rootView.findViewById(R.id.login_button);
        buyButton = rootView.findViewById(R.id.buy_button);
        restrictedLoginButton = rootView.findViewById(R.id.restricted_login_button);
        notAllowedText = rootView.findViewById(R.id.not_allowed_text);
        playButton = rootView.findViewById(R.id.play_button);
        titleText = rootView.findViewById(R.id.title_text);
        airedDateText = rootView.findViewById(R.id.aired_date_text);
        durationText = rootView.findViewById(R.id.duration_text);
        durationSeparator = rootView.findViewById(R.id.duration_separator);
        certificationText = rootView.findViewById(R.id.certification_text);
        detailsContainer = rootView.findViewById(R.id.details_container);
        genresText = rootView.findViewById(R.id.genres_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        expiryText = rootView.findViewById(R.id.expiry_text);
        expirySeparator = rootView.findViewById(R.id.expiry_separator);
        descriptionText = rootView.findViewById(R.id.description_text);
        guidanceButton = rootView.findViewById(R.id.guidance_button);
        watchlistButton = rootView.findViewById(R.id.watchlist_button);
        watchlistProgress = rootView.findViewById(R.id.watchlist_progress);
        watchlistIcon = rootView.findViewById(R.id.watchlist_icon);
        downloadProgress = rootView.findViewById(R.id.download_progress);
        downloadText = rootView.findViewById(R.id.download_text);
        trailerButton = rootView.findViewById(R.id.trailer_button);
        badgesContainer = rootView.findViewById(R.id.badges_container);
        donateButton = rootView.findViewById(R.id.donate_button);
        posterContainer = rootView.findViewById(R.id.poster_container);
        posterImage = rootView.findViewById(R.id.poster_image);
        backgroundImage = rootView.findViewById(R.id.background_image);
        buyProductButton = rootView.findViewById(R.id.buy_product_button);
        productDescription = rootView.findViewById(R.id.product_description);
        watchProgress = rootView.findViewById(R.id.watch_progress);
        tabs = rootView.findViewById(R.id.tabs);
        sectionsList = rootView.findViewById(R.id.sections_list);
        restrictedLayout = rootView.findViewById(R.id.restricted_layout);
        showAdView = rootView.findViewById(R.id.show_ad_view);
        googleAdView = rootView.findViewById(R.id.google_ad_view);
        // Built after the direct fields and given rootView, not a child, so their lookups cover
        // the whole screen.
        errorLayout = new ErrorLayout(rootView);
        loadingLayout = new LoadingLayout(rootView);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static NewShowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent. The cast throws unless the layout's root is a ScrollView.
        return new NewShowBinding((ScrollView) inflater.inflate(R.layout.new_show, null, false));
    }
}
