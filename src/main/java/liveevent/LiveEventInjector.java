package liveevent;

import app.di2.ActivityComponent;
import app.views.BaseView;

import com.welmeren.presentation.live.LiveEventActivity;
import com.welmeren.presentation.live.LiveEventsFragment;

/**
 * The live event page's component: the page and the view models it shares with the other screens.
 */
public interface LiveEventInjector extends BaseView, ActivityComponent {

    void inject(LiveEventActivity activity);

    void inject(LiveEventsFragment fragment);
}
