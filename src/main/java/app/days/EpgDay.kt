package app.days

import android.content.Context
import com.welmeren.R
import java.util.Calendar
import java.util.Date

/**
 * The days the schedule pages show, in page order: today first, then tomorrow.
 */
enum class EpgDay(private val titleRes: Int) {
    TODAY(R.string.epg_today),
    TOMORROW(R.string.epg_tomorrow);

    fun getTitle(context: Context?): String = context?.getString(titleRes) ?: name

    /**
     * The date of the page at the given position: today plus that many days.
     */
    fun dateAt(position: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, position)
        return calendar.time
    }

    companion object {
        /**
         * The day whose title is the given name; null when none matches.
         */
        @JvmStatic
        fun fromName(context: Context?, name: String?): EpgDay? = values().firstOrNull { it.getTitle(context) == name }
    }
}
