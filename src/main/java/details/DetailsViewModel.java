package details;


import androidx.lifecycle.MutableLiveData;

import app.di2.ActivityComponent;
import app.download.DownloadRepository;

import com.welmeren.common.data.models.api.models.ExternalProductUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;

import content.ContentType;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;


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

    private final MutableLiveData<ExternalProductUiModel> externalProduct = new MutableLiveData<>();

    /**
     * The product sold with the show, for the phone screen's buy-product button.
     */
    public MutableLiveData<ExternalProductUiModel> getExternalProduct() {
        return externalProduct;
    }

    /**
     * Loads the product sold with the show and its buy link; a show without one gets a product
     * whose button does not show.
     */
    public void loadExternalProduct(String id) {
        getDisposables().add(Observable.zip(externalProductRepository.getOverlayInfo(id),
                        externalProductRepository.getBuyLink(ContentType.VOD.getValue(), id),
                        (info, link) -> new ExternalProductUiModel(true, info.getData().getPrice(), link.body().getUrl()))
                .subscribeOn(Schedulers.io())
                .subscribe(externalProduct::postValue, error -> externalProduct.postValue(new ExternalProductUiModel())));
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
