/*
 * Holds the nullable flag, mapped from npaw_app_analytics_enabled, for NPAW app analytics.
 */
package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

data class YouboraAppAnalytics(
    @SerializedName("npaw_app_analytics_enabled")
    val youboraAppAnalyticsEnabled: Boolean? = false);
