/*
 * RecyclerView adapter that shows each StartUpViewModel entry as its title text and reports taps
 * to a listener. Titles come from the entry's titleRes, resolved through StringResources at bind
 * time.
 */
package com.welmeren.presentation.sections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.helpers.StringResources
import com.welmeren.R
import startup.StartUpViewModel

/**
 * The overflow menu's entries as a grid of titles.
 */
class OverflowAdapter(
    private val items: List<StartUpViewModel>,
    private val strings: StringResources,
    private val listener: Listener,
) : RecyclerView.Adapter<OverflowAdapter.ItemHolder>() {

    /**
     * The screen that shows the menu, told of the entry picked.
     */
    interface Listener {
        fun onItemClicked(item: StartUpViewModel)
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.overflow_item, parent, false))

    /**
     * The cast needs overflow_item's root view to be a TextView; any other root throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        (holder.itemView as TextView).text = strings.getString(items[position].titleRes)
        /**
         * The listener reads items at the position bound here, so the list must not change without
         * a rebind.
         */
        holder.itemView.setOnClickListener { listener.onItemClicked(items[position]) }
    }

    override fun getItemCount(): Int = items.size
}
