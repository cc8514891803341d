package navigation

import androidx.fragment.app.Fragment
import app.cards.BaseSessionViewModel
import app.home.TileClickNavigator
import app.sections.CardItem
import app.sections.CardSection
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.PlayerLauncher

/**
 * Opens a tile of a list outside the rows (the watch list) as a click on its card in a row does,
 * through TileClickNavigator.
 */
object TileNavigator {

    @JvmStatic
    fun openTile(fragment: Fragment, tile: TileItemUiModel, viewModel: BaseSessionViewModel, sectionId: String,
                 sectionName: String, launcher: PlayerLauncher?) {
        TileClickNavigator(fragment.context, fragment.parentFragmentManager, viewModel.accountDataSource,
            viewModel.featureFlagDataSource, viewModel.resourceProvider, viewModel.authRepository,
            viewModel.favouritesRepository, viewModel.sharedPrefDataSource)
            .onItemClick(CardSection(type = sectionId, title = sectionName),
                CardItem(id = tile.seriesName, title = tile.ageRating, contentType = tile.access, data = tile))
    }
}
