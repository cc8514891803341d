/*
 * Declares the show details screen's injection points: its activities, the live programme
 * fragment, and the view models and binding they use. Each is filled by a method that takes its
 * type.
 */
package showdetails;

import app.di2.ActivityComponent;
import app.epg.schedule.SearchViewModel;
import app.settings.SettingsComponentBinding;

import com.welmeren.presentation.details.newShow.NewShowActivityTv;

import details.DetailsViewModel;
import liveevent.LiveEventViewModel;

/**
 * The show details screen's component: the screen and the view models its fragment uses.
 */
public interface ShowDetailsComponent extends ActivityComponent {

    void injectLiveEventViewModel(LiveEventViewModel viewModel);

    void injectTv(NewShowActivityTv tv);

    void injectSearchViewModel(SearchViewModel viewModel);

    void injectSettingsComponentBinding(SettingsComponentBinding binding);

    void injectPresenter(DetailsViewModel presenter);

    /**
     * The two inject overloads differ only by parameter type, so a call resolves by the argument's
     * static type.
     */
    void inject(com.welmeren.presentation.details.show.NewShowActivity activity);

    void inject(com.welmeren.presentation.live.LiveProgramDetailsFragment fragment);
}
