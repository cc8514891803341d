/*
 * A settings row that shows a title, a summary or both in its own layout, and adjusts the other
 * views to suit whichever text is present.
 */
package com.welmeren.presentation.settings

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.bfbs.player.R

class SSPreference : Preference {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only this constructor switches to R.layout.preference_mobile; the other two keep whatever
     * layout the base class or XML gives. Binding expects views with the ids title and summary,
     * and in the summary-only case preferenceArrow, because each cast throws when a lookup returns
     * null.
     */
    constructor(context: Context, title: String, summary: String) : this(context) {
        this.title = title
        this.summary = summary
        layoutResource = R.layout.preference_mobile
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val title = holder.itemView.findViewById<View>(R.id.title) as TextView
        val summary = holder.itemView.findViewById<View>(R.id.summary) as TextView
        // With a title only, the summary is hidden. With a summary only, the summary is pushed
        // down by spacing_touchable and the arrow is hidden. With both, both are set; with
        // neither, the views stay as super bound them.
        if (!TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getSummary())) {
            title.text = getTitle()
            summary.visibility = View.GONE
        } else if (TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(getSummary())) {
            summary.text = getSummary()
            val layoutParams = summary.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = context.resources
                .getDimensionPixelOffset(R.dimen.spacing_touchable)
            (holder.itemView.findViewById<View>(R.id.preferenceArrow) as ImageView).visibility = View.GONE
        } else if (!TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(getSummary())) {
            title.text = getTitle()
            summary.text = getSummary()
        }
    }
}
