/*
 * Lets a BaseView component inject this session view model through its inject method.
 */
package app.settings

import app.cards.BaseSessionViewModel
import app.di2.ActivityComponent
import app.views.BaseView

class SettingsComponentBinding : BaseSessionViewModel() {
    override fun inject(component: ActivityComponent) {
        (component as BaseView).inject(this)
    }
}
