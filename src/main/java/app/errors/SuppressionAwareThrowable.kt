package app.errors

import app.platform.PlatformSupport

abstract class SuppressionAwareThrowable : PlatformSupport() {

    // Android SDK level read by reflection; null when not on Android or not positive.
    private object SdkVersion {
        val sdkInt = (try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            val field = clazz.getField("SDK_INT")
            (field.get(null) as? Int)
        } catch (throwable: Throwable) {
            // Any reflection failure, such as a missing Android class, yields null.
            null
        })?.takeIf { it > 0 }
    }

    // An unknown SDK level counts as new enough.
    private fun isApiLevelAtLeast(level: Int) = SdkVersion.sdkInt?.let { it >= level } ?: true

    /**
     * Throwable.addSuppressed exists only from API 19; older runtimes use the parent
     * implementation, and an unknown SDK level takes the direct call.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable): Unit =
        if (isApiLevelAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
}
