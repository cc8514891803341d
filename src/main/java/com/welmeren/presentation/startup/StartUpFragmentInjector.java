/*
 * Static setters that write StartUpFragment's package-private presenter and injector fields.
 * StartUpComponent calls them while it injects the fragment.
 */
package com.welmeren.presentation.startup;

import app.playback.AuthRepository;
import app.playback.StartupLoader;

public abstract class StartUpFragmentInjector {

	public static void injectComponent(StartUpFragment instance, AuthRepository injector) {
		instance.injector = injector;
	}

	public static void injectPresenter(StartUpFragment instance, StartupLoader presenter) {
		instance.presenter = presenter;
	}
}
