/*
 * Builds and shows a modal message dialog from dialog_layout, then fills in its title, message,
 * retry time, sign-in prompt and caption views. The layout is installed when the dialog is shown,
 * so show() comes before every findViewById lookup. showDialog is the text-only entry point and
 * forwards to showDialogWithImage with no image URL. Scroll sizing is deferred with post, so
 * adjustScrollHeight reads the content height after layout.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.R
import app.helpers.AppUtils
import app.helpers.StringResources
import com.bumptech.glide.Glide

public abstract class DialogHelper {
    companion object {
        @JvmStatic
        fun showDialogWithImage(
            context: Context,
            resourceProvider: StringResources,
            title: String?,
            notification: String?,
            message: String?,
            retryTimeLimit: Long?,
            showMoreActionText: String?,
            caption: String?,
            captionImageUrl: String? = ""
        ) {
            val alertDialog = AlertDialog.Builder(
                context,
                R.style.DialogTheme2
            ).setView(R.layout.dialog_layout)
                .create()
            alertDialog.show()

            val titleView = alertDialog.findViewById<TextView>(R.id.mmTitle)!!
            titleView.text = AppUtils.fromHtml(title)

            val scrollView = alertDialog.findViewById<View>(R.id.scrollContent) as ConstraintLayout
            // The posted block runs after the layout pass, so getHeight returns the measured
            // content height instead of zero.
            scrollView.post {
                adjustScrollHeight(
                    scrollView,
                    alertDialog
                )
            }

            val sb = StringBuilder()
            // A notification of "Timeout" and a message of "Try later" give "Timeout. Try later".
            // A null or empty notification gives just the message, and a null message adds
            // nothing.
            if (notification != null && !notification.isEmpty()) {
                sb.append(notification).append(". ")
            }
            sb.append(message ?: "")

            val messageView = alertDialog.findViewById<TextView>(R.id.mmMessage)!!
            messageView.text = sb.toString()
            val retryTimeLimitView = alertDialog.findViewById<TextView>(R.id.retryTimeLimit)!!
            // The limit is narrowed to Int and turned into display text by
            // AppUtils.formatDuration. The view is hidden when no limit is given.
            if (retryTimeLimit != null) {
                retryTimeLimitView.text = AppUtils.fromHtml(
                    AppUtils.formatDuration(
                        retryTimeLimit.toInt(),
                        resourceProvider
                    )
                )
                retryTimeLimitView.visibility = View.VISIBLE
            } else {
                retryTimeLimitView.visibility = View.GONE
            }

            // The prompt and action views are only ever made visible here; without action text
            // they keep the visibility set in the layout.
            if (!TextUtils.isEmpty(showMoreActionText)) {
                val showMoreTitleView = alertDialog.findViewById<TextView>(R.id.showMoreTitle)!!
                val showMoreActionTextView = alertDialog.findViewById<TextView>(
                    R.id.showMoreAction
                )!!
                showMoreActionTextView.text = showMoreActionText
                showMoreActionTextView.visibility = View.VISIBLE
                showMoreTitleView.text = resourceProvider.getString(R.string.sign_in_prompt_message)
                showMoreTitleView.visibility = View.VISIBLE
            }

            // An image URL wins over a text caption: the image is loaded into the view with Glide
            // and the caption text is hidden. When both are empty, both views keep their layout
            // defaults.
            if (!TextUtils.isEmpty(captionImageUrl)) {
                val captionTextView = alertDialog.findViewById<TextView>(R.id.imageCaption)!!
                val captionImageView = alertDialog.findViewById<ImageView>(R.id.simpleImageView)!!

                captionTextView.visibility = View.GONE

                captionImageView.visibility = View.VISIBLE
                Glide.with(captionImageView.getContext())
                    .load(captionImageUrl)
                    .into(captionImageView)
            } else if (!TextUtils.isEmpty(caption)) {
                val captionTextView = alertDialog.findViewById<TextView>(R.id.imageCaption)!!
                val captionImageView = alertDialog.findViewById<ImageView>(R.id.simpleImageView)!!

                captionTextView.text = caption
                captionTextView.visibility = View.VISIBLE

                captionImageView.visibility = View.GONE
            }
        }

        @JvmStatic
        fun showDialog(
            context: Context,
            resourceProvider: StringResources,
            title: String?,
            notification: String?,
            message: String?,
            retryTimeLimit: Long?,
            showMoreActionText: String?,
            caption: String?
        ) {
            // captionImageUrl is left out, so its default empty string sends any caption through
            // the text branch.
            showDialogWithImage(
                context,
                resourceProvider,
                title,
                notification,
                message,
                retryTimeLimit,
                showMoreActionText,
                caption
            )
        }

        private fun adjustScrollHeight(
            scrollLayout: ConstraintLayout,
            scrollDialog: AlertDialog
        ) {
            // Uses the whole display height in pixels from system resources, not the height of the
            // dialog window.
            val deviceHeight = Resources.getSystem().displayMetrics.heightPixels
            val scrollLayoutHeight = scrollLayout.getHeight()
            val scrollParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                deviceHeight
            )

            // Content taller than the screen is pinned to the top so it scrolls from its start;
            // shorter content is centred. For example, 2400 px of content on a 2000 px display
            // gives TOP, and 800 px gives CENTER.
            scrollParams.gravity = if (scrollLayoutHeight > deviceHeight) Gravity.TOP else (
                    Gravity.CENTER)

            val scrollView = scrollDialog.findViewById<ScrollView>(R.id.scrollView)!!
            // Replacing the ScrollView's params fixes its height to the full display height and
            // applies the chosen gravity.
            scrollView.layoutParams = scrollParams
        }
    }
}
