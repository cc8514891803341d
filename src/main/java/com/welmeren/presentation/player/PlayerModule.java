/*
 * An empty abstract class in the player package with no members or behavior.
 */
package com.welmeren.presentation.player;

public abstract class PlayerModule {
}
