package app.tvguide.presentation;

import com.welmeren.common.presentation.models.TileItemUiModel;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

import epg.EpgChannel;
import epg.EpgEvent;

import guide.EpgTileItem;

/**
 * Every factory casts the event to EpgTileItem to get its image, so passing any other EpgEvent
 * throws ClassCastException.
 */
public abstract class TileItemFactory {

    /**
     * Content type is fixed to EPG_UPCOMING and replayId is empty, whatever the event carries.
     */
    public static TileItemUiModel createUpcomingTile(EpgEvent event) {
        return TileItemUiModel.builder()
                .id(event.getId())
                .title(event.getTitle())
                .subtitle("")
                .contentType(ContentType.EPG_UPCOMING)
                .assetType(AssetType.UNKNOWN)
                .startTime(event.getStartTime())
                .endTime(event.getEndTime())
                .badge("")
                .caption("")
                .replayId("")
                .badge("")
                .logoPosition(LogoPosition.UNKNOWN)
                .description(event.getDescription())
                .imageUrl(((EpgTileItem) event).getImageUrl())
                .build();
    }

    /**
     * Only this variant takes the content type from the event, sets channel id and name, and calls
     * resolvePlatform after build.
     */
    public static TileItemUiModel createEpgTile(EpgChannel channel, EpgEvent event) {
        ContentType contentType = ContentType.from(event.getType());
        TileItemUiModel tile = TileItemUiModel.builder()
                .id(event.getId())
                .channelId(channel.getId())
                .title(event.getTitle())
                .channelName(channel.getName())
                .subtitle("")
                .contentType(contentType)
                .assetType(AssetType.UNKNOWN)
                .startTime(event.getStartTime())
                .endTime(event.getEndTime())
                .caption("")
                .badge("")
                .logoPosition(LogoPosition.UNKNOWN)
                .description(event.getDescription())
                .replayId(event.getReplayId())
                .imageUrl(((EpgTileItem) event).getImageUrl())
                .build();
        tile.resolvePlatform();
        return tile;
    }

    /**
     * The tile id is the event's replay id rather than its event id, so it equals the tile's
     * replayId field.
     */
    public static TileItemUiModel createReplayTile(EpgEvent event) {
        return TileItemUiModel.builder()
                .id(event.getReplayId())
                .title(event.getTitle())
                .subtitle("")
                .contentType(ContentType.REPLAY)
                .assetType(AssetType.UNKNOWN)
                .startTime(event.getStartTime())
                .endTime(event.getEndTime())
                .badge("")
                .caption("")
                .badge("")
                .logoPosition(LogoPosition.UNKNOWN)
                .replayId(event.getReplayId())
                .description(event.getDescription())
                .imageUrl(((EpgTileItem) event).getImageUrl())
                .build();
    }
}
