package com.welmeren.common.data.models.moovdigital;

/**
 * The "cover2" image object of the song metadata.
 */
public class Cover2 {
}
