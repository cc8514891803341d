package content;

/**
 * The label a tile carries; it travels in parcels by name.
 */
public enum DownloadInfo {
    NONE
}
