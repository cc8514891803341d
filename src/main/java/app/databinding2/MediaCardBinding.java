/*
 * Holds typed references to the nineteen child views of the media card layout, all under a
 * ConstraintLayout root. inflate builds the view tree from R.layout.media_card and passes it to
 * bind, and bind can also be called on a tree that is already inflated. bind looks up each child
 * id in a fixed order and stops at the first one it cannot find, throwing a NullPointerException
 * that names it. A binding object therefore exists only when every view is present. Callers reach
 * the views through the public final fields and reach the root through getRoot.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar;
import com.welmeren.common.presentation.components.ClippingCardView;

/**
 * The constructor is private, so instances come only from bind or inflate. Each field is assigned
 * once and never changes after that.
 */
public final class MediaCardBinding {
    /**
     * The view passed to bind, kept private and exposed only through getRoot.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatTextView titleText;

    public final ImageView coverImage;

    public final AppCompatTextView durationText;

    public final AppCompatTextView ratingText;

    public final AppCompatTextView genreText;

    public final AppCompatTextView yearText;

    public final ImageView badgeImage;

    public final ClippingCardView cardView;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView descriptionText;

    public final View topDivider;

    public final View bottomDivider;

    public final AppCompatTextView progressLabelText;

    /**
     * A ConstraintLayout helper that arranges sibling views it references by id. It is looked up
     * like any other child.
     */
    public final Flow tagFlow;

    public final AppCompatTextView footerText;

    public final LinearLayout metaLayout;

    public final AppCompatImageView playIcon;

    public final AnimateHorizontalProgressBar progressBar;

    public final AppCompatTextView statusText;

    /**
     * The arguments reach this constructor already checked for null by bind, so it only stores
     * them.
     */
    private MediaCardBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView titleText, @NonNull ImageView coverImage,
            @NonNull AppCompatTextView durationText, @NonNull AppCompatTextView ratingText,
            @NonNull AppCompatTextView genreText, @NonNull AppCompatTextView yearText,
            @NonNull ImageView badgeImage, @NonNull ClippingCardView cardView,
            @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView descriptionText,
            @NonNull View topDivider, @NonNull View bottomDivider,
            @NonNull AppCompatTextView progressLabelText, @NonNull Flow tagFlow,
            @NonNull AppCompatTextView footerText, @NonNull LinearLayout metaLayout,
            @NonNull AppCompatImageView playIcon,
            @NonNull AnimateHorizontalProgressBar progressBar,
            @NonNull AppCompatTextView statusText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.durationText = durationText;
        this.ratingText = ratingText;
        this.genreText = genreText;
        this.yearText = yearText;
        this.badgeImage = badgeImage;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.progressLabelText = progressLabelText;
        this.tagFlow = tagFlow;
        this.footerText = footerText;
        this.metaLayout = metaLayout;
        this.playIcon = playIcon;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MediaCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching the view. The same root then goes to bind whether or not it is added just
        // below.
        View root = inflater.inflate(R.layout.media_card, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind's exceptions propagate to the caller. If attachToParent was true, the root has
        // already been added to parent by the time a missing view is reported.
        return bind(root);
    }

    @NonNull
    public static MediaCardBinding bind(@NonNull View rootView) {
        // After a break this holds the id of the lookup that returned null, which is the value the
        // exception message reports.
        int id;
        // Falling through to the return happens only when all nineteen lookups succeed. Any null
        // jumps straight to the throw and skips every later lookup.
        missingId: {
            id = R.id.media_card_title_text;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // For example, if the title text is found but R.id.cover_image is absent, id stays at
            // R.id.cover_image. The break then skips the remaining seventeen lookups, and the
            // message carries cover_image's resource name even if later views are also missing.
            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.media_card_duration_text;
            AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.rating_text;
            AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = R.id.media_card_genre_text;
            AppCompatTextView genreText = ViewBindings.findChildViewById(rootView, id);
            if (genreText == null) {
                break missingId;
            }

            id = R.id.media_card_year_text;
            AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) {
                break missingId;
            }

            id = R.id.badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // findChildViewById returns an unchecked generic type, so the cast to ClippingCardView
            // is checked at this assignment. A view of another class under this id throws
            // ClassCastException here, not inside the lookup.
            id = R.id.media_card_card_view;
            ClippingCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.media_card_subtitle_text;
            AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.description_text;
            AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // Declared as a plain View, so any view class under this id is accepted for the
            // divider.
            id = R.id.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = R.id.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.progress_label_text;
            AppCompatTextView progressLabelText = ViewBindings.findChildViewById(rootView, id);
            if (progressLabelText == null) {
                break missingId;
            }

            id = R.id.tag_flow;
            Flow tagFlow = ViewBindings.findChildViewById(rootView, id);
            if (tagFlow == null) {
                break missingId;
            }

            id = R.id.media_card_footer_text;
            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.meta_layout;
            LinearLayout metaLayout = ViewBindings.findChildViewById(rootView, id);
            if (metaLayout == null) {
                break missingId;
            }

            // AppCompatImageView is narrower than the ImageView used for the cover and badge, so a
            // plain ImageView under this id fails the cast at this assignment.
            id = R.id.play_icon;
            AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            AnimateHorizontalProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.status_text;
            AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // rootView is cast only now. If it is not a ConstraintLayout, this throws
            // ClassCastException even though every child was found.
            return new MediaCardBinding((ConstraintLayout) rootView, titleText, coverImage, durationText, ratingText, genreText, yearText, badgeImage, cardView, subtitleText, descriptionText, topDivider, bottomDivider, progressLabelText, tagFlow, footerText, metaLayout, playIcon, progressBar, statusText);
        }
        // The exception is a NullPointerException even though nothing was dereferenced.
        // getResourceName turns the stored integer id into its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
