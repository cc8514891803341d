/*
 * Turns the API's page sections and their tiles into CardSection rows of CardItem cards, and
 * offers a few helpers for products, subscriptions, access and rentals. generateCards is the main
 * path. It filters each section, resolves its display type, maps every tile to a card by content
 * type, appends ad and show-all cards, swaps in resume or competition cards for sections with
 * those ids, and keeps only sections that end with cards. The data sources and resourceProvider it
 * reads come from the base class. The result is built fresh on each call and holds no state
 * between calls. Only externalProduct is kept, and loadExternalProduct fills it asynchronously.
 */
package app.cards

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import app.sections.CardItem
import app.sections.CardSection
import app.sections.TileLabel
import content.AssetType
import content.ContentType
import content.LogoPosition
import app.helpers.AppUtils
import app.helpers.addQueryParam
import app.helpers.shouldShowFreeTag
import app.helpers.shouldShowPadlock
import app.res.AppStrings
import config.FeatureFlag
import core.ImageSize
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.ads.GoogleAd
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse
import com.welmeren.common.data.models.api.models.ExternalProductResponse
import com.welmeren.common.data.models.api.models.ExternalProductUiModel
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
 * Abstract, so a concrete view model supplies the pieces this class reads from
 * BaseSessionViewModel: accountDataSource, featureFlagDataSource, sharedPrefDataSource,
 * resourceProvider, the repositories and disposables.
 */
abstract class SectionCardMapper : BaseSessionViewModel() {

    /**
     * The product sold with the content, for the phone details pages' buy-product button.
     */
    val externalProduct = MutableLiveData<ExternalProductUiModel>()

    /**
     * Loads the product sold with the content and its buy link; content without one gets a
     * product whose button does not show.
     */
    fun loadExternalProduct(id: String?) {
        // zip emits only once both the overlay info and the buy link have produced a value, then
        // combines them into a visible product with the price and url. The work runs on the io
        // scheduler, so results go through postValue rather than setValue. An error from either
        // source, or from the !! unwrapping inside the combiner, goes to the error handler, which
        // posts a default ExternalProductUiModel(). The subscription is added to disposables so
        // the base class can track it.
        disposables.add(Observable.zip(externalProductRepository.getOverlayInfo(id),
                externalProductRepository.getBuyLink(ContentType.VOD.value, id),
                BiFunction<ExternalProductInfoResponse, Response<ExternalProductResponse?>, ExternalProductUiModel> { info, link ->
                    ExternalProductUiModel(true, info.data!!.price, link.body()!!.url)
                })
            .subscribeOn(Schedulers.io())
            .subscribe(externalProduct::postValue) { externalProduct.postValue(ExternalProductUiModel()) })
    }

    /**
     * Builds the tile payload for a resume card: the video's id, type, title and image, and where
     * playback should resume.
     */
    private fun buildResumeTileItem(model: ResumePlayUiModel): TileItemUiModel {
        // Most fields are fixed blanks or zeros. Only the content id (as a string), the content
        // type, the title through setAgeRating and the thumbnail through setHost come from the
        // model.
        val item = TileItemUiModel.builder()
            .setUrl(model.getContentId().toString())
            .setSeriesName("")
            .setAccess(ContentType.fromValue(model.getContentType()))
            .setSecondaryTitle("")
            .setContentType(LogoPosition.UNKNOWN)
            .setAgeRating(model.getTitle())
            .setEnabled(false)
            .setHost(model.getThumbnailUrl())
            .setAnalytics(AssetType.UNKNOWN)
            .setCertificate("")
            .setEpisodeNumber(0)
            .setDuration(0)
            .build()
        // The play position is not a builder option, so it is set on the built item. For example,
        // a model paused at 600 gets timestamp 600.
        item.timestamp = model.getPlayPosition()
        return item
    }

    /**
     * Produces one card per competition, in input order, using the promo image and name. The
     * caller's display type is used so the cards match their section, and the competition model
     * itself is the card's payload.
     */
    private fun buildCompetitionCards(competitions: List<CompetitionUiModel>, type: DisplayType): List<CardItem> {
        val items = ArrayList<CardItem>()
        for (model in competitions) {
            items.add(
                CardItem(
                    null,
                    null,
                    null,
                    model.editorialPromoImage,
                    null,
                    type,
                    ContentType.COMPETITION,
                    model.name,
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
        // An empty competitions list yields an empty list, and generateCards then drops the
        // section because it has no cards.
        return items
    }

    /**
     * Produces one resume-play card per model, keeping input order, with a progress percentage, a
     * remaining-time footer and the resume tile payload from buildResumeTileItem.
     */
    private fun buildResumePlayCards(resumePlayModels: List<ResumePlayUiModel>, showTitle: Boolean?): List<CardItem> {
        val items = ArrayList<CardItem>()
        for (model in resumePlayModels) {
            // Percentage watched, computed before the division so integer results stay usable. For
            // example, position 600 and duration 2400 give 600*100/2400 = 25.
            val progress = (model.getPlayPosition() * 100 / model.getDuration()).toInt()
            // Remaining time is duration minus position. With 2400 and 600 this formats 1800
            // through AppUtils.formatDuration.
            val durationText = AppUtils.formatDuration(
                (model.getDuration() - model.getPlayPosition()).toInt(),
                resourceProvider,
            )
            // Wraps the remaining time into the localised "remaining" text.
            val footerText = resourceProvider.getFormattedString(AppStrings.resumeRemainingFormat, durationText)
            // formatRange may return an empty string. The card then falls back to footerText in
            // both subtitle slots below.
            val formattedRange = AppUtils.formatRange(resourceProvider, model.getDurationMs(), model.getPositionMs())
            // A null showTitle counts as false, so the visible title is blank unless the section
            // asks for it. The full title is still passed later as the content title.
            val itemTitle = if (showTitle == true) model.getTitle() else ""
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
                    model.getTitle(),
                    if (formattedRange.isEmpty()) footerText else formattedRange,
                    buildResumeTileItem(model),
                ),
            )
        }
        return items
    }

    /**
     * groupId is not kept, as the tile model has none. channelFallback is used only when the tile has a
     * null or empty channel name. logoOverride wins only when it is non-blank, so the "" default
     * keeps the tile's logo.
     */
    private fun buildTileItemUiModelFromTile(tile: Tile, groupId: String?, channelFallback: String? = "", logoOverride: String? = ""): TileItemUiModel {
        // Copies tile fields into the builder one by one. The title goes through setAgeRating, the
        // image through setHost and the episode through setCertificate. Nullable timestamps are
        // wrapped in DateTime only when present, so absent ones stay null.
        val item = TileItemUiModel.builder()
            .setUrl(tile.id)
            .setPlatform(
                if (tile.channelName != null && tile.channelName.length != 0) {
                    tile.channelName
                } else {
                    channelFallback
                },
            )
            .setSeriesName(tile.seriesId)
            .setAccess(ContentType.fromValue(tile.type))
            .setSecondaryTitle(if (logoOverride != null && !logoOverride.isBlank()) logoOverride else tile.logo)
            .setContentType(if (tile.logoPosition == null) LogoPosition.UNKNOWN else LogoPosition.fromValue(tile.logoPosition))
            .setAgeRating(tile.title)
            .setEnabled(tile.isBlackout == true)
            .setHost(tile.image)
            .setAnalytics(AssetType.fromValue(tile.assetType))
            .setCertificate(tile.episode)
            .setDuration(tile.season)
            .setTags(tile.entitlements)
            .setTrailerUrl(tile.language)
            .setRating(tile.synopsis)
            .setProvider(tile.guidance)
            .setImageUrl(tile.rating)
            .setBackgroundUrl(tile.rating)
            .setThumbnailUrl(tile.ratingImage)
            .setSortOrder(tile.downloadable)
            .setStartDateTime(if (tile.start != null) DateTime(tile.start) else null)
            .setExpiresAt(if (tile.end != null) DateTime(tile.end) else null)
            .setStartTime(if (tile.aired != null) DateTime(tile.aired) else null)
            .setCategory(tile.tagUrl)
            .setAssetType(LogoPosition.fromValue(tile.tagPosition))
            .setChannelName(tile.seriesTitle)
            // a channel's tile is the channel itself, so its id is the channel id the player names it by
            .setBadge(if (ContentType.fromValue(tile.type) == ContentType.LIVE) tile.id else null)
            .build()
        // platformName is always set to channelFallback, even when the tile had its own channel
        // name, and then resolvePlatform runs on the built item.
        item.platformName = channelFallback
        item.resolvePlatform()
        return item
    }

    /**
     * Builds a single carousel row holding one card per section. It is used when every section on
     * the page is a grid. The caller only calls it with more than one section, so reading
     * sections[0] here cannot fail.
     */
    private fun buildChannelCarousels(sections: List<Section<Tile>>, showTitleFlag: Boolean): List<CardSection> {
        // Display type and portrait flag come from the first section only, and every card shares
        // them.
        var displayType = DisplayType.getByDisplayType(sections[0].displayType)
        val isPortrait = "2:3" == sections[0].imageType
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
        // Sections are mapped in order, with no entitlement filtering, tile labels, ads or
        // show-all card, unlike generateCards.
        val cards = ArrayList<CardItem>()
        for (section in sections) {
            // The "CHANNEL" check ignores case. Only such sections with at least one tile get a
            // channel tile payload, built from their first tile, with the section title as the
            // channel fallback and the section logo as the logo override.
            val channelTile = if ("CHANNEL".equals(section.type, true) && section.tiles != null && !section.tiles!!.isEmpty()) {
                buildTileItemUiModelFromTile(section.tiles!![0], section.id, section.title, section.logo)
            } else {
                null
            }
            // Each card stands for a whole section: its id, image and title. Channel sections are
            // typed LIVE, and other types go through ContentType.fromValue.
            cards.add(
                CardItem(
                    section.id,
                    null,
                    null,
                    section.image,
                    null,
                    displayType,
                    if (!"CHANNEL".equals(section.type, true)) ContentType.fromValue(section.type) else ContentType.LIVE,
                    section.title,
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    if (featureFlagDataSource.showEpisodeCount()) {
                        // With the flag on, a null episode count stays null. With the flag off,
                        // the value is "" whatever the count is.
                        section.episodes?.toString()
                    } else {
                        ""
                    },
                    section.showAll,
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
                    section.tag,
                    LogoPosition.fromValue(section.tagPosition),
                    null,
                    null,
                    null,
                    channelTile,
                ),
            )
        }
        // Cards are added to the section's own item list after the loop, so the section is
        // complete before it is returned.
        carouselSection.items.addAll(cards)
        val sectionList = ArrayList<CardSection>(1)
        sectionList.add(carouselSection)
        // Always a one-element list.
        return sectionList
    }

    /**
     * Optional inputs: forcedDisplayType overrides every section's own type, tag is copied onto
     * every built section, and showTitleFlag is used only by the all-grid carousel path.
     */
    protected fun generateCards(
        subscriptions: List<ApiSubscription>,
        sections: List<Section<Tile>>?,
        resumePlaModels: List<ResumePlayUiModel>,
        competitions: List<CompetitionUiModel>,
        personalisedPlaylists: Map<String, List<Tile>>,
        allowShowAll: Boolean,
        forcedDisplayType: DisplayType? = null,
        tag: String? = null,
        showTitleFlag: Boolean = false,
    ): List<CardSection> {
        // A null or empty page gives an empty list rather than null.
        if (sections == null || sections.isEmpty()) {
            return ArrayList()
        }
        // A page made only of grid sections is shown as a single section
        if (sections.size > 1 && allGridSections(sections)) {
            // This early return skips everything below: entitlement filtering, resume and
            // competition replacement, ads and show-all cards.
            return buildChannelCarousels(sections, showTitleFlag)
        }

        val allSections = ArrayList<CardSection>()
        // Settings are read once per call and shared by every tile's padlock and free-tag checks.
        val showPadlockSetting: ShowPadlockSetting = accountDataSource.getSettings().getShowPadlockSetting()
        val showFreeTagSetting: ShowFreeTagSetting = accountDataSource.getSettings().getShowFreeTagSetting()
        for (section in sections) {
            // A section is skipped only when all hold: the flag is on, it lists entitlements, the
            // account has none of them by hasEntitlement, and AppUtils.containsFree reports false.
            // Sections with no entitlements are never skipped here.
            if (featureFlagDataSource.hideUnentitledSections() &&
                section.entitlements != null &&
                section.entitlements!!.isNotEmpty() &&
                !accountDataSource.hasEntitlement(section.entitlements) &&
                !AppUtils.containsFree(section.entitlements)
            ) {
                continue
            }

            // Without a forced type, the lookup key is the section's displayType, with imageType
            // appended only when it is "2:3". So a portrait section of type X is looked up as X
            // followed by "2:3", and any other section as X alone.
            val displayType = forcedDisplayType
                ?: DisplayType.getByDisplayType(
                    section.displayType + if ("2:3" == section.imageType) section.imageType else "",
                )
            val cards = ArrayList<CardItem>()
            val isPortrait = "2:3" == section.imageType
            // Nothing in this loop changes this value, so categoryTitle below falls back to "".
            var subtitleContext: String? = ""
            // A section with null tiles is treated as having none, so it yields no tile cards.
            var tiles = section.tiles ?: emptyList()
            // For personalised sections, the tiles come from the playlist whose key equals
            // section.url. If no key matches, the section's own tiles stay.
            if (section.type == "personalised") {
                for ((key, value) in personalisedPlaylists) {
                    if (key == section.url) {
                        tiles = value
                    }
                }
            }
            // GRID_6 sections with fewer than six tiles are dropped entirely. Otherwise exactly
            // the first six of section.tiles are used, which also replaces any personalised
            // playlist chosen above.
            if (section.displayType == DisplayType.GRID_6.getDisplayType()) {
                if (section.tiles!!.size < 6) {
                    continue
                }
                tiles = section.tiles!!.subList(0, 6)
            }

            // Set when any tile in the section is a LIVE_EVENT. It is passed to the CardSection.
            var isLiveEvent = false
            for (tile in tiles) {
                // Labels are collected fresh per tile. The padlock comes before the free tag, and
                // some content types add a live label later.
                val tileLabels = ArrayList<TileLabel>()
                if (shouldShowPadlock(
                        tile.entitlements,
                        subscriptions,
                        tile.type,
                        accountDataSource.isLoggedIn(),
                        showPadlockSetting,
                        featureFlagDataSource,
                        sharedPrefDataSource,
                    )
                ) {
                    tileLabels.add(TileLabel.LOCKPAD_LABEL)
                }
                if (shouldShowFreeTag(
                        tile.entitlements,
                        tile.type,
                        accountDataSource.isLoggedIn(),
                        showFreeTagSetting,
                        featureFlagDataSource,
                        sharedPrefDataSource,
                    )
                ) {
                    tileLabels.add(TileLabel.FREE_LABEL)
                }

                // The logo and tag positions are parsed from the tile once and reused by most
                // branches below.
                val logoPosition = LogoPosition.fromValue(tile.logoPosition)
                val tagPosition = LogoPosition.fromValue(tile.tagPosition)
                var logoUrl: String? = tile.logo
                val contentType = ContentType.fromValue(tile.type)
                // The when picks the card layout by the tile's content type. The SHOW_ALL branch
                // can skip the tile with continue, which moves on to the next tile without adding
                // a card.
                val card: CardItem = when (contentType) {
                    ContentType.LIVE -> {
                        var timeRange = ""
                        var progress: Int? = null
                        // The time range and progress are filled only when both start and end are
                        // set. Otherwise the card gets an empty range and null progress.
                        if (tile.start != null && tile.end != null) {
                            timeRange = AppUtils.formatTimeRange(
                                DateTime(tile.start),
                                DateTime(tile.end),
                            )
                            // Progress is skipped for a zero or negative window, which also avoids
                            // dividing by zero, and for blacked-out tiles.
                            if (tile.end!!.getTime() - tile.start!!.getTime() > 0 && !java.lang.Boolean.TRUE.equals(tile.isBlackout)) {
                                // Elapsed share of the slot as a percentage. For example, a 10:00
                                // to 11:00 slot viewed at 10:15 gives 15/60*100 = 25.
                                progress = (((System.currentTimeMillis() - tile.start!!.getTime()).toFloat() / (tile.end!!.getTime() - tile.start!!.getTime()).toFloat()) * 100).toInt()
                            }
                        }

                        // Carousels always show live titles, whatever the section says.
                        var showTitle = section.showTitle
                        if (displayType == DisplayType.CAROUSEL) {
                            showTitle = true
                        }
                        // Small rows and large grids each have their own flag to hide the live
                        // label, and every other display type uses the general one. In all cases a
                        // blacked-out tile gets no live label.
                        if (displayType == DisplayType.SMALL_ROW) {
                            if (!featureFlagDataSource.hideLiveLabelOnSmallRow() && !java.lang.Boolean.TRUE.equals(tile.isBlackout)) {
                                tileLabels.add(TileLabel.LIVE_LABEL)
                            }
                        } else if (displayType == DisplayType.LARGE_GRID) {
                            if (!featureFlagDataSource.hideLiveLabelOnLargeGrid() && !java.lang.Boolean.TRUE.equals(tile.isBlackout)) {
                                tileLabels.add(TileLabel.LIVE_LABEL)
                            }
                        } else if (!featureFlagDataSource.hideLiveLabel() && !java.lang.Boolean.TRUE.equals(tile.isBlackout)) {
                            tileLabels.add(TileLabel.LIVE_LABEL)
                        }

                        // Live cards carry no card id. The title and time range are visible only
                        // when showTitle is TRUE, but both are passed again unconditionally as
                        // content title and subtitle. The blackout message is always included, and
                        // the blackout flag decides whether it applies.
                        CardItem(
                            null,
                            logoUrl,
                            logoPosition,
                            tile.image,
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(showTitle)) tile.title else "",
                            if (java.lang.Boolean.TRUE.equals(showTitle)) timeRange else "",
                            null,
                            progress,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(tile.isBlackout),
                            resourceProvider.getString(AppStrings.blackoutMessage),
                            if (section.title == null) "" else section.title,
                            java.lang.Boolean.TRUE.equals(section.showPlay),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            showTitle,
                            tile.tagUrl,
                            tagPosition,
                            section.npawPath,
                            tile.title,
                            timeRange,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    // VOD cards carry the tile id and build one meta line from season and episode,
                    // or from the air date, or leave it null.
                    ContentType.VOD -> {
                        val episode = tile.episode
                        var metaLabel: String? = null
                        // Season and episode win only when the season is set, the episode is
                        // non-empty and the feature flag is on. Otherwise the air date is used if
                        // present.
                        if (tile.season != null && episode != null && episode.length != 0 && featureFlagDataSource.showSeasonEpisode()) {
                            metaLabel = resourceProvider.getFormattedString(
                                AppStrings.seasonEpisodeFormat,
                                tile.season.toString(),
                                tile.episode,
                            )
                        } else if (tile.aired != null) {
                            metaLabel = AppUtils.formatDate(
                                tile.aired,
                                resourceProvider.getString(AppStrings.airedDateFormat),
                            )
                        }
                        // A null section showTitle hides the title and meta line. The meta label
                        // is still passed as the content subtitle.
                        CardItem(
                            tile.id,
                            logoUrl,
                            logoPosition,
                            tile.image,
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.title else "",
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) metaLabel else "",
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
                            java.lang.Boolean.TRUE.equals(section.showPlay),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.showTitle,
                            tile.tagUrl,
                            tagPosition,
                            section.npawPath,
                            tile.title,
                            metaLabel,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    // Series cards show an episode count label, and the raw tile is their payload
                    // rather than a built TileItemUiModel.
                    ContentType.SERIES -> {
                        // The count label needs a non-empty episodes value. Carousels show it only
                        // when the showCarouselEpisodeCount resource flag is true.
                        val episodesLabel = if (tile.episodes != null &&
                            tile.episodes.length != 0 &&
                            (displayType != DisplayType.CAROUSEL || resourceProvider.getBoolean(FeatureFlag.showCarouselEpisodeCount))
                        ) {
                            resourceProvider.getFormattedString(AppStrings.episodeCountFormat, tile.episodes)
                        } else {
                            ""
                        }
                        // This branch passes a new empty label list, so any padlock or free tag
                        // computed above is not shown on series cards.
                        CardItem(
                            tile.id,
                            logoUrl,
                            logoPosition,
                            tile.image,
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.title else "",
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) episodesLabel else "",
                            null,
                            null,
                            null,
                            ArrayList<TileLabel>(),
                            isPortrait,
                            if (featureFlagDataSource.showEpisodeCount()) tile.episodes else "",
                            null,
                            false,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(section.showPlay),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.showTitle,
                            tile.tagUrl,
                            tagPosition,
                            section.npawPath,
                            tile.title,
                            episodesLabel,
                            tile,
                        )
                    }

                    // Articles always show their title regardless of section.showTitle. They pass
                    // the published url and author, and no labels.
                    ContentType.ARTICLE -> CardItem(
                        tile.id,
                        logoUrl,
                        logoPosition,
                        tile.image,
                        null,
                        displayType,
                        contentType,
                        tile.title,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        java.lang.Boolean.TRUE.equals(tile.isBlackout),
                        null,
                        if (section.title == null) "" else section.title,
                        java.lang.Boolean.TRUE.equals(section.showPlay),
                        false,
                        false,
                        tile.publishedUrl,
                        tile.createdBy,
                        null,
                        null,
                        null,
                        null,
                        null,
                        section.npawPath,
                        tile.title,
                        null,
                        buildTileItemUiModelFromTile(tile, null),
                    )

                    // A tile that is itself a show-all link. Personalised sections need a stored
                    // user id, and without one the link becomes "" and the tile is skipped.
                    ContentType.SHOW_ALL -> {
                        val showAllLink = if (section.type == "personalised") {
                            val profileId = sharedPrefDataSource.getUserId()
                            if (profileId != null && profileId.length != 0) {
                                // The link goes through addQueryParam with "personalised" as both
                                // arguments.
                                addQueryParam(tile.showAll, "personalised", "personalised")
                            } else {
                                ""
                            }
                        } else {
                            tile.showAll
                        }
                        // A null or empty link means no card for this tile.
                        if (showAllLink == null || showAllLink.length == 0) {
                            continue
                        }
                        // Show-all tiles carry the link and portrait flag, with no payload.
                        CardItem(
                            null,
                            null,
                            null,
                            tile.image,
                            null,
                            displayType,
                            contentType,
                            tile.title,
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
                            section.showTitle,
                            null,
                            null,
                            section.npawPath,
                            tile.title,
                            null,
                            null,
                        )
                    }

                    // Replay cards show the air date together with a duration.
                    ContentType.REPLAY -> {
                        // The duration text is blank on television devices and when the tile has
                        // no duration. Otherwise it is the prefix string, a space and the
                        // formatted duration.
                        val duration = if (AppUtils.isTelevision(resourceProvider.context) || tile.duration == null) {
                            ""
                        } else {
                            resourceProvider.getString(AppStrings.durationPrefix) + " " +
                                AppUtils.formatDuration(tile.duration!!.toInt(), resourceProvider)
                        }
                        var airedLabel: String? = null
                        // Without an air date the label stays null, even when a duration exists.
                        if (tile.aired != null) {
                            airedLabel = resourceProvider.getFormattedString(
                                AppStrings.airedDurationFormat,
                                AppUtils.formatDate(tile.aired, resourceProvider.getString(AppStrings.airedDateFormat)),
                                duration,
                            )
                        }
                        CardItem(
                            null,
                            logoUrl,
                            logoPosition,
                            tile.image,
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.title else "",
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) airedLabel else "",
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
                            java.lang.Boolean.TRUE.equals(section.showPlay),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.showTitle,
                            tile.tagUrl,
                            tagPosition,
                            section.npawPath,
                            tile.title,
                            airedLabel,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    // Radio cards use the episode title as the visible title and content title,
                    // not tile.title.
                    ContentType.RADIO -> {
                        // The time range is used when both start and end are set. Otherwise the
                        // episode title is used, or "" when that is null.
                        val radioTimeLabel = if (tile.start != null && tile.end != null) {
                            AppUtils.formatTimeRange(
                                DateTime(tile.start),
                                DateTime(tile.end),
                            )
                        } else {
                            if (tile.episodeTitle == null) "" else tile.episodeTitle
                        }
                        CardItem(
                            null,
                            logoUrl,
                            logoPosition,
                            tile.image,
                            null,
                            displayType,
                            contentType,
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.episodeTitle else "",
                            if (java.lang.Boolean.TRUE.equals(section.showTitle)) radioTimeLabel else "",
                            null,
                            null,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(tile.isBlackout),
                            null,
                            if (section.title == null) "" else section.title,
                            java.lang.Boolean.TRUE.equals(section.showPlay),
                            false,
                            false,
                            null,
                            null,
                            null,
                            null,
                            section.showTitle,
                            tile.tagUrl,
                            tagPosition,
                            section.npawPath,
                            tile.episodeTitle,
                            radioTimeLabel,
                            buildTileItemUiModelFromTile(tile, null),
                        )
                    }

                    // Live events are split by liveEventStatus.state: "live", "upcoming", or
                    // anything else, including a null status.
                    ContentType.LIVE_EVENT -> {
                        isLiveEvent = true
                        // Live state: the live label is added, and progress is computed as for
                        // live channels but without a blackout check.
                        if ("live" == tile.liveEventStatus?.state) {
                            tileLabels.add(TileLabel.LIVE_LABEL)
                            var progress: Int? = null
                            var timeRange: String? = null
                            if (tile.start != null && tile.end != null) {
                                timeRange = AppUtils.formatTimeRange(
                                    DateTime(tile.start),
                                    DateTime(tile.end),
                                )
                                // Progress is skipped for a zero or negative window. For example,
                                // start 20:00, end 22:00 and now 20:30 give 30/120*100 = 25.
                                if (tile.end!!.getTime() - tile.start!!.getTime() > 0) {
                                    progress = (((System.currentTimeMillis() - tile.start!!.getTime()).toFloat() / (tile.end!!.getTime() - tile.start!!.getTime()).toFloat()) * 100).toInt()
                                }
                            }
                            // Both the live and upcoming cases force the LIVE_EVENT_ROW_ITEM
                            // display type and a landscape card, and each card's payload is only
                            // the event id.
                            CardItem(
                                null,
                                null,
                                null,
                                tile.image,
                                null,
                                DisplayType.LIVE_EVENT_ROW_ITEM,
                                contentType,
                                if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.title else "",
                                if (java.lang.Boolean.TRUE.equals(section.showTitle)) timeRange else "",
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
                                java.lang.Boolean.TRUE.equals(section.showPlay),
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                section.showTitle,
                                null,
                                null,
                                section.npawPath,
                                tile.title,
                                timeRange,
                                LiveEventPayload(tile.id),
                            )
                        } else if ("upcoming" == tile.liveEventStatus?.state) {
                            // Upcoming events show their start date, and no content title or
                            // subtitle is passed.
                            val startLabel = AppUtils.formatDate(
                                tile.start,
                                resourceProvider.getString(AppStrings.startDateFormat),
                            )
                            CardItem(
                                null,
                                null,
                                null,
                                tile.image,
                                null,
                                DisplayType.LIVE_EVENT_ROW_ITEM,
                                contentType,
                                if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.title else "",
                                if (java.lang.Boolean.TRUE.equals(section.showTitle)) startLabel else "",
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
                                java.lang.Boolean.TRUE.equals(section.showPlay),
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                section.showTitle,
                                null,
                                null,
                                section.npawPath,
                                null,
                                null,
                                LiveEventPayload(tile.id),
                            )
                        } else {
                            // Past or unknown events keep the section's display type and show the
                            // air date when there is one.
                            var message: String? = null
                            if (tile.aired != null) {
                                message = AppUtils.formatDate(
                                    tile.aired,
                                    resourceProvider.getString(AppStrings.airedDateFormat),
                                )
                            }
                            CardItem(
                                null,
                                null,
                                null,
                                tile.image,
                                null,
                                displayType,
                                contentType,
                                if (java.lang.Boolean.TRUE.equals(section.showTitle)) tile.title else "",
                                if (java.lang.Boolean.TRUE.equals(section.showTitle)) message else "",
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
                                java.lang.Boolean.TRUE.equals(section.showPlay),
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                section.showTitle,
                                null,
                                null,
                                section.npawPath,
                                tile.title,
                                message,
                                LiveEventPayload(tile.id),
                            )
                        }
                    }

                    ContentType.PROGRAMME -> {
                        // Programme progress, unlike live, appears only while now is strictly
                        // inside the start to end window, so a programme that has not started or
                        // has ended gets null.
                        var progress: Int? = null
                        var programmeTimeRange = ""
                        if (tile.start != null && tile.end != null) {
                            programmeTimeRange = AppUtils.formatTimeRange(
                                DateTime(tile.start),
                                DateTime(tile.end),
                            )
                            if (tile.end!!.getTime() - tile.start!!.getTime() > 0 &&
                                System.currentTimeMillis() > tile.start!!.getTime() &&
                                System.currentTimeMillis() < tile.end!!.getTime()
                            ) {
                                progress = (((System.currentTimeMillis() - tile.start!!.getTime()).toFloat() / (tile.end!!.getTime() - tile.start!!.getTime()).toFloat()) * 100).toInt()
                            }
                        }

                        // True when the account holds one of the tile's entitlements or
                        // isRestricted reports true for them.
                        val hasAccessWithoutSubscription =
                            accountDataSource.hasEntitlement(tile.entitlements) ||
                                isRestricted(tile.entitlements, contentType)
                        // True only when canAccessContent is false, the account lacks the
                        // entitlements, and both isLoginRequired and isPurchaseEnabled are false.
                        val hasNoAccess =
                            !canAccessContent(tile.entitlements, contentType) &&
                                !accountDataSource.hasEntitlement(tile.entitlements) &&
                                !isLoginRequired() &&
                                !isPurchaseEnabled()
                        // Channel sections always show the programme title and time range, and
                        // other sections follow showTitle.
                        val showProgrammeTitle = DisplayType.CHANNEL.getDisplayType() == section.displayType ||
                            java.lang.Boolean.TRUE.equals(section.showTitle)
                        // Channel sections show the channel's logo instead of the programme's
                        if (DisplayType.CHANNEL.getDisplayType() == section.displayType) {
                            logoUrl = section.logo
                        }

                        // In channel sections the card is typed LIVE. showPlay is always false
                        // here, the genre fills a slot other branches leave null, and the payload
                        // is built with the section's id, title and logo.
                        CardItem(
                            tile.id,
                            logoUrl,
                            logoPosition,
                            tile.image,
                            null,
                            displayType,
                            if (DisplayType.CHANNEL.getDisplayType() == section.displayType) ContentType.LIVE else contentType,
                            if (showProgrammeTitle) tile.title else "",
                            if (showProgrammeTitle) programmeTimeRange else "",
                            null,
                            progress,
                            null,
                            tileLabels,
                            isPortrait,
                            null,
                            null,
                            java.lang.Boolean.TRUE.equals(tile.isBlackout),
                            resourceProvider.getString(AppStrings.blackoutMessage),
                            if (section.title == null) "" else section.title,
                            false,
                            hasAccessWithoutSubscription,
                            hasNoAccess,
                            null,
                            null,
                            null,
                            tile.genre,
                            showProgrammeTitle,
                            tile.tagUrl,
                            tagPosition,
                            section.npawPath,
                            tile.title,
                            programmeTimeRange,
                            buildTileItemUiModelFromTile(
                                tile,
                                section.id,
                                section.title,
                                section.logo,
                            ),
                        )
                    }

                    // Audio, competition and any other content type still add an empty default
                    // CardItem to the section.
                    ContentType.AUDIO, ContentType.COMPETITION -> CardItem()
                    else -> CardItem()
                }
                // Cards keep tile order. A skipped show-all tile is the only tile that adds
                // nothing.
                cards.add(card)
            }

            // Ad sections get one extra ad card after their tile cards.
            if (section.displayType == DisplayType.GOOGLE_ADS.getDisplayType()) {
                var googleAd: GoogleAd? = null
                // Tablets take the first ad of type "ad_tablet" and other devices the first
                // "ad_mobile". If none matches, the ad card is still added with a null ad.
                if (resourceProvider.getBoolean(FeatureFlag.isTablet)) {
                    if (section.googleAds != null) {
                        for (ad in section.googleAds) {
                            if ("ad_tablet" == ad.type) {
                                googleAd = ad
                                break
                            }
                        }
                    }
                } else if (section.googleAds != null) {
                    for (ad in section.googleAds) {
                        if ("ad_mobile" == ad.type) {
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

            // With the image-only flag on, every carousel card built so far, including the ad
            // card, is rebuilt without its visible text.
            if (section.displayType == DisplayType.CAROUSEL.getDisplayType() &&
                resourceProvider.getBoolean(FeatureFlag.imageOnlyCarousel)
            ) {
                val carouselCards = cards
                val updatedCards = ArrayList<CardItem>(carouselCards.size)
                for (card in carouselCards) {
                    // Kept: id, image, content type, blackout, section title, access flags,
                    // content title and subtitle, and payload. Dropped: logo, visible title and
                    // subtitle, labels and showPlay. The section's resolved display type and
                    // portrait flag replace the card's own.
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
                            card.hasAccessWithoutSubscription,
                            card.hasNoAccess,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            section.npawPath,
                            card.contentTitle,
                            card.contentSubtitle,
                            card.data,
                        ),
                    )
                }
                // The rebuilt list replaces the originals in place, so later steps see only the
                // stripped cards.
                cards.clear()
                cards.addAll(updatedCards)
            }

            // The trailing show-all card needs a non-empty section link and allowShowAll. The four
            // grid types never get one.
            if (section.showAll != null &&
                section.showAll!!.length > 0 &&
                allowShowAll &&
                section.displayType != DisplayType.SMALL_GRID.getDisplayType() &&
                section.displayType != DisplayType.SMALL_GRID_2x3.getDisplayType() &&
                section.displayType != DisplayType.LARGE_GRID.getDisplayType() &&
                section.displayType != DisplayType.LARGE_GRID_2x3.getDisplayType()
            ) {
                // Personalised sections follow the same rule as show-all tiles: no stored user id
                // means no card.
                val showAllUrl = if (section.type == "personalised") {
                    val profileId = sharedPrefDataSource.getUserId()
                    if (profileId != null && profileId.length != 0) {
                        addQueryParam(section.showAll, "personalised", "personalised")
                    } else {
                        ""
                    }
                } else {
                    section.showAll
                }
                if (showAllUrl != null && showAllUrl.length != 0) {
                    val showAllText = resourceProvider.getString(AppStrings.showAllLabel)
                    // The image size follows the portrait flag, and the title is always shown.
                    // This card is added after the carousel rebuild, so it keeps its text.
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
                            section.npawPath,
                            showAllText,
                            null,
                            null,
                        ),
                    )
                }
            }

            // The resume_play section discards everything built so far, including tiles, ads and
            // the show-all card, and shows only resume cards.
            if (section.id == "resume_play") {
                cards.clear()
                cards.addAll(buildResumePlayCards(resumePlaModels, section.showTitle))
            }

            // A section's non-empty categoryTitle wins. Otherwise the value is "".
            val categoryTitle = if (!TextUtils.isEmpty(section.categoryTitle)) {
                section.categoryTitle
            } else {
                subtitleContext
            }

            // The section is built with an empty item list, and a null showTitle counts as true
            // here, unlike on the cards.
            val cardSectionModel = CardSection(
                section.id,
                displayType,
                categoryTitle,
                section.title,
                ArrayList(),
                isPortrait,
                if (section.showTitle == null) true else section.showTitle,
                section.showAll,
                null,
                isLiveEvent,
                section.npawPath,
                section.disclaimer,
                tag,
                section.logo,
            )

            // The competitions section likewise replaces all cards with competition cards, using
            // the section's resolved display type.
            if (section.id == "competitions") {
                cards.clear()
                cards.addAll(buildCompetitionCards(competitions, cardSectionModel.displayType))
            }

            // Sections that end with no cards are left out. For example, a resume_play section
            // with no resume models disappears from the page.
            if (cards.isNotEmpty()) {
                cardSectionModel.items.clear()
                cardSectionModel.items.addAll(cards)
                allSections.add(cardSectionModel)
            }
        }
        // Sections keep their page order, minus the skipped and empty ones.
        return allSections
    }

    /**
     * Returns the status text of the first subscription whose entitlement name contains "free"
     * (case-sensitive) and whose status description is non-empty.
     */
    fun getFreeSubscriptionStatus(): String {
        for (subscription in accountDataSource.getSubscriptions()) {
            if (subscription.getEntitlementName() != null &&
                subscription.getEntitlementName().contains("free") &&
                subscription.getStatusDescription() != null &&
                subscription.getStatusDescription().length > 0
            ) {
                // The description is tried as a string resource key. When the lookup gives null or
                // empty, the raw description is returned instead.
                val value = resourceProvider.getStringByKey(subscription.getStatusDescription())
                return if (value == null || value.length == 0) {
                    subscription.getStatusDescription()
                } else {
                    value
                }
            }
        }
        // With no matching subscription, the default free-status string is returned.
        return resourceProvider.getString(AppStrings.freeSubscriptionStatus)
    }

    /**
     * Returns true only when all four checks fail: canAccessContent, the account's entitlements,
     * isLoginRequired and authRepository.hasAccess for the given subscriptions.
     */
    fun isTileAvailable(entitlements: List<String>, tileType: ContentType, subscriptions: List<ApiSubscription>): Boolean {
        return !canAccessContent(entitlements, tileType) &&
            !accountDataSource.hasEntitlement(entitlements) &&
            !isLoginRequired() &&
            !authRepository.hasAccess(entitlements, subscriptions)
    }

    fun buildRentalTileItem(tile: RentalModel): TileItemUiModel {
        // Series rentals use their own id as the series name, and other types get "". Every other
        // unmapped field is a fixed empty value or zero.
        val item = TileItemUiModel.builder()
            .setUrl(tile.id)
            .setSeriesName(if (ContentType.fromValue(tile.type) == ContentType.SERIES) tile.id else "")
            .setAccess(ContentType.fromValue(tile.type))
            .setSecondaryTitle("")
            .setContentType(LogoPosition.UNKNOWN)
            .setAgeRating(tile.title)
            .setEnabled(false)
            .setHost(tile.image)
            .setAnalytics(AssetType.UNKNOWN)
            .setCertificate("")
            .setDuration(0)
            .setTags(ArrayList())
            .setTrailerUrl("")
            .setRating("")
            .setProvider("")
            .setImageUrl("")
            .setBackgroundUrl("")
            .setSortOrder(0)
            .build()
        // The rental's expiry date goes into imageUrl. The redeemed and lifetime flags go into
        // isDownloaded and isQueued, and a null flag becomes false.
        item.imageUrl = tile.expiryDate
        // Elvis fallback: a null flag becomes false.
        item.isDownloaded = tile.redeemed ?: false
        item.isQueued = tile.lifetime ?: false
        return item
    }

    /**
     * True only when every section is LARGE_GRID, SMALL_GRID or SQUARE_GRID_2_COLUMN. An empty
     * list gives true, though generateCards only calls this with more than one section.
     */
    private fun allGridSections(sections: List<Section<Tile>>): Boolean {
        for (section in sections) {
            if (section.displayType != DisplayType.LARGE_GRID.getDisplayType() &&
                section.displayType != DisplayType.SMALL_GRID.getDisplayType() &&
                section.displayType != DisplayType.SQUARE_GRID_2_COLUMN.getDisplayType()
            ) {
                // The first non-grid section ends the check early.
                return false
            }
        }
        return true
    }
}
