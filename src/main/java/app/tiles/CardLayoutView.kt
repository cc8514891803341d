/*
 * Adds an info area beneath the image to BaseCardView. When rowLayout is true the area gets a
 * fixed height derived from text line heights; otherwise it wraps its content. The sizing runs in
 * a callback posted from construction, through a CardInfoBinding bound to this view's tree.
 */
package app.tiles

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.CardInfoBinding
import com.welmeren.R

@Suppress("LeakingThis", "DEPRECATION")
abstract class CardLayoutView @JvmOverloads constructor(
    rowLayout: Boolean,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView(context, attrs, defStyleAttr) {

    /**
     * Runs after BaseCardView's init, so the layout is already inflated when the binding is made.
     */
    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // During construction the view has no parent, so rootView is this card itself.
        val binding = CardInfoBinding.bind(rootView)

        // Apply the row layout once the text views have been laid out
        binding.subtitleText.post {
            applyRowLayout(rowLayout, binding)
        }
    }

    companion object {
        /**
         * Height example: a title line height of 40 px and a subtitle line height of 30 px give 40
         * + 2 * 30 + 10 = 110 px, room for one title line, two subtitle lines and 10 px more.
         */
        private fun applyRowLayout(rowLayout: Boolean, binding: CardInfoBinding) {
            val infoParams = when (rowLayout) {
                true -> {
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        binding.titleText.lineHeight + 2 * binding.subtitleText.lineHeight + 10
                    )
                }

                false ->
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            }

            // Constraint anchors against the subtitle and the image wrapper
            infoParams.bottomToTop = R.id.text_subtitle
            // Both branches get the same anchors: the info layout sits below the image wrapper and
            // above the subtitle view.
            infoParams.topToBottom = R.id.image_view_wrapper

            binding.infoLayout.layoutParams = infoParams
        }
    }
}
