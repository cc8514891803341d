package com.welmeren.common.presentation.newexoplayer.downloads

import T7.a_2

import app.download.DownloadRepository

import q0.p_2

import t0.g_2

import w0.Y_2

import g0.J_2
import g0.v_2

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils

import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.offline.DownloadHelper

import java.io.IOException

/**
 * Prepares a download of the link. When the first period's format carries DRM scheme data, it
 * acquires license keys and starts the download with them.
 */
class DrmDownloadService : Service() {

    val disposables: a_2 = a_2()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Missing extras fall back to empty values.
        val link = intent?.getStringExtra("download_link_key") ?: ""
        val licenseAcquisitionUrl =
            intent?.getStringExtra("download_license_acquisition_url_key") ?: ""
        val downloadId = intent?.getStringExtra("download_id_key") ?: ""
        val metadata = intent?.getByteArrayExtra("download_metadata_key") ?: ByteArray(0)

        if (TextUtils.isEmpty(link)
            || TextUtils.isEmpty(licenseAcquisitionUrl)
        ) {
            stopSelf()
        }

        val downloadHelper = DownloadHelper.forMediaItem(
            v_2.c(link),
            DownloadHelper.getDefaultTrackSelectorParameters(applicationContext),
            p_2(applicationContext),
            DownloadRepository.getDataSourceFactory(applicationContext)
        )

        downloadHelper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper) {
                // Tracks must be selected first, since getDownloadRequest uses the helper's
                // current selections.
                selectDownloadTracks(helper, applicationContext)
                // Kept in disposables so onDestroy can dispose unfinished work.
                disposables.a(
                    Q7.v_2
                        .h {
                            // extract manifest
                            val dataSourceFactory = m0.n_2.b_2().a()
                            val manifest = g_2.h(dataSourceFactory, Uri.parse(link))

                            val format = g_2.e(dataSourceFactory, manifest.d(0))
                            val hasDrm = format
                                ?.drmInitData
                                ?.let { hasDrmSchemeData(it) } ?: false

                            // Only content with DRM scheme data is passed to startDownload; other
                            // content is not downloaded here.
                            if (hasDrm) {
                                // acquire license keys
                                val drmDownloadSession =
                                    Y_2.i(
                                        licenseAcquisitionUrl,
                                        DownloadRepository.getCache(),
                                        w0.v_2.a_2()
                                    )
                                // If that exception is thrown, keySetId is null and the download
                                // is still requested without keys. The finally block releases the
                                // session in every case.
                                val keySetId = try {
                                    format?.let { drmDownloadSession.h(it) }
                                } catch (e: w0.n_2.a_2) {
                                    e.printStackTrace()
                                    null
                                } finally {
                                    drmDownloadSession.l()
                                }

                                // request download
                                val downloadRequest = helper
                                    .getDownloadRequest(downloadId, metadata)
                                    .copyWithKeySetId(keySetId)
                                DownloadRepository.startDownload(
                                    this@DrmDownloadService,
                                    downloadRequest
                                )
                            }
                            Unit
                        }
                        .r(o8.a_2.b())
                        .l(S7.a_2.a())
                        .p(
                            { },
                            { it.printStackTrace() }
                        )
                )
            }

            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                e.printStackTrace()
            }
        })

        // Uses Service's default restart behaviour.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Selects one video track plus every matching audio and text group, then replaces the
     * selections for all periods.
     */
    private fun selectDownloadTracks(helper: DownloadHelper, context: Context) {
        val mappedTrackInfo = helper.getMappedTrackInfo(0)
        val audioTracks = ArrayList<Int>()
        val textTracks = ArrayList<Int>()
        // Video falls back to renderer 0. Audio and text use -1 so they can be skipped when
        // absent.
        var videoRenderIndex = 0
        var maxResolution = 0
        var audioRendererIndex = -1
        var textRendererIndex = -1
        // Renderer types: 2 = video, 1 = audio, 3 = text
        mappedTrackInfo.let {
            for (rendererIndex in 0 until it.d()) {
                val trackGroup = it.f(rendererIndex)

                if (it.e(rendererIndex) == 2) {
                    videoRenderIndex = rendererIndex
                } else if (it.e(rendererIndex) == 1) {
                    audioRendererIndex = rendererIndex
                } else if (it.e(rendererIndex) == 3) {
                    textRendererIndex = rendererIndex
                }

                trackGroup.let { tg ->
                    for (groupIndex in 0 until tg.a) {
                        val group = tg.b(groupIndex)
                        for (trackIndex in 0 until group.a) {
                            val format = group.a(trackIndex)
                            // Use this for choosing a single video stream.
                            if (it.e(rendererIndex) == 2) {
                                // Keeps the index of the track with the largest t value seen so
                                // far.
                                if (format.t > group.a(maxResolution).t) {
                                    maxResolution = trackIndex
                                }
                            } else if (it.e(rendererIndex) == 1) {
                                // The group index is added once per track. For example, a group of
                                // 3 tracks adds it 3 times, giving 3 identical overrides.
                                audioTracks.add(groupIndex)
                            } else if (it.e(rendererIndex) == 3) {
                                // Only WebVTT or MP4-packaged text tracks are kept.
                                if (format.sampleMimeType == "text/vtt" ||
                                    format.sampleMimeType == "application/mp4"
                                ) {
                                    textTracks.add(groupIndex)
                                }
                            }
                        }
                    }
                }
            }
        }

        val trackSelectorParameters = DownloadHelper
            .getDefaultTrackSelectorParameters(context)
            .a()
        trackSelectorParameters
            .n0()
            .l0(
                J_2(
                    mappedTrackInfo.f(videoRenderIndex).b(0),
                    maxResolution
                )
            )

        // Each audio and text group is overridden to its track 0.
        if (audioRendererIndex > -1) {
            audioTracks.forEachIndexed { index, value ->
                trackSelectorParameters.l0(
                    J_2(
                        mappedTrackInfo.f(audioRendererIndex).b(value),
                        0
                    )
                )
            }
        }

        if (textRendererIndex > -1) {
            textTracks.forEachIndexed { index, value ->
                trackSelectorParameters.l0(
                    J_2(
                        mappedTrackInfo.f(textRendererIndex).b(value),
                        0
                    )
                )
            }
        }

        val selectorParameters = trackSelectorParameters.D()

        // Previous selections are cleared first so only these parameters apply to each period.
        for (periodIndex in 0 until helper.getPeriodCount()) {
            helper.clearTrackSelections(periodIndex)
            helper.addTrackSelection(periodIndex, selectorParameters)
        }
    }

    override fun onDestroy() {
        disposables.d()
        super.onDestroy()
    }

    /**
     * Returns true if any scheme entry has data. With no entries, or none with data, it returns
     * false.
     */
    private fun hasDrmSchemeData(drmInitData: DrmInitData): Boolean {
        for (i in 0 until drmInitData.schemeDataCount) {
            if (drmInitData.get(i).hasData()) {
                return true
            }
        }
        return false
    }
}
