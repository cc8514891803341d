package o9

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welmeren.common.data.models.saasquatch.SaaSquatchReferralCode
import injection.Injector
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import retrofit2.HttpException

/**
 * The refer-a-friend code screen's view model: the signed-in user's referral code and link, and
 * how many people signed up with it; a refused request becomes a message for the user.
 */
class NotificationChannelFactory : ViewModel(), Injector.Injectable {

    private val disposables = CompositeDisposable()
    private val code = MutableLiveData<SaaSquatchReferralCode>()
    private val count = MutableLiveData<Int>()
    private val message = MutableLiveData<String>()

    val referralCode: LiveData<SaaSquatchReferralCode> get() = code
    val invitedCount: LiveData<Int> get() = count
    val dialogMessage: LiveData<String> get() = message

    override fun inject(component: app.di2.ActivityComponent) {
        if (code.value != null || disposables.size() > 0) return
        val referrals = (component as ActivityComponent).referralDataSource()
        val token = "Bearer " + component.appPreferences().getSolvoVoToken()
        disposables.add(referrals.getReferralCode(token).subscribeOn(Schedulers.io())
            .subscribe({ code.postValue(it) }, { message.postValue(errorMessage(it)) }))
        disposables.add(referrals.getReferrals(token, 1, 1).subscribeOn(Schedulers.io())
            .subscribe({ count.postValue(it.paginationInfo.total ?: it.referrals.size) }, { }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}

/** The server's "message" of a refused request, or the error's own message. */
internal fun errorMessage(error: Throwable): String? =
    (error as? HttpException)?.response()?.errorBody()?.string()
        ?.let { runCatching { JSONObject(it).optString("message") }.getOrNull() }
        ?.takeIf { it.isNotEmpty() } ?: error.message
