/*
 * Converts server models into presentation models through static methods only. Sections become
 * SectionUiModels whose tiles go through mapTiles, tiles become TileItemUiModels, and competitions
 * and resume-play videos become their UI models. A type pair is resolved into a ContentType. Each
 * list method starts from a fresh ArrayList and returns it empty for null input, so callers never
 * get null, and the abstract class holds no state.
 */
package app.mapper;

import android.text.TextUtils;

import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;
import com.welmeren.common.data.models.api.models.Section;
import com.welmeren.common.data.models.api.models.Tile;
import com.welmeren.common.data.models.api.models.competitions.Competition;
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayVideo;
import com.welmeren.common.presentation.models.CompetitionUiModel;
import com.welmeren.common.presentation.models.ResumePlayUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

/**
 * Turns the server's sections, tiles, competitions and resume-play videos into the UI models the
 * screens show.
 */
public abstract class SectionMapper {

    /**
     * One section model per section, in the server's order; null gives an empty list.
     */
    /**
     * The tile that opens a show's details: its id and content type.
     */
    public static TileItemUiModel toTileItem(ShowUiModel show) {
        // Only url, access and enabled are set. The url is the show's trailer URL and the tile is
        // always built disabled.
        return TileItemUiModel.builder()
                .setUrl(show.getTrailerUrl())
                .setAccess(show.getAccess())
                .setEnabled(false)
                .build();
    }

    /**
     * Each section's tiles go through mapTiles with the section id as group, an empty fallback,
     * logo override and platform name, no episode sort and live false.
     */
    public static List<SectionUiModel> mapSections(List<? extends Section<? extends Tile>> sections) {
        List<SectionUiModel> result = new ArrayList<>();
        if (sections == null) {
            return result;
        }
        // Unlike mapTiles, this loop does not skip null elements; a null section throws
        // NullPointerException.
        for (Section<? extends Tile> section : sections) {
            // The related sections are copied into a new ArrayList, so the model does not share
            // the section's list.
            result.add(SectionUiModel.builder()
                    .setName(section.getId())
                    .setSubtitle(section.getShowAll())
                    .setSectionType(section.getTitle())
                    .setDescription(section.getImage())
                    .setHeading(section.getLogo())
                    .setSortOptions(mapTiles(section.getTiles(), section.getId(), "", false, "", "", false))
                    .setDisplayType(DisplayType.getByDisplayType(section.getDisplayType()))
                    .setImageUrl(section.getImageType())
                    .setLinkType(LinkType.fromString(section.getType()))
                    .setPosition(section.getEpisodes())
                    .setTrackingName(section.getUrl())
                    .setFilters(section.getEntitlements())
                    .setEnabled(section.getShowTitle())
                    .setShowAll(section.getShowPlay())
                    .setRelatedSections(new ArrayList(section.getGoogleAds()))
                    .setTitle(section.getChannelType())
                    .setSeeAllUrl(section.getDisclaimer())
                    .build());
        }
        return result;
    }

    /**
     * One tile model per tile. channelFallback stands in for a missing channel name and a
     * non-blank logoOverride for the tile's logo; with sortByEpisode the tiles come in episode
     * order.
     */
    public static List<TileItemUiModel> mapTiles(List<? extends Tile> tiles, String groupId,
                                                 String channelFallback, boolean sortByEpisode,
                                                 String logoOverride, String platformName,
                                                 boolean live) {
        List<TileItemUiModel> result = new ArrayList<>();
        if (tiles == null) {
            return result;
        }
        // Null tiles are skipped, so the result can be shorter than the input and its positions
        // need not match the input's.
        for (Tile tile : tiles) {
            if (tile == null) {
                continue;
            }
            // The channel name falls back when it is null or empty, and the logo override wins
            // whenever it is non-empty. Start, end and aired become Joda DateTimes only when
            // present and stay null otherwise.
            TileItemUiModel item = TileItemUiModel.builder()
                    .setUrl(tile.getId())
                    .setPlatform(!TextUtils.isEmpty(tile.getChannelName()) ? tile.getChannelName() : channelFallback)
                    .setSeriesName(tile.getSeriesId())
                    .setAccess(ContentType.fromValue(tile.getType()))
                    .setSecondaryTitle(!TextUtils.isEmpty(logoOverride) ? logoOverride : tile.getLogo())
                    .setContentType(LogoPosition.fromValue(tile.getLogoPosition()))
                    .setAgeRating(tile.getTitle())
                    .setEnabled(Boolean.TRUE.equals(tile.isBlackout()))
                    .setHost(tile.getImage())
                    .setAnalytics(AssetType.fromValue(tile.getAssetType()))
                    .setCertificate(tile.getEpisode())
                    .setDuration(tile.getSeason())
                    .setTags(tile.getEntitlements())
                    .setTrailerUrl(tile.getLanguage())
                    .setRating(tile.getSynopsis())
                    .setProvider(tile.getGuidance())
                    .setImageUrl(tile.getRating())
                    .setBackgroundUrl(tile.getRatingLabel())
                    .setThumbnailUrl(tile.getRatingImage())
                    .setSortOrder(tile.getDownloadable())
                    .setStartDateTime(tile.getStart() != null ? new DateTime(tile.getStart()) : null)
                    .setExpiresAt(tile.getEnd() != null ? new DateTime(tile.getEnd()) : null)
                    .setStartTime(tile.getAired() != null ? new DateTime(tile.getAired()) : null)
                    .setCategory(tile.getTagUrl())
                    .setAssetType(LogoPosition.fromValue(tile.getTagPosition()))
                    .setChannelName(tile.getSeriesTitle())
                    .setLanguage(tile.getUvid())
                    .setDescription(tile.getPlaybackWarningMessage())
                    .setPartner(tile.getExpiryReminder())
                    .setLiveStatus(tile.getLiveEventStatus())
                    .setStreamUrl(tile.getSubtitle())
                    .setGroup(tile.getDescription())
                    .setTimezone(tile.getVenue())
                    .build();
            // Both fields are assigned on the built item, and only then is resolvePlatform called
            // on it.
            item.platformName = platformName;
            item.isLive = live;
            item.resolvePlatform();
            result.add(item);
        }
        if (sortByEpisode) {
            // Collections.sort is stable, so tiles with equal episode numbers, including all the
            // 0s, keep their server order.
            Collections.sort(result, Comparator.comparingInt(SectionMapper::episodeNumber));
        }
        return result;
    }

    /**
     * A tile's episode as a number; tiles without one sort first.
     */
    private static int episodeNumber(TileItemUiModel tile) {
        try {
            // parseInt(null) also throws NumberFormatException. Example: certificates "3", null,
            // "1", "x" give 3, 0, 1, 0, so the order becomes null, "x", "1", "3". The comparison
            // is numeric, so "10" comes after "9".
            return Integer.parseInt(tile.getCertificate());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Audio assets play as audio whatever their type; otherwise the type string decides.
     */
    public static ContentType mapContentType(String type, String assetType) {
        // Any type string paired with the audio asset type gives AUDIO; every other asset type
        // leaves the decision to ContentType.fromValue(type).
        if (AssetType.fromValue(assetType) == AssetType.AUDIO) {
            return ContentType.AUDIO;
        }
        return ContentType.fromValue(type);
    }

    public static CompetitionUiModel mapCompetition(Competition competition) {
        // Passes the fourteen fields to the constructor by position, so their order must match it;
        // a null competition throws NullPointerException.
        return new CompetitionUiModel(competition.getId(), competition.getName(),
                competition.getChannel(), competition.getMediaTypes(),
                competition.getPublishFromDate(), competition.getPublishEndDate(),
                competition.getEntryType(), competition.getTerms(),
                competition.getBackgroundImage(), competition.getEditorialPromoImage(),
                competition.getCompetitionPagePromoImage(), competition.getIntroHeader(),
                competition.getIntroBody(), competition.getThankYouBody());
    }

    /**
     * One resume-play model per video; null gives an empty list.
     */
    public static List<ResumePlayUiModel> mapResumeVideos(List<ResumePlayVideo> videos) {
        List<ResumePlayUiModel> result = new ArrayList<>();
        if (videos == null) {
            return result;
        }
        // One model per video, in input order; unlike the list itself, elements are not
        // null-checked.
        for (ResumePlayVideo video : videos) {
            // The expiry time uses integer division, which truncates: a positionMs of 90500 gives
            // 90, and a missing position gives 0.
            result.add(ResumePlayUiModel.builder()
                    .setContentId(video.getContentId())
                    .setContentType(video.getContentType())
                    .setTitle(video.getTitle())
                    .setSubtitle(video.getSubtitle())
                    .setThumbnailUrl(video.getThumbnailUrl())
                    .setImageUrl(video.getImageUrl())
                    .setStreamUrl(video.getStreamUrl())
                    .setPositionMs(video.getPositionMs())
                    .setDurationMs(video.getDurationMs())
                    .setUpdatedAt(video.getUpdatedAt())
                    // the details page resumes from this: the position, in seconds as the player takes it
                    .setExpiryTime(video.getPositionMs() != null ? video.getPositionMs() / 1000 : 0L)
                    .build());
        }
        return result;
    }
}
