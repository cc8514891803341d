/*
 * Static setters that place each dependency into a package-visible field of a BasePlayerFragment,
 * one method per dependency type. Field names do not follow the types, so the mapping is only what
 * these assignments show: a ConfigHolder lands in analytics, a PlaybackController in
 * playerFactory, and a PlayerStreamLoader in adsConfig.
 */
package com.welmeren.common.presentation.player;

import app.ads.ssai.PlaybackController;

import app.helpers.StringResources;

import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import config.ConfigHolder;

public abstract class PlayerBinder {
    /**
     * Each setter overwrites its field with no null check, so the last call wins.
     */
    public static void injectUserSettingsDataSource(BasePlayerFragment fragment, UserSettingsDataSource dataSource) {
        fragment.configDataSource = dataSource;
    }

    public static void injectConfigHolder(BasePlayerFragment fragment, ConfigHolder repository) {
        fragment.analytics = repository;
    }

    public static void injectPlaybackController(BasePlayerFragment fragment, PlaybackController factory) {
        fragment.playerFactory = factory;
    }

    public static void injectFeatureFlagDataSource(BasePlayerFragment fragment, FeatureFlagDataSource sharedPrefDataSource) {
        fragment.featureToggles = sharedPrefDataSource;
    }

    public static void injectStringResources(BasePlayerFragment fragment, StringResources deviceInfo) {
        fragment.stringResolver = deviceInfo;
    }

    public static void injectPlayerStreamLoader(BasePlayerFragment fragment, PlayerStreamLoader playNextRepository) {
        fragment.adsConfig = playNextRepository;
    }

    public static void injectYouboraTracker(BasePlayerFragment fragment, YouboraTracker settingsRepository) {
        fragment.sessionTracker = settingsRepository;
    }
}
