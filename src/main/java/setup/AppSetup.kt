package setup

import android.app.Application
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

/**
 * App-wide setup that runs once the graph and the preferences are ready.
 */
object AppSetup {

    /**
     * A request that fails after its screen has gone has nobody left to tell: it is logged
     * instead of ending the process.
     */
    fun init(application: Application) {
        RxJavaPlugins.setErrorHandler { error ->
            Timber.w(if (error is UndeliverableException) error.cause else error, "Undelivered error")
        }
    }
}
