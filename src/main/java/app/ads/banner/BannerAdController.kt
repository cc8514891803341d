/*
 * Shows VAST non-linear image ads inside bannerAdsRoot when playback reaches a cuepoint of the
 * current ad tag. onAdTagLoaded stores the tag, parses its cuepoints and starts loading a PAL
 * NonceManager. onSeek then posts a tag request through PlayerStreamLoader, pulls a
 * BannerImageData out of the XML response and draws it with Glide, and a delayed hideBanner
 * removes it. Every hide releases the nonce loader and requests a new NonceManager, so each tag
 * request carries a nonce from a fresh manager. The player callbacks share the handler, the
 * disposable bag and the destroyed and paused flags to cancel or block pending work.
 */
package app.ads.banner

import app.ads.ssai.AdEventListener
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest
import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag
import app.databinding.RevealImageBinding
import disposables.DisposableBag
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import logging.Logger
import app.schedulers.SchedulerProvider
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import io.reactivex.schedulers.Schedulers
import app.playback.PlayerStreamLoader

/**
 * Shows VAST non-linear banner ads over the player at the cuepoints of the ad tag.
 */
class BannerAdController(
    private val context: Context,
    private val bannerAdsRoot: ViewGroup,
    private val streamRepository: PlayerStreamLoader
) : AdEventListener
{
    // Set by onAdSkipped and cleared by onMuteChangedUnused; while true, onSeek triggers no
    // banners.
    private var destroyed: Boolean = false
    // Mirrors the last shouldIgnore argument; while true, onSeek triggers no banners.
    private var paused: Boolean = false
    // Holds the pending tag request, so clearing it drops a response that has not arrived yet.
    private var disposables: DisposableBag

    // Bound to the main looper, so posted tag loads and hides run on the UI thread and can all be
    // dropped with removeCallbacksAndMessages(null).
    private val handler: Handler = Handler(context.mainLooper)
    private val binding: RevealImageBinding = RevealImageBinding.inflate(LayoutInflater.from(context))

    private val cuepoints: MutableList<Int> = mutableListOf()

    private val loadTagRunnable: Runnable = Runnable { loadBannerTag() }

    private var adTag: BannerVastAdTag? = null

    // Cuepoint that last triggered a banner; keeps onSeek from triggering it again while positions
    // stay inside its window, and is reset to null on every hide.
    private var lastCuepoint: Int? = null
    private var nonceManager: NonceManager? = null
    private var nonceLoader: NonceLoader? = null

    init
    {
        disposables = DisposableBag()
        // -1 is MATCH_PARENT for both width and height, so the image layer covers the whole ads
        // root.
        bannerAdsRoot.addView(binding.root, ViewGroup.LayoutParams(-1, -1))
    }

    private fun hideBanner()
    {
        binding.revealImage.visibility = View.INVISIBLE
        lastCuepoint = null

        // Cancels an in-flight tag request, then finish renews the nonce for the next cuepoint.
        disposables.clear()
        finish()
    }

    private fun createNonceLoader()
    {
        val consentSettings =
            ConsentSettings.builder()
                .build()

        nonceLoader = NonceLoader(context, consentSettings)
    }

    private fun requestNonceManager()
    {
        if (nonceManager != null)
        {
            // Use the same NonceManager for all dynamic ad insertion and related video ad pods.
            return
        }

        val supportedApiFrameworks = HashSet<Int>()
        supportedApiFrameworks.add(2)
        supportedApiFrameworks.add(7)
        supportedApiFrameworks.add(9)

        val nonceRequest = NonceRequest.builder()
            .descriptionURL("https://example.com/content1")
            .iconsSupported(true)
            .omidPartnerVersion("6.2.1")
            .omidPartnerName("Example Publisher")
            .playerType("ExamplePlayerType")
            .playerVersion("1.0.0")
            .ppid("testPpid")
            .sessionId("Sample SID")
            .supportedApiFrameworks(supportedApiFrameworks)
            .videoPlayerHeight(480)
            .videoPlayerWidth(640)
            .willAdAutoPlay(true)
            .willAdPlayMuted(true)
            .build()

        // The manager arrives asynchronously; until it does, buildAdTagUrl returns null, so a
        // cuepoint reached earlier loads no tag, and on failure nonceManager stays null.
        nonceLoader?.loadNonceManager(nonceRequest)
            ?.addOnSuccessListener { manager: NonceManager ->
                nonceManager = manager
            }
            ?.addOnFailureListener { exception: Exception ->
                Logger.error("Could not init PAL: ${exception.message}")
            }
    }

    private fun loadBannerTag()
    {
        val url = buildAdTagUrl() ?: return

        // Fetched on the IO scheduler and parsed on the main thread, because parsing ends in
        // showNonLinearAd, which touches views and Glide; failures are only logged.
        disposables.add(streamRepository.getPauseVastTag(url)
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(
                { body: ResponseBody? ->
                    parseVastResponse(body)
                },
                { error: Throwable? ->
                    Logger.warn("Failed to load BannerAd tag")
                }
            ))
    }

    private fun parseVastResponse(body: ResponseBody?)
    {
        // A null body or XML without a NonLinear inside NonLinearAds yields no image, so nothing
        // is shown.
        val image = body?.byteStream()?.let { parseNonLinearAd(it) }
        image?.let { showNonLinearAd(it) }
    }

    private fun parseNonLinearAd(stream: InputStream): BannerImageData?
    {
        // Holds the text of the latest TEXT event; whitespace between elements is also a TEXT
        // event, so an END_TAG reads the text directly before it.
        var currentTag: String? = null
        var eventType: Int? = null
        var insideNonLinearXmlNode = false // inside <NonLinearAds>
        var insideStaticResourceXmlNode = false // inside <NonLinear>
        var hitUrl: String? = null

        var image: BannerImageData? = null

        try
        {
            val parserFactory = XmlPullParserFactory.newInstance()
            parserFactory.setNamespaceAware(true)

            val parser = parserFactory.newPullParser()
            parser.setInput(stream, null)
            eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                val name: String? = parser.name
                when (eventType)
                {
                    XmlPullParser.START_TAG ->
                    {
                        if (!insideNonLinearXmlNode) {
                            // Check if inside NonLinearAds node
                            insideNonLinearXmlNode = (name == "NonLinearAds")
                        }

                        if (!insideStaticResourceXmlNode)
                        {
                            // Check if inside NonLinear node
                            insideStaticResourceXmlNode = (name == "NonLinear")
                        }

                        // Create a new BannerImageData when all requirements are met
                        if (insideNonLinearXmlNode && insideStaticResourceXmlNode && image == null)
                        {
                            image = BannerImageData()
                        }
                    }
                    XmlPullParser.TEXT ->
                    {
                        currentTag = parser.text
                    }
                    XmlPullParser.END_TAG ->
                    {
                        // Matched with exact case anywhere in the document; with several
                        // Impression elements the last one is kept.
                        if (name == "Impression")
                        {
                            // Impression url of the ad
                            hitUrl = currentTag
                        }

                        if (insideNonLinearXmlNode && insideStaticResourceXmlNode)
                        {
                            // These names are compared ignoring case, unlike Impression and the
                            // two container names.
                            if (name.equals("StaticResource", ignoreCase = true))
                            {
                                image?.imageUrl = currentTag
                            }
                            else if (name.equals("NonLinearClickThrough", ignoreCase = true))
                            {
                                image?.clickThroughUrl = currentTag
                            }
                            else if (name.equals("NonLinearClickTracking", ignoreCase = true))
                            {
                                image?.clickTrackingUrl = currentTag
                            }
                        }

                        // Clearing the flags on closing tags stops elements after </NonLinear>
                        // from setting image fields.
                        if (name == "NonLinearAds") {
                            insideNonLinearXmlNode = false
                        }
                        if (name == "NonLinear") {
                            insideStaticResourceXmlNode = false
                        }
                    }
                    else -> {}
                }
                eventType = parser.next()
            }
        }
        catch (ex: XmlPullParserException) { ex.printStackTrace() }
        catch (ex: IOException) { ex.printStackTrace() }

        // Also reached after a caught parse error, so a partly filled image can be returned.
        image?.impressionUrl = hitUrl
        return image
    }

    private fun buildAdTagUrl(): String?
    {
        nonceManager?.nonce ?: return null

        val url = adTag?.vast ?: return null
        val uri = Uri.parse(url) ?: return null
        // The old correlator is removed before a fresh one is appended, so the url carries exactly
        // one; e.g. 12,345,678 ms gives correlator 12345.
        val builder = removeQueryParameter(uri, "correlator")
            .buildUpon()

            // Cache busting
            .appendQueryParameter("correlator", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString())

            // Nonce - Single Use Token From Google PAL
            .appendQueryParameter("givn", nonceManager?.nonce)
            .appendQueryParameter("width", bannerAdsRoot.width.toString())
            .appendQueryParameter("height", bannerAdsRoot.height.toString())

        return builder?.build()?.toString()
    }

    private fun showNonLinearAd(ad: BannerImageData)
    {
        // The impression url is requested by BannerImageListener once the image is ready
        Glide.with(binding.revealImage)
            .load(ad.imageUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(BannerImageListener(adUrl = ad))
            .transition(DrawableTransitionOptions.withCrossFade())
            .downsample(DownsampleStrategy.CENTER_INSIDE)
            .into(binding.revealImage)

        // Made visible at once, before Glide has delivered the drawable.
        binding.revealImage.visibility = View.VISIBLE
    }

    private fun finish()
    {
        nonceLoader?.release()
        // Cleared before requestNonceManager, which would otherwise return early and keep the old
        // manager.
        nonceManager = null

        createNonceLoader()
        requestNonceManager()
    }


    override fun onSeek(position: Long)
    {
        if (destroyed || paused) return

        for (cuepoint in cuepoints)
        {
            // Matches cuepoints within 3 either side; e.g. cuepoint 30 matches positions 27
            // through 33.
            if (abs(position - cuepoint) > 3) continue
            if (lastCuepoint == cuepoint) continue

            lastCuepoint = cuepoint
            // How long to keep image on screen (milliseconds)
            val duration = TimeUnit.SECONDS.toMillis(adTag?.durationInSeconds?.toLong() ?: 0L)

            // The load and the hide are queued in that order on the main handler.
            handler.post(loadTagRunnable)
            handler.postDelayed({ hideBanner() }, duration)
        }
    }

    override fun onAdPause()
    {
        hideBanner()
    }

    override fun onAdSkipped()
    {
        // Blocks later seeks, then removes every load and hide already posted by onSeek.
        destroyed = true
        hideBanner()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBannerAds()
    {
        // Does nothing unless a banner is currently visible.
        if (!binding.revealImage.isVisible) return
        hideBanner()
    }

    override fun onMuteChangedUnused()
    {
        // Re-enables onSeek after onAdSkipped, drops the pending request and renews the nonce.
        destroyed = false
        disposables.clear()
        finish()
    }

    override fun onMuteChanged()
    {
        super.onMuteChanged()
        // Drops pending runnables and the nonce without requesting a new one, so tag loads return
        // early until onAdTagLoaded or a hide recreates the loader.
        handler.removeCallbacksAndMessages(null)
        nonceLoader?.release()
        nonceManager = null
    }

    override fun shouldIgnore(w: Boolean)
    {
        paused = w

        // A hide happens only when ignoring starts while a banner is visible; clearing the flag
        // shows nothing.
        if (!w || binding.revealImage.visibility != View.VISIBLE) return
        hideBanner()
    }

    override fun onAdTagLoaded(adTag: BannerVastAdTag)
    {
        this.adTag = adTag

        adTag.cuepoints?.let { timecodes: String ->
            val tmp = timecodes.split(",").map { it.toIntOrNull() }
            cuepoints.addAll(tmp.filterNotNull())
        }

        // If a manager already exists, requestNonceManager keeps it and the new loader makes no
        // request.
        nonceLoader?.release()
        createNonceLoader()
        requestNonceManager()
    }

    override fun onCancelled()
    {
        hideBanner()
        // Runs after hideBanner, so the loads and hides queued by onSeek are also discarded.
        handler.removeCallbacksAndMessages(null)
    }

    // Rebuilds the query without key; each remaining name is appended via getQueryParameter, so a
    // repeated name keeps only its first value, e.g. "a=1&a=2&correlator=5" becomes "a=1".
    fun removeQueryParameter(uri: Uri, key: String): Uri {
        val newUri = uri.buildUpon()
        val params: Set<String> = uri.queryParameterNames
        newUri.clearQuery()
        for (param in params) {
            if (param != key) {
                newUri.appendQueryParameter(param, uri.getQueryParameter(param))
            }
        }
        return newUri.build()
    }

    private inner class BannerImageListener(
        private val adUrl: BannerImageData
    ) : RequestListener<Drawable>
    {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean
        {
            // Returning false lets Glide continue its default handling of the target.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean
        {
            // The impression is sent only once the drawable is ready, never on failure.
            adUrl.impressionUrl?.let { prefetchUrl(it) }
            return false
        }
    }

    /**
     * Fires a request to the url on a background thread; the response isn't read.
     */
    private fun prefetchUrl(url: String)
    {
        // A new executor per call; shutdown after execute lets the submitted task finish and then
        // ends its thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try
            {
                val connection = URL(url).openConnection() as HttpURLConnection
                try
                {
                    // Getting inputStream sends the request; disconnect then closes the
                    // connection.
                    BufferedInputStream(connection.inputStream)
                }
                finally
                {
                    connection.disconnect()
                }
            }
            catch (ex: IOException) { ex.printStackTrace() }
        }
        executor.shutdown()
    }
}
