package com.welmeren.common.data.models.moovdigital;

/**
 * The "gselector" object of the song metadata.
 */
public class Gselector {
}
