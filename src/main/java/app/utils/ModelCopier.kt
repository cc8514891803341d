package app.utils

import app.models.LiveEventModel

/**
 * Copies models whose state the view models change, so the copy shown earlier is left as it was.
 */
object ModelCopier {
    @JvmStatic
    fun copy(model: LiveEventModel): LiveEventModel = model.copy()
}
