/*
 * Abstract focusable card tile. A subclass names the layout to inflate, and construction looks up
 * the optional child views by id and reads two sets of corner radii from the theme. bindCard then
 * pushes one CardItem into those views, loading images through Glide and switching each view
 * between VISIBLE and GONE. A child missing from the inflated layout stays null, so every bind
 * step uses safe calls and skips it. Focus changes drive the only animations: the whole card
 * scales up to getScaleFactor() and the title fades to a focused color, and both reverse when
 * focus leaves.
 */
package app.tiles

import shapes.CornerRadii
import shapes.SimpleCornerRadii
import com.bumptech.glide.request.RequestOptions
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.helpers.AppUtils
import app.helpers.RoundingThemes
import app.sections.CardItem
import app.sections.TileLabel
import content.LogoPosition
import com.google.android.material.card.MaterialCardView
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.presentation.components.AnimateHorizontalProgressBar
import com.welmeren.common.presentation.series.EpisodeCountBadgeView
import com.welmeren.R
import com.bumptech.glide.Glide

@Suppress("LeakingThis", "DEPRECATION")
abstract class BaseCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Called from this class's init, before any subclass property has been initialized, so
     * overrides must return a constant and must not read subclass state.
     */
    abstract fun getLayoutResource(): Int

    /**
     * Holds the image; when it is a MaterialCardView, onFocusChanged also sets its stroke width.
     */
    var imageViewWrapper: ViewGroup? = null

    // Views
    var contentNotAvailable: TextView? = null
    var resumePlayFocusIndicator: FrameLayout? = null
    var imageView: ImageView? = null
    var playIcon: ImageView? = null
    var logoImageView: ImageView? = null
    var tagImageView: ImageView? = null
    var progressBar: AnimateHorizontalProgressBar? = null
    var genreLabel: TextView? = null
    var title: TextView? = null
    var subtitle: TextView? = null
    var overflowTitle: TextView? = null
    var duration: TextView? = null
    var freeLabel: TextView? = null
    var liveLabel: TextView? = null
    var lockpadLabel: ImageView? = null
    var episodeCountBadgeView: EpisodeCountBadgeView? = null
    /**
     * Shown whenever bindCard finds a title, subtitle, logo or progress value to draw over the
     * image.
     */
    var darkOverlay: View? = null

    // Corners
    private var imageCorners: CornerRadii = SimpleCornerRadii(0f, 0f, 0f, 0f)
    /**
     * Applied to the logo image, while the tag image always gets fixed 10f radii in bindCard.
     */
    private var tagCorners: CornerRadii = SimpleCornerRadii(0f, 0f, 0f, 0f)

    /**
     * Kotlin runs property initializers and init blocks in text order, so the null views and zero
     * radii above are assigned before this runs; if this block sat above them, those defaults
     * would overwrite what initViews sets.
     */
    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflates with this view as the parent, so the layout's elements become children of the
        // card and findViewById below can reach them.
        inflate(context, getLayoutResource(), this)
        imageView = findViewById(R.id.image_view)
        playIcon = findViewById(R.id.image_play_icon)
        logoImageView = findViewById(R.id.image_logo)
        tagImageView = findViewById(R.id.image_tag)
        imageViewWrapper = findViewById(R.id.image_view_wrapper)
        contentNotAvailable = findViewById(R.id.not_available_label)
        resumePlayFocusIndicator = findViewById(R.id.resume_play_focus_indicator)
        progressBar = findViewById(R.id.resume_play_progress)
        genreLabel = findViewById(R.id.genre_label)
        title = findViewById(R.id.text_title)
        subtitle = findViewById(R.id.text_subtitle)
        overflowTitle = findViewById(R.id.text_overflow_title)
        duration = findViewById(R.id.text_duration)
        lockpadLabel = findViewById(R.id.image_lockpad)
        freeLabel = findViewById(R.id.free_label)
        liveLabel = findViewById(R.id.live_label)
        episodeCountBadgeView =
            findViewById(R.id.episodeCountBadgeView)

        darkOverlay = findViewById(R.id.imageViewOverlay)

        isFocusableInTouchMode = true
        clipChildren = false
        clipToPadding = false
        // The card itself takes focus and its children never do, so onFocusChanged on this view
        // sees every move of focus onto or off the tile.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS

        // Read once per view; bindCard reuses these radii for every card bound later.
        imageCorners = RoundingThemes.getDefaultCornerRadii(context.theme, context.resources.displayMetrics)
        tagCorners = RoundingThemes.getCornerRadii(context.theme, context.resources.displayMetrics)
    }

    /**
     * Safe to call repeatedly on a reused view, since each step sets both the shown and the hidden
     * state. The content description joins summary, a line break and title when both are present,
     * e.g. summary "Drama" and title "Night" give "Drama\nNight"; with only one of them it is that
     * one alone, and with neither it is an empty string.
     */
    fun bindCard(card: CardItem) {
        // Accessibility
        contentDescription =
            if (!card.title.isNullOrEmpty())
                (if (card.summary.isNullOrEmpty()) card.title else card.summary + "\n" + card.title)
            else if (card.summary.isNullOrEmpty())
                ""
            else card.summary

        // Thumbnail Images
        imageView?.let { imageView ->
            Glide.with(imageView.context).clear(imageView)
            // Glide's clear above cancels any pending load for this view, so a reused card cannot
            // receive the previous card's image after this bind. A URL wins over imageResId; the
            // placeholder shows while loading and again on error or a null model, all cut to
            // imageCorners.
            if (!card.imageUrl.isNullOrEmpty()) {
                Glide.with(imageView.context).load(card.imageUrl)
                    .placeholder(R.drawable.placeholder_background)
                    .apply(RequestOptions().transform(imageCorners))
                    .error(R.drawable.placeholder_background)
                    .fallback(R.drawable.placeholder_background).into(imageView)
            } else {
                // A local resource is set directly, without Glide and therefore without rounded
                // corners.
                if (card.imageResId != null) {
                    imageView.setImageDrawable(null)
                    imageView.setImageResource(card.imageResId as Int)
                } else {
                    // With neither URL nor resource, the card's state is reset, the view emptied,
                    // and the placeholder loaded through Glide so it still gets the rounded
                    // corners.
                    card.resetState()
                    imageView.setImageDrawable(null)
                    imageView.setImageResource(0)
                    Glide.with(imageView.context)
                        .load(R.drawable.placeholder_background)
                        .apply(RequestOptions().transform(imageCorners))
                        .fallback(R.drawable.placeholder_background)
                        .error(R.drawable.placeholder_background)
                        .into(imageView)
                }
            }
        }

        // Not Available Labels
        contentNotAvailable?.let {
            // An unavailable card shows its message and dims the logo to half opacity; the else
            // branch restores full opacity in case the view was used for an unavailable card
            // before.
            if (card.notAvailable) {
                it.visibility = View.VISIBLE
                it.text = card.notAvailableText
                logoImageView?.alpha = 0.5f
            } else {
                it.visibility = View.GONE
                logoImageView?.alpha = 1f
            }
        }

        // Play Icon visibility
        if (card.showPlayIcon) {
            playIcon?.visibility = VISIBLE
        } else {
            playIcon?.visibility = GONE
        }

        // Genre labels
        if (!card.genre.isNullOrEmpty()) {
            genreLabel?.visibility = View.VISIBLE
            genreLabel?.text = card.genre
        } else {
            genreLabel?.visibility = View.GONE
        }

        // Titles
        val overlayTitle = if (card.hasOverflowTitle == true) card.overflowTitle else null
        // overlayTitle is non-null only when hasOverflowTitle is exactly true, so a null flag
        // counts as false. Without a usable overflow title both title views are hidden and
        // resetState is called; otherwise the text goes to overflowTitle for SQUARE_GRID_2_COLUMN
        // cards and to title for every other display type, so at most one of the two is visible.
        if (card.hasOverflowTitle != true || overlayTitle.isNullOrEmpty()) {
            card.resetState()
            title?.visibility = View.GONE
            overflowTitle?.visibility = View.GONE
        } else {
            if (card.displayType == DisplayType.SQUARE_GRID_2_COLUMN) {
                overflowTitle?.text = card.overflowTitle
                overflowTitle?.visibility = View.VISIBLE
                title?.visibility = View.GONE
            } else {
                title?.text = card.overflowTitle
                title?.visibility = View.VISIBLE
                overflowTitle?.visibility = View.GONE
            }
        }
        // Durations
        if (!card.duration.isNullOrEmpty()) {
            duration?.text = card.duration
            duration?.visibility = View.VISIBLE
        } else {
            duration?.visibility = View.GONE
        }
        // Subtitles
        if (!card.subtitle.isNullOrEmpty() && card.subtitle != card.duration) {
            // A subtitle equal to the duration is hidden, so a card with both set to "45 min"
            // shows that text once, in the duration view.
            subtitle?.text = card.subtitle
            subtitle?.visibility = View.VISIBLE
        } else {
            subtitle?.visibility = View.GONE
        }

        // Progress Bar
        if (card.progress != null) {
            progressBar?.visibility = View.VISIBLE
            progressBar?.setProgress(card.progress as Int)
        } else {
            progressBar?.visibility = View.GONE
        }

        // Overlay
        darkOverlay?.let {
            // True when any overlaid element exists: a non-empty overflow title with the flag set,
            // a subtitle, a logo URL or a progress value; duration, genre, episode count and
            // labels alone leave the overlay hidden.
            val hasAnythingToShow = (!overlayTitle.isNullOrEmpty() && card.hasOverflowTitle == true) ||
                (!card.subtitle.isNullOrEmpty() || (!card.logoUrl.isNullOrEmpty() || card.progress != null))
            if (hasAnythingToShow) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }

        // Logo
        if (card.logoUrl.isNullOrEmpty() || card.logoPosition == null) {
            // Both a URL and a position are required; clearing the drawable on the hidden path
            // keeps a reused view from holding the old logo.
            logoImageView?.setImageDrawable(null)
            logoImageView?.visibility = View.GONE
        } else {
            logoImageView?.let { view ->
                AppUtils.positionImage(view, card.logoUrl, card.logoPosition, tagCorners, "tag")
            }
        }

        // Tag
        if (card.tagUrl.isNullOrEmpty() || card.tagPosition == null || card.tagPosition === LogoPosition.UNKNOWN) {
            // A tag also stays hidden when its position is the UNKNOWN constant, compared by
            // identity.
            tagImageView?.setImageDrawable(null)
            tagImageView?.visibility = View.GONE
        } else {
            tagImageView?.let { view ->
                AppUtils.positionImage(view, card.tagUrl, card.tagPosition, SimpleCornerRadii(10f, 10f, 10f, 10f), "tag")
            }
        }

        // The badge shows only for a non-empty episode count string.
        if (!card.episodeCount.isNullOrEmpty()) {
            episodeCountBadgeView?.visibility = View.VISIBLE
            episodeCountBadgeView?.setEpisodeCount(card.episodeCount)
        } else {
            episodeCountBadgeView?.visibility = View.GONE
        }

        // Each label is shown on its own by membership in card.labels, so any mix of free, lockpad
        // and live labels can be visible at once.
        freeLabel?.visibility = if (card.labels.contains(TileLabel.FREE_LABEL)) View.VISIBLE else View.GONE
        lockpadLabel?.visibility = if (card.labels.contains(TileLabel.LOCKPAD_LABEL)) View.VISIBLE else View.GONE
        liveLabel?.visibility = if (card.labels.contains(TileLabel.LIVE_LABEL)) View.VISIBLE else View.GONE
    }

    /**
     * Default focus scale of 1.1; subclasses override it for other card sizes.
     */
    open fun getScaleFactor(): Float = SCALE_FACTOR

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        // Only a MaterialCardView wrapper gets a border: BORDER_WIDTH dp converted to pixels while
        // focused, zero otherwise.
        if(imageViewWrapper is MaterialCardView) {
            val materialImageViewWrapper = imageViewWrapper as MaterialCardView;
            if (gainFocus) {
                materialImageViewWrapper.strokeWidth = AppUtils.dpToPx(BORDER_WIDTH)
            } else {
                materialImageViewWrapper.strokeWidth = 0
            }
        }

        if (gainFocus) {
            // Marks the wrapper and the resume indicator selected, so state-list resources on them
            // switch to their selected state.
            imageViewWrapper?.isSelected = true
            resumePlayFocusIndicator?.isSelected = true
            // Scales from 1.0 to the subclass factor over 200 ms; setAutoCancel makes a new scale
            // animator cancel a running one on this view with the same properties, so quick focus
            // in and out never leaves two animators competing.
            ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, getScaleFactor()),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, getScaleFactor())
            ).apply {
                duration = ANIMATION_DURATION
                interpolator = DecelerateInterpolator()
                setAutoCancel(true)
            }.start()

            // Returns early when the layout has no title view; the scale animation has already
            // started, so only the color fade is skipped.
            val title = title ?: return
            val fromColor = title.currentTextColor
            // The fade starts from whatever color the title shows now, so an interrupted fade
            // continues from where it stopped.
            val toColor = title.resources.getColor(R.color.base00)
            ObjectAnimator.ofObject(title, "textColor", ArgbEvaluator(), fromColor, toColor).apply {
                interpolator = DecelerateInterpolator()
                setAutoCancel(true)
                duration =
                    ANIMATION_DURATION
            }.start()
        } else {
            // Given a single value, each property animates from its current scale back to 1, so an
            // unfinished grow reverses from its present size.
            ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f)
            ).apply {
                duration = ANIMATION_DURATION
                interpolator = DecelerateInterpolator()
                setAutoCancel(true)
            }.start()
            imageViewWrapper?.isSelected = false
            resumePlayFocusIndicator?.isSelected = false

            val title = title ?: return
            val fromColor = title.currentTextColor
            val toColor = title.resources.getColor(R.color.base04)
            ObjectAnimator.ofObject(title, "textColor", ArgbEvaluator(), fromColor, toColor).apply {
                interpolator = DecelerateInterpolator()
                setAutoCancel(true)
                duration =
                    ANIMATION_DURATION
            }.start()
        }
    }

    companion object {
        private const val SCALE_FACTOR = 1.1f
        private const val ANIMATION_DURATION: Long = 200
        /**
         * In dp; AppUtils.dpToPx converts it before it becomes a stroke width.
         */
        private const val BORDER_WIDTH = 3
    }
}
