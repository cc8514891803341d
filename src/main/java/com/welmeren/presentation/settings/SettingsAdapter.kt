/*
 * RecyclerView adapter that shows each setting as a single focusable button. The whole row grows
 * and lifts while its button has focus. The list is replaced wholesale through setItems, and the
 * caller must notify the adapter afterwards. bindItem is open, so subclasses can change how a row
 * is filled.
 */
package com.welmeren.presentation.settings

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SingleButtonBinding
import app.settings.SettingItemUiModel

/**
 * Shows one button per SettingItemUiModel; a click passes the item and its button to the listener.
 */
open class SettingsAdapter(private val clickListener: OnItemClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so the count is zero until setItems is called.
     */
    private var items: List<SettingItemUiModel> = emptyList()

    interface OnItemClickListener {
        fun onItemClick(item: SettingItemUiModel, focusedView: View)
    }

    /**
     * Standard view holder
     */
    class SettingViewHolder : RecyclerView.ViewHolder {

        val binding: SingleButtonBinding

        constructor(binding: SingleButtonBinding) : super(binding.root) {
            this.binding = binding
            // Registered once per holder when it is built, not on each bind, so recycled rows keep
            // one listener. The scale animates itemView, the whole row, not only the button.
            binding.actionButton.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Raised elevation lets the 1.1× row draw over its neighbours while it is
                    // enlarged.
                    itemView.setElevation(20f)
                    val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f)
                    val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f)
                    val animator = ObjectAnimator.ofPropertyValuesHolder(itemView, scaleX, scaleY)
                    animator.setDuration(200)
                    animator.setInterpolator(DecelerateInterpolator())
                    // Auto-cancel stops any running animator on the same target and properties.
                    // During fast focus changes, the grow and shrink animations therefore do not
                    // fight.
                    animator.setAutoCancel(true)
                    animator.start()
                } else {
                    // With a single value, the animation runs from the current scale to 1.0, so a
                    // half-grown row shrinks from where it is.
                    val scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f)
                    val scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f)
                    val animator = ObjectAnimator.ofPropertyValuesHolder(itemView, scaleX, scaleY)
                    animator.setDuration(200)
                    animator.setInterpolator(DecelerateInterpolator())
                    animator.setAutoCancel(true)
                    animator.start()
                    itemView.setElevation(0f)
                    itemView.setSelected(false)
                }
            }
        }
    }

    /**
     * Tells the adapter what items to use
     */
    fun setItems(items: List<SettingItemUiModel>) {
        // Only swaps the list reference. The caller must call a notify method, as SettingsFragment
        // does with notifyDataSetChanged.
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        return SettingViewHolder(SingleButtonBinding.inflate(LayoutInflater.from(parent.context),
                parent, false))
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SettingViewHolder.
        bindItem(holder as SettingViewHolder, position)
    }

    open fun bindItem(holder: SettingViewHolder, position: Int) {
        holder.binding.actionButton.setText(this.items.get(position).title)
        // The item is read from the current list when the button is clicked, using the position
        // captured at bind time. The button is passed along so the listener can give focus back to
        // it.
        holder.binding.actionButton.setOnClickListener {
            clickListener.onItemClick(this.items.get(position), holder.binding.actionButton)
        }
    }
}
