package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.AuthResponse
import com.welmeren.common.data.models.api.LoginResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The older sign-in of the main API (base_url), which answers with an account code and plan code
 * rather than a SolvoVo user.
 */
interface AuthenticationDataSource {

    @FormUrlEncoded
    @POST("auth/login")
    fun login(
        @Field("email") email: String?,
        @Field("password") password: String?
    ): Observable<LoginResponse>

    /**
     * Tells whether a token from login is still signed in.
     */
    @GET("auth/check")
    fun checkAuth(@Query("token") token: String?): Observable<AuthResponse>
}
