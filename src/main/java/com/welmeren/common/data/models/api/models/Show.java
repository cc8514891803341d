/*
 * Holds one playable item's details as read by Gson, including nested AnalyticsV2 metadata, rental
 * options and playnext timecode fields. Most String getters pass through AppUtils.nullToEmpty,
 * while the Date, numeric, list and several String getters return fields raw. A small set of
 * setters lets code fill or change core display fields such as id, title, image, cast and the
 * series links after parsing.
 */
package com.welmeren.common.data.models.api.models;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.api.models.rentals.Tvod;

import java.util.Date;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class Show {
    /**
     * Gson turns these values into Date objects using whatever date format it was configured with;
     * a missing key leaves null.
     */
    private Date aired;
    @SerializedName("asset_type")
    private String assetType;

    private AnalyticsV2 analytics;

    private String cast;

    @SerializedName("channel_id")
    private String channelId;

    @SerializedName("channel_name")
    private String channelName;

    private String disclaimer;

    private String director;

    /**
     * Primitive ints such as duration, episode, season and downloadable read as 0 when their keys
     * are missing, so 0 cannot be told apart from absent.
     */
    private int duration;

    @SerializedName("entitlements")
    private List<String> entitlements;

    @SerializedName("episode")
    private int episode;

    @SerializedName("external_id")
    private String externalId;

    @SerializedName("expiry_reminder")
    private String expiryReminder;

    private String genre;
    private String guidance;
    private String id;
    private String image;
    private String label;
    private String languages;

    /**
     * Keyed as play_warning_popup_message in JSON; the field and getter use the shorter
     * playbackWarningMessage name.
     */
    @SerializedName("play_warning_popup_message")
    private String playbackWarningMessage;

    private String logo;
    @SerializedName("logo_position")
    private String logoPosition;

    @SerializedName("media_type")
    private String mediaType;

    @SerializedName("rating")
    private String rating;

    @SerializedName("rating_img")
    private String ratingImage;

    @SerializedName("rating_label")
    private String ratingLabel;

    private int season;
    private Date start;
    private String synopsis;
    private String title;
    private String type;

    @SerializedName("tvod")
    private List<Tvod> tvod;

    private int downloadable;

    /**
     * Unannotated, so its key comes from the field name under the Gson naming policy; getFreeTag
     * is its only reader.
     */
    private String free_tag;

    @SerializedName("pdf_url")
    private String pdfUrl;

    private String uvid;

    /**
     * These "" defaults remain when the key is absent, because Gson runs the implicit no-arg
     * constructor first; the matching getters return the field raw.
     */
    @SerializedName("trailer_uvid")
    private String trailerUvid = "";

    @SerializedName("playnext_timecode")
    private String playNextTimeCode = "";

    @SerializedName("playnext_timecode_offset")
    private String playNextTimeCodeOffset = "";

    @SerializedName("series_image")
    private String seriesImage = "";

    @SerializedName("series_id")
    private String seriesId = "";

    @SerializedName("series_title")
    private String seriesTitle = "";

    public Date getAired() {
        return aired;
    }

    public AnalyticsV2 getAnalytics() {
        return analytics;
    }

    public String getAssetType() {
        return AppUtils.nullToEmpty(assetType);
    }

    public String getCast() {
        return AppUtils.nullToEmpty(cast);
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDirector() {
        return AppUtils.nullToEmpty(director);
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    /**
     * Returned as the raw int; this class gives no meaning to particular values.
     */
    public int getDownloadable() {
        return downloadable;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }

    public int getEpisode() {
        return episode;
    }

    public String getExpiryReminder() {
        return expiryReminder;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getFreeTag() {
        return AppUtils.nullToEmpty(free_tag);
    }

    public String getGenre() {
        return AppUtils.nullToEmpty(genre);
    }

    public String getGuidance() {
        return AppUtils.nullToEmpty(guidance);
    }

    public String getId() {
        return AppUtils.nullToEmpty(id);
    }

    public String getImage() {
        return AppUtils.nullToEmpty(image);
    }

    public String getLabel() {
        return AppUtils.nullToEmpty(label);
    }

    public String getLanguages() {
        return AppUtils.nullToEmpty(languages);
    }

    public String getLogo() {
        return AppUtils.nullToEmpty(logo);
    }

    public String getLogoPosition() {
        return AppUtils.nullToEmpty(logoPosition);
    }

    public String getMediaType() {
        return AppUtils.nullToEmpty(mediaType);
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPlayNextTimeCode() {
        return playNextTimeCode;
    }

    public String getPlayNextTimeCodeOffset() {
        return playNextTimeCodeOffset;
    }

    public String getPlaybackWarningMessage() {
        return playbackWarningMessage;
    }

    public String getRating() {
        return rating;
    }

    public String getRatingImage() {
        return ratingImage;
    }

    public String getRatingLabel() {
        return ratingLabel;
    }

    public int getSeason() {
        return season;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public Date getStart() {
        return start;
    }

    public String getSynopsis() {
        return AppUtils.nullToEmpty(synopsis);
    }

    public String getTitle() {
        return AppUtils.nullToEmpty(title);
    }

    public String getTrailerUvid() {
        return trailerUvid;
    }

    /**
     * Returns the parsed list itself, or null when the key was absent.
     */
    public List<Tvod> getTvod() {
        return tvod;
    }

    public String getType() {
        return AppUtils.nullToEmpty(type);
    }

    public String getUvid() {
        return uvid;
    }

    /**
     * Setters store the value as given; for cast, director, id, image, synopsis and title the
     * getter later routes it through nullToEmpty, but for the series fields setting null makes the
     * getter return null.
     */
    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * Overwrites the parsed duration with no range check, so negative values are kept.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    /**
     * Replaces the "" default or the parsed value, so a caller passing null loses that default.
     */
    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesImage(String seriesImage) {
        this.seriesImage = seriesImage;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    /**
     * Fields without a setter, such as uvid and analytics, can be replaced only by parsing.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
