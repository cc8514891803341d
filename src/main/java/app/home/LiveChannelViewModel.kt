package app.home

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.cards.BaseSessionViewModel
import app.content.ContentType
import app.di2.ActivityComponent
import app.disposables.DisposableBag
import app.functions.ActionConsumer
import app.streams.SettingsObservable

class LiveChannelViewModel : BaseSessionViewModel() {
    val loadingState = MutableLiveData<Boolean>()
    private val disposables3 = DisposableBag()
    val refreshSignal = MutableLiveData<Boolean>()

    private fun onItemsReady(list: List<*>) {
        loadingState.postValue(true)
    }

    private fun dispatchItem(
        action: ActionConsumer,
        value: Any?,
    ) {
        action.invoke(value)
    }

    fun getLiveShow(seoName: String?): SettingsObservable {
        return showRepository.getShowForTileType(ContentType.LIVE, seoName, seoName, this)
    }

    override fun handleDeepLink(
        uri: Uri?,
        activity: Activity?,
    ) {
        // URIs containing "amazon_live_channel/" are consumed here and never reach the base
        // handler. Every other URI, including null, falls through to it.
        if (uri != null && uri.toString().contains("amazon_live_channel/")) {
            return
        }
        super.handleDeepLink(uri, activity)
    }

    override fun inject(component: ActivityComponent) {
        (component as AppComponent).inject(this)

        // The subscription is held in disposables3, which onCleared disposes after the base
        // cleanup. Every emission posts true to loadingState, whatever the list holds, and
        // postValue allows posting from any thread.
        disposables3.add(
            contentRepository.observeItems().subscribe { dispatchItem({ items -> onItemsReady(items as List<*>) }, it) },
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables3.dispose()
    }
}
