package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;

/**
 * The country the server places the caller in (check/ip).
 */
public class CountryCodeResponse {

    @SerializedName("country_code")
    private String countryCode;

    public String countryCode() {
        return countryCode;
    }
}
