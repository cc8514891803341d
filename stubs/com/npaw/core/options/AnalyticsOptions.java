// Stand-in for the NPAW (Youbora) analytics options, which no registry serves here: it keeps
// every option it is given, by name.
package com.npaw.core.options;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsOptions {

    /**
     * Each setter and each Builder method writes the same key, so get() reads an option back the
     * same way whichever path set it; a key that was never set and one set to null both read as
     * null.
     */
    private final Map<String, Object> values = new HashMap<>();

    private void put(String name, Object value) {
        values.put(name, value);
    }

    /** The value given for an option, by its setter name without "set", e.g. "ContentTitle". */
    public Object get(String name) {
        return values.get(name);
    }

    public void setAppName(String value) {
        put("AppName", value);
    }

    public void setAppReleaseVersion(String value) {
        put("AppReleaseVersion", value);
    }

    public void setContentChannel(String value) {
        put("ContentChannel", value);
    }

    public void setContentContractedResolution(String value) {
        put("ContentContractedResolution", value);
    }

    public void setContentGenre(String value) {
        put("ContentGenre", value);
    }

    public void setContentId(String value) {
        put("ContentId", value);
    }

    public void setProgram(String value) {
        put("Program", value);
    }

    public void setContentSeason(String value) {
        put("ContentSeason", value);
    }

    public void setContentStreamingProtocol(String value) {
        put("ContentStreamingProtocol", value);
    }

    public void setContentTitle(String value) {
        put("ContentTitle", value);
    }

    public void setContentType(String value) {
        put("ContentType", value);
    }

    public void setUsername(String value) {
        put("Username", value);
    }

    public void setContentResource(String value) {
        put("ContentResource", value);
    }

    public void setContentCustomDimension1(String value) {
        put("ContentCustomDimension1", value);
    }

    public void setContentCustomDimension2(String value) {
        put("ContentCustomDimension2", value);
    }

    public void setContentCustomDimension3(String value) {
        put("ContentCustomDimension3", value);
    }

    public void setContentCustomDimension4(String value) {
        put("ContentCustomDimension4", value);
    }

    public void setContentCustomDimension5(String value) {
        put("ContentCustomDimension5", value);
    }

    public void setContentCustomDimension6(String value) {
        put("ContentCustomDimension6", value);
    }

    public void setContentCustomDimension7(String value) {
        put("ContentCustomDimension7", value);
    }

    public void setContentCustomDimension8(String value) {
        put("ContentCustomDimension8", value);
    }

    public void setContentCustomDimension9(String value) {
        put("ContentCustomDimension9", value);
    }

    public void setContentCustomDimension10(String value) {
        put("ContentCustomDimension10", value);
    }

    public void setContentCustomDimension11(String value) {
        put("ContentCustomDimension11", value);
    }

    public void setContentCustomDimension12(String value) {
        put("ContentCustomDimension12", value);
    }

    public void setContentCustomDimension13(String value) {
        put("ContentCustomDimension13", value);
    }

    public void setContentCustomDimension14(String value) {
        put("ContentCustomDimension14", value);
    }

    public void setContentCustomDimension15(String value) {
        put("ContentCustomDimension15", value);
    }

    public void setContentCustomDimension16(String value) {
        put("ContentCustomDimension16", value);
    }

    public void setContentCustomDimension17(String value) {
        put("ContentCustomDimension17", value);
    }

    public void setContentCustomDimension18(String value) {
        put("ContentCustomDimension18", value);
    }

    public void setContentCustomDimension19(String value) {
        put("ContentCustomDimension19", value);
    }

    public void setContentCustomDimension20(String value) {
        put("ContentCustomDimension20", value);
    }

    public void setContentDuration(Double value) {
        put("ContentDuration", value);
    }

    public void setLive(Boolean value) {
        put("Live", value);
    }

    /**
     * Unset options read as null here, even Offline and WaitForMetadata, whose setters take a
     * primitive boolean, so a test must not unbox get("Offline") before the option has been set.
     */
    public void setOffline(boolean value) {
        put("Offline", value);
    }

    public void setWaitForMetadata(boolean value) {
        put("WaitForMetadata", value);
    }

    public void setPendingMetadata(List<String> value) {
        put("PendingMetadata", value);
    }

    public void setContentMetadata(Map<String, String> value) {
        put("ContentMetadata", value);
    }

    /** Builds options field by field. */
    public static class Builder {
        private final AnalyticsOptions options = new AnalyticsOptions();

        public Builder username(String value) {
            options.put("Username", value);
            return this;
        }

        public Builder contentTitle(String value) {
            options.put("ContentTitle", value);
            return this;
        }

        public Builder program(String value) {
            options.put("Program", value);
            return this;
        }

        public Builder contentDuration(Double value) {
            options.put("ContentDuration", value);
            return this;
        }

        public Builder live(Boolean value) {
            options.put("Live", value);
            return this;
        }

        public Builder contentResource(String value) {
            options.put("ContentResource", value);
            return this;
        }

        public Builder contentStreamingProtocol(String value) {
            options.put("ContentStreamingProtocol", value);
            return this;
        }

        public Builder contentSeason(String value) {
            options.put("ContentSeason", value);
            return this;
        }

        public Builder contentChannel(String value) {
            options.put("ContentChannel", value);
            return this;
        }

        public Builder contentId(String value) {
            options.put("ContentId", value);
            return this;
        }

        public Builder contentType(String value) {
            options.put("ContentType", value);
            return this;
        }

        public Builder contentGenre(String value) {
            options.put("ContentGenre", value);
            return this;
        }

        public Builder contentContractedResolution(String value) {
            options.put("ContentContractedResolution", value);
            return this;
        }

        public Builder appName(String value) {
            options.put("AppName", value);
            return this;
        }

        public Builder appReleaseVersion(String value) {
            options.put("AppReleaseVersion", value);
            return this;
        }

        /**
         * Every call returns the one instance this builder fills, so a later builder call still
         * changes options already built.
         */
        public AnalyticsOptions build() {
            return options;
        }
    }
}
