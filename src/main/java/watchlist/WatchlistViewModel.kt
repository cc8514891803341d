package watchlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.epg.schedule.SearchViewModel
import app.sections.CardSection
import com.welmeren.common.presentation.models.TileItemUiModel

/**
 * The phone watch list: the user's watch list as tiles, refreshed whenever the list changes.
 */
class WatchlistViewModel : SearchViewModel() {

    private val items = MutableLiveData<List<TileItemUiModel>>()

    /** Fetches the watch list again and publishes it, and each later change of it. */
    fun loadWatchlist() {
        addDisposable(observeWatchlist().subscribe { rows ->
            items.postValue((rows[0] as CardSection).mList.map { it.payload() as TileItemUiModel })
        })
    }

    fun watchlistItems(): LiveData<List<TileItemUiModel>> = items

    fun stringProvider() = resourceProvider

    fun accountManager() = sessionManager
}
