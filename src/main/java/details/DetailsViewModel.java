package details;

import app.di2.ActivityComponent;
import app.download.DownloadRepository;

import com.welmeren.common.presentation.models.ShowUiModel;

import content.ContentType;

import com.welmeren.common.data.datasources.UserSettingsDataSource;

import showdetail.ShowDetailViewModel;
import showdetails.ShowDetailsComponent;

/**
 * The show details screen's view model, injected by the screen's component.
 */
public class DetailsViewModel extends ShowDetailViewModel {

    @Override
    public void inject(ActivityComponent component) {
        ((ShowDetailsComponent) component).injectPresenter(this);
    }

    public UserSettingsDataSource getAccountSource() {
        return getAccountDataSource();
    }

    /**
     * What the subtitle shows until the show has loaded: nothing.
     */
    public String getPlaceholderText() {
        return "";
    }

    /**
     * The phone screen was shown for the content with the given id.
     */
    public void trackScreen(String screen, String id) {
        appConfig.trackScreen(id, screen);
    }

    public void trackEvent(String category, String action) {
        appConfig.trackEvent(category, action);
    }

    public boolean isDownloadAllowed(ShowUiModel show) {
        return show.isLive();
    }

    /**
     * Asks for the show's stream and hands it to the download service, with the show's metadata.
     */
    public void startDownload(String id, ContentType type) {
        getDisposables().add(DownloadRepository.downloadShow(resourceProvider.getContext(), showRepository, playerStreamLoader, type, id));
    }

    /**
     * A running or queued download is paused, a paused one resumed.
     */
    public void handleExistingDownload(int state, String id) {
        DownloadRepository.pauseOrResume(resourceProvider.getContext(), state, id);
    }
}
