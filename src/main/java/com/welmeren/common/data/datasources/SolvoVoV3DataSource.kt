package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.SolvoVoConfigResponse
import com.welmeren.common.data.models.api.SolvoVoLoginRequestBody
import com.welmeren.common.data.models.api.models.MmUser
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowToken
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The v3 SolvoVo API on login_base_url, used when the profile flags pick it: the same sign-in
 * and device flow under "v3/", with refreshable tokens.
 */
interface SolvoVoV3DataSource {

    @GET("v3/config")
    fun getConfig(@Query("platform") platform: String?): Observable<SolvoVoConfigResponse>

    @POST("v3/auth/login")
    fun login(@Body body: SolvoVoLoginRequestBody): Observable<MmUser>

    /**
     * body holds "refresh_token"; the reply is a new token pair.
     */
    @POST("v3/auth/refresh")
    fun refreshToken(@Body body: Map<String, String>): Observable<DeviceFlowToken>

    @POST("v3/auth/logout")
    fun logout(@Header("Authorization") token: String?): Observable<Response<Void>>

    @GET("v3/user")
    fun getUser(@Header("Authorization") token: String?): Observable<MmUser>

    @POST("v3/device/code")
    fun getDeviceCode(
        @Query("device_identifier") deviceIdentifier: String?,
        @Query("platform") platform: String?
    ): Observable<DeviceFlowModel>

    @GET("v3/device/token")
    fun checkDeviceCode(@Query("device_code") deviceCode: String?): Observable<DeviceFlowResponse>
}
