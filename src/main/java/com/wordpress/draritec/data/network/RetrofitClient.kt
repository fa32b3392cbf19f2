/*
 * Builds the OkHttp client and the WordPress Retrofit API, both sharing one lenient JSON setup.
 * createOkHttp sets timeouts and basic logging, and can optionally add an interceptor that
 * rewrites http requests to https and a custom DNS resolver. createWpApi wraps whichever client it
 * is given. The json instance is public so other code can parse with the same settings.
 */
package com.wordpress.draritec.data.network

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object RetrofitClient {

    /**
     * Unknown keys are ignored, and invalid values fall back to property defaults.
     */
    val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    fun createOkHttp(forceHttps: Boolean = false, dns: Dns? = null): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(logging)

        if (forceHttps) {
            builder.addInterceptor(forceHttpsInterceptor)
        }

        if (dns != null) {
            builder.dns(dns)
        }

        return builder.build()
    }

    /** Force all HTTP:// requests to HTTPS:// */
    private val forceHttpsInterceptor = Interceptor { chain ->
        val originalRequest = chain.request()
        val url = originalRequest.url
        if (url.scheme == "http") {
            val httpsUrl = url.newBuilder().scheme("https").build()
            chain.proceed(originalRequest.newBuilder().url(httpsUrl).build())
        } else {
            chain.proceed(originalRequest)
        }
    }

    /**
     * Retrofit requires baseUrl to end with "/", or it throws.
     */
    fun createWpApi(baseUrl: String, client: OkHttpClient): WpApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(WpApi::class.java)
    }
}
