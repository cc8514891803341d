/*
 * Carries an immutable set of string playback metadata, mapped to snake_case JSON keys through
 * @SerializedName or assembled in code. Instances come from three paths: deserialization, the
 * public all-argument constructor, or newBuilder() followed by with-calls and build(), which
 * copies the builder's values into final fields through a private constructor. No field changes
 * after construction, and each getter passes its field through AppUtils.nullToEmpty rather than
 * returning it raw. Compared with the deprecated Analytics class, it adds content_uvid,
 * npaw_custom_1, npaw_custom_2, performance_category, production_year and season_number.
 */
package com.welmeren.common.data.models.api.models;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Final, so no subclass can add mutable state; each field is final and assigned once in whichever
 * constructor runs.
 */
public final class AnalyticsV2 implements Serializable{
    @SerializedName("asset_id")
    private final String assetId;
    @SerializedName("content_genre")
    private final String contentGenre;
    @SerializedName("content_producer")
    private final String contentProducer;
    @SerializedName("content_status")
    private final String contentStatus;
    /**
     * A field added here must also appear as a getter, a with-method, a builder field and a
     * parameter in the public constructor at the matching position, so all of them change together
     * when a field is added or removed.
     */
    @SerializedName("content_uvid")
    private final String contentUvid;
    @SerializedName("distributor")
    private final String distributor;
    @SerializedName("episode_number")
    private final String episodeNumber;
    @SerializedName("episode_title")
    private final String episodeTitle;
    /**
     * The two npaw_custom values are opaque strings here; nothing in this class reads or checks
     * them beyond the getters.
     */
    @SerializedName("npaw_custom_1")
    private final String npawCustom1;
    @SerializedName("npaw_custom_2")
    private final String npawCustom2;
    @SerializedName("performance_category")
    private final String performanceCategory;
    @SerializedName("production_category")
    private final String productionCategory;
    @SerializedName("production_company")
    private final String productionCompany;
    @SerializedName("production_country")
    private final String productionCountry;
    @SerializedName("production_type")
    private final String productionType;
    @SerializedName("production_year")
    private final String productionYear;
    @SerializedName("program_name")
    private final String programName;
    @SerializedName("rapid_cue")
    private final String rapidCue;
    @SerializedName("release_date")
    private final String releaseDate;
    @SerializedName("run_time_duration")
    private final String runTimeDuration;
    /**
     * Season and episode numbers are kept as strings, so a value like "01" keeps its leading zero
     * and no numeric parsing happens here.
     */
    @SerializedName("season_number")
    private final String seasonNumber;
    @SerializedName("series_name")
    private final String seriesName;
    @SerializedName("tms_id")
    private final String tmsId;

    /**
     * Static entry to the builder, needed because Builder's constructor is private; each call
     * returns a fresh Builder with every value null.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Getters are stateless reads; an unset or JSON-absent field stays null inside the object, and
     * only the getter's nullToEmpty call changes what callers see.
     */
    public String getAssetId() {
        return AppUtils.nullToEmpty(assetId);
    }

    public String getContentGenre() {
        return AppUtils.nullToEmpty(contentGenre);
    }

    public String getContentProducer() {
        return AppUtils.nullToEmpty(contentProducer);
    }

    public String getContentStatus() {
        return AppUtils.nullToEmpty(contentStatus);
    }

    public String getContentUvid() {
        return AppUtils.nullToEmpty(contentUvid);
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

    public String getNpawCustom1() {
        return AppUtils.nullToEmpty(npawCustom1);
    }

    public String getNpawCustom2() {
        return AppUtils.nullToEmpty(npawCustom2);
    }

    public String getPerformanceCategory() {
        return AppUtils.nullToEmpty(performanceCategory);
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

    public String getProductionYear() {
        return AppUtils.nullToEmpty(productionYear);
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

    public String getSeasonNumber() {
        return AppUtils.nullToEmpty(seasonNumber);
    }

    public String getSeriesName() {
        return AppUtils.nullToEmpty(seriesName);
    }

    public String getTmsId() {
        return AppUtils.nullToEmpty(tmsId);
    }

    /**
     * Takes all 23 values positionally in field-declaration order; since every parameter is a
     * String, swapping two arguments compiles without error, whereas newBuilder() names each value
     * at the call site.
     */
    public AnalyticsV2(String assetId,
                       String contentGenre,
                       String contentProducer,
                       String contentStatus,
                       String contentUvid,
                       String distributor,
                       String episodeNumber,
                       String episodeTitle,
                       String npawCustom1,
                       String npawCustom2,
                       String performanceCategory,
                       String productionCategory,
                       String productionCompany,
                       String productionCountry,
                       String productionType,
                       String productionYear,
                       String programName,
                       String rapidCue,
                       String releaseDate,
                       String runTimeDuration,
                       String seasonNumber,
                       String seriesName,
                       String tmsId) {
        // Values are stored as passed, including null; no trimming or validation happens at
        // construction.
        this.assetId = assetId;
        this.contentGenre = contentGenre;
        this.contentProducer = contentProducer;
        this.contentStatus = contentStatus;
        this.contentUvid = contentUvid;
        this.distributor = distributor;
        this.episodeNumber = episodeNumber;
        this.episodeTitle = episodeTitle;
        this.npawCustom1 = npawCustom1;
        this.npawCustom2 = npawCustom2;
        this.performanceCategory = performanceCategory;
        this.productionCategory = productionCategory;
        this.productionCompany = productionCompany;
        this.productionCountry = productionCountry;
        this.productionType = productionType;
        this.productionYear = productionYear;
        this.programName = programName;
        this.rapidCue = rapidCue;
        this.releaseDate = releaseDate;
        this.runTimeDuration = runTimeDuration;
        this.seasonNumber = seasonNumber;
        this.seriesName = seriesName;
        this.tmsId = tmsId;
    }

    /**
     * Copies each builder field once at build time, so later with-calls on the same builder do not
     * reach an instance already built.
     */
    private AnalyticsV2(Builder builder) {
        assetId = builder.assetId;
        contentGenre = builder.contentGenre;
        contentProducer = builder.contentProducer;
        contentStatus = builder.contentStatus;
        contentUvid = builder.contentUvid;
        distributor = builder.distributor;
        episodeNumber = builder.episodeNumber;
        episodeTitle = builder.episodeTitle;
        npawCustom1 = builder.npawCustom1;
        npawCustom2 = builder.npawCustom2;
        performanceCategory = builder.performanceCategory;
        productionCategory = builder.productionCategory;
        productionCompany = builder.productionCompany;
        productionCountry = builder.productionCountry;
        productionType = builder.productionType;
        productionYear = builder.productionYear;
        programName = builder.programName;
        rapidCue = builder.rapidCue;
        releaseDate = builder.releaseDate;
        runTimeDuration = builder.runTimeDuration;
        seasonNumber = builder.seasonNumber;
        seriesName = builder.seriesName;
        tmsId = builder.tmsId;
    }

    /**
     * Mutable accumulator for the 23 values; each with-method overwrites one field and returns the
     * same builder, so calls chain and the last call for a field wins, for example
     * withAssetId("a1").withAssetId("a2").build().getAssetId() yields the result of nullToEmpty on
     * "a2".
     */
    public static final class Builder {
        private String assetId;
        private String contentGenre;
        private String contentProducer;
        private String contentStatus;
        private String contentUvid;
        private String distributor;
        private String episodeNumber;
        private String episodeTitle;
        private String npawCustom1;
        private String npawCustom2;
        private String performanceCategory;
        private String productionCategory;
        private String productionCompany;
        private String productionCountry;
        private String productionType;
        private String productionYear;
        private String programName;
        private String rapidCue;
        private String releaseDate;
        private String runTimeDuration;
        private String seasonNumber;
        private String seriesName;
        private String tmsId;

        /**
         * May be called more than once; each call yields a separate instance holding the values
         * set so far, and fields never set stay null.
         */
        public AnalyticsV2 build() {
            return new AnalyticsV2(this);
        }

        /**
         * Private so that newBuilder() is the only way to obtain a builder.
         */
        private Builder() {}

        /**
         * Accepts null, which clears a value set by an earlier call.
         */
        public Builder withAssetId(String val) {
            assetId = val;
            return this;
        }

        public Builder withContentGenre(String val) {
            contentGenre = val;
            return this;
        }

        public Builder withContentProducer(String val) {
            contentProducer = val;
            return this;
        }

        public Builder withContentStatus(String val) {
            contentStatus = val;
            return this;
        }

        public Builder withContentUvid(String val) {
            contentUvid = val;
            return this;
        }

        public Builder withDistributor(String val) {
            distributor = val;
            return this;
        }

        public Builder withEpisodeNumber(String val) {
            episodeNumber = val;
            return this;
        }

        public Builder withEpisodeTitle(String val) {
            episodeTitle = val;
            return this;
        }

        public Builder withNpawCustom1(String val) {
            npawCustom1 = val;
            return this;
        }

        public Builder withNpawCustom2(String val) {
            npawCustom2 = val;
            return this;
        }

        public Builder withPerformanceCategory(String val) {
            performanceCategory = val;
            return this;
        }

        public Builder withProductionCategory(String val) {
            productionCategory = val;
            return this;
        }

        public Builder withProductionCompany(String val) {
            productionCompany = val;
            return this;
        }

        public Builder withProductionCountry(String val) {
            productionCountry = val;
            return this;
        }

        public Builder withProductionType(String val) {
            productionType = val;
            return this;
        }

        public Builder withProductionYear(String val) {
            productionYear = val;
            return this;
        }

        public Builder withProgramName(String val) {
            programName = val;
            return this;
        }

        public Builder withRapidCue(String val) {
            rapidCue = val;
            return this;
        }

        public Builder withReleaseDate(String val) {
            releaseDate = val;
            return this;
        }

        public Builder withRunTimeDuration(String val) {
            runTimeDuration = val;
            return this;
        }

        public Builder withSeasonNumber(String val) {
            seasonNumber = val;
            return this;
        }

        public Builder withSeriesName(String val) {
            seriesName = val;
            return this;
        }

        /**
         * Like the other with-methods it does not validate its argument, so any string, empty or
         * null, passes through to build().
         */
        public Builder withTmsId(String val) {
            tmsId = val;
            return this;
        }
    }
}
