package details;

import app.di2.ActivityComponent;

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
}
