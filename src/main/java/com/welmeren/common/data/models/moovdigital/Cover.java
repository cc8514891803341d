package com.welmeren.common.data.models.moovdigital;

/**
 * The "cover" image object of the song metadata.
 */
public class Cover {
}
