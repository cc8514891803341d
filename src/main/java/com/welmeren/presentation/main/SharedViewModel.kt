package com.welmeren.presentation.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di2.ActivityComponent
import injection.Injector

/**
 * The view model the main screen shares with its pages: true on refreshTrigger asks them to
 * reload.
 */
class SharedViewModel : ViewModel(), Injector.Injectable {

    val refreshTrigger = MutableLiveData<Boolean>()

    override fun inject(component: ActivityComponent) {
    }
}
