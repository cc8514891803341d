/*
 * Holds one stream lookup reply parsed by Gson: the stream URL or URLs, ads, DRM and tokenization
 * data, track and thumbnail-preview info, heartbeat settings and any error text. The getters
 * return the fields as parsed, except the content id, error and stream getters, which pass their
 * value through AppUtils.nullToEmpty.
 */
package com.welmeren.common.data.models.api;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.api.models.HeartBeatSettings;
import com.welmeren.common.data.models.api.models.streaming.Drm;
import com.welmeren.common.data.models.api.models.streaming.IMAAd;
import com.welmeren.common.data.models.api.models.streaming.PauseVastAdTag;
import com.welmeren.common.data.models.api.models.streaming.Streams;
import com.welmeren.common.data.models.api.models.streaming.Tokenization;

public class StreamResponse {

    /**
     * Primitive ints, so count and limit read as 0 when their keys are missing.
     */
    private int count;
    private String stream;
    private IMAAd ads;
    private String error;
    @SerializedName("error_type")
    private String errorType;
    private Drm drm;
    private Tokenization tokenization;
    private AutoSelectedTracks tracks;
    @SerializedName("content_id")
    private String contentId;
    @SerializedName("thumbnail_previews")
    private ThumbnailPreviews thumbnailPreviews;
    private int limit;
    private Streams streams;
    private String ident;
    /**
     * When the reply has no "heartbeat" key, this default built with false, 0 and an empty value
     * is what getHeartBeatSettings returns.
     */
    @SerializedName("heartbeat")
    private HeartBeatSettings heartBeatSettings = new HeartBeatSettings(false, 0, "");
    @SerializedName("resize_mode")
    private String resizeMode = "";

    /**
     * Stays null unless the reply carries a "pause_ads" key. No getter for it appears in this
     * class.
     */
    @SerializedName("pause_ads")
    private PauseVastAdTag pauseVastAdTag = null;

    public IMAAd getAds() {
        return ads;
    }

    /**
     * Goes through AppUtils.nullToEmpty, as do getError and getStream, unlike getErrorType and
     * getIdent, which return their raw, possibly null, field.
     */
    public String getContentId() { return AppUtils.nullToEmpty(contentId); }

    public int getCount() {
        return count;
    }

    public Drm getDrm() {
        return drm;
    }

    public String getError() {
        return AppUtils.nullToEmpty(error);
    }

    public String getErrorType() { return errorType; }

    /**
     * Non-null unless the JSON sets "heartbeat" to null, because the field initializer supplies a
     * default.
     */
    public HeartBeatSettings getHeartBeatSettings() { return heartBeatSettings; }

    public String getIdent() {
        return ident;
    }

    public int getLimit() {
        return limit;
    }

    public String getResizeMode() {
        return resizeMode;
    }

    public String getStream() {
        return AppUtils.nullToEmpty(stream);
    }

    public Streams getStreams() {
        return streams;
    }

    public ThumbnailPreviews getThumbnailPreviews() {
        return thumbnailPreviews;
    }

    public Tokenization getTokenization() {
        return tokenization;
    }

    public AutoSelectedTracks getTracks() {
        return tracks;
    }
}
