/*
 * Hosts a show-more screen. The static start helper packs a title, a content URL and a live-event
 * flag into the launch Intent, and onCreate reads them back to set the title and place either a
 * live-events list or a home-rows list in the main container. The activity builds its own
 * dependency component on top of the application component and hands it out through getComponent.
 */
package com.welmeren.presentation.showmore

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bfbs.player.R
import com.welmeren.common.SSApplication
import com.welmeren.presentation.live.LiveEventsFragment
import app.epg.schedule.HomeRowsFragment

import config.ConfigHolder as AnalyticsTracker

import app.di.ComponentLookup

import databinding.ActivityShowMoreBinding

import app.cards.BaseActivity


import javax.inject.Inject

class NewShowMoreActivity : BaseActivity(), ComponentLookup.ComponentHolder {

    companion object {

        private const val TITLE_KEY = "TITLE_KEY"
        private const val SHOW_MORE_URL_KEY = "SHOW_MORE_URL_KEY"
        private const val IS_LIVE_EVENT_SECTION_KEY = "IS_LIVE_EVENT_SECTION_KEY"
        private const val SHOW_MORE_TITLE = "Show More"

        @JvmStatic
        fun start(context: Context, url: String?, title: String?, isLiveEventSection: Boolean?) {
            context.startActivity(
                Intent(context, NewShowMoreActivity::class.java).apply {
                    putExtra(TITLE_KEY, title)
                    putExtra(SHOW_MORE_URL_KEY, url)
                    putExtra(IS_LIVE_EVENT_SECTION_KEY, isLiveEventSection)
                }
            )
        }
    }

    private lateinit var binding: ActivityShowMoreBinding

    private lateinit var component: ShowMoreComponent

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = intent.getStringExtra(TITLE_KEY)

        binding = ActivityShowMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val url =  intent.getStringExtra(SHOW_MORE_URL_KEY)
        val isLiveEventSection = intent.getBooleanExtra(IS_LIVE_EVENT_SECTION_KEY, false)

        // A null or blank URL adds no fragment and leaves the container empty, even for a
        // live-event section, whose fragment does not take the URL.
        if (!url.isNullOrBlank()) {
            val fragment  = if (isLiveEventSection) {
                LiveEventsFragment.newInstance()
            } else {
                HomeRowsFragment.newInstance(url, false, SHOW_MORE_TITLE)
            }

            // This runs only on first creation; after recreation the restored fragment is kept.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction().replace(R.id.mainContainer, fragment)
                    .commit()
            }
        }
    }

    override fun injectDependencies() {

        // Builds a component for this activity on top of the application-wide one;
        // analyticsTracker is set only once inject runs here.
        this.component = DaggerShowMoreComponent.builder()
            .appComponent(
                SSApplication.getAppComponent(this)
            )
            .build()

        component.inject(this)
    }

    /**
     * Returns the component built in injectDependencies; calling this earlier throws because the
     * lateinit field is still unset.
     */
    override fun getComponent(): ShowMoreComponent {

        return component
    }
}
