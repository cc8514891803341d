/*
 * Hosts the referral screen. start opens it from any activity, and on first creation it puts a
 * ReferCodeFragment into refer_fragment_container, where that fragment later swaps in the user
 * list. It builds its own ReferralComponent from the application component and hands it out
 * through getActivityComponent.
 */
package com.welmeren.presentation.settings.referrals

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import app.di.ComponentLookup
import m8.ActivityReferAFriendBinding
import o9.ActivityComponent
import app.cards.BaseActivity

class ReferAFriendActivity: BaseActivity(), ComponentLookup.HasActivityComponent {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val i = Intent(activity, ReferAFriendActivity::class.java)
            activity.startActivity(i)
        }
    }

    /**
     * Set only in injectDependencies; calling getActivityComponent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var component: ActivityComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityReferAFriendBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setScreenTitle("")

        // This runs only on first creation; after recreation the restored fragment in the
        // container is kept.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.refer_fragment_container, ReferCodeFragment())
                .commit()
        }
    }

    /**
     * Each call builds a new ReferralComponent from the application component and injects this
     * activity with it.
     */
    override fun injectDependencies() {
        component = ReferralComponent.builder()
            .appComponent(SSApplication.getAppComponent(this))
            .build()

        component.inject(this)
    }

    override fun getActivityComponent() = component
}
