/*
 * Exposes two computed string values, each tagged with a Param key and priority. One is a JSON
 * description of the device built from the analytics options, and the other is the application
 * name taken from the context. Neither has a backing field, so both are recomputed on every read.
 */
package com.npaw.analytics.app.params

import android.content.Context
import com.npaw.core.data.DeviceInfo
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.util.Utils
import com.npaw.shared.core.params.Param
import org.json.JSONException

/**
 * Responsible of holding application parameters.
 *
 * @property analyticsOptions configuration data class used to configure the library
 * @property context android context
 *
 * @work
 * -> hold parameters
 *
 */
internal class AppParams(
    private val analyticsOptions: AnalyticsOptions,
    private val context: Context,
) {
    /**
     * Each read builds a new DeviceInfo, and only the device type also uses the context. The
     * getter declares JSONException so that Java callers can see that turning it into JSON may
     * fail.
     */
    @get:Throws(JSONException::class)
    @get:Param(key = "deviceInfo", priority = 9)
    val deviceInfoString: String
        get() = DeviceInfo.Builder()
            .setDeviceBrand(analyticsOptions.deviceBrand)
            .setDeviceModel(analyticsOptions.deviceModel)
            .setDeviceType(analyticsOptions.deviceType, context)
            .setDeviceCode(analyticsOptions.deviceCode)
            .setDeviceOsName(analyticsOptions.deviceOsName)
            .setDeviceOsVersion(analyticsOptions.deviceOsVersion)
            .build().mapToJSONString()

    @get:Param(key = "navContext", priority = 10)
    val navContext: String
        get() = Utils.getApplicationName(context)
}
