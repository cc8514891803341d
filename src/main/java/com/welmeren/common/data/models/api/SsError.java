package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

/**
 * An error that the server reported in its reply, with the server's message.
 */
public class SsError extends RuntimeException {

    public final ErrorBody error;

    public SsError(ErrorBody error) {
        super(error.message);
        this.error = error;
    }

    /**
     * The "error" object of a reply.
     */
    public static class ErrorBody {
        @SerializedName("code")
        public String code;

        @SerializedName("message")
        public String message;
    }
}
