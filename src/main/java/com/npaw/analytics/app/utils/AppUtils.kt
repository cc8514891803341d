/*
 * Fills request parameter maps from event names, metrics, dimensions and screen names.
 */
package com.npaw.analytics.app.utils

import com.npaw.core.util.StringUtil

internal class AppUtils {
    companion object {
        @JvmStatic
        fun populateEventNameParams(eventName: String?, params: MutableMap<String, String> = mutableMapOf()): MutableMap<String, String>  {
            eventName?.let {
                params["name"] = it
            }
            return params
        }

        @JvmStatic
        fun populateMetricsParams(metrics: Map<String, Double>, params: MutableMap<String, String> = mutableMapOf()): MutableMap<String, String>  {
            if (metrics.isNotEmpty()) {
                // All metrics are flattened into one string by StringUtil and stored under the key
                // "values".
                params["values"] = StringUtil.toString(metrics)
            }
            return params
        }

        @JvmStatic
        fun populateDimensionsParams(dimensions: Map<String, String>, params: MutableMap<String, String> = mutableMapOf()): MutableMap<String, String> {
            if (dimensions.isNotEmpty()) {
                params["dimensions"] = StringUtil.toString(dimensions)
            }
            return params
        }

        @JvmStatic
        fun populateScreenNameParams(screenName: String?, params: MutableMap<String, String> = mutableMapOf()): MutableMap<String, String> {
            screenName?.let {
                // The same screen name is stored under both "page" and "route".
                params["page"] = it
                params["route"] = it
            }
            return params
        }
    }
}
