/*
 * Routes card clicks to screens according to the card's content type. The Downloads menu entry is
 * handled before any type check. Detail and listing screens come in a phone and a TV variant,
 * chosen by the R.bool.tv resource. Live cards go through PlaybackRules: they play directly, or
 * offer a subscription flow whose result rechecks access, or show a toast. Most branches report
 * the selection to the tracker before navigating.
 */
package app.home

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.welmeren.R
import androidx.fragment.app.FragmentManager
import app.auth.AuthFlowFragment
import app.auth2.PlaybackRules
import content.ContentType
import app.helpers.StringResources
import app.helpers.isWithinLimit
import logging.Logger
import app.sections.CardItem
import app.sections.CardSection
import app.playback.AuthRepository
import app.playback.YouboraTracker
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.datasources.UserSettingsDataSource
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.service.NewRadioService
import com.welmeren.presentation.details.competition.CompetitionActivity
import com.welmeren.presentation.details.newShow.NewShowActivityTv
import com.welmeren.presentation.details.show.NewShowActivity
import com.welmeren.common.data.models.base.ShowPayload
import com.welmeren.presentation.details.series.NewSeriesActivityTv
import com.welmeren.presentation.sections.NewSeriesActivity
import com.welmeren.presentation.live.LiveEventActivity
import com.welmeren.presentation.main.NewSectionActivity
import com.welmeren.presentation.player.ExoPlayerActivityTV
import com.welmeren.presentation.showmore.NewShowMoreActivity
import downloads.DownloadsFragment
import startup.StartUpViewModel

class TileClickNavigator(
    private val context: Context?,
    private val fragmentManager: FragmentManager,
    private val accountDataSource: UserSettingsDataSource,
    private val featureFlagDataSource: FeatureFlagDataSource,
    private val resourceProvider: StringResources,
    private val authRepository: AuthRepository,
    private val youboraRepository: YouboraTracker,
    private val sharedPrefDataSource: AppPreferences,
) : ItemClickListener {

    /**
     * Parental-control clearance is computed from the stored maturity rating, the model's image
     * url and the stored pin. The result is handed to the player together with the tile converted
     * to a ShowUiModel.
     */
    private fun launchPlayer(
        model: TileItemUiModel,
        source: String?,
    ) {
        val withinLimit =
            isWithinLimit(
                sharedPrefDataSource.getParentalControlMaturityRating(),
                model?.getImageUrl(),
                sharedPrefDataSource.getParentalControlPin(),
            )

        ExoPlayerActivityTV.startPlayer(
            context,
            fragmentManager,
            resourceProvider,
            ShowUiModel.fromTileItem(model),
            source,
            withinLimit,
        )
    }

    /**
     * This is the callback of the entitlements flow. It ignores the reported success, plans and
     * flags and runs canPlay again against the current account, flag and preference state. The
     * player opens only if access is now granted; otherwise nothing happens.
     */
    private fun onAccessChecked(
        model: TileItemUiModel,
        item: CardItem,
        success: Boolean,
        plans: List<*>,
        flag: Boolean,
        otherFlag: Boolean,
    ) {
        if (PlaybackRules.canPlay(
                model?.tags,
                model?.access,
                accountDataSource,
                featureFlagDataSource,
                sharedPrefDataSource,
            )
        ) {
            launchPlayer(model, item.playbackSource())
        }
    }

    override fun onItemClick(
        section: CardSection,
        item: CardItem,
    ) {
        // A Menu tab entry opens its screen on the menu's own stack, which back pops.
        if (item.payload() == StartUpViewModel.DOWNLOADS) {
            fragmentManager.beginTransaction().replace(R.id.menu_container_main, DownloadsFragment.newInstance()).addToBackStack("").commit()
            // Returning here keeps the Downloads entry out of the content-type routing below.
            return
        }
        item.payload()
        val contentType = item.contentType()
        // Any other type, including a null one, falls through to the final branch, which only logs
        // the click.
        when (contentType) {
            // The selection is tracked even when the payload is not a TileItemUiModel and no
            // screen opens.
            ContentType.VOD, ContentType.REPLAY, ContentType.PROGRAMME -> {
                youboraRepository.onMediaSelected(contentType?.value, item.name())
                if (item.payload() is TileItemUiModel) {
                    val model = item.payload() as TileItemUiModel
                    // A non-empty series name always opens the TV series screen, because this
                    // check runs before the phone/TV check.
                    if (!TextUtils.isEmpty(model.seriesName)) {
                        NewSeriesActivityTv.startWithTile(
                            context,
                            section.sectionId(),
                            section.sectionName(),
                            model?.seriesName,
                            model,
                        )
                    } else if (context?.resources?.getBoolean(R.bool.tv) == false) {
                        NewShowActivity.startWithSection(context, ShowPayload(model), section.sectionId(), section.sectionName())
                    } else {
                        NewShowActivityTv.startWithEndpoint(
                            context,
                            model,
                            section.sectionId(),
                            section.sectionName(),
                        )
                    }
                }
            }
            ContentType.SERIES -> {
                youboraRepository.onMediaSelected(contentType?.value, item.name())

                // A null or empty series id opens nothing, although the selection has already been
                // tracked.
                if (!TextUtils.isEmpty(item.seriesId())) {
                    if (context?.resources?.getBoolean(R.bool.tv) == false) NewSeriesActivity.start(context, item.seriesId(), item.name(), null, null, section.sectionId(), section.sectionName(), "")
                    else
                    NewSeriesActivityTv.startWithIds(
                        context,
                        section.sectionId(),
                        section.sectionName(),
                        item.seriesId(),
                    )
                }
            }
            ContentType.SHOW_ALL -> {
                youboraRepository.onScreenSelected(contentType?.value, item.name())
                // Grid layouts open the tapped item's own endpoint; every other display type opens
                // the section's endpoint. For example, a SMALL_GRID section uses
                // item.itemEndpoint(), while a row layout uses section.endpoint().
                var endpoint: String?
                endpoint =
                    if (section.displayType() == DisplayType.SMALL_GRID || section.displayType() == DisplayType.SMALL_GRID_2x3 ||
                        section.displayType() == DisplayType.LARGE_GRID ||
                        section.displayType() == DisplayType.LARGE_GRID_2x3 ||
                        section.displayType() == DisplayType.GRID_6 ||
                        section.displayType() == DisplayType.SQUARE_GRID_2_COLUMN
                    ) item.itemEndpoint() else section.endpoint()
                if (context?.resources?.getBoolean(R.bool.tv) == false) {
                    NewShowMoreActivity.start(context, endpoint, item.title(), section.tileType())
                } else NewSectionActivity.start(
                    context,
                    endpoint,
                    section.tileType(),
                    item.title(),
                )
            }
            ContentType.LIVE -> {
                // Disabled live cards, and live cards without a tile model, are ignored with no
                // tracking and no message.
                if (item.isDisabled() || (item.payload() !is TileItemUiModel)) {
                    return
                }
                val model = item.payload() as TileItemUiModel
                // The checks run in order: play if access is already allowed. Otherwise offer the
                // entitlements flow with the model's tags if subscribing is possible on this
                // device, and show the not-available toast in any other case.
                if (PlaybackRules.canPlay(
                        model?.tags,
                        model?.access,
                        accountDataSource,
                        featureFlagDataSource,
                        sharedPrefDataSource,
                    )
                ) {
                    launchPlayer(model, item.playbackSource())
                } else if (PlaybackRules.canSubscribe(
                        model?.tags,
                        emptyList<Any>(),
                        authRepository,
                        featureFlagDataSource,
                    )
                ) {
                    // Whatever the flow returns is passed to onAccessChecked, which decides again
                    // whether to play.
                    AuthFlowFragment.showEntitlementsFlowNoPlan(
                        fragmentManager,
                        model?.tags,
                        null,
                    ) { success, plans, flag, otherFlag ->
                        onAccessChecked(model, item, success, plans, flag, otherFlag)
                    }
                } else {
                    Toast.makeText(
                        context,
                        resourceProvider.getString(R.string.error_not_available_on_device),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            ContentType.LIVE_EVENT -> {
                // The context must be non-null here, or the !! operator throws.
                if (item.payload() is LiveEventPayload) {
                    youboraRepository.onMediaSelected(contentType?.value, item.name())
                    LiveEventActivity.start(
                        context!!,
                        item.payload() as LiveEventPayload,
                    )
                }
            }
            ContentType.RADIO -> {
                // Radio playback needs both a tile model and a context; any other combination is
                // only logged.
                if (item.payload() is TileItemUiModel && context != null) {
                    NewRadioService.RadioServiceCompanion.start(
                        context,
                        item.payload() as TileItemUiModel,
                    )
                } else {
                    Logger.log("invalid radio data")
                }
            }
            ContentType.COMPETITION -> {
                // A competition card carries its model; its screen opens with it.
                if (item.payload() is CompetitionUiModel && context != null) {
                    context.startActivity(CompetitionActivity.newIntent(context, item.payload() as CompetitionUiModel))
                }
            }
            else -> Logger.log("Unknown tile type, ignoring click")
        }
    }
}
