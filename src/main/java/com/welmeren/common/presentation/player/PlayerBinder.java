package com.welmeren.common.presentation.player;

import app.ads.ssai.PlaybackController;

import app.helpers.StringResources;

import app.playback.PlayerStreamLoader;
import app.playback.YouboraTracker;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

import app.config.ConfigHolder;

/**
 * Static setters for BasePlayerFragment fields. The method and parameter names often differ from
 * the field they write, so go by the assignment.
 */
public abstract class PlayerBinder {
    public static void bindDataSource(BasePlayerFragment fragment, UserSettingsDataSource dataSource) {
        fragment.configDataSource = dataSource;
    }

    public static void bindRepository(BasePlayerFragment fragment, ConfigHolder repository) {
        fragment.analytics = repository;
    }

    public static void bindPlaybackController(BasePlayerFragment fragment, PlaybackController factory) {
        fragment.playerFactory = factory;
    }

    public static void bindResourceProvider(BasePlayerFragment fragment, FeatureFlagDataSource sharedPrefDataSource) {
        // Despite its name, this sets featureToggles from a FeatureFlagDataSource.
        fragment.featureToggles = sharedPrefDataSource;
    }

    public static void bindDeviceInfo(BasePlayerFragment fragment, StringResources deviceInfo) {
        fragment.stringResolver = deviceInfo;
    }

    public static void bindPlayNextRepository(BasePlayerFragment fragment, PlayerStreamLoader playNextRepository) {
        // The PlayerStreamLoader is stored in adsConfig.
        fragment.adsConfig = playNextRepository;
    }

    public static void bindSettingsRepository(BasePlayerFragment fragment, YouboraTracker settingsRepository) {
        // The YouboraTracker is stored in sessionTracker.
        fragment.sessionTracker = settingsRepository;
    }
}
