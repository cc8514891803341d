package app.functions

/**
 * An action run with one value (Kotlin's one-argument function type, under the name the code uses).
 */
typealias ActionConsumer = (Any?) -> Unit
