/*
 * Hosts BirthdaysFragment full-screen inside a container view built in code, under an empty
 * toolbar title.
 */
package com.welmeren.presentation.details.birthday

import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import base.BaseActivity
import v8.BirthdaysFragment

class BirthdaysUploadActivity : BaseActivity() {

    private lateinit var fragmentContainerView: FragmentContainerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragmentContainerView = FragmentContainerView(this)
        // The container needs an id so the fragment transaction below can target it. The replace
        // call uses the same value.
        fragmentContainerView.id = 1234
        setContentView(fragmentContainerView)

        setToolbarTitle("")

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // only on a fresh start avoids a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(1234, BirthdaysFragment()).commit()
        }
    }

    override fun injectDependencies() {

    }

}
