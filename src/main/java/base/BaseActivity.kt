package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the phone screens: runs the screen's injection hook before its views are made.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        inject()
        injectDependencies()
        super.onCreate(savedInstanceState)
    }

    /** Injection hook; screens override this one or injectDependencies. */
    open fun inject() {
    }

    open fun injectDependencies() {
    }

    /** Called as the screen's loading state changes. */
    open fun onLoadingChanged(loading: Boolean) {
    }

    /** Shows the title in the action bar, where the screen has one. */
    fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }
}
