/*
 * Base for handlers whose callback check does nothing unless overridden.
 */
package app.callbacks

abstract class CallbackHandler {

    interface Callback

    open fun checkCallback(callback: Callback) {
        // no op
    }

    companion object
}
