package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.SolvoVoForgotPinBody
import com.welmeren.common.data.models.api.EmailChangeValidationPayload
import com.welmeren.common.data.models.api.RegistrationValidationPayload
import com.welmeren.common.data.models.api.SolvoVoCheckSessionBody
import com.welmeren.common.data.models.api.SolvoVoCheckSessionResponse
import com.welmeren.common.data.models.api.SolvoVoConfigResponse
import com.welmeren.common.data.models.api.SolvoVoDeleteAccountResponse
import com.welmeren.common.data.models.api.SolvoVoDeviceFlowActivateCode
import com.welmeren.common.data.models.api.SolvoVoForgotPasswordRequestBody
import com.welmeren.common.data.models.api.SolvoVoLoginRequestBody
import com.welmeren.common.data.models.api.models.MmUpdateAccount
import com.welmeren.common.data.models.api.models.MmUser
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowActivateCodeResponse
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse
import com.welmeren.common.data.models.pin.PinCreationModel
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * The SolvoVo ("MM") account service on login_base_url: sign-in, registration, the account, the
 * device flow that signs a TV in from another screen, and the parental PIN. A signed-in call
 * carries "Bearer " + the access token of the MmUser that login returned.
 */
interface SolvoVoDataSource {

    /**
     * The form pages (register, account, device_flow_pin_entry ...) the auth screens draw.
     */
    @GET("config")
    fun getConfig(@Query("platform") platform: String?): Observable<SolvoVoConfigResponse>

    @POST("login")
    fun login(@Body body: SolvoVoLoginRequestBody): Observable<MmUser>

    /**
     * fields holds the register form's values by field name (email, password, name ...).
     */
    @POST("register")
    fun register(@Body fields: Map<String, @JvmSuppressWildcards Any?>): Observable<MmUser>

    @POST("register/validate")
    fun validateRegistration(@Body payload: RegistrationValidationPayload): Observable<MmUser>

    @POST("forgot-password")
    fun forgotPassword(@Body body: SolvoVoForgotPasswordRequestBody): Observable<Response<Void>>

    @GET("me")
    fun getUser(@Header("Authorization") token: String?): Observable<MmUser>

    @PUT("me")
    fun updateUser(
        @Header("Authorization") token: String?,
        @Body update: MmUpdateAccount
    ): Observable<MmUser>

    @DELETE("me")
    fun deleteAccount(@Header("Authorization") token: String?): Observable<SolvoVoDeleteAccountResponse>

    @POST("email/validate")
    fun validateEmailChange(
        @Header("Authorization") token: String?,
        @Body payload: EmailChangeValidationPayload
    ): Observable<MmUser>

    @POST("check-session")
    fun checkSession(
        @Header("Authorization") token: String?,
        @Body body: SolvoVoCheckSessionBody
    ): Observable<SolvoVoCheckSessionResponse>

    /**
     * Starts the device flow: a user code to show, the verification URL where it is entered, and
     * the device code to poll with.
     */
    @POST("device/code")
    fun getDeviceCode(
        @Query("device_identifier") deviceIdentifier: String?,
        @Query("platform") platform: String?
    ): Observable<DeviceFlowModel>

    /**
     * Status "pending" until the code is entered, then "success" with the token; "expired" after
     * expires_in seconds.
     */
    @GET("device/token")
    fun checkDeviceCode(@Query("device_code") deviceCode: String?): Observable<DeviceFlowResponse>

    /**
     * Enters a TV's user code from a signed-in phone, which signs the TV in.
     */
    @POST("device/activate")
    fun activateDeviceCode(
        @Header("Authorization") token: String?,
        @Body body: SolvoVoDeviceFlowActivateCode
    ): Observable<DeviceFlowActivateCodeResponse>

    @POST("pin")
    fun createPin(
        @Header("Authorization") token: String?,
        @Body pin: PinCreationModel
    ): Observable<Response<Void>>

    /**
     * A wrong PIN answers 403.
     */
    @POST("pin/verify")
    fun verifyPin(
        @Header("Authorization") token: String?,
        @Body pin: PinCreationModel
    ): Observable<Response<Void>>

    @HTTP(method = "DELETE", path = "pin", hasBody = true)
    fun deletePin(
        @Header("Authorization") token: String?,
        @Body pin: PinCreationModel
    ): Observable<Response<Void>>

    @POST("pin/forgot")
    fun forgotPin(
        @Header("Authorization") token: String?,
        @Body body: SolvoVoForgotPinBody
    ): Observable<Response<Void>>
}
