package com.welmeren.presentation.main

import app.cards.BaseSessionViewModel
import app.di2.ActivityComponent

/**
 * The main screen's view model for its overflow menu; the menu only looks it up.
 */
class MenuController : BaseSessionViewModel() {
    override fun inject(component: ActivityComponent) {
    }
}
