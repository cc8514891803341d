package util

import android.content.Context
import com.welmeren.R

/** True on a tablet (the is_tablet resource, set for screens 600dp and wider). */
val Context.isTablet: Boolean
    get() = resources.getBoolean(R.bool.is_tablet)
