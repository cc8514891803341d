package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

/**
 * What the server says about a reply: the endpoint that answered it.
 */
public class ServerInfo {

    @SerializedName("endpoint")
    private String endpoint;

    public String getEndpoint() {
        return endpoint;
    }
}
