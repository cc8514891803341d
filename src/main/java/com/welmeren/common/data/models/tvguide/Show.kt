/*
 * Abstract TV-guide show whose start and end times, their HH:mm strings and their epoch millis are
 * each computed once from the subclass accessors on first call, then reused. fixEndDate replaces
 * the cached end time and clears the end-derived caches so they rebuild from the new value.
 * Equality is by object identity.
 */
package com.welmeren.common.data.models.tvguide

import android.os.Parcelable

import org.joda.time.DateTime

abstract class Show : Playable(), Parcelable {

    abstract fun id(): String

    abstract fun channelId(): Int

    abstract fun title(): String?

    abstract fun subtitle(): String?

    abstract fun start(): DateTime?

    abstract fun end(): DateTime?

    abstract fun showDescription(): String?

    abstract fun thumbnail(): String?

    abstract fun category(): String?

    abstract fun season(): Int?

    abstract fun episode(): Int?

    abstract fun getAirAt(): DateTime?

    abstract fun getAvailableUntil(): DateTime?

    private var mStartDateTime: DateTime? = null

    private var mEndDateTime: DateTime? = null

    private var mEndHHmmFormatted: String? = null

    private var mStartHHmmFormatted : String? = null

    private var mStartInMillis : Long? = null

    private var mEndInMillis : Long? = null

    /**
     * start() must return non-null on the first call, or the !! throws NullPointerException; later
     * calls reuse the cached value.
     */
    fun startDateTime(): DateTime {
        if (mStartDateTime == null) mStartDateTime = start()
        return mStartDateTime!!
    }

    fun endDateTime(): DateTime {
        if (mEndDateTime == null) mEndDateTime = end()
        return mEndDateTime!!
    }

    fun end_HHmmFormatted(): String {
        // An end time set through fixEndDate takes precedence over end().
        if(mEndHHmmFormatted == null) mEndHHmmFormatted = TvGuideUtils.parseDateTime2String_HHmm(mEndDateTime ?: end())
        return mEndHHmmFormatted!!
    }

    fun start_HHmmFormatted(): String {
        if(mStartHHmmFormatted == null) mStartHHmmFormatted = TvGuideUtils.parseDateTime2String_HHmm(start())
        return mStartHHmmFormatted!!
    }

    /**
     * Clearing the string and millis caches matters: otherwise end_HHmmFormatted and endInMillis
     * would keep reporting the old end.
     */
    fun fixEndDate(dateTime: DateTime) {
        mEndDateTime = dateTime
        mEndHHmmFormatted = null
        mEndInMillis = null
    }

    fun startInMillis() : Long{
        if(mStartInMillis == null) mStartInMillis = startDateTime().millis
        return mStartInMillis!!
    }

    fun endInMillis() : Long{
        if(mEndInMillis == null) mEndInMillis = endDateTime().millis
        return mEndInMillis!!
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
