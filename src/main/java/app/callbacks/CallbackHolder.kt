package app.callbacks

/**
 * Holder whose companion object serves as the default, no-op [CallbackHandler].
 */
abstract class CallbackHolder {

    /**
     * The bare name CallbackHolder can be passed wherever a CallbackHandler is expected.
     */
    companion object : CallbackHandler()

}
