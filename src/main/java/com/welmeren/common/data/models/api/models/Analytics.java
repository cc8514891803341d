/*
 * Holds string metadata for one item, mapped from the snake_case JSON keys given in each
 * @SerializedName, with no constructor or setters, so values arrive only through reflective
 * deserialization or Java deserialization. Every getter passes its field through
 * AppUtils.nullToEmpty instead of returning it raw, so callers read all fields the same way.
 */
package com.welmeren.common.data.models.api.models;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO representing the analytics data
 *
 * @deprecated
 */
@SuppressWarnings({"unused", "DeprecatedIsStillUsed"})
@Deprecated
public class Analytics implements Serializable {
    // The JSON key comes from the annotation, not the field name, so renaming a field leaves the
    // Gson mapping unchanged but alters the default Java-serialized form, which is built from
    // field names.
    @SerializedName("asset_id")
    private String assetId;
    @SerializedName("content_genre")
    private String contentGenre;
    // The field is spelled contentProdcer while its getter is getContentProducer; callers see only
    // the getter's name, and the annotation fixes the key as content_producer.
    @SerializedName("content_producer")
    private String contentProdcer;
    @SerializedName("content_status")
    private String contentStatus;
    @SerializedName("distributor")
    private String distributor;
    @SerializedName("episode_number")
    private String episodeNumber;
    @SerializedName("episode_title")
    private String episodeTitle;
    @SerializedName("production_category")
    private String productionCategory;
    @SerializedName("production_company")
    private String productionCompany;
    @SerializedName("production_country")
    private String productionCountry;
    @SerializedName("production_type")
    private String productionType;
    @SerializedName("program_name")
    private String programName;
    @SerializedName("rapid_cue")
    private String rapidCue;
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("run_time_duration")
    private String runTimeDuration;
    @SerializedName("series_name")
    private String seriesName;
    @SerializedName("tms_id")
    private String tmsId;

    // Each getter reads only its own field and keeps no state, so calls can come in any order and
    // repeat without effect.
    public String getAssetId() {
        return AppUtils.nullToEmpty(assetId);
    }

    public String getContentGenre() {
        return AppUtils.nullToEmpty(contentGenre);
    }

    public String getContentProducer() {
        return AppUtils.nullToEmpty(contentProdcer);
    }

    public String getContentStatus() {
        return AppUtils.nullToEmpty(contentStatus);
    }

    public String getDistributor() {
        return AppUtils.nullToEmpty(distributor);
    }

    public String getEpisodeNumber() {
        return AppUtils.nullToEmpty(episodeNumber);
    }

    public String getEpisodeTitle() {
        return AppUtils.nullToEmpty(episodeTitle);
    }

    public String getProductionCategory() {
        return AppUtils.nullToEmpty(productionCategory);
    }

    public String getProductionCompany() {
        return AppUtils.nullToEmpty(productionCompany);
    }

    public String getProductionCountry() {
        return AppUtils.nullToEmpty(productionCountry);
    }

    public String getProductionType() {
        return AppUtils.nullToEmpty(productionType);
    }

    public String getProgramName() {
        return AppUtils.nullToEmpty(programName);
    }

    public String getRapidCue() {
        return AppUtils.nullToEmpty(rapidCue);
    }

    public String getReleaseDate() {
        return AppUtils.nullToEmpty(releaseDate);
    }

    public String getRunTimeDuration() {
        return AppUtils.nullToEmpty(runTimeDuration);
    }

    public String getSeriesName() {
        return AppUtils.nullToEmpty(seriesName);
    }

    public String getTmsId() {
        return AppUtils.nullToEmpty(tmsId);
    }
}
