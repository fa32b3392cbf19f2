/*
 * Retrofit endpoint that downloads a CloudConfig from a full URL supplied per call.
 */
package com.wordpress.draritec.data.network

import com.wordpress.draritec.data.model.CloudConfig
import retrofit2.http.GET
import retrofit2.http.Url

interface CloudConfigApi {
    @GET
    suspend fun fetchConfig(@Url url: String): CloudConfig
}
