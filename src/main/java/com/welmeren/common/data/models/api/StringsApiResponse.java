package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * Localised strings (localisation/{deviceId}): pairs of a string resource's entry name and the
 * text that replaces it. An absent list reads as empty.
 */
public class StringsApiResponse {

    @SerializedName("strings")
    private List<StringResponsePair> stringList;

    public List<StringResponsePair> getStringList() {
        return stringList != null ? stringList : Collections.emptyList();
    }

    public static class StringResponsePair {

        @SerializedName("key")
        private String key;

        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
