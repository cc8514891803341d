/*
 * Resolves the views of the live_program_details layout into fields. The six header views are
 * grouped in a nested Header that looks them up beneath the header view alone. inflate lets the
 * inflater attach the tree when asked, then picks the new root out of the parent. It passes that
 * root to the private constructor, which runs plain findViewById lookups for the remaining eleven
 * views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bfbs.player.R;

/**
 * Binding for live_program_details, the phone live programme details screen. The header (images
 * and the auth and play buttons) is bound as its own part.
 */
public final class LiveProgramDetailsBinding {

    @NonNull
    private final FrameLayout rootView;

    public final Header header;
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView badge;
    public final TextView airTimeText;
    public final LinearLayout nextUpContainer;
    public final TextView nextUpLabel;
    public final TextView nextUpTitle;
    public final TextView nextUpAirTime;
    public final ImageView nextUpImage;
    public final ProgressBar loadingIndicator;
    public final ProgressBar progressIndicator;

    /**
     * The header part: images, login, sign-in, subscribe and play.
     */
    public static final class Header {
        public final ImageView mainImage;
        public final ImageView logoImage;
        public final Button loginButton;
        public final Button signInButton;
        public final Button subscribeButton;
        public final ImageButton playButton;

        /**
         * Searches only under the view passed in, so the header's IDs are matched within that
         * subtree; root must be non-null, since findViewById is called on it directly.
         */
        Header(View root) {
            mainImage = root.findViewById(R.id.main_image);
            logoImage = root.findViewById(R.id.logo_image);
            loginButton = root.findViewById(R.id.login_button);
            signInButton = root.findViewById(R.id.sign_in_button);
            subscribeButton = root.findViewById(R.id.subscribe_button);
            playButton = root.findViewById(R.id.play_button);
        }
    }

    private LiveProgramDetailsBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The header view is found first and handed to Header, which resolves its own children
        // from it.
        header = new Header(rootView.findViewById(R.id.header));
        titleText = rootView.findViewById(R.id.title_text);
        descriptionText = rootView.findViewById(R.id.description_text);
        badge = rootView.findViewById(R.id.badge);
        airTimeText = rootView.findViewById(R.id.air_time_text);
        nextUpContainer = rootView.findViewById(R.id.next_up_container);
        nextUpLabel = rootView.findViewById(R.id.next_up_label);
        nextUpTitle = rootView.findViewById(R.id.next_up_title);
        nextUpAirTime = rootView.findViewById(R.id.next_up_air_time);
        nextUpImage = rootView.findViewById(R.id.next_up_image);
        loadingIndicator = rootView.findViewById(R.id.loading_indicator);
        progressIndicator = rootView.findViewById(R.id.progress_indicator);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveProgramDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attachToParent straight to the inflater; when it is true and parent is set, the
        // inflater adds the tree to parent and returns parent itself, not the layout root.
        View root = inflater.inflate(R.layout.live_program_details, parent, attachToParent);
        // When attached, the root is therefore taken as the parent's last child, where the
        // inflater appended it; for example, a parent with two children before inflation holds the
        // new root at index 2. Unattached, the returned view is the root. Either way it must be a
        // FrameLayout for the cast.
        return new LiveProgramDetailsBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
    }
}
