/*
 * Logs each failed HTTP call made through a Retrofit service method and reports it to Crashlytics,
 * then returns the response unchanged. The Retrofit Invocation tag supplies the interface and
 * method names, so requests without that tag pass through without being reported.
 */
package app.helpers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation
import java.io.IOException

class HttpErrorInterceptor : Interceptor {
    /**
     * Nullable, and only an explicit true adds the body, so both null and false leave it out.
     */
    var logBody: Boolean? = false

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val invocation = request.tag(
            Invocation::class.java
        )

        // proceed with the request
        val response = chain.proceed(request)
        // isSuccessful is false outside 200..299, but the Invocation tag must also be present
        // before anything is logged.
        if (!response.isSuccessful && invocation != null) {
            val caller =
                invocation.method().declaringClass.name
            val method =
                invocation.method().name
            val code = response.code
            var bodyStr = ""
            if (logBody == true) {
                // peek so the body can still be read by the caller
                bodyStr = "\n" + (if (response.body != null) response.peekBody(Long.MAX_VALUE).string() else null)
            }
            val message =
                "Unsuccessful HTTP Call [$code]: $caller.$method ${request.url}$bodyStr"
            Logger.log(message)
            FirebaseCrashlytics.getInstance().recordException(
                RuntimeException(
                    message
                )
            )
        }
        return response
    }
}
