package app.promo

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.cards.BaseSessionViewModel
import app.di.ComponentLookup
import app.di2.ActivityComponent
import app.settings.SettingsComponentBinding
import app.views.BaseView
import com.welmeren.common.data.models.api.models.StartUpPopUp
import injection.ComponentProvider

/**
 * Base of the promotion dialogs: the pop-up settings they show, the view model of the screen
 * that hosts them (the host's component injects it), and who hears of the promotion's outcome.
 */
abstract class BasePromoDialog : DialogFragment() {

    /**
     * Told when the user acts on the promotion, and when it goes away.
     */
    interface PromoListener {
        fun onPromoSelected()

        fun onPromoDismissed()
    }

    var popUp: StartUpPopUp? = null
    var promoListener: PromoListener? = null
    var viewModel: BaseSessionViewModel? = null
    private var onShowListener: DialogInterface.OnShowListener? = null

    fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        onShowListener = listener
    }

    /**
     * The host screen's component, which also injects this dialog's view model.
     */
    fun getComponent(): Any = ComponentLookup.find(requireActivity(), Any::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ComponentProvider.provide(
            SettingsComponentBinding::class.java,
            ComponentLookup.find(requireActivity(), BaseView::class.java) as ActivityComponent,
            this,
        )
    }

    override fun onStart() {
        // super.onStart shows the dialog, so the listener is set first.
        dialog?.setOnShowListener(onShowListener)
        super.onStart()
    }

    /**
     * Places the view the given number of pixels below the top of its ConstraintLayout.
     */
    protected fun setTopOffset(view: View, offset: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.topMargin = offset
        view.layoutParams = params
    }

    protected fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}
