/*
 * Holds one entry of the downloads list as fixed values: the metadata and status text to show, the
 * percentage and bytes so far, the state number, whether it is a show or a series, child entries
 * and the media3 Download passed in. Every field is final and set once by the constructor, and the
 * getters return the values as stored.
 */
package downloads;

import androidx.media3.exoplayer.offline.Download;

import app.download.DownloadMetadata;

import java.util.List;

/**
 * One download as the downloads list shows it: its metadata, status text and progress.
 */
public class DownloadItem {

    /**
     * What the download is of.
     */
    public enum Type {
        SHOW,
        SERIES
    }

    private final DownloadMetadata metadata;
    private final String status;
    /**
     * A whole percentage as passed in; this class does not check its range.
     */
    private final int percentDownloaded;
    private final int state;
    private final Type type;
    /**
     * The list given to the constructor is kept as is, not copied, so later changes to it show
     * through getChildren.
     */
    private final List<DownloadItem> children;
    private final long bytesDownloaded;
    private final Download download;

    public DownloadItem(DownloadMetadata metadata, String status, int percentDownloaded, int state, Type type,
                        List<DownloadItem> children, long bytesDownloaded, Download download) {
        this.metadata = metadata;
        this.status = status;
        this.percentDownloaded = percentDownloaded;
        this.state = state;
        this.type = type;
        this.children = children;
        this.bytesDownloaded = bytesDownloaded;
        this.download = download;
    }

    public DownloadMetadata getMetadata() {
        return metadata;
    }

    public String getStatus() {
        return status;
    }

    public int getPercentDownloaded() {
        return percentDownloaded;
    }

    public int getState() {
        return state;
    }

    public Type getType() {
        return type;
    }

    public List<DownloadItem> getChildren() {
        return children;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public Download getDownload() {
        return download;
    }
}
