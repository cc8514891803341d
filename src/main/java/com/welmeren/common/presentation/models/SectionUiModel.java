/*
 * Describes one section of tile items as an immutable AutoValue type that is also Parcelable. A
 * section carries display and link types, text fields, tiles, related and sort-option tiles,
 * filters and excluded ids. Instances come from Builder: builder() starts one with defaults for
 * some required properties, and toBuilder starts one copied from an existing section so a few
 * properties can be changed before build(). Properties without @Nullable must be set before
 * build(), and AutoValue enforces this by throwing IllegalStateException.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;

import java.util.List;

@AutoValue
public abstract class SectionUiModel implements Parcelable {

    public abstract DisplayType displayType();

    public abstract String description();

    public abstract Integer position();

    public abstract List<TileItemUiModel> tiles();

    public abstract List<TileItemUiModel> relatedSections();

    public abstract String name();

    @Nullable
    public abstract String heading();

    @Nullable
    public abstract String imageUrl();

    public abstract LinkType linkType();

    @Nullable
    public abstract String seeAllUrl();

    public abstract String subtitle();

    @Nullable
    public abstract Boolean showAll();

    @Nullable
    public abstract String title();

    @Nullable
    public abstract String sectionType();

    @Nullable
    public abstract String trackingName();

    @Nullable
    @org.jetbrains.annotations.Nullable
    public abstract Boolean enabled();

    @Nullable
    public abstract List<String> filters();

    @Nullable
    public abstract List<String> excludedIds();

    public abstract List<TileItemUiModel> sortOptions();

    /**
     * Presets name, sectionType, description and subtitle to "" and linkType to NOT_PROVIDED.
     * Callers must still supply displayType, position, tiles, relatedSections and sortOptions
     * before build() succeeds.
     */
    public static Builder builder() {
        return new $AutoValue_SectionUiModel.Builder()
                .setName("").setSectionType("").setDescription("").setLinkType(LinkType.NOT_PROVIDED).setSubtitle
                ("");
    }

    /**
     * Copies most properties from the given section but not position, relatedSections or imageUrl.
     * build() on the result throws unless position and relatedSections are set again, and imageUrl
     * is null unless it is set.
     */
    @NonNull
    public static Builder toBuilder(@NonNull final SectionUiModel sectionUiModel) {
        return new $AutoValue_SectionUiModel.Builder()
                .setName(sectionUiModel.name())
                .setSubtitle(sectionUiModel.subtitle())
                .setSectionType(sectionUiModel.sectionType())
                .setEnabled(sectionUiModel.enabled())
                .setDescription(sectionUiModel.description())
                .setHeading(sectionUiModel.heading())
                .setSortOptions(sectionUiModel.sortOptions())
                .setDisplayType(sectionUiModel.displayType())
                .setLinkType(sectionUiModel.linkType())
                .setFilters(sectionUiModel.filters())
                .setTrackingName(sectionUiModel.trackingName())
                .setEnabled(sectionUiModel.enabled())
                .setExcludedIds(sectionUiModel.excludedIds())
                .setTiles(sectionUiModel.tiles())
                .setShowAll(sectionUiModel.showAll())
                .setTitle(sectionUiModel.title())
                .setSeeAllUrl(sectionUiModel.seeAllUrl());
    }

    /**
     * The concrete builder behind this class is $AutoValue_SectionUiModel.Builder, which builder()
     * and toBuilder() instantiate. Every setter returns the builder so calls can be chained before
     * build().
     */
    @AutoValue.Builder
    public static abstract class Builder {

        public abstract Builder setDisplayType(DisplayType displayType);

        public abstract Builder setDescription(String description);

        public abstract Builder setPosition(Integer position);

        public abstract Builder setTiles(List<TileItemUiModel> tiles);

        public abstract Builder setRelatedSections(List<TileItemUiModel> tiles);

        public abstract Builder setName(String name);

        public abstract Builder setHeading(@Nullable String heading);

        public abstract Builder setLinkType(LinkType linkType);

        public abstract Builder setSeeAllUrl(@Nullable String url);

        public abstract Builder setSubtitle(String subtitle);

        public abstract Builder setShowAll(@Nullable Boolean showAll);

        public abstract Builder setTitle(@Nullable String title);

        public abstract Builder setImageUrl(@Nullable String imageUrl);

        public abstract SectionUiModel build();

        public abstract Builder setSectionType(String sectionType);

        public abstract Builder setTrackingName(String trackingName);

        public abstract Builder setEnabled(@Nullable Boolean enabled);

        public abstract Builder setFilters(@Nullable List<String> filters);

        public abstract Builder setExcludedIds(@Nullable List<String> excludedIds);

        public abstract Builder setSortOptions(@Nullable List<TileItemUiModel> sortOptions);
    }
}
