package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.moovdigital.CurrentSongMetaData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Now-playing metadata of a radio channel (Moov Digital).
 */
interface MoovDigitalDataSource {

    @GET("nowplaying/{radioId}")
    fun getCurrentSong(@Path("radioId") radioId: String?): Observable<CurrentSongMetaData>
}
