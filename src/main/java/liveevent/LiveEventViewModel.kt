package liveevent

import app.di2.ActivityComponent
import app.liveevents.LiveEventsViewModel
import app.views.BaseView
import landing.LandingComponent

/**
 * The view model of the live events list and of a live event's page, injected by the screen's
 * component.
 */
class LiveEventViewModel : LiveEventsViewModel() {

    /**
     * The start-up screen's component injects it itself; any other must implement BaseView.
     */
    override fun inject(component: ActivityComponent) {
        if (component is LandingComponent) component.inject(this) else (component as BaseView).inject(this)
    }
}
