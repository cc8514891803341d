package com.welmeren.common.presentation.player

/**
 * Plays content in a player outside the app; a screen without one passes none.
 */
interface PlayerLauncher
