/*
 * Supplies BaseSectionFragment with a single overflow-style row holding one card per
 * StartUpViewModel constant. buildMenu makes the section, fills it with cards labelled from each
 * constant's string resource, and emits it through Observable.just. The title argument is copied
 * into a field during view setup, but the built menu does not use it.
 */
package app.epg.schedule

import com.welmeren.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import app.home.BaseSectionFragment
import app.sections.CardItem
import app.sections.CardSection
import io.reactivex.Observable
import com.welmeren.common.data.models.DisplayType
import startup.StartUpViewModel

class MenuListFragment : BaseSectionFragment() {

    /**
     * Null until the view lifecycle callback in onViewCreated runs; buildMenu does not read
     * it.
     */
    private var title: String? = null

    companion object {
        const val MENU_ITEM_TITLE = "MENU_ITEM_TITLE"

        fun newInstance(title: String?) = MenuListFragment().apply {
            arguments = Bundle().apply {
                putString(MENU_ITEM_TITLE, title)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_menu_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycle.let { lifecycle ->

            lifecycle.addObserver(object : DefaultLifecycleObserver {

                // getString with a default turns both a missing key and a stored null into an
                // empty string, so newInstance(null) gives an empty title. Null arguments leave
                // title null.
                override fun onCreate(owner: LifecycleOwner) {
                    title = arguments?.getString(MENU_ITEM_TITLE, "")
                }
            })
        }
    }

    override fun getRowsSource(): Observable<List<CardSection>> {
        return buildMenu()
    }

    private fun buildMenu(): Observable<List<CardSection>> {
        val cardSection = CardSection(
            displayType = DisplayType.OVERFLOW,
            title = "",
            cards = ArrayList(),
            isLoading = false,
            hasMore = false
        )
        val cards = ArrayList<CardItem>()
        StartUpViewModel.values().asIterable().forEach {
            // The card id is the constant's name and data is the constant itself. getString needs
            // the fragment attached to a context.
            cards.add(CardItem(it.name, contentTitle = getString(it.titleRes), hasOverflowTitle = true, displayType = DisplayType.OVERFLOW, data = it))
        }
        // The section starts with an empty list, so after this it holds the cards in the same
        // order as values().
        cardSection.cards.clear()
        cardSection.cards.addAll(cards)
        // Emits the one-section list a single time, then completes.
        return Observable.just(listOf(cardSection))
    }
}
