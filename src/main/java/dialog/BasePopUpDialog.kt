package dialog

import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.LiveData
import app.cards.BaseSessionViewModel
import app.helpers.StringResources
import app.models.PlanProduct
import app.models.SubscriptionsV2
import app.promo.BasePromoDialog
import com.welmeren.common.data.datasources.UserSettingsDataSource
import com.welmeren.common.data.models.api.models.StartUpPopUp

/**
 * Base of the phone's start-up pop-up: the TV promotion dialog's base under the phone's names. The
 * presenter is the host screen's session view model; its session is the user's settings.
 */
abstract class BasePopUpDialog : BasePromoDialog() {

    /**
     * Told when the pop-up goes away.
     */
    interface DismissListener {
        fun onDismissed()
    }

    var dismissListener: DismissListener? = null

    val settings: StartUpPopUp?
        get() = popUp

    val presenter: BaseSessionViewModel?
        get() = viewModel

    fun applySettings(settings: StartUpPopUp?) {
        popUp = settings
    }

    /**
     * A colour such as "#FF0000"; white when it is missing or not a colour.
     */
    protected fun parseColour(colour: String?): Int =
        try {
            Color.parseColor(colour)
        } catch (e: Exception) {
            Color.WHITE
        }

    @JvmName("floatDpToPx")
    protected fun Float.dpToPx(): Int = dpToPx(this)

    protected fun TextView.setTopOffset(offset: Int) = setTopOffset(this, offset)

    protected fun BaseSessionViewModel.loadingState(): LiveData<Boolean> = loadingStatus

    protected fun BaseSessionViewModel.isAuthAvailable(): Boolean = isLoginRequired

    protected fun BaseSessionViewModel.userSession(): UserSettingsDataSource = userSettingsDataSource

    protected fun BaseSessionViewModel.localisation(): StringResources = stringResources

    protected fun StringResources.localise(key: String?): String? = getStringByKey(key)

    protected fun UserSettingsDataSource.canPickPlan(): Boolean = hasOnlyFreeEntitlements()

    protected fun UserSettingsDataSource.isSignedIn(): Boolean = hasSession()

    protected fun UserSettingsDataSource.planConfig(): SubscriptionsV2? = api

    protected fun SubscriptionsV2.plansByKey(): Map<String, List<PlanProduct>>? = plansByDeeplink

    protected fun PlanProduct.planId(): String? = productId
}
