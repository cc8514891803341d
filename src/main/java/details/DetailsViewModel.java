package details;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MimeTypes;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.offline.DownloadService;

import app.di2.ActivityComponent;
import app.download.DownloadMetadata;
import app.download.DownloadRepository;
import app.helpers.AppUtils;
import app.mapper.ShowMapper;

import com.google.gson.Gson;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.models.ExternalProductUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import content.ContentType;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;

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
        String platform = AppUtils.getPlatformName(resourceProvider.getContext(), false);
        getDisposables().add(showRepository.getShow(type, type.getValue() + "/" + id, platform)
                .flatMap(response -> playerStreamLoader.loadPlayerStreams(
                                PlaybackItem.fromShowUiModel(ShowMapper.mapShow(response, "", false), 0L, id), "download",
                                true, new HashSet<>(), BehaviorSubject.create(), null, false)
                        .map(stream -> {
                            DownloadsResponse link = new DownloadsResponse();
                            link.setDownloadLink(stream.getStreamUrl());
                            return new DownloadRequest.Builder(id, Uri.parse(stream.getStreamUrl()))
                                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                                    .setData(new Gson().toJson(new DownloadMetadata(response, link)).getBytes())
                                    .build();
                        }))
                .subscribeOn(Schedulers.io())
                .subscribe(request -> DownloadRepository.startDownload(resourceProvider.getContext(), request),
                        Throwable::printStackTrace));
    }

    /**
     * A running or queued download is paused, a paused one resumed.
     */
    public void handleExistingDownload(int state, String id) {
        if (state == Download.STATE_DOWNLOADING || state == Download.STATE_QUEUED) {
            DownloadService.sendSetStopReason(resourceProvider.getContext(), NewDownloadService.class, id, 1, false);
        } else if (state == Download.STATE_STOPPED) {
            DownloadService.sendSetStopReason(resourceProvider.getContext(), NewDownloadService.class, id, Download.STOP_REASON_NONE, false);
        }
    }
}
