/*
 * Holds a download link, its validity times and DRM data parsed from a response, plus Youbora
 * analytics data attached afterwards. The copy constructor joins a parsed response with a
 * separately obtained analytics object. The setters let callers change the link and dates.
 */
package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.api.models.streaming.Drm;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;

public class DownloadsResponse {

    @SerializedName("download_link")
    private String downloadLink;

    @SerializedName("expiry_date")
    private String expiryDate;

    @SerializedName("download_link_valid_until")
    private String downloadlinkValidUntil;

    private Drm drm;

    public String getDownloadlinkValidUntil() {
        return downloadlinkValidUntil;
    }

    public YouboraAnalyticsResponse getYouboraAnalyticsResponse() {
        return youboraAnalyticsResponse;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public Drm getDrm() {
        return drm;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setDownloadlinkValidUntil(String downloadlinkValidUntil) {
        this.downloadlinkValidUntil = downloadlinkValidUntil;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Not annotated, and in the code here it is set only by the copy constructor or its setter,
     * not from the link response.
     */
    private YouboraAnalyticsResponse youboraAnalyticsResponse;

    public void setYouboraAnalyticsResponse(YouboraAnalyticsResponse youboraAnalyticsResponse) {
        this.youboraAnalyticsResponse = youboraAnalyticsResponse;
    }

    /**
     * downloadResponse must be non-null, since its fields are read directly; the Drm reference is
     * shared, so changes to it show in both objects.
     */
    public DownloadsResponse(DownloadsResponse downloadResponse,
                             YouboraAnalyticsResponse youboraAnalyticsResponse) {
        this.downloadLink = downloadResponse.downloadLink;
        this.expiryDate = downloadResponse.expiryDate;
        this.downloadlinkValidUntil = downloadResponse.downloadlinkValidUntil;
        this.drm = downloadResponse.drm;
        this.youboraAnalyticsResponse = youboraAnalyticsResponse;
    }

    /**
     * Gives Gson a no-arg constructor to build instances from JSON.
     */
    public DownloadsResponse() {
    }
}
