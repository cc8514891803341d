/*
 * Immutable tile model whose abstract getters are AutoValue value properties set through the
 * nested builder. Public fields carry mutable per-tile state such as a download, playback and
 * visibility flags and a resolved platform, which callers change after building. toBuilder copies
 * every abstract property of an existing tile into a new builder, so one value can be replaced and
 * a new tile built. resolvePlatform derives platformType from the platform property or the
 * platformName field, and ShowUiModel.fromTileItem reads these getters to make a show model.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcelable;

import androidx.media3.exoplayer.offline.Download;

import com.google.auto.value.AutoValue;
import com.welmeren.common.data.models.api.models.LiveEventStatus;
import com.welmeren.common.data.models.api.models.Stream;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import subscriptions.SubscriptionStatus;
import content.AssetType;
import content.ContentType;
import content.DownloadInfo;
import content.LogoPosition;
import content.ShowCategory;

/**
 * Equality covers the abstract properties only: two tiles with equal properties are equal even if
 * one has isDownloaded true and the other false.
 */
@AutoValue
public abstract class TileItemUiModel implements Parcelable {
    public abstract String getTitle();

    public abstract ArrayList getGenres();

    public abstract String getDescription();

    public abstract String getImageUrl();

    public abstract String getThumbnailUrl();

    public abstract String getBackgroundUrl();

    public abstract String getSubtitle();

    public abstract Integer getDuration();

    public abstract String getSeriesName();

    public abstract String getChannelName();

    public abstract String getVideoId();

    /**
     * isAvailable and isPremium return boxed Boolean, unlike the primitive isEnabled, so using
     * them in a condition unboxes them and needs a non-null value.
     */
    public abstract Boolean isAvailable();

    public abstract Boolean isPremium();

    public abstract DateTime getStartDateTime();

    public abstract Stream getStream();

    public abstract String getStreamUrl();

    /**
     * ShowUiModel.fromTileItem replaces a null rating with "" before passing it to setTiles.
     */
    public abstract String getRating();

    public abstract LogoPosition getAssetType();

    public abstract String getCategory();

    /**
     * ShowUiModel.fromTileItem runs this value through AppUtils.fromHtml and toString and stores
     * the text as the show's stream url.
     */
    public abstract String getAgeRating();

    public abstract ContentType getAccess();

    public abstract String getLanguage();

    public abstract DateTime getStartTime();

    public abstract String getTimezone();

    public abstract LogoPosition getContentType();

    public abstract String getId();

    public abstract AssetType getAnalytics();

    public abstract String getBadge();

    /**
     * resolvePlatform compares this value, ignoring case, with each ShowCategory value.
     */
    public abstract String getPlatform();

    public abstract String getGroup();

    /**
     * ShowUiModel.fromTileItem sets the show's group to true only when this equals 1, and it
     * unboxes the value to do so.
     */
    public abstract Integer getSortOrder();

    public abstract Long getTimestamp();

    public abstract DateTime getExpiresAt();

    public abstract List<String> getTags();

    /**
     * ShowUiModel.fromTileItem passes this string to AppUtils.parseIntOrZero and stores the result
     * through setExpiresAt.
     */
    public abstract String getCertificate();

    public abstract Integer getEpisodeNumber();

    public abstract String getSeasonName();

    public abstract String getPartner();

    public abstract String getProvider();

    public abstract String getUrl();

    public abstract String getHost();

    public abstract boolean isEnabled();

    public abstract DownloadInfo getAdConfig();

    public abstract String getTrailerUrl();

    public abstract LiveEventStatus getLiveStatus();

    public abstract String getSecondaryTitle();

    /**
     * Mutable fields from here down are not properties, so toBuilder does not carry them and a
     * tile rebuilt from it has download null and every flag false.
     */
    public Download download;
    /**
     * This field is unrelated to the getAnalytics() property despite the shared name; they have
     * different types and are stored apart.
     */
    public SubscriptionStatus analytics;
    public boolean isLive;
    public boolean isFree;
    public boolean isDownloaded;
    public boolean isPlaying;
    public boolean isQueued;
    /**
     * The explicit false matches the Java default, so these two behave like the other flags.
     */
    public boolean isHidden = false;
    public boolean isDisabled = false;
    public boolean isSelected;
    /**
     * The primitive timestamp field is separate from the Long getTimestamp() property and defaults
     * to 0.
     */
    public long timestamp;
    /**
     * Set in this class only by resolvePlatform, so it stays null until a call finds a match.
     */
    public ShowCategory platformType;
    /**
     * Separate from the getImageUrl() property, so assigning one does not change the other.
     */
    public String imageUrl;
    /**
     * A second key for resolvePlatform, checked for each constant along with getPlatform().
     */
    public String platformName;

    public static TileItemUiModelBuilder builder() {
        return new $AutoValue_TileItemUiModel.Builder();
    }

    /**
     * Copies all 46 abstract properties into a fresh builder; the setter order does not matter
     * since each sets a distinct property. The mutable fields are not copied, so platformType must
     * be resolved again on any tile built from the result.
     */
    public static TileItemUiModelBuilder toBuilder(TileItemUiModel tileItem) {
        return new $AutoValue_TileItemUiModel.Builder()
                .setStartTime(tileItem.getStartTime())
                .setTags(tileItem.getTags())
                .setId(tileItem.getId())
                .setAnalytics(tileItem.getAnalytics())
                .setBadge(tileItem.getBadge())
                .setPlatform(tileItem.getPlatform())
                .setSortOrder(tileItem.getSortOrder())
                .setTimestamp(tileItem.getTimestamp())
                .setExpiresAt(tileItem.getExpiresAt())
                .setCertificate(tileItem.getCertificate())
                .setEpisodeNumber(tileItem.getEpisodeNumber())
                .setSeasonName(tileItem.getSeasonName())
                .setProvider(tileItem.getProvider())
                .setImageUrl(tileItem.getImageUrl())
                .setBackgroundUrl(tileItem.getBackgroundUrl())
                .setThumbnailUrl(tileItem.getThumbnailUrl())
                .setUrl(tileItem.getUrl())
                .setHost(tileItem.getHost())
                .setEnabled(tileItem.isEnabled())
                .setAdConfig(tileItem.getAdConfig())
                .setTrailerUrl(tileItem.getTrailerUrl())
                .setLiveStatus(tileItem.getLiveStatus())
                .setSecondaryTitle(tileItem.getSecondaryTitle())
                .setContentType(tileItem.getContentType())
                .setTitle(tileItem.getTitle())
                .setDescription(tileItem.getDescription())
                .setSubtitle(tileItem.getSubtitle())
                .setDuration(tileItem.getDuration())
                .setSeriesName(tileItem.getSeriesName())
                .setChannelName(tileItem.getChannelName())
                .setVideoId(tileItem.getVideoId())
                .setAvailable(tileItem.isAvailable())
                .setPremium(tileItem.isPremium())
                .setStartDateTime(tileItem.getStartDateTime())
                .setStream(tileItem.getStream())
                .setStreamUrl(tileItem.getStreamUrl())
                .setRating(tileItem.getRating())
                .setAssetType(tileItem.getAssetType())
                .setCategory(tileItem.getCategory())
                .setAgeRating(tileItem.getAgeRating())
                .setAccess(tileItem.getAccess())
                .setLanguage(tileItem.getLanguage())
                .setTimezone(tileItem.getTimezone())
                .setGenres(tileItem.getGenres())
                .setPartner(tileItem.getPartner())
                .setGroup(tileItem.getGroup());
    }

    /**
     * Leaves platformType unchanged when no constant matches, so an earlier result survives a
     * later failed lookup.
     */
    public void resolvePlatform() {
        // Constants are tried in declaration order, and the first one matching either key wins, so
        // a platformName match on an earlier constant beats a getPlatform() match on a later one.
        for (ShowCategory show : ShowCategory.values()) {
            // equalsIgnoreCase returns false for a null argument, so a null platform or
            // platformName fails to match rather than throwing.
            if (show.getValue().equalsIgnoreCase(getPlatform())
                    || show.getValue().equalsIgnoreCase(platformName)) {
                platformType = show;
                // Stopping here keeps the first match.
                break;
            }
        }
    }

    /**
     * Setters chain and the last value set wins, and build() throws IllegalStateException if a
     * non-nullable property was never set.
     */
    @AutoValue.Builder
    public abstract static class TileItemUiModelBuilder {
        public abstract TileItemUiModelBuilder setTitle(String value);

        public abstract TileItemUiModelBuilder setGenres(ArrayList value);

        public abstract TileItemUiModelBuilder setDescription(String value);

        public abstract TileItemUiModelBuilder setImageUrl(String value);

        public abstract TileItemUiModelBuilder setThumbnailUrl(String value);

        public abstract TileItemUiModelBuilder setBackgroundUrl(String value);

        public abstract TileItemUiModelBuilder setSubtitle(String value);

        public abstract TileItemUiModelBuilder setDuration(Integer value);

        public abstract TileItemUiModelBuilder setSeriesName(String value);

        public abstract TileItemUiModelBuilder setChannelName(String value);

        public abstract TileItemUiModelBuilder setVideoId(String value);

        public abstract TileItemUiModelBuilder setAvailable(Boolean value);

        public abstract TileItemUiModelBuilder setPremium(Boolean value);

        public abstract TileItemUiModelBuilder setStartDateTime(DateTime value);

        public abstract TileItemUiModelBuilder setStream(Stream stream);

        public abstract TileItemUiModelBuilder setStreamUrl(String value);

        public abstract TileItemUiModelBuilder setRating(String value);

        public abstract TileItemUiModelBuilder setAssetType(LogoPosition value);

        public abstract TileItemUiModelBuilder setCategory(String value);

        public abstract TileItemUiModelBuilder setAgeRating(String value);

        public abstract TileItemUiModelBuilder setAccess(ContentType value);

        public abstract TileItemUiModelBuilder setLanguage(String value);

        public abstract TileItemUiModelBuilder setTimezone(String timezone);

        public abstract TileItemUiModelBuilder setStartTime(DateTime startTime);

        public abstract TileItemUiModelBuilder setContentType(LogoPosition contentType);

        public abstract TileItemUiModelBuilder setId(String id);

        public abstract TileItemUiModelBuilder setAnalytics(AssetType analytics);

        public abstract TileItemUiModelBuilder setBadge(String badge);

        public abstract TileItemUiModelBuilder setPlatform(String platform);

        public abstract TileItemUiModelBuilder setGroup(String group);

        public abstract TileItemUiModelBuilder setSortOrder(Integer sortOrder);

        public abstract TileItemUiModelBuilder setTimestamp(Long timestamp);

        public abstract TileItemUiModelBuilder setExpiresAt(DateTime expiresAt);

        public abstract TileItemUiModelBuilder setTags(List<String> tags);

        public abstract TileItemUiModelBuilder setCertificate(String certificate);

        public abstract TileItemUiModelBuilder setEpisodeNumber(Integer episodeNumber);

        public abstract TileItemUiModelBuilder setSeasonName(String seasonName);

        public abstract TileItemUiModelBuilder setPartner(String partner);

        public abstract TileItemUiModelBuilder setProvider(String provider);

        public abstract TileItemUiModelBuilder setUrl(String url);

        public abstract TileItemUiModelBuilder setHost(String host);

        public abstract TileItemUiModelBuilder setEnabled(boolean enabled);

        public abstract TileItemUiModelBuilder setAdConfig(DownloadInfo adConfig);

        public abstract TileItemUiModelBuilder setTrailerUrl(String trailerUrl);

        public abstract TileItemUiModelBuilder setLiveStatus(LiveEventStatus liveStatus);

        public abstract TileItemUiModelBuilder setSecondaryTitle(String secondaryTitle);

        public abstract TileItemUiModel build();
    }
}
