package app.download;

import android.text.TextUtils;

import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.data.models.api.models.Show;
import com.welmeren.common.presentation.models.ShowUiModel;

import app.mapper.ShowMapper;

import org.joda.time.DateTime;

/**
 * What is stored with a download (as JSON in its request data): the show it is of and the
 * download link reply, with its expiry.
 */
public class DownloadMetadata {

    private final ShowResponse showResponse;
    private final DownloadsResponse downloadsResponse;

    public DownloadMetadata(ShowResponse showResponse, DownloadsResponse downloadsResponse) {
        this.showResponse = showResponse;
        this.downloadsResponse = downloadsResponse;
    }

    public String getId() {
        return getTile().getId();
    }

    public String getTitle() {
        return getTile().getTitle();
    }

    /**
     * The series the show belongs to; empty for a show outside a series.
     */
    public String getSubtitle() {
        return getTile().getSeriesTitle();
    }

    /**
     * The show the download is of.
     */
    public Show getTile() {
        return showResponse.getShow();
    }

    /**
     * The show as the screens show it.
     */
    public ShowUiModel getModel() {
        return ShowMapper.mapShow(showResponse, "", false);
    }

    public DownloadsResponse getDownloadsResponse() {
        return downloadsResponse;
    }

    /**
     * The end of the download's licence in epoch milliseconds; 0 when the reply gave none.
     */
    public long getExpiryTime() {
        String expiry = downloadsResponse != null ? downloadsResponse.getExpiryDate() : null;
        return TextUtils.isEmpty(expiry) ? 0 : DateTime.parse(expiry).getMillis();
    }
}
