/*
 * Takes a media link, a license URL, an id and metadata from the start intent and prepares a
 * DownloadHelper for that link. Once the helper is prepared it picks tracks, then on an IO thread
 * loads the DASH manifest and checks the first period's format for DRM scheme data. When that data
 * is present it fetches an offline Widevine license and passes a download request, carrying the
 * key set id, to DownloadRepository. Media without such data gets no download request from this
 * path. The background work sits in disposables so that onDestroy can dispose it.
 */
package com.welmeren.common.presentation.newexoplayer.downloads

import io.reactivex.disposables.CompositeDisposable

import app.download.DownloadRepository

import androidx.media3.exoplayer.DefaultRenderersFactory

import androidx.media3.exoplayer.dash.DashUtil

import androidx.media3.exoplayer.drm.OfflineLicenseHelper

import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.MediaItem

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils

import androidx.media3.common.DrmInitData
import androidx.media3.exoplayer.offline.DownloadHelper

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.DrmSessionEventListener

import java.io.IOException

class DrmDownloadService : Service() {

    val disposables: CompositeDisposable = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra becomes an empty string or array. Only the link and license URL are
        // checked, so an empty downloadId passes through.
        val link = intent?.getStringExtra("download_link_key") ?: ""
        val licenseAcquisitionUrl =
            intent?.getStringExtra("download_license_acquisition_url_key") ?: ""
        val downloadId = intent?.getStringExtra("download_id_key") ?: ""
        val metadata = intent?.getByteArrayExtra("download_metadata_key") ?: ByteArray(0)

        if (TextUtils.isEmpty(link)
            || TextUtils.isEmpty(licenseAcquisitionUrl)
        ) {
            stopSelf()
            // Stops before any helper is created.
            return super.onStartCommand(intent, flags, startId)
        }

        // The helper loads media through DownloadRepository's data source factory, but the
        // manifest below comes through a plain HTTP data source.
        val downloadHelper = DownloadHelper.forMediaItem(
            MediaItem.fromUri(link),
            DownloadHelper.getDefaultTrackSelectorParameters(applicationContext),
            DefaultRenderersFactory(applicationContext),
            DownloadRepository.getDataSourceFactory(applicationContext)
        )

        downloadHelper.prepare(object : DownloadHelper.Callback {
            override fun onPrepared(helper: DownloadHelper, tracksInfoAvailable: Boolean) {
                // Tracks are chosen before the background work, so getDownloadRequest later builds
                // its request from those selections.
                selectDownloadTracks(helper, applicationContext)
                disposables.add(
                    Single
                        .fromCallable {
                            // extract manifest
                            val dataSourceFactory = DefaultHttpDataSource.Factory().createDataSource()
                            val manifest = DashUtil.loadManifest(dataSourceFactory, Uri.parse(link))

                            // Only period 0 is inspected. A null format counts as no DRM, and no
                            // download is started.
                            val format = DashUtil.loadFormatWithDrmInitData(dataSourceFactory, manifest.getPeriod(0))
                            val hasDrm = format
                                ?.drmInitData
                                ?.let { hasDrmSchemeData(it) } ?: false

                            if (hasDrm) {
                                // acquire license keys
                                val drmDownloadSession =
                                    OfflineLicenseHelper.newWidevineInstance(
                                        licenseAcquisitionUrl,
                                        DownloadRepository.getCache(),
                                        DrmSessionEventListener.EventDispatcher()
                                    )
                                // A DrmSessionException is printed and gives a null key set id,
                                // and the request below is still sent. The finally block releases
                                // the session on every outcome, including exceptions that go on to
                                // the error branch of subscribe.
                                val keySetId = try {
                                    format?.let { drmDownloadSession.downloadLicense(it) }
                                } catch (e: DrmSession.DrmSessionException) {
                                    e.printStackTrace()
                                    null
                                } finally {
                                    drmDownloadSession.release()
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
                            // Single.fromCallable needs a non-null value, so Unit is emitted.
                            Unit
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { helper.release() },
                            {
                                it.printStackTrace()
                                helper.release()
                            }
                        )
                )
            }

            // A failed prepare releases the helper and stops the service for this start request
            // only.
            override fun onPrepareError(helper: DownloadHelper, e: IOException) {
                e.printStackTrace()
                helper.release()
                stopSelf(startId)
            }
        })

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Scans the renderers of period 0. It records the last renderer index of each type and keeps
     * the widest video track across all groups of the video renderer. It collects the group index
     * of each audio track and of each text track whose MIME type is text/vtt or application/mp4.
     * It then builds overrides from what it found and applies them to every period. Example:
     * groups with widths [640, 1280] and [1920] move the pick from (0,0) to (0,1) and then to
     * (1,0).
     */
    private fun selectDownloadTracks(helper: DownloadHelper, context: Context) {
        // The mapping of period 0 is used for the selections on every period.
        val mappedTrackInfo = helper.getMappedTrackInfo(0)
        val audioTracks = ArrayList<Int>()
        val textTracks = ArrayList<Int>()
        // Video, audio and text use -1 so they can be skipped when absent.
        var videoRenderIndex = -1
        var videoGroupIndex = 0
        var maxResolution = 0
        var audioRendererIndex = -1
        var textRendererIndex = -1
        // Renderer types: 2 = video, 1 = audio, 3 = text
        mappedTrackInfo.let {
            for (rendererIndex in 0 until it.getRendererCount()) {
                val trackGroup = it.getTrackGroups(rendererIndex)

                if (it.getRendererType(rendererIndex) == 2) {
                    videoRenderIndex = rendererIndex
                } else if (it.getRendererType(rendererIndex) == 1) {
                    audioRendererIndex = rendererIndex
                } else if (it.getRendererType(rendererIndex) == 3) {
                    textRendererIndex = rendererIndex
                }

                trackGroup.let { tg ->
                    for (groupIndex in 0 until tg.length) {
                        val group = tg.get(groupIndex)
                        for (trackIndex in 0 until group.length) {
                            val format = group.getFormat(trackIndex)
                            // Use this for choosing a single video stream.
                            if (it.getRendererType(rendererIndex) == 2) {
                                // The strict greater-than means a tie keeps the earlier track.
                                if (format.width > tg.get(videoGroupIndex).getFormat(maxResolution).width) {
                                    videoGroupIndex = groupIndex
                                    maxResolution = trackIndex
                                }
                            } else if (it.getRendererType(rendererIndex) == 1) {
                                // The group index is added once per track, so a group with three
                                // tracks adds its index three times.
                                audioTracks.add(groupIndex)
                            } else if (it.getRendererType(rendererIndex) == 3) {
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
            .buildUpon()
        // Clears any existing overrides so that only the ones added below apply.
        trackSelectorParameters
            .clearOverrides()
        // The length check guards get(videoGroupIndex), since that index starts at 0 even when no
        // groups exist.
        if (videoRenderIndex > -1 && mappedTrackInfo.getTrackGroups(videoRenderIndex).length > 0) {
            trackSelectorParameters.addOverride(
                TrackSelectionOverride(
                    mappedTrackInfo.getTrackGroups(videoRenderIndex).get(videoGroupIndex),
                    maxResolution
                )
            )
        }

        if (audioRendererIndex > -1) {
            // Each override picks track 0 of a recorded group.
            audioTracks.forEachIndexed { index, value ->
                trackSelectorParameters.addOverride(
                    TrackSelectionOverride(
                        mappedTrackInfo.getTrackGroups(audioRendererIndex).get(value),
                        0
                    )
                )
            }
        }

        if (textRendererIndex > -1) {
            // Text groups are overridden the same way, each to its track 0.
            textTracks.forEachIndexed { index, value ->
                trackSelectorParameters.addOverride(
                    TrackSelectionOverride(
                        mappedTrackInfo.getTrackGroups(textRendererIndex).get(value),
                        0
                    )
                )
            }
        }

        val selectorParameters = trackSelectorParameters.build()

        // Clears each period's selections from prepare, then applies the new parameters, so the
        // download request uses only these choices.
        for (periodIndex in 0 until helper.getPeriodCount()) {
            helper.clearTrackSelections(periodIndex)
            helper.addTrackSelection(periodIndex, selectorParameters)
        }
    }

    override fun onDestroy() {
        // Disposes any manifest or license work still pending.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Returns true as soon as any scheme entry carries data. With zero entries it returns false.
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
