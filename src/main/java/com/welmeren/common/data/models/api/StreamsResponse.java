package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.api.models.streaming.Streams;

/**
 * Reply of the tokenization URL that a StreamResponse names: the signed stream URLs.
 */
public class StreamsResponse {

    @SerializedName("streams")
    private Streams streams;

    public Streams getStreams() {
        return streams;
    }
}
