/*
 * Shows a nullable list of Plan objects as RecyclerView cards, each built from CardItemBinding.
 * Each card gets a badge, a price text whose first label-length characters are enlarged and
 * bolded, three feature views, two buttons and an optional thumbnail. The PlanSelectionListener
 * passed in receives both button clicks. It is also called once per feature view while a card is
 * bound, so that it can fill those views. The headline size and terms text are read once at
 * construction, and setPlans replaces the list and redraws every card.
 */
package app.subscription.plans

import android.graphics.Bitmap
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.databinding2.CardItemBinding
import app.helpers.StringResources
import app.images.ImageLoader
import app.models.Plan
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class PlanListAdapter(
    private val subscriptionListener: PlanSelectionListener,
    resourceProvider: StringResources
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setPlans is called. getItemCount reports 0 while it is null, so no card is
     * bound.
     */
    private var plans: List<Plan>? = null
    /**
     * Converted with toInt when the size span is built, so a dimension of 18.7 becomes an 18 pixel
     * span.
     */
    private val headlineTextSize: Float = resourceProvider.getDimension(R.dimen.subscription_headline_text_size)
    private val termsText: String = resourceProvider.getString(R.string.subscription_terms)

    /**
     * Stores the given reference as it is. notifyDataSetChanged rebinds every visible card because
     * no per-item diff is done, and passing null empties the list.
     */
    fun setPlans(plans: List<Plan>?) {
        this.plans = plans
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return plans?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlanViewHolder) {
            val plan = plans?.get(position)
            val binding = holder.binding

            binding.badgeText.text = plan?.data?.badge

            // This is null when plan, data or priceText is null. The setSpan calls are then
            // skipped and the text view is cleared.
            val primaryText = plan?.data?.priceText?.let { SpannableString(it) }
            // The spans cover the first label.length characters of priceText. For example, label
            // "Gold" styles characters 0 to 4. Without a label the length is 0 and the spans cover
            // nothing. The label must not be longer than priceText, or setSpan throws.
            val spanLength = plan?.data?.label?.length ?: 0

            // The leading part of the text is shown larger and in bold
            primaryText?.setSpan(
                AbsoluteSizeSpan(headlineTextSize.toInt()),
                0, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // This flag differs from the size span: text inserted at the start of the range is not
            // bolded, while text appended at its end is.
            primaryText?.setSpan(
                StyleSpan(Typeface.BOLD),
                0, spanLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            binding.primaryText.text = primaryText

            // The adapter writes nothing to the feature views itself. The listener fills them for
            // indices 0, 1 and 2 and must cope with a null plan.
            subscriptionListener.onFeatureClicked(0, binding.feature1, plan)
            subscriptionListener.onFeatureClicked(1, binding.feature2, plan)
            subscriptionListener.onFeatureClicked(2, binding.feature3, plan)

            binding.secondaryButton.text = plan?.buttonText
            binding.actionButton.text = termsText

            // The listeners are replaced on every bind, so a recycled card reports the plan it was
            // last bound to. The secondaryButton reaches onPrimaryClicked and the terms
            // actionButton reaches onSecondaryClicked.
            binding.secondaryButton.setOnClickListener { handlePrimaryClick(this, plan, it) }
            binding.actionButton.setOnClickListener { handleSecondaryClick(this, plan, it) }

            val thumbnailUrl = plan?.imageUrl
            if (thumbnailUrl != null) {
                ImageLoader.with(binding.thumbnailImage.context)
                    .load(thumbnailUrl)
                    .transform(object : BitmapTransformation() {
                        // Scales the bitmap to the size of the target view
                        override fun transform(
                            pool: BitmapPool,
                            toTransform: Bitmap,
                            outWidth: Int,
                            outHeight: Int
                        ): Bitmap {
                            // A bitmap with a null config is returned as it is. The size comes
                            // from outWidth and outHeight.
                            if (toTransform.config != null) {
                                // Width and height are scaled separately, so the aspect ratio can
                                // change: for example, 400x300 drawn into 200x200 comes out as
                                // 200x200.
                                return Bitmap.createScaledBitmap(toTransform, outWidth, outHeight, true)
                            }
                            return toTransform
                        }

                        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                            // no-op
                        }
                    })
                    .into(binding.thumbnailImage)
            } else {
                // Clearing the view ends any earlier request still pending for this recycled view,
                // so a previous plan's image does not appear on a card with no URL.
                Glide.with(binding.thumbnailImage).clear(binding.thumbnailImage)
                binding.thumbnailImage.setImageDrawable(null)
            }
        }
    }

    /**
     * The parent supplies layout params but the view is not attached, because RecyclerView
     * attaches it itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val binding = CardItemBinding.inflate(inflater, viewGroup, false)
        return PlanViewHolder(binding)
    }

    private fun handlePrimaryClick(adapter: PlanListAdapter, plan: Plan?, view: View) {
        adapter.subscriptionListener.onPrimaryClicked(plan)
    }

    private fun handleSecondaryClick(adapter: PlanListAdapter, plan: Plan?, view: View) {
        adapter.subscriptionListener.onSecondaryClicked(plan)
    }

    class PlanViewHolder(val binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * onFeatureClicked is called during binding and not on a tap. The other two methods receive
     * the plan captured when the card was bound, which may be null.
     */
    interface PlanSelectionListener {
        fun onPrimaryClicked(plan: Plan?)
        fun onSecondaryClicked(plan: Plan?)
        fun onFeatureClicked(index: Int, textView: AppCompatTextView, plan: Plan?)
    }
}
