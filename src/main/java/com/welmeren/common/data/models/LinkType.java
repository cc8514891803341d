package com.welmeren.common.data.models;

/**
 * What a section's "see all" link leads to, by the section type string. Unknown or missing types
 * give NOT_PROVIDED.
 */
public enum LinkType {
    NOT_PROVIDED, CHANNEL;

    public static LinkType fromString(String type) {
        return "channel".equalsIgnoreCase(type) ? CHANNEL : NOT_PROVIDED;
    }
}
