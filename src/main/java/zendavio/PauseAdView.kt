/*
 * Shows an image ad over the player root view while playback is paused. setAdTag stores the tag,
 * rebuilds the PAL nonce loader and asks for a nonce manager, which arrives asynchronously. When
 * hideRunnable runs on the main handler, loadPauseAd builds a tag URL from the stored tag, the
 * nonce and the view size. It fetches VAST through the stream loader on an io thread and parses
 * the NonLinear data on the main thread. Glide then shows the static resource; the impression is
 * pinged when the image is ready, and a click opens a dialog and pings the tracking URL.
 */
package zendavio

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.google.ads.interactivemedia.pal.ConsentSettings
import com.google.ads.interactivemedia.pal.NonceLoader
import com.google.ads.interactivemedia.pal.NonceManager
import com.google.ads.interactivemedia.pal.NonceRequest
import app.databinding.ImageViewBinding
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashSet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import timber.log.Timber
import app.playback.PlayerStreamLoader
import com.bumptech.glide.load.DataSource
import app.ads.ssai.AdEventListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException

class PauseAdView(
        private val context: Context,
        private val zendaVioRoot: ViewGroup,
        private val streamRepository: PlayerStreamLoader
) : AdEventListener {
    /**
     * Set to true only after a parsed banner was shown and reset by onAdComplete; onAdResume
     * checks it to decide whether to post another load.
     */
    private var adLoaded = false
    private var adTag: String? = null
    private var nonceLoader: NonceLoader? = null
    /**
     * Filled asynchronously by the success listener; while it is null, buildAdTagUrl returns null
     * and loadPauseAd does nothing.
     */
    private var nonceManager: NonceManager? = null

    /**
     * Holds in-flight VAST fetches; release and destroy call clear, which disposes them but keeps
     * the container usable for later loads.
     */
    private var disposables = CompositeDisposable()

    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread where loadPauseAd reads the
     * root view size.
     */
    private val handler = Handler(context.mainLooper)
    /**
     * Inflated once; showBanner detaches and re-adds this same root each time.
     */
    private val binding = ImageViewBinding.inflate(LayoutInflater.from(context))
    /**
     * Kept as one instance so removeCallbacks can cancel exactly what scheduleHide and onAdResume
     * posted; running it starts loadPauseAd.
     */
    private val hideRunnable = Runnable { loadPauseAd() }

    /**
     * Replaces the loader reference without releasing the old one, so callers release the previous
     * loader before calling this.
     */
    private fun initNonceLoader() {
        val consentSettings = ConsentSettings.builder().build()

        nonceLoader = NonceLoader(context, consentSettings)
    }

    /**
     * Only requests when no manager exists; if the loader is null, nothing is requested and the
     * manager stays null.
     */
    private fun requestNonceManager() {
        if (nonceManager == null) {
            val supportedFrameworks: MutableSet<Int> = HashSet()
            supportedFrameworks.add(
                    2,
            )
            supportedFrameworks.add(
                    7,
            )
            supportedFrameworks.add(
                    9,
            )

            val nonceRequest: NonceRequest =
                    NonceRequest.builder()
                            .descriptionURL("https://example.com/content1")
                            .iconsSupported(true)
                            .omidPartnerVersion("6.2.1")
                            .omidPartnerName("Example Publisher")
                            .playerType("ExamplePlayerType")
                            .playerVersion("1.0.0")
                            .ppid("testPpid")
                            .sessionId("Sample SID")
                            .supportedApiFrameworks(supportedFrameworks)
                            .videoPlayerHeight(480)
                            .videoPlayerWidth(640)
                            .willAdAutoPlay(true)
                            .willAdPlayMuted(true)
                            .build()

            // Both listeners are attached with safe calls, so a null task simply registers
            // nothing.
            nonceLoader?.let {
                val loadNonceTask = it.loadNonceManager(nonceRequest)
                loadNonceTask
                        ?.addOnSuccessListener { manager -> onNonceManagerLoaded(manager) }
                        ?.addOnFailureListener { exception -> onNonceFailure(exception) }
            }
        }
    }

    private fun onNonceManagerLoaded(manager: NonceManager) {
        nonceManager = manager
    }

    /**
     * No-op when buildAdTagUrl returns null; the response is observed on the main thread because
     * it leads to view changes, and errors are only logged.
     */
    private fun loadPauseAd() {
        buildAdTagUrl()?.let { adTag ->
            disposables.add(
                    streamRepository
                            .getPauseVastTagAlt(adTag)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { response -> onAdTagResponse(response) },
                                    { onAdTagError() },
                            ),
            )
        }
    }

   /**
    * Needs both a nonce and a tag. Example: tag "...?iu=a&correlator=1" at 5000 ms becomes
    * "...?iu=a&correlator=5&givn=<nonce>&width=1920&height=1080"; width and height are 0 if the
    * root has not been laid out.
    */
   private  fun buildAdTagUrl(): String? {
        if (nonceManager?.nonce != null && adTag != null) {
            return removeQueryParam(Uri.parse(adTag), "correlator")
                    .buildUpon()
                    .appendQueryParameter(
                            "correlator",
                            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString(),
                    )
                    .appendQueryParameter(
                            "givn",
                            nonceManager?.nonce,
                    )
                    .appendQueryParameter(
                            "width",
                            zendaVioRoot.width.toString(),
                    )
                    .appendQueryParameter(
                            "height",
                            zendaVioRoot.height.toString(),
                    )
                    .build()
                    .toString()
        }


        return null
    }

    /**
     * Rebuilds the query from scratch without key; getQueryParameter yields only the first value,
     * so a repeated name keeps a single value. Values are decoded on read and re-encoded on
     * append.
     */
    fun removeQueryParam(uri: Uri, key: String): Uri {
        val queryNames: Set<String> = uri.queryParameterNames
        val builder: Uri.Builder = uri.buildUpon().clearQuery()
        for (name in queryNames) {
            if (name != key) {
                builder.appendQueryParameter(name, uri.getQueryParameter(name))
            }
        }
        return builder.build()
    }

    private fun onAdTagError() {
        Timber.w("Failed to load PauseAd tag")
    }

    /**
     * use closes the body even if parsing throws; adLoaded is set only when parsing produced a
     * tag.
     */
    private fun onAdTagResponse(responseBody: ResponseBody?) {
        if (responseBody != null) {
            val vastAdTag = responseBody.use { parseVastTag(it.byteStream()) }
            if (vastAdTag != null) {
                showBanner(vastAdTag)
                adLoaded = true
            }
        }
    }

    // Reads the first non-linear ad of a VAST response and the last impression URL.
    private fun parseVastTag(inputStream: InputStream): PauseVastAdTag? {
        // text holds the most recent TEXT event; END_TAG handlers read it as the element's
        // content.
        var text: String? = null
        var adTag: PauseVastAdTag? = null
        var impressionUrl: String? = null

        // Each flag becomes true at its start tag and stays true until the matching end tag; the
        // guards above each assignment keep nested start tags from resetting it.
        var isInNonLinearAds = false
        var isInNonLinear = false

        try {
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            parser.setInput(inputStream, null)

            var eventType = parser.eventType

            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tagName = parser.name

                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        if (!isInNonLinearAds) {
                            isInNonLinearAds = tagName == "NonLinearAds"
                        }
                        if (!isInNonLinear) {
                            isInNonLinear = tagName == "NonLinear"
                        }

                        // The tag object is created once; every later matching end tag calls its
                        // setter again, so the last value seen wins.
                        if (isInNonLinearAds && isInNonLinear) {
                            if (adTag == null) {
                                adTag = PauseVastAdTag()
                            }
                        }
                    }
                    XmlPullParser.TEXT -> {
                        text = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        // Impression is matched anywhere in the document, not only inside the
                        // NonLinear section; the last one read wins.
                        if (tagName == "Impression") {
                            impressionUrl = text
                        }
                        if (isInNonLinearAds && isInNonLinear) {
                            // These child tags are matched case-insensitively, while the section
                            // tags use exact comparison.
                            if (tagName.equals("StaticResource", ignoreCase = true)) {
                                adTag?.setStaticResource(text)
                            } else if (tagName.equals("NonLinearClickThrough", ignoreCase = true)) {
                                adTag?.setClickThroughUrl(text)
                            } else if (tagName.equals("NonLinearClickTracking", ignoreCase = true)) {
                                adTag?.setClickTrackingUrl(text)
                            }
                        }
                        if (tagName == "NonLinearAds") {
                            isInNonLinearAds = false
                        }
                        if (tagName == "NonLinear") {
                            isInNonLinear = false
                        }
                    }
                }
                eventType = parser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Set after the loop, so an Impression appearing after the NonLinear block is still
        // attached.
        adTag?.setImpressionUrl(impressionUrl)

        return adTag
    }

    /**
     * Memory and disk caching are off, so each showing fetches the image again; -1 is
     * MATCH_PARENT, and removing before adding keeps a single copy of the view on top.
     */
    private fun showBanner(pauseVastAdTag: PauseVastAdTag) {
        Glide.with(binding.imageView)
                .load(pauseVastAdTag.staticResourceUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(ImageLoadListener(pauseVastAdTag, this))
                .transition(DrawableTransitionOptions.withCrossFade())
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .into(binding.imageView)

        // The dialog opens only when the context is a FragmentActivity and a click-through exists;
        // the PAL click and the tracking ping run regardless.
        binding.imageView.setOnClickListener {
            pauseVastAdTag.clickThroughUrl()?.let {
                if (context is FragmentActivity) {
                    ZendaVioDialog.newInstance(context, url = it)
                }
            }
            nonceManager?.sendAdClick()
            pauseVastAdTag.clickTrackingUrl()?.let { openUrlInBackground(it) }
        }

        zendaVioRoot.removeView(binding.root)
        zendaVioRoot.addView(binding.root, ViewGroup.LayoutParams(-1, -1))
    }


    /**
     * Cancels any pending load first, then posts a new one after 3000 ms only when no ad is
     * loaded.
     */
    override fun onAdResume() {
        super.onAdResume()
        handler.removeCallbacks(hideRunnable)
        if (!adLoaded) {
            handler.postDelayed(hideRunnable, 3000)
        }
    }

    /**
     * Cancels pending loads, removes the banner, disposes fetches and starts a fresh nonce loader.
     */
    override fun release() {
        handler.removeCallbacks(hideRunnable)
        zendaVioRoot.removeView(binding.root)
        disposables.clear()
        releaseNonceLoader()
    }

    override fun onAdComplete() {
        super.onAdComplete()
        adLoaded = false
    }

    /**
     * Each call posts another load after 1000 ms without removing earlier posts.
     */
    override fun scheduleHide() {
        handler.postDelayed(hideRunnable, 1000)
    }

    /**
     * Performs the same cleanup as release, in a different order.
     */
    override fun destroy() {
        disposables.clear()
        releaseNonceLoader()
        handler.removeCallbacks(hideRunnable)
        zendaVioRoot.removeView(binding.root)
    }

    /**
     * nonceManager is not cleared here, so if one exists requestNonceManager returns without a new
     * request and the existing nonce stays in use.
     */
    override fun setAdTag(adTag: String) {
        this.adTag = adTag
        nonceLoader?.release()
        initNonceLoader()
        requestNonceManager()
    }

    /**
     * Clears the manager and at once starts a new loader and request, so a fresh nonce can arrive
     * after the view has been removed.
     */
    private fun releaseNonceLoader() {
        nonceLoader?.release()
        nonceManager = null
        initNonceLoader()
        requestNonceManager()
    }

    /**
     * Uses a one-off executor; shutdown still lets the queued ping run, and the thread ends
     * afterwards.
     */
    private fun openUrlInBackground(url: String) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute { pingUrl(url) }
        executor.shutdown()
    }

    // Pings the impression URL once the banner image is ready.
    class ImageLoadListener(
            private val pauseVastAdTag: PauseVastAdTag,
            private val pauseAdView: PauseAdView
    ) : RequestListener<Drawable> {
        /**
         * Returning false lets Glide continue its normal failure handling; no impression is
         * pinged.
         */
        override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
        ): Boolean {
            return false
        }

        override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
        ): Boolean {
            // Runs on every successful load, so each showing of the banner sends one impression
            // ping; false lets Glide set the drawable on the target.
            pauseVastAdTag.impressionUrl()?.let { pauseAdView.openUrlInBackground(it) }
            return false
        }
    }
}

/**
 * Failure is only logged; the manager stays null, so no ad URL is built until a later request
 * succeeds.
 */
private fun onNonceFailure(exception: java.lang.Exception) {
    Timber.d("Could not init PAL: ${exception.message}")
}

// Fire-and-forget request to an ad tracking URL.
private fun pingUrl(urlString: String) {
    // MalformedURLException is an IOException, so a bad URL is also caught and logged here.
    try {
        val url = URL(urlString)
        val urlConnection = url.openConnection() as HttpURLConnection
        try {
            // Reading inputStream sends the request and waits for the response; the body is never
            // read, and disconnect in finally releases the connection.
            BufferedInputStream(urlConnection.inputStream)
        } finally {
            urlConnection.disconnect()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}
