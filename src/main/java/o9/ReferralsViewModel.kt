/*
 * Serves referred users as a paged list. inject builds the list once from the referral service and
 * the saved token, each page is fetched synchronously by page number, and a failed load is posted
 * as a message instead.
 */
package o9

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.welmeren.common.data.datasources.ReferralDataSource
import com.welmeren.common.data.models.saasquatch.SaaSquatchReferralsUser
import injection.Injector

/**
 * The list of users who signed up with the user's referral code, a page at a time.
 */
class ReferralsViewModel : ViewModel(), Injector.Injectable {

    private val message = MutableLiveData<String>()
    var referralUsers: LiveData<PagedList<SaaSquatchReferralsUser>>? = null
        private set
    val errorMessage: LiveData<String> get() = message

    override fun inject(component: app.di2.ActivityComponent) {
        // A second inject, such as after the screen is recreated, keeps the existing list and its
        // loaded pages.
        if (referralUsers != null) return
        val referrals = (component as ActivityComponent).referralDataSource()
        // The token is read once here, so every page of this list uses the same one.
        val token = "Bearer " + component.appPreferences().getSolvoVoToken()
        referralUsers = LivePagedListBuilder(object : DataSource.Factory<Int, SaaSquatchReferralsUser>() {
            // The factory makes a fresh page source each time the list is invalidated, each
            // sharing the captured service and token.
            override fun create(): DataSource<Int, SaaSquatchReferralsUser> = ReferralPages(referrals, token)
        }, PAGE_SIZE).build()
    }

    private inner class ReferralPages(private val referrals: ReferralDataSource, private val token: String) :
        PageKeyedDataSource<Int, SaaSquatchReferralsUser>() {

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, SaaSquatchReferralsUser>) {
            // Paging starts at page 1 with no previous key, so it only ever moves forward, which
            // is why loadBefore is empty.
            load(1) { users, next -> callback.onResult(users, null, next) }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, SaaSquatchReferralsUser>) {
            load(params.key) { users, next -> callback.onResult(users, next) }
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, SaaSquatchReferralsUser>) {
        }

        // The next page key is null once the pages hold every referral.
        private fun load(page: Int, result: (List<SaaSquatchReferralsUser>, Int?) -> Unit) {
            try {
                val list = referrals.getReferrals(token, page, PAGE_SIZE).blockingGet()
                val total = list.paginationInfo.total ?: 0
                // With 20 per page and a total of 45, page 1 gives next key 2 (20 < 45), page 2
                // gives 3 (40 < 45), and page 3 gives null (60 ≥ 45). A missing total counts as 0,
                // which ends paging after the first page.
                result(list.referrals, if (page * PAGE_SIZE < total) page + 1 else null)
            } catch (e: RuntimeException) {
                // blockingGet wraps a checked failure in a RuntimeException, so the cause is
                // unwrapped first. errorMessage here is the package function, which prefers the
                // server's "message" field.
                message.postValue(errorMessage(e.cause ?: e))
            }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
