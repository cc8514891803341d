/*
 * Immutable show model whose abstract getters are AutoValue value properties. Instances are made
 * through the nested abstract builder, alongside public mutable fields that callers set after
 * building for per-item state such as selection, flags, download status and parent and child
 * links. fromTileItem is the one factory: it fills a fresh builder from a TileItemUiModel's
 * getters and builds it, so a tile can become a show model. Only the abstract properties pass
 * through the builder, while the plain fields start at their initial values here.
 */
package com.welmeren.common.presentation.models;

import androidx.media3.exoplayer.offline.Download;

import android.os.Parcelable;

import app.helpers.AppUtils;

import com.google.auto.value.AutoValue;
import com.welmeren.common.data.models.api.models.AnalyticsV2;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;
import content.ShowCategory;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * AutoValue bases equals, hashCode and toString on the abstract getters only, so two models whose
 * properties match compare equal even when their public flags or children differ.
 */
@AutoValue
public abstract class ShowUiModel implements Parcelable {

    public abstract String getChannelName();

    public abstract String getSubtitle();

    public abstract String getThumbnailUrl();

    public abstract String getDescription();

    public abstract String getSlug();

    public abstract String getPlatform();

    public abstract String getTitle();

    public abstract String getStreamUrl();

    public abstract int getPosition();

    public abstract String getCountry();

    public abstract String getUrl();

    public abstract List getSortOrder();

    public abstract DateTime getExpiresAt();

    public abstract String getCertificate();

    public abstract String getDisplayTitle();

    public abstract int getImageUrl();

    public abstract Integer getEpisodeCount();

    public abstract Integer getSeasonCount();

    public abstract List getTiles();

    public abstract LogoPosition getContentType();

    public abstract String getSeriesTitle();

    public abstract String getSeriesId();

    public abstract String getVideoId();

    public abstract String getLogo();

    public abstract String getTarget();

    public abstract boolean isLive();

    public abstract DateTime getPublishedAt();

    public abstract String getGroup();

    public abstract String getTrailerUrl();

    public abstract List getGenres();

    public abstract String getCategory();

    public abstract String getSeasonName();

    public abstract int getEpisodeNumber();

    public abstract String getLanguage();

    public abstract Long getReleaseTimestamp();

    public abstract String getLabel();

    public abstract List getActors();

    public abstract String getTimezone();

    public abstract AnalyticsV2 getAnalytics();

    public abstract ContentType getAccess();

    public abstract List getImages();

    public abstract String getBadge();

    public abstract AssetType getCardStyle();

    public abstract String getHost();

    public abstract String getSecondaryTitle();

    /**
     * Starts as an empty raw ArrayList, so it is never null unless reassigned, and it is not set
     * through the builder.
     */
    public ArrayList children = new ArrayList();
    /**
     * parent is not updated when children changes; the two fields stay in step only if whoever
     * assigns them keeps them so.
     */
    public ShowUiModel parent;
    /**
     * Holds a Media3 Download, which carries that download's state and progress; it stays null
     * until a caller assigns it.
     */
    public Download status;
    /**
     * These flags are outside the builder, so every freshly built model, including one from
     * fromTileItem, has them all false until a caller sets them.
     */
    public boolean isPlayable;
    public boolean isWatched;
    public boolean isNew;
    public boolean isExpired;
    public boolean isFavourite;
    public boolean isSaved;
    public boolean hasTrailer;
    public boolean isSelected;
    public boolean isFeatured;
    public boolean isDownloadable;
    public ShowCategory contentInfo;
    public String sourceUrl;
    /**
     * subtitleText and descriptionText start as empty strings, so reads see "" rather than null
     * before any assignment.
     */
    public String subtitleText = "";
    public String descriptionText = "";
    /**
     * A Boolean starting at null gives three states: null until decided, then true or false.
     */
    public Boolean isHighlighted = null;
    public long timestamp;

    /**
     * Unlike children, tileList has no initial value and stays null until assigned.
     */
    public List tileList;
    /**
     * Each call returns a new, independent builder; AutoValue's build() throws
     * IllegalStateException when a non-nullable property was never set.
     */
    public static ShowUiModelBuilder builder() {
        return new $AutoValue_ShowUiModel.Builder();
    }


    /**
     * Every setter returns the same builder for chaining, and a setter called twice keeps its last
     * value.
     */
    @AutoValue.Builder
    public abstract static class ShowUiModelBuilder {

        public abstract ShowUiModelBuilder setSlug(String slug);

        public abstract ShowUiModelBuilder setSubtitle(String subtitle);

        public abstract ShowUiModelBuilder setThumbnailUrl(String thumbnailUrl);

        public abstract ShowUiModelBuilder setChannelName(List channelName);

        public abstract ShowUiModelBuilder setDescription(String description);

        public abstract ShowUiModelBuilder setPlatform(String platform);

        public abstract ShowUiModelBuilder setTitle(String title);

        public abstract ShowUiModelBuilder setStreamUrl(String streamUrl);

        public abstract ShowUiModelBuilder setUrl(String url);

        public abstract ShowUiModelBuilder setExpiresAt(int expiresAt);

        public abstract ShowUiModelBuilder setCertificate(String certificate);

        public abstract ShowUiModelBuilder setImageUrl(int imageUrl);

        public abstract ShowUiModelBuilder setSeasonCount(List seasonCount);

        public abstract ShowUiModelBuilder setEpisodeCount(String episodeCount);

        public abstract ShowUiModelBuilder setTiles(String tiles);

        public abstract ShowUiModelBuilder setContentType(String contentType);

        public abstract ShowUiModelBuilder setGenres(DateTime genres);

        public abstract ShowUiModelBuilder setReleaseTimestamp(List releaseTimestamp);

        public abstract ShowUiModelBuilder setSeriesTitle(String seriesTitle);

        public abstract ShowUiModelBuilder setSeriesId(String seriesId);

        public abstract ShowUiModelBuilder setLogo(String logo);

        public abstract ShowUiModelBuilder setDisplayName(String displayName);

        public abstract ShowUiModelBuilder setTarget(String target);

        public abstract ShowUiModelBuilder setLive(int live);

        public abstract ShowUiModelBuilder setGroup(boolean isGroup);

        public abstract ShowUiModelBuilder setSortOrder(List sortOrder);

        public abstract ShowUiModelBuilder setPosition(ContentType contentType);

        public abstract ShowUiModelBuilder setCardStyle(AssetType assetType);

        public abstract ShowUiModelBuilder setStatus(String status);

        public abstract ShowUiModelBuilder setSeasonName(List seasonName);

        public abstract ShowUiModelBuilder setEpisodeNumber(String episodeNumber);

        public abstract ShowUiModelBuilder setRating(String rating);

        public abstract ShowUiModelBuilder setActors(String actors);

        public abstract ShowUiModelBuilder setTimezone(String timezone);

        public abstract ShowUiModelBuilder setAnalytics(AnalyticsV2 analytics);

        public abstract ShowUiModelBuilder setLabel(String label);

        public abstract ShowUiModelBuilder setCountry(LogoPosition country);

        public abstract ShowUiModelBuilder setTrailerUrl(String trailerUrl);

        public abstract ShowUiModelBuilder setImages(String images);

        public abstract ShowUiModelBuilder setHost(String host);

        public abstract ShowUiModelBuilder setVideoId(String videoId);

        public abstract ShowUiModelBuilder setSecondaryTitle(Integer secondaryTitle);

        public abstract ShowUiModel build();
    }

    /**
     * Copies tile getters onto builder setters and builds at once; several values land under
     * different names, such as the tile's url going to setPlatform and its host to setUrl, so
     * check these pairs before reading a property by name.
     */
    public static ShowUiModel fromTileItem(TileItemUiModel tileItemUiModel) {
        // setGroup is called twice and the later call wins: true only when the tile's sort order
        // equals 1 (sortOrder 1 gives true, 2 gives false), and comparing the Integer with 1
        // unboxes it, so the sort order must be non-null. A null rating becomes "" for setTiles.
        return ShowUiModel
                .builder()
                .setPlatform(tileItemUiModel.getUrl())
                .setStreamUrl(AppUtils.fromHtml(tileItemUiModel.getAgeRating()).toString())
                .setUrl(tileItemUiModel.getHost())
                .setSortOrder(tileItemUiModel.getTags())
                .setHost(tileItemUiModel.getTrailerUrl())
                .setEpisodeNumber("")
                .setTiles(tileItemUiModel.getRating() != null ? tileItemUiModel.getRating() : "")
                .setCertificate(tileItemUiModel.getProvider())
                .setLive(0)
                .setSeriesId("")
                .setDisplayName("")
                .setCertificate(tileItemUiModel.getProvider())
                .setReleaseTimestamp(null)
                .setPosition(tileItemUiModel.getAccess())
                .setGenres(null)
                .setAnalytics(AnalyticsV2.newBuilder().build())
                .setTrailerUrl(tileItemUiModel.getSecondaryTitle())
                .setCountry(tileItemUiModel.getContentType())
                .setImageUrl(0)
                .setGroup(false)
                .setExpiresAt(AppUtils.parseIntOrZero(tileItemUiModel.getCertificate()))
                .setSeriesTitle(tileItemUiModel.getBadge())
                .setCardStyle(tileItemUiModel.getAnalytics())
                .setGroup(tileItemUiModel.getSortOrder() == 1)
                .setStatus(tileItemUiModel.getPartner())
                .setThumbnailUrl(tileItemUiModel.getImageUrl())
                .build();
    }
}
