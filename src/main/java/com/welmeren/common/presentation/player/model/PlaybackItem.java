/*
 * Describes one playable item and carries it across Android Parcels. Four static factories,
 * fromPlayNextResponse, fromSectionUiModel, create and fromTileItemUiModel, map fields from a
 * source model into PlaybackItemBuilder. fromShowUiModel and fromShowUiModelWithSeries delegate to
 * create. The factories fill fixed defaults where the source is null or lacks a value, and each
 * one attaches a PlaybackAnalytics. The private constructor copies the builder values,
 * substituting an empty list only for items. getPlaybackUvid and getDisplayUvid choose between
 * uvid, seriesUvid and name by content type. writeToParcel and the Parcel constructor must keep
 * one shared field order.
 */
package com.welmeren.common.presentation.player.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.AppUtils;

import com.welmeren.common.data.models.api.PlayNextResponse;
import com.welmeren.common.data.models.api.models.AnalyticsV2;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import content.AssetType;
import content.ContentType;

public class PlaybackItem implements Parcelable {

    /**
     * The platform uses this to rebuild items from a Parcel; createFromParcel delegates to the
     * protected constructor, which reads fields back in write order.
     */
    public static final Creator<PlaybackItem> CREATOR =
            new Creator<PlaybackItem>() {
                @Override
                public PlaybackItem createFromParcel(@NonNull Parcel in) {
                    return new PlaybackItem(in);
                }

                @Override
                public PlaybackItem[] newArray(int size) {
                    return new PlaybackItem[size];
                }
            };

    /**
     * Public and mutable, and true by default. It is not written to the parcel, so a copy rebuilt
     * from a Parcel always has true again, whatever the sender held.
     */
    public boolean autoplay = true;

    @NonNull
    private final String uvid;

    @NonNull
    private final String seriesUvid;

    @NonNull
    private final String name;

    @NonNull
    private final String subtitle;

    @NonNull
    private final String title;

    @NonNull
    private final String category;

    private final int season;

    private final int episode;

    private final long duration;

    private final float progress;

    @NonNull
    private final String thumbnail;

    @NonNull
    private final ContentType type;

    @NonNull
    private final AssetType mediaType;

    @NonNull
    private final String seriesImage;

    @NonNull
    private final String channelName;

    @NonNull
    private final PlaybackAnalytics analytics;

    /**
     * Both lists are raw. relatedItems is written with writeStringList, so its elements must be
     * strings. items goes through writeList and is read back with the TileItemUiModel class
     * loader.
     */
    @NonNull
    private final List relatedItems;

    @NonNull
    private final ArrayList items;


    /**
     * When fromPlayNextResponse sets startOffset, it holds a number of seconds. Both offsets may
     * be null, and writeValue and readValue carry a null through the parcel unchanged.
     */
    @Nullable
    private final Integer startOffset;

    @Nullable
    private final Integer endOffset;

    @Nullable
    private DateTime startTime;

    @Nullable
    private DateTime endTime;

    @NonNull
    private String lastWatched;

    @NonNull
    private final String description;

    @NonNull
    private final String episodeUvid;

    @NonNull
    private final String contentId;

    @NonNull
    private final String shareUrl;

    @NonNull
    private String shareText;

    @NonNull
    private String landingUrl;

    public static PlaybackItemBuilder newBuilder() {
        return new PlaybackItemBuilder();
    }

    /**
     * Public, mutable and not written to the parcel, so it is null on any copy rebuilt from a
     * Parcel.
     */
    @Nullable
    public YouboraAnalyticsResponse youboraAnalytics;

    /**
     * @param playNextResponse defines what data to look for
     * @return PlaybackItem built from the response
     */
    public static PlaybackItem fromPlayNextResponse(PlayNextResponse playNextResponse) {
        // These defaults apply when playNextResponse is null. uvid and title become the literal
        // text "null", the other strings are empty, season, episode and startOffset are 0, and the
        // type is UNKNOWN.
        int startOffset =0;
        ContentType contentType = ContentType.UNKNOWN;
        String uvid ="null";
        String sectionId ="";
        String title = "null";
        String thumbnail ="";
        String seriesTitle ="";
        String seriesImage ="";
        int season =0;
        int episode =0;

        if(playNextResponse != null){
            sectionId = AppUtils.nullToEmpty(playNextResponse.getSectionId());
            uvid = AppUtils.nullToEmpty(playNextResponse.getUvid());
            title = AppUtils.nullToEmpty(playNextResponse.getTitle());
            thumbnail = AppUtils.nullToEmpty(playNextResponse.getThumbnail());
            seriesTitle = AppUtils.nullToEmpty(playNextResponse.getSeriesTitle());
            seriesImage = AppUtils.nullToEmpty(playNextResponse.getSeriesImage());
            if(playNextResponse.getSeason() != null){
                season = playNextResponse.getSeason();
            }
            if(playNextResponse.getEpisode() != null){
                episode = playNextResponse.getEpisode();
            }
            // Matching ignores case. Any other value, including null, leaves the type UNKNOWN,
            // because equalsIgnoreCase on a literal returns false for a null argument.
            if("show".equalsIgnoreCase(playNextResponse.getContentType())){
                contentType = ContentType.VOD;
            } else if("replay".equalsIgnoreCase(playNextResponse.getContentType())){
                contentType = ContentType.REPLAY;
            }
            // Accepts hours 0 to 23 and minutes and seconds 0 to 59, each with or without a
            // leading zero. Text such as "24:00:00" or "1:2" fails the match and leaves
            // startOffset at 0 without trying the parser.
            final String timeCodePattern = "^([01]?\\d|2[0-3]):([0-5]?\\d):([0-5]?\\d)$";  //compatible for pattern 0-9 and 00-09
            if(playNextResponse.getPlayNextTimeCodeOffset() != null){
                if(Pattern.compile(timeCodePattern).matcher(playNextResponse.getPlayNextTimeCodeOffset()).matches()){
                    try {
                        final PeriodFormatter formatter = new PeriodFormatterBuilder()
                                .appendHours()
                                .appendLiteral( ":")
                                .appendMinutes()
                                .appendLiteral( ":")
                                .appendSeconds()
                                .toFormatter();
                        // The parsed period becomes whole seconds. For example "1:02:03" parses to
                        // 1 hour, 2 minutes and 3 seconds, which gives 3600 + 120 + 3 = 3723.
                        startOffset = formatter.parsePeriod(playNextResponse.getPlayNextTimeCodeOffset()).toStandardSeconds().getSeconds();
                    } catch (NullPointerException | IllegalArgumentException e){  //if any parse failed return 0
                        e.printStackTrace();
                    }
                }
            }
        }


        // uvid fills both uvid and seriesUvid. The type here is never LIVE or PROGRAMME, so
        // getPlaybackUvid and getDisplayUvid both return that uvid. sectionId goes to episodeUvid
        // and seriesTitle to shareText. subtitle, description, contentId, shareUrl, landingUrl,
        // endOffset and both times are never set and stay null. items is left unset for the
        // constructor to replace with an empty list.
        return PlaybackItem.newBuilder()
                .setAnalytics(PlaybackAnalytics.fromAnalytics(AnalyticsV2.newBuilder().build()))
                .setEpisodeUvid(sectionId)
                .setUvid(uvid)
                .setSeriesUvid(uvid)
                .setType(contentType)
                .setStartOffset(startOffset)
                .setTitle(title)
                .setThumbnail(thumbnail)
                .setShareText(seriesTitle)
                .setSeriesImage(seriesImage)
                .setSeason(season)
                .setEpisode(episode)
                .setMediaType(AssetType.UNKNOWN)
                .setName("")
                .setCategory("")
                .setChannelName("")
                .setRelatedItems(Collections.emptyList())
                .setLastWatched("")
                .build();

    }

    /**
     * @param sectionUiModel defines what data to look for
     * @return PlaybackItem built from the section
     */
    public static PlaybackItem fromSectionUiModel(final SectionUiModel sectionUiModel) {
        // sectionUiModel must be non-null, and sortOptions() must return a list, because both are
        // dereferenced without a check. The first sort option is cast to TileItemUiModel, so any
        // other element type in that position throws ClassCastException.
        final TileItemUiModel tileItem;
        if (sectionUiModel.sortOptions().size() > 0) {
            tileItem = (TileItemUiModel) sectionUiModel.sortOptions().get(0);
        } else {
            tileItem = null;
        }
        // With a tile, title comes from its getAgeRating, and the times come from getStartDateTime
        // and getExpiresAt. With no sort options, title falls back to sectionType and both times
        // stay null. The type is always LIVE, so getDisplayUvid returns name, which here equals
        // uvid. Every analytics string is set to empty, so none of them is null when the analytics
        // is read back from a parcel.
        return PlaybackItem.newBuilder()
                .setUvid(sectionUiModel.name())
                .setName(sectionUiModel.name())
                .setTitle(tileItem != null ? tileItem.getAgeRating() : sectionUiModel.sectionType())
                .setStartTime(tileItem != null ? tileItem.getStartDateTime() : null)
                .setEndTime(tileItem != null ? tileItem.getExpiresAt() : null)
                .setCategory("")
                .setSeriesUvid("")
                .setThumbnail(sectionUiModel.description())
                .setType(ContentType.LIVE)
                .setMediaType(AssetType.VIDEO)
                .setSeriesImage(sectionUiModel.description())
                .setChannelName(sectionUiModel.sectionType())
                .setAnalytics(PlaybackAnalytics.newBuilder()
                        .setSeriesName("")
                        .setNpawCustom1("")
                        .setNpawCustom2("")
                        .setContentUvid("")
                        .setContentProducer("")
                        .setContentStatus("")
                        .setContentGenre("")
                        .build())
                .setRelatedItems(sectionUiModel.filters())
                .setLastWatched(sectionUiModel.heading())
                .setContentId(AppUtils.nullToEmpty(sectionUiModel.sectionType()))
                .build();
    }

    /**
     * @param showUiModel defines what data to look for
     * @param position    assigned as current watching point
     * @param contentId   content id of the item
     * @return PlaybackItem built from the show
     */
    public static PlaybackItem fromShowUiModel(final ShowUiModel showUiModel, final long position, final String contentId) {
        // Delegates to create with an empty items list and empty strings for both series URLs and
        // programTitleExternal. The series image therefore comes from the model's own
        // getChannelName value.
        return create(showUiModel, position, new ArrayList(), "", "", contentId, "");
    }

    /**
     * Same as fromShowUiModel, but passes the two series URLs through to create. create stores
     * seriesImageUrl as description and seriesThumbnailImageUrl as episodeUvid.
     */
    public static PlaybackItem fromShowUiModelWithSeries(final ShowUiModel showUiModel, final long position, final String seriesImageUrl, final String seriesThumbnailImageUrl, final String contentId) {
        return create(showUiModel, position, new ArrayList(), seriesImageUrl, seriesThumbnailImageUrl, contentId, "");
    }

    /**
     * showUiModel may be null. In that case uvid, title, name, seriesUvid, channelName and
     * category all become the literal text "null", the numbers are 0, and the type is VOD with
     * media type UNKNOWN. startOffset is null, and landingUrl and shareUrl are empty.
     */
    public static PlaybackItem create(final ShowUiModel showUiModel, final long position, final ArrayList items, final String seriesLandingImageUrl,
                                      final String seriesThumbnailImageUrl, final String contentId, final String programTitleExternal) {
        AnalyticsV2 tempAnalytics = AnalyticsV2.newBuilder().build();
        AssetType mediaType = AssetType.UNKNOWN;
        List tempRelatedItems = Collections.emptyList();
        String tempName = "null";
        String seriesUvid = "null";
        String channelName = "null";
        int duration = 0;
        int episodeNumber = 0;
        int season = 0;

        String uvid = "null";
        String title = "null";
        ContentType type = ContentType.VOD;
        String category = "null";
        String tempSeriesImageUrl = "";
        String tempShareText = "";
        String tempCountry = "";
        String tempLastWatched = "";
        if(showUiModel != null){
            if (showUiModel.getAnalytics() != null){
                tempAnalytics = showUiModel.getAnalytics();
            }
            if (showUiModel.getCardStyle() != null){
                mediaType = showUiModel.getCardStyle();
            }
            if (showUiModel.getActors() != null){
                tempRelatedItems = showUiModel.getActors();
            }
            tempName = AppUtils.nullToEmpty(showUiModel.getSeriesTitle());
            seriesUvid = AppUtils.nullToEmpty(showUiModel.getVideoId());
            channelName = AppUtils.nullToEmpty(showUiModel.getPlatform());
            // Values are taken from the model getters as they stand: duration from getImageUrl,
            // season from getPosition, uvid from getTrailerUrl, title from getLanguage and
            // seriesUvid from getVideoId.
            duration = showUiModel.getImageUrl();
            episodeNumber = showUiModel.getEpisodeNumber();
            season = showUiModel.getPosition();
            uvid = AppUtils.nullToEmpty(showUiModel.getTrailerUrl());
            title = AppUtils.nullToEmpty(showUiModel.getLanguage());
            // type is used exactly as getAccess returns it, with no null check. A null here would
            // make writeToParcel throw NullPointerException when it takes the ordinal.
            type = showUiModel.getAccess();
            category = AppUtils.nullToEmpty(showUiModel.getCategory());
            // An explicitly given image takes precedence over the model's own
            if (TextUtils.isEmpty(programTitleExternal)) {
                tempSeriesImageUrl = AppUtils.nullToEmpty(showUiModel.getChannelName());
            } else {
                tempSeriesImageUrl = programTitleExternal;
            }
            tempShareText = AppUtils.nullToEmpty(showUiModel.getUrl());

            tempCountry = AppUtils.nullToEmpty(showUiModel.getCountry());
            tempLastWatched = AppUtils.nullToEmpty(showUiModel.getSecondaryTitle());
        }
        if (tempAnalytics == null){
            tempAnalytics = AnalyticsV2.newBuilder().build();
        }
        // Progress is position divided by duration as a float: position 30 and duration 120 give
        // 0.25. A duration of 0 gives 0 instead of the infinity or NaN that float division would
        // produce. getProgressMillis multiplies back (0.25 × 120 = 30) and treats the result as
        // seconds, so it reads position in that unit. subtitle and endOffset are not set and stay
        // null.
        return PlaybackItem.newBuilder()
                .setAnalytics(PlaybackAnalytics.fromAnalytics(tempAnalytics))
                .setMediaType(mediaType)
                .setName(tempName)
                .setChannelName(channelName)
                .setDuration(duration)
                .setRelatedItems(tempRelatedItems != null ? tempRelatedItems : Collections.emptyList())
                .setEpisode(episodeNumber)
                .setProgress(duration != 0 ? (float) position / duration : 0)
                .setSeason(season)
                .setUvid(uvid)
                .setSeriesUvid(seriesUvid)
                .setTitle(title)
                .setType(type)
                .setCategory(category)
                .setSeriesImage(tempSeriesImageUrl)
                .setShareText(tempShareText)
                .setThumbnail(tempCountry)
                .setLastWatched(tempLastWatched)
                .setItems(items != null ? items : new ArrayList())
                .setStartOffset(showUiModel != null ? showUiModel.getEpisodeCount() : null)
                .setDescription(seriesLandingImageUrl)
                .setEpisodeUvid(seriesThumbnailImageUrl)
                .setContentId(contentId)
                .setLandingUrl(showUiModel != null ? showUiModel.getSubtitle() : "")
                .setShareUrl(showUiModel != null ? showUiModel.getThumbnailUrl() : "")
                .build();
    }

    /**
     * @param tileItemUiModel defines what data to look for
     * @return PlaybackItem built from the tile
     */
    public static PlaybackItem fromTileItemUiModel(final TileItemUiModel tileItemUiModel) {
        // Despite its name, tempAnalytics holds the AssetType from getAnalytics and becomes the
        // media type. The PlaybackAnalytics is built from an empty AnalyticsV2 instead. When the
        // tile is null, name, uvid, seriesUvid, title, channelName and category default to the
        // literal text "null".
        AssetType tempAnalytics = AssetType.UNKNOWN;
        List tempItems = Collections.emptyList();
        String tempName = "null";
        String tempShareText = "";
        String tempSubtitle = "";
        String tempSeriesImageUrl = "";
        String tempLastWatched = "";
        String tempProgramTitleExternal = "";
        String tempChannelName = "null";
        String tempSeriesUvid = "null";
        String tempUvid = "null";
        String tempTitle = "null";
        ContentType tempType = ContentType.VOD;
        String tempRating = "null";
        if(tileItemUiModel != null){
            if (tileItemUiModel.getAnalytics() != null){
                tempAnalytics = tileItemUiModel.getAnalytics();
            }
            if (tileItemUiModel.getTags() != null){
                tempItems = tileItemUiModel.getTags();
            }
            tempName = AppUtils.nullToEmpty(tileItemUiModel.getBadge());
            tempSubtitle = AppUtils.nullToEmpty(tileItemUiModel.getSubtitle());
            tempChannelName = AppUtils.nullToEmpty(tileItemUiModel.getPlatform());
            tempUvid = AppUtils.nullToEmpty(tileItemUiModel.getUrl());
            tempSeriesUvid = AppUtils.nullToEmpty(tileItemUiModel.getUrl());
            tempTitle = AppUtils.nullToEmpty(tileItemUiModel.getAgeRating());
            tempType = tileItemUiModel.getAccess();
            tempRating = AppUtils.nullToEmpty(tileItemUiModel.getRating());
            tempSeriesImageUrl = AppUtils.nullToEmpty(tileItemUiModel.getHost());
            tempLastWatched = AppUtils.nullToEmpty(tileItemUiModel.getSecondaryTitle());
            tempProgramTitleExternal = AppUtils.nullToEmpty(tileItemUiModel.platformName);
            tempShareText = AppUtils.nullToEmpty(tileItemUiModel.getChannelName());
        }
        // Several values are fixed: duration is 1, and progress, season and episode are 0, so
        // getProgressMillis gives 0. getUrl fills both uvid and seriesUvid, getHost fills both
        // seriesImage and thumbnail, getRating goes to category and platformName to contentId.
        // description, episodeUvid, shareUrl and both offsets stay null. With a null tile, both
        // times are null and landingUrl is empty.
        return PlaybackItem.newBuilder()
                .setAnalytics(PlaybackAnalytics.fromAnalytics(AnalyticsV2.newBuilder().build()))
                .setMediaType(tempAnalytics)
                .setName(tempName)
                .setSubtitle(tempSubtitle)
                .setSeriesUvid(tempSeriesUvid)
                .setChannelName(tempChannelName)
                .setDuration(1)
                .setRelatedItems(tempItems != null ? tempItems : Collections.emptyList())
                .setEpisode(0)
                .setProgress(0)
                .setSeason(0)
                .setUvid(tempUvid)
                .setTitle(tempTitle)
                .setType(tempType)
                .setCategory(tempRating)
                .setSeriesImage(tempSeriesImageUrl)
                .setShareText(tempShareText)
                .setThumbnail(tempSeriesImageUrl)
                .setStartTime(tileItemUiModel != null ? tileItemUiModel.getStartDateTime() : null)
                .setEndTime(tileItemUiModel != null ? tileItemUiModel.getExpiresAt() : null)
                .setLastWatched(tempLastWatched)
                .setContentId(tempProgramTitleExternal)
                .setLandingUrl(tileItemUiModel != null ? tileItemUiModel.getDescription() : "")
                .build();
    }

    @NonNull
    public ContentType getType() {
        return type;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getSeriesUvid() {
        return seriesUvid;
    }

    @NonNull
    public PlaybackAnalytics getAnalytics() {
        return analytics;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getChannelName() {
        return channelName;
    }

    @NonNull
    public long getDuration() {
        return duration;
    }

    /**
     * May be null: only create sets description, and the Parcel constructor reads it back without
     * a check.
     */
    @Nullable
    public String getDescription() {
        return description;
    }

    public int getEpisode() {
        return episode;
    }

    /**
     * A REPLAY item plays its series uvid. Every other type, including UNKNOWN, plays uvid.
     */
    @NonNull
    public String getPlaybackUvid() {
        return type == ContentType.REPLAY ? seriesUvid : uvid;
    }

    /**
     * LIVE and PROGRAMME show name, REPLAY shows seriesUvid, and all other types fall through to
     * uvid. The REPLAY and default branches match getPlaybackUvid, so only live-style items
     * display something different from what they play.
     */
    @NonNull
    public String getDisplayUvid() {
        return type == ContentType.LIVE || type == ContentType.PROGRAMME
                ? name
                : type == ContentType.REPLAY ? seriesUvid : uvid;
    }

    @Nullable
    public Integer getStartOffset() {
        return startOffset;
    }

    @Nullable
    public Integer getEndOffset() {
        return endOffset;
    }

    @NonNull
    public float getProgress() {
        return progress;
    }

    /**
     * The product of progress and duration is cut to whole seconds before the conversion. For
     * progress 0.5 and duration 95 the product is 47.5, which becomes 47 seconds and then 47000
     * milliseconds.
     */
    public long getProgressMillis() {
        return TimeUnit.SECONDS.toMillis((long) (getProgress() * getDuration()));
    }

    public int getSeason() {
        return season;
    }

    @NonNull
    public String getEpisodeUvid() {
        return episodeUvid;
    }

    /**
     * May be null for items built by fromPlayNextResponse, or for parcel copies of them, since
     * contentId is never set on that path and is read without a check.
     */
    public String getContentId() {
        return contentId;
    }

    @NonNull
    public String getSeriesImage() {
        return seriesImage;
    }

    @NonNull
    public String getShareText() {
        return shareText;
    }

    @NonNull
    public String getUvid() {
        return uvid;
    }

    @NonNull
    public String getThumbnail() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This order is the parcel format: the Parcel constructor reads each value in exactly this
        // sequence, so any change must be made in both places. autoplay and youboraAnalytics are
        // not written.
        dest.writeString(uvid);
        dest.writeString(seriesUvid);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeInt(season);
        dest.writeInt(episode);
        dest.writeLong(duration);
        dest.writeFloat(progress);
        dest.writeString(thumbnail);
        // Enums are stored by ordinal and read back by indexing values(), so writer and reader
        // need the same constant order. A null type or mediaType throws NullPointerException here.
        dest.writeInt(type.ordinal());
        dest.writeInt(mediaType.ordinal());
        dest.writeString(seriesImage);
        dest.writeString(channelName);
        // analytics, relatedItems and items must be non-null. The read side wraps them in
        // requireNonNull, so a null written here comes back null and fails there.
        dest.writeParcelable(analytics, flags);
        dest.writeStringList(relatedItems);
        dest.writeList(items);
        // writeValue tags each value with its type, so null offsets and times come back as null.
        // The DateTime values go through Java serialization.
        dest.writeValue(startOffset);
        dest.writeValue(endOffset);
        dest.writeValue(startTime);
        dest.writeValue(endTime);
        dest.writeString(lastWatched);
        dest.writeString(description);
        dest.writeString(episodeUvid);
        dest.writeString(contentId);
        dest.writeString(shareText);
        dest.writeString(shareUrl);
        dest.writeString(landingUrl);
    }

    /**
     * Copies builder values without checks: unset strings and objects stay null, and unset numbers
     * stay 0. Only items gets a fallback, an empty list, so a parcel copy never fails on items
     * being null.
     */
    private PlaybackItem(@NonNull PlaybackItemBuilder builder) {
        this.uvid = PlaybackItemBuilder.getUvid(builder);
        this.seriesUvid = PlaybackItemBuilder.getSeriesUvid(builder);
        this.name = PlaybackItemBuilder.getName(builder);
        this.subtitle = PlaybackItemBuilder.getSubtitle(builder);
        this.title = PlaybackItemBuilder.getTitle(builder);
        this.category = PlaybackItemBuilder.getCategory(builder);
        this.season = PlaybackItemBuilder.getSeason(builder);
        this.episode = PlaybackItemBuilder.getEpisode(builder);
        this.duration = PlaybackItemBuilder.getDuration(builder);
        this.progress = PlaybackItemBuilder.getProgress(builder);
        this.thumbnail = PlaybackItemBuilder.getThumbnail(builder);
        this.type = PlaybackItemBuilder.getType(builder);
        this.mediaType = PlaybackItemBuilder.getMediaType(builder);
        this.seriesImage = PlaybackItemBuilder.getSeriesImage(builder);
        this.channelName = PlaybackItemBuilder.getChannelName(builder);
        this.analytics = PlaybackItemBuilder.getAnalytics(builder);
        this.relatedItems = PlaybackItemBuilder.getRelatedItems(builder);
        this.items = PlaybackItemBuilder.getItems(builder) != null ? PlaybackItemBuilder.getItems(builder) : new ArrayList();
        this.startOffset = PlaybackItemBuilder.getStartOffset(builder);
        this.endOffset = PlaybackItemBuilder.getEndOffset(builder);
        this.startTime = PlaybackItemBuilder.getStartTime(builder);
        this.endTime = PlaybackItemBuilder.getEndTime(builder);
        this.lastWatched = PlaybackItemBuilder.getLastWatched(builder);
        this.description = PlaybackItemBuilder.getDescription(builder);
        this.episodeUvid = PlaybackItemBuilder.getEpisodeUvid(builder);
        this.contentId = PlaybackItemBuilder.getContentId(builder);
        this.shareUrl = PlaybackItemBuilder.getShareUrl(builder);
        this.shareText = PlaybackItemBuilder.getShareText(builder);
        this.landingUrl = PlaybackItemBuilder.getLandingUrl(builder);
    }

    /**
     * Reads values back in the exact order writeToParcel used.
     */
    protected PlaybackItem(@NonNull Parcel in) {
        // Most strings are required to be non-null. subtitle, description, episodeUvid, contentId,
        // shareText, shareUrl and landingUrl are read without a check and may come
        // back null.
        this.uvid = Objects.requireNonNull(in.readString());
        this.seriesUvid = Objects.requireNonNull(in.readString());
        this.name = Objects.requireNonNull(in.readString());
        this.subtitle = in.readString();
        this.title = Objects.requireNonNull(in.readString());
        this.category = Objects.requireNonNull(in.readString());
        this.season = in.readInt();
        this.episode = in.readInt();
        this.duration = in.readLong();
        this.progress = in.readFloat();
        this.thumbnail = Objects.requireNonNull(in.readString());
        // An ordinal outside the current values() array throws ArrayIndexOutOfBoundsException.
        this.type = ContentType.values()[in.readInt()];
        this.mediaType = AssetType.values()[in.readInt()];
        this.seriesImage = Objects.requireNonNull(in.readString());
        this.channelName = Objects.requireNonNull(in.readString());
        this.analytics = Objects.requireNonNull(in.readParcelable(PlaybackAnalytics.class.getClassLoader()));
        this.relatedItems = Objects.requireNonNull(in.createStringArrayList());
        // The TileItemUiModel class loader is used to unmarshal any Parcelable elements in the
        // list.
        this.items = Objects.requireNonNull(in.readArrayList(TileItemUiModel.class.getClassLoader()));
        this.startOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        this.endOffset = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = (DateTime) in.readValue(DateTime.class.getClassLoader());
        this.endTime = (DateTime) in.readValue(DateTime.class.getClassLoader());
        this.lastWatched = Objects.requireNonNull(in.readString());
        this.description = in.readString();
        this.episodeUvid = in.readString();
        this.contentId = in.readString();
        this.shareText = in.readString();
        this.shareUrl = in.readString();
        this.landingUrl = in.readString();
    }

    /**
     * Mutable holder for every field; its private constructor means instances come from
     * newBuilder. Setters return the builder for chaining. setStartTime, setEndTime,
     * setStartOffset, setEndOffset and setLastWatched are package-private, so only code in this
     * package can set those values. Primitives left unset stay 0 and objects stay null.
     */
    public static final class PlaybackItemBuilder {
        @Nullable
        private String uvid;
        @Nullable
        private String seriesUvid;
        @Nullable
        private String name;
        @Nullable
        private String subtitle;
        @Nullable
        private String title;
        @Nullable
        private String category;
        private int season;
        private int episode;
        private long duration;
        private float progress;
        @Nullable
        private String thumbnail;
        @Nullable
        private ContentType type;
        @Nullable
        private AssetType mediaType;
        @Nullable
        private String seriesImage;
        @Nullable
        private String channelName;
        @Nullable
        private PlaybackAnalytics analytics;
        @Nullable
        private List relatedItems;
        @Nullable
        private ArrayList items;
        @Nullable
        private Integer startOffset;
        @Nullable
        private Integer endOffset;
        @Nullable
        private DateTime startTime;
        @Nullable
        private DateTime endTime;
        @Nullable
        private String lastWatched;
        @Nullable
        private String description;
        @Nullable
        private String episodeUvid;
        @Nullable
        private String contentId;
        @Nullable
        private String shareUrl;
        @Nullable
        private String shareText;
        @Nullable
        private String landingUrl;

        private PlaybackItemBuilder() {
        }

        /**
         * These static accessors are read by the outer constructor and return each stored value as
         * is, including null for anything never set.
         */
        @Nullable
        static ContentType getType(@NonNull PlaybackItemBuilder builder) {
            return builder.type;
        }

        @Nullable
        static String getTitle(@NonNull PlaybackItemBuilder builder) {
            return builder.title;
        }

        @Nullable
        static String getSeriesUvid(@NonNull PlaybackItemBuilder builder) {
            return builder.seriesUvid;
        }

        @Nullable
        static PlaybackAnalytics getAnalytics(@NonNull PlaybackItemBuilder builder) {
            return builder.analytics;
        }

        @Nullable
        static AssetType getMediaType(@NonNull PlaybackItemBuilder builder) {
            return builder.mediaType;
        }

        @Nullable
        static String getName(@NonNull PlaybackItemBuilder builder) {
            return builder.name;
        }

        @Nullable
        static String getChannelName(@NonNull PlaybackItemBuilder builder) {
            return builder.channelName;
        }

        @Nullable
        static long getDuration(@NonNull PlaybackItemBuilder builder) {
            return builder.duration;
        }

        @Nullable
        static DateTime getEndTime(@NonNull PlaybackItemBuilder builder) {
            return builder.endTime;
        }

        @Nullable
        static String getDescription(@NonNull PlaybackItemBuilder builder) {
            return builder.description;
        }

        @Nullable
        static List getRelatedItems(@NonNull PlaybackItemBuilder builder) {
            return builder.relatedItems;
        }

        @Nullable
        static int getEpisode(@NonNull PlaybackItemBuilder builder) {
            return builder.episode;
        }

        @Nullable
        static String getLastWatched(@NonNull PlaybackItemBuilder builder) {
            return builder.lastWatched;
        }

        @Nullable
        static ArrayList getItems(@NonNull PlaybackItemBuilder builder) {
            return builder.items;
        }

        @Nullable
        static Integer getStartOffset(@NonNull PlaybackItemBuilder builder) {
            return builder.startOffset;
        }

        @Nullable
        static Integer getEndOffset(@NonNull PlaybackItemBuilder builder) {
            return builder.endOffset;
        }

        @Nullable
        static String getShareUrl(@NonNull PlaybackItemBuilder builder) {
            return builder.shareUrl;
        }

        @Nullable
        static String getLandingUrl(@NonNull PlaybackItemBuilder builder) {
            return builder.landingUrl;
        }

        @Nullable
        static String getSubtitle(@NonNull PlaybackItemBuilder builder) {
            return builder.subtitle;
        }

        @Nullable
        static float getProgress(@NonNull PlaybackItemBuilder builder) {
            return builder.progress;
        }

        @Nullable
        static int getSeason(@NonNull PlaybackItemBuilder builder) {
            return builder.season;
        }

        @Nullable
        static String getEpisodeUvid(@NonNull PlaybackItemBuilder builder) {
            return builder.episodeUvid;
        }

        @Nullable
        static String getContentId(@NonNull PlaybackItemBuilder builder) {
            return builder.contentId;
        }

        @Nullable
        static String getSeriesImage(@NonNull PlaybackItemBuilder builder) {
            return builder.seriesImage;
        }

        @Nullable
        static String getShareText(@NonNull PlaybackItemBuilder builder) {
            return builder.shareText;
        }

        @Nullable
        static String getUvid(@NonNull PlaybackItemBuilder builder) {
            return builder.uvid;
        }

        @Nullable
        static String getThumbnail(@NonNull PlaybackItemBuilder builder) {
            return builder.thumbnail;
        }

        @Nullable
        static DateTime getStartTime(@NonNull PlaybackItemBuilder builder) {
            return builder.startTime;
        }

        @Nullable
        static String getCategory(@NonNull PlaybackItemBuilder builder) {
            return builder.category;
        }

        /**
         * Checks nothing before constructing. Each call makes a new PlaybackItem from the
         * builder's current values, so one builder can produce several items.
         */
        @NonNull
        public PlaybackItem build() {
            return new PlaybackItem(this);
        }

        @NonNull
        public PlaybackItemBuilder setAnalytics(@NonNull PlaybackAnalytics val) {
            analytics = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setMediaType(@NonNull AssetType val) {
            mediaType = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setName(@NonNull String val) {
            name = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setChannelName(@NonNull String val) {
            channelName = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setDuration(@NonNull long val) {
            duration = val;
            return this;
        }

        @NonNull
        PlaybackItemBuilder setEndTime(@NonNull DateTime val) {
            endTime = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setDescription(@NonNull String val) {
            description = val;
            return this;
        }

        /**
         * The list must contain only strings, because writeToParcel writes it with
         * writeStringList.
         */
        @NonNull
        public PlaybackItemBuilder setRelatedItems(@NonNull List val) {
            relatedItems = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setEpisode(@NonNull int val) {
            episode = val;
            return this;
        }

        @NonNull
        PlaybackItemBuilder setLastWatched(@NonNull String val) {
            lastWatched = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setItems(@NonNull ArrayList val) {
            items = val;
            return this;
        }

        /**
         * Takes a boxed Integer so that null can be passed, as create does when showUiModel is
         * null.
         */
        @NonNull
        PlaybackItemBuilder setStartOffset(@NonNull Integer val) {
            startOffset = val;
            return this;
        }

        @NonNull
        PlaybackItemBuilder setEndOffset(@NonNull Integer val) {
            endOffset = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setShareUrl(@NonNull String val) {
            shareUrl = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setLandingUrl(@NonNull String val) {
            landingUrl = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setSubtitle(@NonNull String val) {
            subtitle = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setProgress(@NonNull float val) {
            progress = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setSeason(@NonNull int val) {
            season = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setEpisodeUvid(@NonNull String val) {
            episodeUvid = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setContentId(@NonNull String val) {
            contentId = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setSeriesImage(@NonNull String val) {
            seriesImage = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setShareText(@NonNull String val) {
            shareText = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setUvid(@NonNull String val) {
            uvid = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setThumbnail(@NonNull String val) {
            thumbnail = val;
            return this;
        }

        @NonNull
        PlaybackItemBuilder setStartTime(@NonNull DateTime val) {
            startTime = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setCategory(@NonNull String val) {
            category = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setType(@NonNull ContentType val) {
            type = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setTitle(@NonNull String val) {
            title = val;
            return this;
        }

        @NonNull
        public PlaybackItemBuilder setSeriesUvid(@NonNull String val) {
            seriesUvid = val;
            return this;
        }
    }
}
