/*
 * Holds the home screen's data as a Parcelable AutoValue value class: callers get a Builder from
 * builder(), set both properties, then call build().
 */
package com.welmeren.common.presentation.models;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.welmeren.common.data.models.api.models.ServiceMessages;

import java.util.List;

/**
 * The home screen's sections and the service messages shown above them.
 */
@AutoValue
public abstract class HomeUiModel implements Parcelable {

    public abstract List sections();

    public abstract ServiceMessages serviceMessages();

    public static Builder builder() {
        return new $AutoValue_HomeUiModel.HomeUiModelBuilder();
    }

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setSections(List sections);

        public abstract Builder setServiceMessages(ServiceMessages serviceMessages);

        /**
         * AutoValue's build() throws if either property was never set, because neither is marked
         * nullable.
         */
        public abstract HomeUiModel build();
    }
}
