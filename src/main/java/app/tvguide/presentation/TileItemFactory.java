/*
 * Builds TileItemUiModel instances from EPG events for three cases: upcoming, per-channel and
 * replay tiles. Each method fills the same builder with the event's id or replay id, title, start
 * and end time, description and image, sets an empty stream URL and a disabled tile, and differs
 * mainly in the access value it sets.
 */
package app.tvguide.presentation;

import com.welmeren.common.presentation.models.TileItemUiModel;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

import app.epg.schedule.EpgChannel;
import app.epg.schedule.EpgEvent;

import app.epg.tiles.EpgTileItem;

public abstract class TileItemFactory {

    /**
     * Precondition: event must also be an EpgTileItem, because the image URL is read through a
     * cast that throws ClassCastException otherwise; access is fixed to EPG_UPCOMING.
     */
    public static TileItemUiModel createUpcomingTile(EpgEvent event) {
        return TileItemUiModel.builder()
                .setUrl(event.getId())
                .setAgeRating(event.getTitle())
                .setStreamUrl("")
                .setAccess(ContentType.EPG_UPCOMING)
                .setAnalytics(AssetType.UNKNOWN)
                .setStartDateTime(event.getStartTime())
                .setExpiresAt(event.getEndTime())
                .setSubtitle("")
                .setContentType(LogoPosition.UNKNOWN)
                .setGroup(event.getDescription())
                .setHost(((EpgTileItem) event).getImageUrl())
                .setEnabled(false)
                .build();
    }

    public static TileItemUiModel createEpgTile(EpgChannel channel, EpgEvent event) {
        // Access comes from the event's own type via ContentType.fromValue, while the other two
        // methods fix it.
        ContentType contentType = ContentType.fromValue(event.getType());
        TileItemUiModel tile = TileItemUiModel.builder()
                .setUrl(event.getId())
                .setBadge(channel.getId())
                .setImageUrl(((EpgTileItem) event).getRating())
                .setAgeRating(event.getTitle())
                .setPlatform(channel.getName())
                .setStreamUrl("")
                .setAccess(contentType)
                .setAnalytics(AssetType.UNKNOWN)
                .setStartDateTime(event.getStartTime())
                .setExpiresAt(event.getEndTime())
                .setContentType(LogoPosition.UNKNOWN)
                .setGroup(event.getDescription())
                .setSubtitle(event.getReplayId())
                .setHost(((EpgTileItem) event).getImageUrl())
                .setEnabled(false)
                .setTags(((EpgTileItem) event).getEntitlements())
                .build();
        // resolvePlatform runs on the built tile before it is returned, once the channel name and
        // entitlement tags are already set.
        tile.resolvePlatform();
        return tile;
    }

    /**
     * Uses the replay id instead of the event id for setUrl, and again as the subtitle; event must
     * be an EpgTileItem for the image cast.
     */
    public static TileItemUiModel createReplayTile(EpgEvent event) {
        return TileItemUiModel.builder()
                .setUrl(event.getReplayId())
                .setAgeRating(event.getTitle())
                .setStreamUrl("")
                .setAccess(ContentType.REPLAY)
                .setAnalytics(AssetType.UNKNOWN)
                .setStartDateTime(event.getStartTime())
                .setExpiresAt(event.getEndTime())
                .setContentType(LogoPosition.UNKNOWN)
                .setSubtitle(event.getReplayId())
                .setGroup(event.getDescription())
                .setHost(((EpgTileItem) event).getImageUrl())
                .setEnabled(false)
                .build();
    }
}
