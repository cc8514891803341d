/*
 * Holds typed references to the root CoordinatorLayout and 28 child views of the details_panel
 * layout, among them text views, buttons, images, progress views, a grid, a scroll view and a
 * Barrier. inflate builds the layout and hands its root to bind, and bind can also be called on a
 * view that already exists. bind looks the children up one by one in the same order as the fields,
 * nesting each lookup inside the previous success, and constructs the object only when all 28 are
 * found. Any miss ends in a NullPointerException naming the first id not found.
 */
package app.databinding2;

import com.welmeren.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar;
import com.welmeren.common.presentation.components.ClippingCardView;
import com.welmeren.presentation.details.CtaImage;
import com.welmeren.presentation.details.CtaProgress;
import com.welmeren.presentation.details.SynopsisTextView;
import com.welmeren.presentation.main.NewVerticalGridView;

public final class DetailsPanelBinding {
    /**
     * Kept private and returned by getRoot; it is the view passed to bind, so it is the
     * CoordinatorLayout itself, not the contentLayout found below it.
     */
    private final CoordinatorLayout rootLayout;

    /**
     * The Barrier is required like every other field: a layout without R.id.barrier fails bind at
     * the very first lookup.
     */
    public final Barrier barrier;

    public final ClippingCardView cardView;

    public final AppCompatTextView subtitleText;

    public final ProgressBar progressBar;

    public final AppCompatTextView durationText;

    public final CtaImage primaryImage;

    public final LinearLayout actionLayout;

    public final CtaImage secondaryImage;

    public final CtaProgress ctaProgress;

    /**
     * Looked up with R.id.plan_selection_title_text, the same id that TabbedPagerBinding uses for
     * its titleText field.
     */
    public final AppCompatTextView ratingText;

    public final AppCompatTextView genreText;

    public final NewVerticalGridView episodeGrid;

    public final ImageView posterImage;

    public final LinearLayoutCompat buttonRow;

    public final ConstraintLayout contentLayout;

    public final AppCompatButton watchButton;

    public final AnimateHorizontalProgressBar progressIndicator;

    public final ImageView iconImage;

    public final AppCompatTextView titleText;

    public final AppCompatButton favouriteButton;

    public final AppCompatTextView yearText;

    /**
     * Looked up with R.id.logo_image, not the R.id.logoImage id that the other bindings in this
     * package use for their image fields.
     */
    public final ImageView logoImage;

    public final AppCompatTextView infoText;

    public final AppCompatTextView castText;

    public final AppCompatTextView ratingLabel;

    public final SynopsisTextView synopsisText;

    public final AppCompatTextView subtitleLabel;

    public final ScrollView scrollView;

    /**
     * Only bind calls this constructor, after every lookup returned non-null, so no public field
     * of an instance is ever null. Many parameters share a type, so arguments given in the wrong
     * order would still compile and quietly swap views between fields.
     */
    private DetailsPanelBinding(CoordinatorLayout rootLayout, Barrier barrier, ClippingCardView cardView,
            AppCompatTextView subtitleText, ProgressBar progressBar, AppCompatTextView durationText,
            CtaImage primaryImage, LinearLayout actionLayout, CtaImage secondaryImage, CtaProgress ctaProgress,
            AppCompatTextView ratingText, AppCompatTextView genreText, NewVerticalGridView episodeGrid,
            ImageView posterImage, LinearLayoutCompat buttonRow, ConstraintLayout contentLayout,
            AppCompatButton watchButton, AnimateHorizontalProgressBar progressIndicator, ImageView iconImage,
            AppCompatTextView titleText, AppCompatButton favouriteButton, AppCompatTextView yearText,
            ImageView logoImage, AppCompatTextView infoText, AppCompatTextView castText,
            AppCompatTextView ratingLabel, SynopsisTextView synopsisText, AppCompatTextView subtitleLabel,
            ScrollView scrollView) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.cardView = cardView;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.durationText = durationText;
        this.primaryImage = primaryImage;
        this.actionLayout = actionLayout;
        this.secondaryImage = secondaryImage;
        this.ctaProgress = ctaProgress;
        this.ratingText = ratingText;
        this.genreText = genreText;
        this.episodeGrid = episodeGrid;
        this.posterImage = posterImage;
        this.buttonRow = buttonRow;
        this.contentLayout = contentLayout;
        this.watchButton = watchButton;
        this.progressIndicator = progressIndicator;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.favouriteButton = favouriteButton;
        this.yearText = yearText;
        this.logoImage = logoImage;
        this.infoText = infoText;
        this.castText = castText;
        this.ratingLabel = ratingLabel;
        this.synopsisText = synopsisText;
        this.subtitleLabel = subtitleLabel;
        this.scrollView = scrollView;
    }

    /**
     * view must have all 28 ids below it and must itself be a CoordinatorLayout; bind only looks
     * views up and casts them.
     */
    public static DetailsPanelBinding bind(View view) {
        // id is reassigned before every lookup and is read after the nest unwinds, so on failure
        // it still holds the id that was not found. For example, if the card view lookup returns
        // null, id is R.id.details_panel_card_view when control reaches the throw, and the message names that
        // resource.
        int id = R.id.barrier;
        // findChildViewById returns null when no view below the root has the id; if several share
        // an id, only one of them is returned.
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
        if (barrier != null) {
            id = R.id.details_panel_card_view;
            // The cast assumes the view under this id is a ClippingCardView; a view of another
            // class throws ClassCastException here, not the missing-view exception.
            ClippingCardView cardView = (ClippingCardView) ViewBindings.findChildViewById(view, id);
            if (cardView != null) {
                id = R.id.details_panel_subtitle_text;
                // subtitleText uses R.id.details_panel_subtitle_text while subtitleLabel near the
                // end uses R.id.subtitle_label; both must be present.
                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = R.id.progress_bar;
                    // progressBar and progressIndicator are separate views under separate ids, and
                    // both must exist.
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.details_panel_duration_text;
                        AppCompatTextView durationText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                        if (durationText != null) {
                            id = R.id.primary_image;
                            // primaryImage and secondaryImage share the CtaImage type, so the
                            // casts cannot tell them apart; only their ids decide which field gets
                            // which view.
                            CtaImage primaryImage = (CtaImage) ViewBindings.findChildViewById(view, id);
                            if (primaryImage != null) {
                                id = R.id.action_layout;
                                LinearLayout actionLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                                if (actionLayout != null) {
                                    id = R.id.secondary_image;
                                    CtaImage secondaryImage = (CtaImage) ViewBindings.findChildViewById(view, id);
                                    if (secondaryImage != null) {
                                        id = R.id.cta_progress;
                                        // ctaProgress has its own class, distinct from the two
                                        // CtaImage views around it, so a wrong view under
                                        // R.id.cta_progress fails its cast.
                                        CtaProgress ctaProgress = (CtaProgress) ViewBindings.findChildViewById(view, id);
                                        if (ctaProgress != null) {
                                            id = R.id.plan_selection_title_text;
                                            AppCompatTextView ratingText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                            if (ratingText != null) {
                                                id = R.id.genre_text;
                                                AppCompatTextView genreText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                if (genreText != null) {
                                                    id = R.id.episode_grid;
                                                    // The grid is cast to NewVerticalGridView, so the
                                                    // layout must declare that class or a subclass of it
                                                    // under R.id.episode_grid.
                                                    NewVerticalGridView episodeGrid = (NewVerticalGridView) ViewBindings.findChildViewById(view, id);
                                                    if (episodeGrid != null) {
                                                        id = R.id.plan_poster;
                                                        ImageView posterImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (posterImage != null) {
                                                            id = R.id.button_row;
                                                            // buttonRow is a LinearLayoutCompat while
                                                            // actionLayout above is a plain LinearLayout; each
                                                            // cast must match the class used in the layout.
                                                            LinearLayoutCompat buttonRow = (LinearLayoutCompat) ViewBindings.findChildViewById(view, id);
                                                            if (buttonRow != null) {
                                                                id = R.id.content_layout;
                                                                // contentLayout is a ConstraintLayout below the
                                                                // CoordinatorLayout root, so it is reached through
                                                                // this lookup and not through getRoot.
                                                                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                if (contentLayout != null) {
                                                                    id = R.id.watch_button;
                                                                    // watchButton and favouriteButton are both
                                                                    // AppCompatButton, so only the ids R.id.watch_button
                                                                    // and R.id.favourite_button keep them apart.
                                                                    AppCompatButton watchButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                                                                    if (watchButton != null) {
                                                                        id = R.id.progress_indicator;
                                                                        AnimateHorizontalProgressBar progressIndicator = (AnimateHorizontalProgressBar) ViewBindings.findChildViewById(view, id);
                                                                        if (progressIndicator != null) {
                                                                            id = R.id.icon_image;
                                                                            // iconImage, posterImage and logoImage are all
                                                                            // ImageView and are told apart only by their ids.
                                                                            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                            if (iconImage != null) {
                                                                                id = R.id.details_panel_title_text;
                                                                                // Ten fields are AppCompatTextView; a mix-up among
                                                                                // their ids compiles and binds without error, just
                                                                                // to the wrong text views.
                                                                                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                if (titleText != null) {
                                                                                    id = R.id.favourite_button;
                                                                                    AppCompatButton favouriteButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                                                                                    if (favouriteButton != null) {
                                                                                        id = R.id.year_text;
                                                                                        AppCompatTextView yearText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (yearText != null) {
                                                                                            id = R.id.logo_image;
                                                                                            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                            if (logoImage != null) {
                                                                                                id = R.id.info_text;
                                                                                                AppCompatTextView infoText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                if (infoText != null) {
                                                                                                    id = R.id.cast_text;
                                                                                                    AppCompatTextView castText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                    if (castText != null) {
                                                                                                        id = R.id.rating_label;
                                                                                                        AppCompatTextView ratingLabel = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                        if (ratingLabel != null) {
                                                                                                            id = R.id.details_panel_synopsis_text;
                                                                                                            // synopsisText is the one text field with its own
                                                                                                            // class, SynopsisTextView, so it is cast to that
                                                                                                            // class rather than to AppCompatTextView.
                                                                                                            SynopsisTextView synopsisText = (SynopsisTextView) ViewBindings.findChildViewById(view, id);
                                                                                                            if (synopsisText != null) {
                                                                                                                id = R.id.subtitle_label;
                                                                                                                AppCompatTextView subtitleLabel = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                                                                                if (subtitleLabel != null) {
                                                                                                                    id = R.id.scroll_view;
                                                                                                                    // scrollView is the last lookup, so it is reported
                                                                                                                    // as missing only when all 27 earlier views were
                                                                                                                    // found.
                                                                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
                                                                                                                    if (scrollView != null) {
                                                                                                                        // The root cast happens only here, after all
                                                                                                                        // children are found; a root that is not a
                                                                                                                        // CoordinatorLayout throws ClassCastException at
                                                                                                                        // this point.
                                                                                                                        return new DetailsPanelBinding((CoordinatorLayout) view, barrier, cardView, subtitleText, progressBar, durationText, primaryImage, actionLayout, secondaryImage, ctaProgress, ratingText, genreText, episodeGrid, posterImage, buttonRow, contentLayout, watchButton, progressIndicator, iconImage, titleText, favouriteButton, yearText, logoImage, infoText, castText, ratingLabel, synopsisText, subtitleLabel, scrollView);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of any level of the nest; getResourceName turns the id into its
        // package:type/entry name and throws Resources.NotFoundException if the id is unknown to
        // these resources.
        String missingId = view.getResources().getResourceName(id);
        // The message names only the first missing id in lookup order; others that are also absent
        // are not reported.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DetailsPanelBinding inflate(LayoutInflater inflater) {
        // No parent means the root gets no layout params from a parent, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static DetailsPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching; with a non-null parent, the inflater still
        // builds the root's layout params from it.
        View root = inflater.inflate(R.layout.details_panel, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // bind runs after the attach, so a missing view throws while root is already a child of
        // parent.
        return bind(root);
    }

    /**
     * Returns the same view bind received, which is what inflate attached to the parent when
     * asked.
     */
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }
}
