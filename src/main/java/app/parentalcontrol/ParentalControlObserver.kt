/*
 * Adapts a lambda to a LiveData Observer whose equality and hash code come from the wrapped
 * function, so two wrappers of the same function instance compare equal.
 */
package app.parentalcontrol

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Forwards every observed value to the wrapped function.
class ParentalControlObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(it: Any?) {
        function.invoke(it)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
