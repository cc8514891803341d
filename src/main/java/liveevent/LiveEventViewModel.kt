package liveevent

import app.di2.ActivityComponent
import app.liveevents.LiveEventsViewModel
import app.views.BaseView

/**
 * The view model of the live events list and of a live event's page, injected by the screen's
 * component.
 */
class LiveEventViewModel : LiveEventsViewModel() {

    /**
     * The cast fails unless the component also implements BaseView.
     */
    override fun inject(component: ActivityComponent) {
        (component as BaseView).inject(this)
    }
}
