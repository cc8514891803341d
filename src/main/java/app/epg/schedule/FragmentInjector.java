/*
 * Static setters that put dependencies into a SearchViewModel: the search repository is written
 * straight to its field, while the stream loader goes through MainInjectors.
 */
package app.epg.schedule;

import app.cards.MainInjectors;
import app.playback.PlayerStreamLoader;
import app.playback.SearchRepository;

public abstract class FragmentInjector {
    public static void injectSearchRepository(SearchViewModel viewModel, SearchRepository searchRepository) {
        viewModel.searchRepository = searchRepository;
    }

    public static void injectPlayerStreamLoader(SearchViewModel viewModel, PlayerStreamLoader playerStreamLoader) {
        MainInjectors.injectPlayerStreamLoader(viewModel, playerStreamLoader);
    }
}
