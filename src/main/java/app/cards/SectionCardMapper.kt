package app.cards

import android.text.TextUtils
import app.cardmodels.CardItem
import app.cardmodels.CardSection
import app.cardmodels.TileLabel
import app.content.AssetType
import app.content.ContentType
import app.content.LogoPosition
import app.helpers.AppUtils
import app.helpers.addQueryParam
import app.helpers.shouldShowFreeTag
import app.helpers.shouldShowPadlock
import app.resources.AppStrings
import app.resources.FeatureFlag
import app.resources.ImageSize
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.ads.GoogleAd
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.models.RentalModel
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting
import com.welmeren.common.data.models.api.models.ShowPadlockSetting
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.common.presentation.models.ResumePlayUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import org.joda.time.DateTime

/**
 * Turns API sections into the card sections shown on a page. It reads the account, feature flag,
 * shared preference and resource providers inherited from BaseSessionViewModel.
 */
abstract class SectionCardMapper : BaseSessionViewModel() {

    /**
     * Builds the tile payload for a resume card. A null positionMs or durationMs becomes an empty
     * string or 0 rather than failing.
     */
    private fun buildResumeTileItem(model: ResumePlayUiModel): TileItemUiModel {
        val item = TileItemUiModel.builder()
            .id(model.getContentId().toString())
            .groupId("")
            .seriesId(model.getSubtitle())
            .contentType(ContentType.fromValue(model.getContentType()))
            .logo("")
            .logoPosition(LogoPosition.UNKNOWN)
            .title(model.getImageUrl())
            .blackout(false)
            .image(model.getThumbnailUrl())
            .assetType(AssetType.fromValue(model.getTitle()))
            .episode(if (model.getPositionMs() != null) model.getPositionMs().toString() else "")
            .episodeNumber(if (model.getPositionMs() != null) model.getPositionMs().toInt() else 0)
            .season(if (model.getDurationMs() != null) model.getDurationMs().toInt() else 0)
            .build()
        // The play position is stored on the built item, so the tile carries where playback should
        // resume.
        item.timestamp = model.getPlayPosition()
        return item
    }

    /**
     * Builds one card per competition. Each card uses the editorial promo image and the
     * competition name, and carries the model itself as the card's data. The display type comes
     * from the caller so the cards follow their section.
     */
    private fun buildCompetitionCards(competitions: List<CompetitionUiModel>, type: DisplayType): List<CardItem> {
        val items = ArrayList<CardItem>()
        for (model in competitions) {
            items.add(
                CardItem(
                    null,
                    null,
                    null,
                    model.getEditorialPromoImage(),
                    null,
                    type,
                    ContentType.COMPETITION,
                    model.getName(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    model,
                ),
            )
        }
        return items
    }

    /**
     * Builds one card per resume entry. The input order is kept, and an empty list gives an empty
     * result.
     */
    private fun buildResumePlayCards(resumePlayModels: List<ResumePlayUiModel>, showTitle: Boolean?): List<CardItem> {
        val items = ArrayList<CardItem>()
        for (model in resumePlayModels) {
            // Watched share as a whole percentage, truncated. For example, 1,500 into 6,000 gives
            // 25.
            val progress = (model.getPlayPosition() * 100 / model.getDuration()).toInt()
            // The footer shows the time left, not the time watched. For example, 6,000 - 1,500 =
            // 4,500 is passed on as an Int.
            val durationText = AppUtils.formatDuration(
                (model.getDuration() - model.getPlayPosition()).toInt(),
                resourceProvider,
            )
            val footerText = resourceProvider.getFormattedString(AppStrings.resumeRemainingFormat, durationText)
            // When the formatted range is empty, the "remaining" footer is used instead. This
            // happens for both the subtitle slot and the content subtitle further down.
            val formattedRange = AppUtils.formatRange(resourceProvider, model.getDurationMs(), model.getPositionMs())
            // Only an explicit true shows the title. Null is treated like false.
            val itemTitle = if (showTitle == true) model.getImageUrl() else ""
            items.add(
                CardItem(
                    null,
                    null,
                    null,
                    model.getThumbnailUrl(),
                    null,
                    DisplayType.RESUME_PLAY,
                    model.getContentTypeEnum(),
                    itemTitle,
                    if (formattedRange.isEmpty()) footerText else formattedRange,
                    footerText,
                    progress,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    null,
                    null,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    showTitle,
                    null,
                    null,
                    null,
                    model.getImageUrl(),
                    if (formattedRange.isEmpty()) footerText else formattedRange,
                    buildResumeTileItem(model),
                ),
            )
        }
        return items
    }

    /**
     * groupId falls back to the tile's own id. channelFallback is used only when the tile has a
     * null or empty channel name. logoOverride wins only when it is non-blank, so the "" default
     * keeps the tile's logo.
     */
    private fun buildTileItemUiModelFromTile(tile: Tile, groupId: String?, channelFallback: String? = "", logoOverride: String? = ""): TileItemUiModel {
        val item = TileItemUiModel.builder()
            .id(tile.getId())
            .groupId(groupId ?: tile.getId())
            .channelName(
                if (tile.getChannelName() != null && tile.getChannelName().length != 0) {
                    tile.getChannelName()
                } else {
                    channelFallback
                },
            )
            .seriesId(tile.getSeriesId())
            .contentType(ContentType.fromValue(tile.getType()))
            .logo(if (logoOverride != null && !logoOverride.isBlank()) logoOverride else tile.getLogo())
            .logoPosition(if (tile.getLogoPosition() == null) LogoPosition.UNKNOWN else LogoPosition.fromValue(tile.getLogoPosition()))
            .title(tile.getTitle())
            .blackout(tile.isBlackout() == true)
            .image(tile.getImage())
            .assetType(AssetType.fromValue(tile.getAssetType()))
            .episode(tile.getEpisode())
            .season(tile.getSeason())
            .entitlements(tile.getEntitlements())
            .language(tile.getLanguage())
            .synopsis(tile.getSynopsis())
            .guidance(tile.getGuidance())
            .rating(tile.getRating())
            .ageRating(tile.getRating())
            .ratingImage(tile.getRatingImage())
            .downloadable(tile.getDownloadable())
            .start(if (tile.getStart() != null) DateTime(tile.getStart()) else null)
            .end(if (tile.getEnd() != null) DateTime(tile.getEnd()) else null)
            .aired(if (tile.getAired() != null) DateTime(tile.getAired()) else null)
            .tagUrl(tile.getTagUrl())
            .tagPosition(LogoPosition.fromValue(tile.getTagPosition()))
            .seriesTitle(tile.getSeriesTitle())
            .build()
        // platformName is always the fallback, even when the tile had its own channel name. It is
        // set before resolvePlatform() so that call sees it.
        item.platformName = channelFallback
        item.resolvePlatform()
        return item
    }

    /**
     * Merges several grid sections into one section with one card per source section. The display
     * type and orientation come from the first section only. This needs a non-empty list, because
     * sections[0] throws on an empty one. generateCards calls it only with two or more sections.
     */
    private fun buildChannelCarousels(sections: List<Section>, showTitleFlag: Boolean): List<CardSection> {
        var displayType = DisplayType.getByDisplayType(sections[0].getDisplayType())
        // Portrait only when the image type is exactly "2:3". Any other value, including null, is
        // landscape.
        val isPortrait = "2:3" == sections[0].getImageType()
        val carouselSection = CardSection(
            null,
            displayType,
            null,
            "",
            ArrayList(),
            isPortrait,
            showTitleFlag,
            null,
            null,
            false,
            null,
            null,
            null,
            null,
        )
        val cards = ArrayList<CardItem>()
        for (section in sections) {
            // The type check ignores case here, unlike the "personalised" checks in generateCards.
            // A channel tile is built only when the section has at least one tile, and only from
            // the first one. The section title serves as the channel fallback and the section logo
            // as the logo override.
            val channelTile = if ("CHANNEL".equals(section.getType(), true) && section.getTiles() != null && !section.getTiles().isEmpty()) {
                buildTileItemUiModelFromTile(section.getTiles()[0], section.getId(), section.getTitle(), section.getLogo())
            } else {
                null
            }
            cards.add(
                CardItem(
                    section.getId(),
                    null,
                    null,
                    section.getImage(),
                    null,
                    displayType,
                    if (!"CHANNEL".equals(section.getType(), true)) ContentType.fromValue(section.getType()) else ContentType.LIVE,
                    section.getTitle(),
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    if (featureFlagDataSource.showEpisodeCount()) {
                        // With the flag on, a null episode count stays null. With the flag off,
                        // the slot is always "".
                        section.getEpisodes()?.toString()
                    } else {
                        ""
                    },
                    section.getShowAll(),
                    false,
                    null,
                    null,
                    false,
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    showTitleFlag,
                    section.getTag(),
                    LogoPosition.fromValue(section.getTagPosition()),
                    null,
                    null,
                    null,
                    channelTile,
                ),
            )
        }
        carouselSection.items.addAll(cards)
        // Capacity 1 because this path always returns exactly one merged section.
        val sectionList = ArrayList<CardSection>(1)
        sectionList.add(carouselSection)
        return sectionList
    }

    protected fun generateCards(
        subscriptions: List<ApiSubscription>,
        sections: List<Section>?,
        resumePlaModels: List<ResumePlayUiModel>,
        competitions: List<CompetitionUiModel>,
        personalisedPlaylists: Map<String, List<Tile>>,
        allowShowAll: Boolean,
        forcedDisplayType: DisplayType? = null,
        tag: String? = null,
        showTitleFlag: Boolean = false,
    ): List<CardSection> {
        // A null or empty input gives an empty list and no section work is done.
        if (sections == null || sections.isEmpty()) {
            return ArrayList()
        }
        // A page made only of grid sections is shown as a single section
        if (sections.size > 1 && allGridSections(sections)) {
            return buildChannelCarousels(sections, showTitleFlag)
        }

        val allSections = ArrayList<CardSection>()
        // App config settings are read once per call and reused for every tile in every section.
        val showPadlockSetting: ShowPadlockSetting = accountDataSource.getAppConfig().getShowPadlockSetting()
        val showFreeTagSetting: ShowFreeTagSetting = accountDataSource.getAppConfig().getShowFreeTagSetting()
        for (section in sections) {
            // A section is hidden only when all of these hold: the flag is on, the section lists
            // entitlements, the account lacks them, and none of them counts as free. Null or empty
            // entitlements never hide a section.
            if (featureFlagDataSource.hideUnentitledSections() &&
                section.getEntitlements() != null &&
                section.getEntitlements().isNotEmpty() &&
                !accountDataSource.hasEntitlement(section.getEntitlements()) &&
                !AppUtils.containsFree(section.getEntitlements())
            ) {
                continue
            }

            // A forced display type overrides every section. Otherwise the lookup key is the
            // section's display type with "2:3" appended for portrait sections, so portrait and
            // landscape can resolve to different types.
            val displayType = forcedDisplayType
                ?: DisplayType.getByDisplayType(
                    section.getDisplayType() + if ("2:3" == section.getImageType()) section.getImageType() else "",
                )
            val cards = ArrayList<CardItem>()
            val isPortrait = "2:3" == section.getImageType()
            var subtitleContext: String? = ""
            var tiles = section.getTiles()
            // The comparison is exact and case-sensitive. Personalised sections take the playlist
            // whose key equals the section URL. With no match, the section's own tiles are kept.
            if (section.getType() == "personalised") {
                for ((key, value) in personalisedPlaylists) {
                    if (key == section.getUrl()) {
                        tiles = value
                    }
                }
            }
            // A six-tile grid with fewer than six tiles is dropped entirely. Otherwise exactly the
            // first six are used. Both checks read the section's own tiles, so a personalised
            // playlist swapped in above does not reach a six-tile grid.
            if (section.getDisplayType() == DisplayType.GRID_6.getDisplayType()) {
                if (section.getTiles().size < 6) {
                    continue
                }
                tiles = section.getTiles().subList(0, 6)
            }

            // Becomes true once any tile in this section is a live event. It is passed to the
            // CardSection below.
            var isLiveEvent = false
            for (tile in tiles) {
                // Padlock and free labels are worked out for every tile. Series cards get a fresh
                // empty list and article and show-all cards pass null, so these labels reach only
                // the other content types.
                val tileLabels = ArrayList<TileLabel>()
                if (shouldShowPadlock(
                        tile.getEntitlements(),
                        subscriptions,
                        tile.getType(),
                        accountDataSource.getAccountState(),
                        showPadlockSetting,
                        featureFlagDataSource,
                        sharedPrefDataSource,
                    )
                ) {
                    tileLabels.add(TileLabel.LOCKPAD_LABEL)
                }
                if (shouldShowFreeTag(
                        tile.getEntitlements(),
                        tile.getType(),
                        accountDataSource.getAccountState(),
                        showFreeTagSetting,
                        featureFlagDataSource,
                        sharedPrefDataSource,
                    )
                ) {
                    tileLabels.add(TileLabel.FREE_LABEL)
                }

                val logoPosition = LogoPosition.fromValue(tile.getLogoPosition())
                val tagPosition = LogoPosition.fromValue(tile.getTagPosition())
                // A var because programme tiles in channel sections swap it for the section logo.
                var logoUrl = tile.getLogo()
                val contentType = ContentType.fromValue(tile.getType())
                val card: CardItem = when (contentType) {
                    ContentType.LIVE -> {
                        var timeRange = ""
                        var progress: Int? = null
                        if (tile.getStart() != null && tile.getEnd() != null) {
                            timeRange = AppUtils.formatTimeRange(
                                DateTime(tile.getStart()),
                                DateTime(tile.getEnd()),
                            )
                            // Progress needs a positive duration and no blackout. The value is not
                            // clamped. With start 10:00, end 11:00 and now 10:15 it is 25. At
                            // 09:30 it is -50, and after 11:00 it is above 100.
                            if (tile.getEnd().getTime() - tile.getStart().getTime() > 0 && !java.lang.Boolean.TRUE.equals(tile.isBlackout())) {
                                progress = (((System.currentTimeMillis() - tile.getStart().getTime()).toFloat() / (tile.getEnd().getTime() - tile.getStart().getTime()).toFloat()) * 100).toInt()
                            }
                        }

                        // Carousels always show the live title and time range, whatever the
                        // section setting says.
                        var showTitle = section.getShowTitle()
                        if (displayType == DisplayType.CAROUSEL) {
                            showTitle = true
                        }
                        // Each display type has its own flag for hiding the LIVE label. A
                        // blacked-out tile never gets the label on any of them.
                        if (displayType == DisplayType.SMALL_ROW) {
                            if (!featureFlagDataSource.hideLiveLabelOnSmallRow() && !java.lang.Boolean.TRUE.equals(tile.isBlackout())) {
                                tileLabels.add(TileLabel.LIVE_LABEL)
                            }
                        } else if (displayType == DisplayType.LARGE_GRID) {
                            if (!featureFlagDataSource.hideLiveLabelOnLargeGrid() && !java.lang.Boolean.TRUE.equals(tile.isBlackout())) {
                                tileLabels.add(TileLabel.LIVE_LABEL)
                            }
                        } else if (!featureFlagDataSource.hideLiveLabel() && !java.lang.Boolean.TRUE.equals(tile.isBlackout())) {
                            tileLabels.add(TileLabel.LIVE_LABEL)
                        }

                        CardItem(
                            null,
                            logoUrl,
                            logoPosition,
                            tile.getImage(),
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(showTitle)) tile.getTitle() else "",
                            if (java.lang.Boolean.TRUE.equals(showTitle)) timeRange else "",
                            null,
                            progress,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(tile.isBlackout()),
                            resourceProvider.getString(AppStrings.blackoutMessage),
                            if (section.getTitle() == null) "" else section.getTitle(),
                            java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            showTitle,
                            tile.getTagUrl(),
                            tagPosition,
                            section.getNpawPath(),
                            tile.getTitle(),
                            timeRange,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    ContentType.VOD -> {
                        val episode = tile.getEpisode()
                        var metaLabel: String? = null
                        // The season/episode label needs a season, a non-empty episode and the
                        // flag. Failing that, the aired date is used. With neither, the label
                        // stays null.
                        if (tile.getSeason() != null && episode != null && episode.length != 0 && featureFlagDataSource.showSeasonEpisode()) {
                            metaLabel = resourceProvider.getFormattedString(
                                AppStrings.seasonEpisodeFormat,
                                tile.getSeason().toString(),
                                tile.getEpisode(),
                            )
                        } else if (tile.getAired() != null) {
                            metaLabel = AppUtils.formatDate(
                                tile.getAired(),
                                resourceProvider.getString(AppStrings.airedDateFormat),
                            )
                        }
                        CardItem(
                            tile.getId(),
                            logoUrl,
                            logoPosition,
                            tile.getImage(),
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getTitle() else "",
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) metaLabel else "",
                            null,
                            null,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            false,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.getShowTitle(),
                            tile.getTagUrl(),
                            tagPosition,
                            section.getNpawPath(),
                            tile.getTitle(),
                            metaLabel,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    ContentType.SERIES -> {
                        // On carousels the episode count appears only when
                        // showCarouselEpisodeCount is set. Other display types show it whenever it
                        // is non-empty.
                        val episodesLabel = if (tile.getEpisodes() != null &&
                            tile.getEpisodes().length != 0 &&
                            (displayType != DisplayType.CAROUSEL || resourceProvider.getBoolean2(FeatureFlag.showCarouselEpisodeCount))
                        ) {
                            resourceProvider.getFormattedString(AppStrings.episodeCountFormat, tile.getEpisodes())
                        } else {
                            ""
                        }
                        // Series cards carry the raw Tile as data, not a TileItemUiModel like the
                        // other content types.
                        CardItem(
                            tile.getId(),
                            logoUrl,
                            logoPosition,
                            tile.getImage(),
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getTitle() else "",
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) episodesLabel else "",
                            null,
                            null,
                            null,
                            ArrayList<TileLabel>(),
                            isPortrait,
                            if (featureFlagDataSource.showEpisodeCount()) tile.getEpisodes() else "",
                            null,
                            false,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.getShowTitle(),
                            tile.getTagUrl(),
                            tagPosition,
                            section.getNpawPath(),
                            tile.getTitle(),
                            episodesLabel,
                            tile,
                        )
                    }

                    ContentType.ARTICLE -> CardItem(
                        tile.getId(),
                        logoUrl,
                        logoPosition,
                        tile.getImage(),
                        null,
                        displayType,
                        contentType,
                        tile.getTitle(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        java.lang.Boolean.TRUE.equals(tile.isBlackout()),
                        null,
                        if (section.getTitle() == null) "" else section.getTitle(),
                        java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                        false,
                        false,
                        tile.getPublishedUrl(),
                        tile.getCreatedBy(),
                        null,
                        null,
                        null,
                        null,
                        null,
                        section.getNpawPath(),
                        tile.getTitle(),
                        null,
                        buildTileItemUiModelFromTile(tile, null),
                    )

                    ContentType.SHOW_ALL -> {
                        // Personalised show-all links need a profile id. Without one, the link is
                        // empty and the tile is skipped.
                        val showAllLink = if (section.getType() == "personalised") {
                            val profileId = sharedPrefDataSource.getProfileId()
                            if (profileId != null && profileId.length != 0) {
                                addQueryParam(tile.getShowAll(), "personalised", "personalised")
                            } else {
                                ""
                            }
                        } else {
                            tile.getShowAll()
                        }
                        if (showAllLink == null || showAllLink.length == 0) {
                            // Skips only this tile: nothing is added to cards, and the loop moves
                            // on to the next tile.
                            continue
                        }
                        CardItem(
                            null,
                            null,
                            null,
                            tile.getImage(),
                            null,
                            displayType,
                            contentType,
                            tile.getTitle(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            isPortrait,
                            null,
                            showAllLink,
                            false,
                            null,
                            null,
                            false,
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.getShowTitle(),
                            null,
                            null,
                            section.getNpawPath(),
                            tile.getTitle(),
                            null,
                            null,
                        )
                    }

                    ContentType.REPLAY -> {
                        // On television the duration is left out. The aired label is still built,
                        // with an empty duration in it.
                        val duration = if (AppUtils.isTelevision(resourceProvider.context) || tile.getDuration() == null) {
                            ""
                        } else {
                            resourceProvider.getString(AppStrings.durationPrefix) + " " +
                                AppUtils.formatDuration(tile.getDuration().toInt(), resourceProvider)
                        }
                        var airedLabel: String? = null
                        if (tile.getAired() != null) {
                            airedLabel = resourceProvider.getFormattedString(
                                AppStrings.airedDurationFormat,
                                AppUtils.formatDate(tile.getAired(), resourceProvider.getString(AppStrings.airedDateFormat)),
                                duration,
                            )
                        }
                        CardItem(
                            null,
                            logoUrl,
                            logoPosition,
                            tile.getImage(),
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getTitle() else "",
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) airedLabel else "",
                            null,
                            null,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            false,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.getShowTitle(),
                            tile.getTagUrl(),
                            tagPosition,
                            section.getNpawPath(),
                            tile.getTitle(),
                            airedLabel,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    ContentType.RADIO -> {
                        // Radio cards use the episode title as their title. The subtitle is the
                        // start-end range when both times exist, and otherwise the episode title
                        // or "".
                        val radioTimeLabel = if (tile.getStart() != null && tile.getEnd() != null) {
                            AppUtils.formatTimeRange(
                                DateTime(tile.getStart()),
                                DateTime(tile.getEnd()),
                            )
                        } else {
                            if (tile.getEpisodeTitle() == null) "" else tile.getEpisodeTitle()
                        }
                        CardItem(
                            null,
                            logoUrl,
                            logoPosition,
                            tile.getImage(),
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getEpisodeTitle() else "",
                            if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) radioTimeLabel else "",
                            null,
                            null,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(tile.isBlackout()),
                            null,
                            if (section.getTitle() == null) "" else section.getTitle(),
                            java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.getShowTitle(),
                            tile.getTagUrl(),
                            tagPosition,
                            section.getNpawPath(),
                            tile.getEpisodeTitle(),
                            radioTimeLabel,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    ContentType.LIVE_EVENT -> {
                        isLiveEvent = true
                        // The card depends on the live event state. "live" gets a row item with
                        // the LIVE label and progress. "upcoming" gets a row item with the start
                        // date. Any other state, including a null status, keeps the section
                        // display type and shows the aired date.
                        if ("live" == tile.getLiveEventStatus()?.getState()) {
                            tileLabels.add(TileLabel.LIVE_LABEL)
                            var progress: Int? = null
                            var timeRange: String? = null
                            if (tile.getStart() != null && tile.getEnd() != null) {
                                timeRange = AppUtils.formatTimeRange(
                                    DateTime(tile.getStart()),
                                    DateTime(tile.getEnd()),
                                )
                                // Unlike plain live tiles, blackout is not checked here. Progress
                                // is also unclamped, so it can fall outside 0–100 around the
                                // event's start and end.
                                if (tile.getEnd().getTime() - tile.getStart().getTime() > 0) {
                                    progress = (((System.currentTimeMillis() - tile.getStart().getTime()).toFloat() / (tile.getEnd().getTime() - tile.getStart().getTime()).toFloat()) * 100).toInt()
                                }
                            }
                            CardItem(
                                null,
                                null,
                                null,
                                tile.getImage(),
                                null,
                                DisplayType.LIVE_EVENT_ROW_ITEM,
                                contentType,
                                if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getTitle() else "",
                                if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) timeRange else "",
                                null,
                                progress,
                                null,
                                tileLabels,
                                false,
                                null,
                                null,
                                false,
                                null,
                                null,
                                java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                section.getShowTitle(),
                                null,
                                null,
                                section.getNpawPath(),
                                tile.getTitle(),
                                timeRange,
                                LiveEventPayload(tile.getId()),
                            )
                        } else if ("upcoming" == tile.getLiveEventStatus()?.getState()) {
                            // Upcoming cards pass null for the content title and subtitle. Only
                            // the visible slots, gated by showTitle, carry text.
                            val startLabel = AppUtils.formatDate(
                                tile.getStart(),
                                resourceProvider.getString(AppStrings.startDateFormat),
                            )
                            CardItem(
                                null,
                                null,
                                null,
                                tile.getImage(),
                                null,
                                DisplayType.LIVE_EVENT_ROW_ITEM,
                                contentType,
                                if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getTitle() else "",
                                if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) startLabel else "",
                                null,
                                null,
                                null,
                                tileLabels,
                                false,
                                null,
                                null,
                                false,
                                null,
                                null,
                                java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                section.getShowTitle(),
                                null,
                                null,
                                section.getNpawPath(),
                                null,
                                null,
                                LiveEventPayload(tile.getId()),
                            )
                        } else {
                            var message: String? = null
                            if (tile.getAired() != null) {
                                message = AppUtils.formatDate(
                                    tile.getAired(),
                                    resourceProvider.getString(AppStrings.airedDateFormat),
                                )
                            }
                            CardItem(
                                null,
                                null,
                                null,
                                tile.getImage(),
                                null,
                                displayType,
                                contentType,
                                if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) tile.getTitle() else "",
                                if (java.lang.Boolean.TRUE.equals(section.getShowTitle())) message else "",
                                null,
                                null,
                                null,
                                tileLabels,
                                false,
                                null,
                                null,
                                false,
                                null,
                                null,
                                java.lang.Boolean.TRUE.equals(section.getShowPlay()),
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                section.getShowTitle(),
                                null,
                                null,
                                section.getNpawPath(),
                                tile.getTitle(),
                                message,
                                LiveEventPayload(tile.getId()),
                            )
                        }
                    }

                    ContentType.PROGRAMME -> {
                        var progress: Int? = null
                        var programmeTimeRange = ""
                        if (tile.getStart() != null && tile.getEnd() != null) {
                            programmeTimeRange = AppUtils.formatTimeRange(
                                DateTime(tile.getStart()),
                                DateTime(tile.getEnd()),
                            )
                            // Programme progress is set only while now is strictly between start
                            // and end, so it stays within 0–100. For example, 10:00–11:00 viewed
                            // at 10:30 gives 50.
                            if (tile.getEnd().getTime() - tile.getStart().getTime() > 0 &&
                                System.currentTimeMillis() > tile.getStart().getTime() &&
                                System.currentTimeMillis() < tile.getEnd().getTime()
                            ) {
                                progress = (((System.currentTimeMillis() - tile.getStart().getTime()).toFloat() / (tile.getEnd().getTime() - tile.getStart().getTime()).toFloat()) * 100).toInt()
                            }
                        }

                        val hasAccessWithoutSubscription =
                            accountDataSource.hasEntitlement(tile.getEntitlements()) ||
                                isRestricted(tile.getEntitlements(), contentType)
                        // True only when every route to the content fails: the content access
                        // check, the entitlement, a login requirement and purchase.
                        val hasNoAccess =
                            !canAccessContent(tile.getEntitlements(), contentType) &&
                                !accountDataSource.hasEntitlement(tile.getEntitlements()) &&
                                !isLoginRequired() &&
                                !isPurchaseEnabled()
                        // Channel sections always show the programme title and time range. They
                        // also report the card as LIVE and build the payload with the section's
                        // id, title and logo.
                        val showProgrammeTitle = DisplayType.CHANNEL.getDisplayType() == section.getDisplayType() ||
                            java.lang.Boolean.TRUE.equals(section.getShowTitle())
                        // Channel sections show the channel's logo instead of the programme's
                        if (DisplayType.CHANNEL.getDisplayType() == section.getDisplayType()) {
                            logoUrl = section.getLogo()
                        }

                        CardItem(
                            tile.getId(),
                            logoUrl,
                            logoPosition,
                            tile.getImage(),
                            null,
                            displayType,
                            if (DisplayType.CHANNEL.getDisplayType() == section.getDisplayType()) ContentType.LIVE else contentType,
                            if (showProgrammeTitle) tile.getTitle() else "",
                            if (showProgrammeTitle) programmeTimeRange else "",
                            null,
                            progress,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(tile.isBlackout()),
                            resourceProvider.getString(AppStrings.blackoutMessage),
                            if (section.getTitle() == null) "" else section.getTitle(),
                            false,
                            hasAccessWithoutSubscription,
                            hasNoAccess,
                            null,
                            null,
                            null,
                            tile.getGenre(),
                            showProgrammeTitle,
                            tile.getTagUrl(),
                            tagPosition,
                            section.getNpawPath(),
                            tile.getTitle(),
                            programmeTimeRange,
                            buildTileItemUiModelFromTile(
                                tile,
                                section.getId(),
                                section.getTitle(),
                                section.getLogo(),
                            ),
                        )
                    }

                    // These types still add a default CardItem, so the card count matches the tile
                    // count.
                    ContentType.AUDIO, ContentType.COMPETITION -> CardItem()
                    else -> CardItem()
                }
                cards.add(card)
            }

            // Ad sections get one ad card after their tiles. Tablets take the first "ad_tablet"
            // entry and other devices the first "ad_mobile" entry. If nothing matches, the card is
            // still added with a null ad.
            if (section.getDisplayType() == DisplayType.GOOGLE_ADS.getDisplayType()) {
                var googleAd: GoogleAd? = null
                if (resourceProvider.getBoolean2(FeatureFlag.isTablet)) {
                    if (section.getGoogleAds() != null) {
                        for (ad in section.getGoogleAds()) {
                            if ("ad_tablet" == ad.getType()) {
                                googleAd = ad
                                break
                            }
                        }
                    }
                } else if (section.getGoogleAds() != null) {
                    for (ad in section.getGoogleAds()) {
                        if ("ad_mobile" == ad.getType()) {
                            googleAd = ad
                            break
                        }
                    }
                }
                cards.add(
                    CardItem(
                        null,
                        null,
                        null,
                        null,
                        null,
                        DisplayType.GOOGLE_ADS,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        false,
                        null,
                        null,
                        false,
                        false,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        googleAd,
                    ),
                )
            }

            // Image-only carousels rebuild every card. They keep the id, image, blackout, access,
            // section and content fields and the data. Logo, visible text, labels and progress are
            // dropped, and the section display type replaces each card's own, including the live
            // event row type.
            if (section.getDisplayType() == DisplayType.CAROUSEL.getDisplayType() &&
                resourceProvider.getBoolean2(FeatureFlag.imageOnlyCarousel)
            ) {
                val carouselCards = cards
                // A separate list is needed because carouselCards is the same list as cards.
                // Clearing first would lose the cards being copied.
                val updatedCards = ArrayList<CardItem>(carouselCards.size)
                for (card in carouselCards) {
                    updatedCards.add(
                        CardItem(
                            card.id,
                            null,
                            null,
                            card.image,
                            null,
                            displayType,
                            card.contentType,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            isPortrait,
                            null,
                            null,
                            card.isBlackout,
                            null,
                            card.sectionTitle,
                            false,
                            false,
                            card.hasNoAccess,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            section.getNpawPath(),
                            card.contentTitle,
                            card.contentSubtitle,
                            card.data,
                        ),
                    )
                }
                cards.clear()
                cards.addAll(updatedCards)
            }

            // The show-all card needs a non-empty link and allowShowAll, and is never added to
            // small or large grid sections. It is appended after all tile and ad cards.
            if (section.getShowAll() != null &&
                section.getShowAll().length > 0 &&
                allowShowAll &&
                section.getDisplayType() != DisplayType.SMALL_GRID.getDisplayType() &&
                section.getDisplayType() != DisplayType.SMALL_GRID_2x3.getDisplayType() &&
                section.getDisplayType() != DisplayType.LARGE_GRID.getDisplayType() &&
                section.getDisplayType() != DisplayType.LARGE_GRID_2x3.getDisplayType()
            ) {
                val showAllUrl = if (section.getType() == "personalised") {
                    val profileId = sharedPrefDataSource.getProfileId()
                    if (profileId != null && profileId.length != 0) {
                        addQueryParam(section.getShowAll(), "personalised", "personalised")
                    } else {
                        ""
                    }
                } else {
                    section.getShowAll()
                }
                // An empty link, for example a personalised section without a profile id, adds no
                // show-all card.
                if (showAllUrl != null && showAllUrl.length != 0) {
                    val showAllText = resourceProvider.getString(AppStrings.showAllLabel)
                    cards.add(
                        CardItem(
                            null,
                            null,
                            null,
                            null,
                            if (isPortrait) ImageSize.showAllPortrait else ImageSize.showAllLandscape,
                            null,
                            ContentType.SHOW_ALL,
                            showAllText,
                            null,
                            null,
                            null,
                            null,
                            null,
                            isPortrait,
                            null,
                            showAllUrl,
                            false,
                            null,
                            null,
                            false,
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            true,
                            null,
                            null,
                            section.getNpawPath(),
                            showAllText,
                            null,
                            null,
                        ),
                    )
                }
            }

            // The resume section discards everything built above, including any show-all card, and
            // shows only resume entries. An empty resume list leaves it with no cards.
            if (section.getId() == "resume_play") {
                cards.clear()
                cards.addAll(buildResumePlayCards(resumePlaModels, section.getShowTitle()))
            }

            // A blank category title falls back to subtitleContext, which stays "" on every path
            // above.
            val categoryTitle = if (!TextUtils.isEmpty(section.getCategoryTitle())) {
                section.getCategoryTitle()
            } else {
                subtitleContext
            }

            val cardSectionModel = CardSection(
                section.getId(),
                displayType,
                categoryTitle,
                section.getTitle(),
                ArrayList(),
                isPortrait,
                if (section.getShowTitle() == null) true else section.getShowTitle(),
                section.getShowAll(),
                null,
                isLiveEvent,
                section.getNpawPath(),
                section.getDisclaimer(),
                tag,
                section.getLogo(),
            )

            // Competition cards replace all tile cards. They use the section's resolved display
            // type, so a forced type applies to them too.
            if (section.getId() == "competitions") {
                cards.clear()
                cards.addAll(buildCompetitionCards(competitions, cardSectionModel.displayType))
            }

            // Sections that end up with no cards are left out of the result. This covers cases
            // like all show-all tiles being skipped or an empty resume list.
            if (cards.isNotEmpty()) {
                cardSectionModel.items.clear()
                cardSectionModel.items.addAll(cards)
                allSections.add(cardSectionModel)
            }
        }
        return allSections
    }

    /**
     * Uses the first subscription whose entitlement name contains "free" (case-sensitive) and
     * whose status text is non-empty. The status is tried as a string resource key first, and the
     * raw text is used when the lookup gives null or empty. With no match, the default free status
     * string is returned.
     */
    fun getFreeSubscriptionStatus(): String {
        for (subscription in accountDataSource.getSubscriptions()) {
            if (subscription.getEntitlementName() != null &&
                subscription.getEntitlementName().contains("free") &&
                subscription.getStatusDescription() != null &&
                subscription.getStatusDescription().length > 0
            ) {
                val value = resourceProvider.getStringByKey(subscription.getStatusDescription())
                return if (value == null || value.length == 0) {
                    subscription.getStatusDescription()
                } else {
                    value
                }
            }
        }
        return resourceProvider.getString(AppStrings.freeSubscriptionStatus)
    }

    /**
     * True only when all four access checks fail. The subscriptions list is used only by the auth
     * repository check.
     */
    fun isTileAvailable(entitlements: List<String>, tileType: ContentType, subscriptions: List<ApiSubscription>): Boolean {
        return !canAccessContent(entitlements, tileType) &&
            !accountDataSource.hasEntitlement(entitlements) &&
            !isLoginRequired() &&
            !authRepository.hasAccess(entitlements, subscriptions)
    }

    /**
     * Builds a tile payload from a rental. Only SERIES rentals get their id as the series id.
     */
    fun buildRentalTileItem(tile: RentalModel): TileItemUiModel {
        val item = TileItemUiModel.builder()
            .id(tile.id)
            .groupId("")
            .seriesId(if (ContentType.fromValue(tile.type) == ContentType.SERIES) tile.id else "")
            .contentType(ContentType.fromValue(tile.type))
            .logo("")
            .logoPosition(LogoPosition.UNKNOWN)
            .title(tile.title)
            .blackout(false)
            .image(tile.image)
            .assetType(AssetType.UNKNOWN)
            .episode("")
            .season(0)
            .entitlements(ArrayList())
            .language("")
            .synopsis("")
            .guidance("")
            .rating("")
            .ageRating("")
            .downloadable(0)
            .build()
        // The rental's expiry date goes into imageUrl. The redeemed and lifetime flags go into
        // downloaded and queued, and a null flag becomes false.
        item.imageUrl = tile.expiryDate
        item.downloaded = tile.redeemed ?: false
        item.queued = tile.lifetime ?: false
        return item
    }

    /**
     * True only when every section is a large grid, small grid or two-column square grid. The 2x3
     * grid variants do not count. An empty list gives true, but the caller only asks when there
     * are at least two sections.
     */
    private fun allGridSections(sections: List<Section>): Boolean {
        for (section in sections) {
            if (section.getDisplayType() != DisplayType.LARGE_GRID.getDisplayType() &&
                section.getDisplayType() != DisplayType.SMALL_GRID.getDisplayType() &&
                section.getDisplayType() != DisplayType.SQUARE_GRID_2_COLUMN.getDisplayType()
            ) {
                return false
            }
        }
        return true
    }
}
