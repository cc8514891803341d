/*
 * Holds series detail read by Gson, including seasons, rental options and entitlement lists. Some
 * getters pass their field through AppUtils.nullToEmpty while others, such as getCourseMaterials,
 * getDuration and the list getters, return the raw field, which can be null.
 */
package com.welmeren.common.data.models.api.models;

import app.helpers.AppUtils;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.api.models.rentals.Tvod;

import java.util.List;

public class Series {
    private String cast;
    private String category;
    private String director;
    private String genre;
    private String id;
    private String image;
    private String synopsis;
    private String title;
    private List<Season> seasons;

    @SerializedName("external_id")
    private String externalId;
    private String duration;

    private String languages;
    @SerializedName("course_materials")
    private String courseMaterials;

    private String guidance;

    private String rating;
    @SerializedName("rating_img")
    private String ratingImage;
    @SerializedName("rating_label")
    private String ratingLabel;

    /**
     * Starts as an empty string, which stays when the key is missing from the JSON.
     */
    @SerializedName("trailer_uvid")
    private String trailerUvid = "";

    private List<Tvod> tvod;

    private List<String> entitlements;

    @SerializedName("free_entitlements")
    private List<String> freeEntitlements;

    @SerializedName("banner_url")
    private String bannerUrl;

    @SerializedName("share_url")
    private String shareUrl;

    public String getCast() {
        return AppUtils.nullToEmpty(cast);
    }

    public String getCategory() {
        return AppUtils.nullToEmpty(category);
    }

    public String getCourseMaterials() {
        return courseMaterials;
    }

    public String getDirector() {
        return AppUtils.nullToEmpty(director);
    }

    public String getDuration() {
        return duration;
    }

    public List<String> getEntitlements() {
        return entitlements;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * Prefixes " -" to a guidance value that parses as an int and returns the nullToEmpty result
     * unchanged otherwise; for example "12" gives " -12", "012" gives " -12" because the parse
     * drops the zero, "+5" gives " -5", and "PG" throws NumberFormatException inside the try and
     * comes back as "PG".
     */
    public String getGuidance() {
        // The local shadows the field, so the parse never alters the stored value and each call
        // recomputes the result.
        String guidance = AppUtils.nullToEmpty(this.guidance);
        try {
            guidance = " -"+Integer.valueOf(guidance);
        } catch(NumberFormatException ignore) {}
        return guidance;
    }

    public String getId() {
        return AppUtils.nullToEmpty(id);
    }

    public String getImage() {
        return AppUtils.nullToEmpty(image);
    }

    public String getLanguages() {
        return AppUtils.nullToEmpty(languages);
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

    public List<Season> getSeasons() {
        return seasons;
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
     * Returns the list held by this object rather than a copy, so changes made through it reach
     * this object.
     */
    public List<Tvod> getTvod() {
        return tvod;
    }

    public List<String> getFreeEntitlements() {
        return freeEntitlements;
    }

    public String getBannerUrl() {
        return AppUtils.nullToEmpty(bannerUrl);
    }

    public String getShareUrl() {
        return AppUtils.nullToEmpty(shareUrl);
    }
}
