/*
 * Static setters that fill PlayerViewModel's package-visible dependency fields, one per type.
 * PlayerViewModel's heartbeat, EPG, play-next and playback methods read these fields, so each must
 * be set before the matching method runs.
 */
package com.welmeren.common.presentation.player;

import app.ads.ssai.PlaybackController;

import app.helpers.StringResources;

import app.playback.HeartBeatRepository;
import app.playback.HomeRepository;
import app.playback.PlayerStreamLoader;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;

public abstract class PlayerViewModelBinder {
    public static void injectPlaybackController(PlayerViewModel viewModel, PlaybackController playbackController) {
        viewModel.playbackController = playbackController;
    }

    public static void injectFeatureFlagDataSource(PlayerViewModel viewModel, FeatureFlagDataSource sharedPrefDataSource) {
        // The FeatureFlagDataSource goes to sharedPrefDataSource2, which buildSectionList passes
        // to the padlock, free-tag and restriction checks.
        viewModel.sharedPrefDataSource2 = sharedPrefDataSource;
    }

    public static void injectHeartBeatRepository(PlayerViewModel viewModel, HeartBeatRepository apiService) {
        viewModel.apiService = apiService;
    }

    public static void injectStringResources(PlayerViewModel viewModel, StringResources deviceInfo) {
        viewModel.deviceInfo = deviceInfo;
    }

    public static void injectHomeRepository(PlayerViewModel viewModel, HomeRepository repository) {
        viewModel.epgRepository = repository;
    }

    public static void injectPlayerStreamLoader(PlayerViewModel viewModel, PlayerStreamLoader repository) {
        viewModel.playNextRepository = repository;
    }
}
