package landing;

import app.di2.ActivityComponent;

import com.welmeren.presentation.startup.StartUpActivity;
import com.welmeren.presentation.startup.StartUpFragment;

/**
 * The start-up screen's component. Its injections of StartUpActivity, SearchViewModel,
 * LiveEventViewModel and HomeSectionsLoader come with the screens that hold them.
 */
public interface LandingComponent extends ActivityComponent {

    void inject(StartUpFragment instance);

    void inject(StartUpActivity activity);
}
