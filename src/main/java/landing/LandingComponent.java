package landing;

import app.di2.ActivityComponent;
import app.epg.schedule.SearchViewModel;

import com.welmeren.presentation.startup.StartUpActivity;
import com.welmeren.presentation.startup.StartUpFragment;

import liveevent.LiveEventViewModel;

/**
 * The start-up screen's component: the splash activity, its fragment, and the search and live event
 * view models it can inject as well.
 */
public interface LandingComponent extends ActivityComponent {

    void inject(LiveEventViewModel instance);

    void inject(SearchViewModel instance);

    void inject(StartUpFragment instance);

    void inject(StartUpActivity activity);
}
