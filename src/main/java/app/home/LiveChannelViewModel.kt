/*
 * Tracks account subscriptions for the live channel screen, fetches live show data, filters deep
 * links and fetches a splash video in the background. The subscription stream is attached in
 * inject. Both it and any running download are held in one DisposableBag, which is released in
 * onCleared.
 */
package app.home

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.cards.BaseSessionViewModel
import content.ContentType
import app.di2.ActivityComponent
import disposables.DisposableBag
import app.functions.ActionConsumer
import com.welmeren.common.presentation.models.ShowUiModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URL

class LiveChannelViewModel : BaseSessionViewModel() {
    val loadingState = MutableLiveData<Boolean>()
    private val disposables3 = DisposableBag()
    val refreshSignal = MutableLiveData<Boolean>()

    /**
     * The list contents are ignored, and both values are always true. postValue lets this run on
     * whatever thread the subscription stream emits on.
     */
    private fun onItemsReady(list: List<*>) {
        loadingState.postValue(true)
        // the subscriptions decide the live channels: MainActivity syncs them on this signal
        refreshSignal.postValue(true)
    }

    private fun dispatchItem(
        action: ActionConsumer,
        value: Any?,
    ) {
        action.invoke(value)
    }

    /**
     * The seo name is passed twice, as both identifiers the repository takes, with the LIVE
     * content type.
     */
    fun getLiveShow(seoName: String?): Observable<ShowUiModel> {
        return showRepository.getShow(ContentType.LIVE, seoName, seoName, this)
    }

    override fun handleDeepLink(
        uri: Uri?,
        activity: Activity?,
    ) {
        // Links containing this marker are swallowed here and never reach the base handler.
        if (uri != null && uri.toString().contains("amazon_live_channel/")) {
            return
        }
        super.handleDeepLink(uri, activity)
    }

    /**
     * The component must be a MainScreenView, or the cast throws ClassCastException.
     */
    override fun inject(component: ActivityComponent) {
        (component as MainScreenView).bindFilter(this)

        disposables3.add(
            accountDataSource.observeSubscriptions().subscribe { dispatchItem({ items -> onItemsReady(items as List<*>) }, it) },
        )
    }

    /**
     * Saves the settings' landscape splash video where the start-up screen looks for it next
     * time. An empty url leaves the file as it is.
     */
    fun downloadSplashVideo(url: String?) {
        if (url.isNullOrEmpty()) return
        val dir = stringResources.context.filesDir
        disposables3.add(
            Observable.fromCallable {
                // The copy goes to a temporary file first and is renamed only after the stream is
                // fully read. A failed download therefore leaves the existing mp4 untouched, and
                // the error is only printed.
                val part = File(dir, "splash_landscape.part")
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(File(dir, "splash_landscape.mp4"))
            }.subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() }),
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the subscription stream and any download still running.
        disposables3.dispose()
    }
}
