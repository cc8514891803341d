package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope most API replies come in: the payload under "response", or an "error" object with
 * the server's code and message when the call failed.
 */
public class APIResponse<T> {

    @SerializedName("response")
    private T response;

    @SerializedName("error")
    private SsError.ErrorBody error;

    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public T getResponse() {
        return response;
    }

    /**
     * Null when the server reported no error.
     */
    public SsError.ErrorBody getError() {
        return error;
    }

    /**
     * The endpoint that answered, for replies that carry one (pages of sections).
     */
    public ServerInfo getServerInfo() {
        return serverInfo;
    }
}
