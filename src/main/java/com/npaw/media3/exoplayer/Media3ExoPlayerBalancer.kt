package com.npaw.media3.exoplayer

import G0.t_2

import com.npaw.balancer.NPAWBalancer
import com.npaw.balancer.utils.extensions.Log.getBalancer
import com.npaw.shared.extensions.Log

import m0.h_2

import o0.a_2

import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * ExoPlayer data source and media source factories backed by Balancer
 *
 * @property npawPlugin The NPAWBalancer instance.
 *                      If Balancer is not intended to be used, this is nullable. A custom
 *                      fallback OkHttpClient is used if it is null.
 */
class Media3ExoPlayerBalancer(
    private val npawPlugin: NPAWBalancer?
) {
    /**
     * Custom fallback OkHttpClient
     */
    private var fallbackClient: OkHttpClient = OkHttpClient()

    /**
     * Logs every request that cannot be intercepted by Balancer
     */
    private val fallbackInterceptor: Interceptor = Interceptor { chain ->
        chain.request()
            .also { Log.getBalancer().debug("Cannot intercept $it with Balancer due to null reference") }
            .let { chain.proceed(it) }
    }

    /**
     * Obtains the OkHttpClient from Balancer.
     * If it is null, the one that is used will be a custom one that contains an interceptor that logs
     * every request that cannot be balanced
     */
    private fun getHttpClient(): OkHttpClient {
        // First, try to get balancer client from the NPAWBalancer reference
        npawPlugin?.balancer?.client?.let { return it }

        // Otherwise, create a fallback one based on the previous "fallbackClient" (custom default)
        // with an extra interceptor for notifying about similar failure
        return fallbackClient
            .newBuilder()
            .also { Log.getBalancer().error("Cannot intercept requests with Balancer due to null reference") }
            .addInterceptor(fallbackInterceptor)
            .build()
    }

    fun getDataSourceFactory(): h_2.a_2 {
        val client = getHttpClient()
        // The client is resolved once per factory. A later setCustomOkHttpClient call does not
        // affect factories already returned.
        return a_2.b_2(Call.Factory { client.newCall(it) })
    }

    fun getMediaSourceFactory(): t_2 {
        // Each call builds a new data source factory, so the client is resolved again.
        return t_2(
            getDataSourceFactory()
        )
    }

    /**
     * Add a custom OkHttpClient. In order to keep the balancing capabilities, the OkHttpClient should intercept
     * all of its requests with the Balancer interceptor.
     * If there is no Balancer, it will be set as default property [fallbackClient], but an interceptor
     * will also be added in charge of notifying about possible failures to the user
     *
     * @param okHttpClient client to use for the requests
     * @return this instance
     */
    fun setCustomOkHttpClient(okHttpClient: OkHttpClient): Media3ExoPlayerBalancer {
        // With a balancer present, the client goes to it and fallbackClient is unchanged.
        // Otherwise the client becomes the base for the fallback.
        npawPlugin?.balancer?.setCustomOkHttpClient(okHttpClient) ?: run { fallbackClient = okHttpClient }
        return this
    }

    /**
     * Data source factory whose requests carry the given headers
     */
    fun getDataSourceFactory(
        headers: Map<String, String>?
    ): h_2.a_2 {
        // Null or empty headers fall back to the plain factory.
        return if (headers?.isNotEmpty() == true) {
            // A derived client is built on every call.
            val okHttpClient = getHttpClient().newBuilder()
                .addInterceptor { chain ->
                    val requestBuilder = chain.request().newBuilder()
                    headers.forEach {
                        // addHeader appends, so a header already on the request gets a second
                        // value instead of being replaced.
                        requestBuilder.addHeader(it.key, it.value)
                    }
                    chain.proceed(requestBuilder.build())
                }
                .build()
            a_2.b_2 {
                okHttpClient.newCall(it)
            }
        } else {
            getDataSourceFactory()
        }
    }
}
