/*
 * Flattens a tile item into an Android Parcel and rebuilds it from one, so the item can travel in
 * Intents and Bundles. The constructor only forwards its 46 values to the superclass, which holds
 * them. writeToParcel emits the values in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order and hands them positionally to the constructor. Most values are nullable
 * and go out as an int flag, followed by the value only when it is present; a few are written
 * bare. Nothing on the wire names a field, so both sides must change together.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmeren.common.data.models.api.models.LiveEventStatus;
import com.welmeren.common.data.models.api.models.Stream;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import content.AssetType;
import content.ContentType;
import content.DownloadInfo;
import content.LogoPosition;

/**
 * The unchecked suppression covers the raw List and ArrayList values that readArrayList produces
 * and that are passed on through this constructor.
 */
@SuppressWarnings("unchecked")
final class AutoValue_TileItemUiModel extends $AutoValue_TileItemUiModel {

    /**
     * The argument order here is the positional contract that createFromParcel relies on. Adding,
     * removing or reordering a parameter means changing the matching slot in both createFromParcel
     * and writeToParcel.
     */
    AutoValue_TileItemUiModel(
            final String shortDescription,
            final DateTime startTime,
            final DateTime updatedAt,
            final DateTime expiresAt,
            final String subtitle,
            final String badge,
            final String platform,
            final String trailerUrl,
            final String name,
            final LogoPosition contentType,
            final String age,
            final boolean enabled,
            final String pollPercentage,
            final ContentType access,
            final AssetType analytics,
            final List tags,
            final String rating,
            final String provider,
            final String imageUrl,
            final String availableDate,
            final String id,
            final Long timestamp,
            final String title,
            final String label,
            final Stream stream,
            final Boolean premium,
            final String series,
            final String shortTitle,
            final DownloadInfo adConfig,
            final String videoId,
            final Integer episodeNumber,
            final Integer duration,
            final ArrayList genres,
            final String contentId,
            final String contentLinkUrl,
            final Integer licenseDurationSeconds,
            final Boolean available,
            final String description,
            final String partner,
            final String language,
            final String heading,
            final LogoPosition productIds,
            final LiveEventStatus sortOptions,
            final String imageUrl1,
            final String startAt,
            final String endAt) {
        super(
                shortDescription,
                startTime,
                updatedAt,
                expiresAt,
                subtitle,
                badge,
                platform,
                trailerUrl,
                name,
                contentType,
                age,
                enabled,
                pollPercentage,
                access,
                analytics,
                tags,
                rating,
                provider,
                imageUrl,
                availableDate,
                id,
                timestamp,
                title,
                label,
                stream,
                premium,
                series,
                shortTitle,
                adConfig,
                videoId,
                episodeNumber,
                duration,
                genres,
                contentId,
                contentLinkUrl,
                licenseDurationSeconds,
                available,
                description,
                partner,
                language,
                heading,
                productIds,
                sortOptions,
                imageUrl1,
                startAt,
                endAt);
    }

    /**
     * Android finds the factory for a Parcelable type through a public static field named CREATOR,
     * so the name and modifiers of this field must stay as they are.
     */
    public static final Parcelable.Creator<AutoValue_TileItemUiModel> CREATOR =
            new Parcelable.Creator<AutoValue_TileItemUiModel>() {
        // Enum slots are rebuilt with valueOf on the stored constant name, which throws
        // IllegalArgumentException if that name is not a constant of the enum. The ContentType
        // slot has no flag and is always read. The two list slots use readArrayList with this
        // class's loader to resolve element classes, and a list written as null comes back as
        // null.
        @Override
        public AutoValue_TileItemUiModel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the nth expression consumes exactly what
            // writeToParcel wrote nth. In each flagged slot, readInt() returns the flag: 0 means
            // the value follows and is read, and 1 means nothing follows and null is passed. For
            // example, a null string costs a single int 1, while "abc" costs an int 0 followed by
            // the string. Boxed Boolean slots read a second int and compare it with 1.
            return new AutoValue_TileItemUiModel(
                    in.readString(),
                    in.readInt() == 0 ? (org.joda.time.DateTime) in.readSerializable() : null,
                    in.readInt() == 0 ? (org.joda.time.DateTime) in.readSerializable() : null,
                    in.readInt() == 0 ? (org.joda.time.DateTime) in.readSerializable() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? LogoPosition.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 1,
                    in.readInt() == 0 ? in.readString() : null,
                    ContentType.valueOf(in.readString()),
                    in.readInt() == 0 ? AssetType.valueOf(in.readString()) : null,
                    in.readArrayList(TileItemUiModel.class.getClassLoader()),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readLong() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? (com.welmeren.common.data.models.api.models.Stream) in.readSerializable() : null,
                    in.readInt() == 0 ? in.readInt() == 1 : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? DownloadInfo.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readInt() : null,
                    in.readInt() == 0 ? in.readInt() : null,
                    in.readArrayList(TileItemUiModel.class.getClassLoader()),
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readInt() : null,
                    in.readInt() == 0 ? in.readInt() == 1 : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? LogoPosition.valueOf(in.readString()) : null,
                    in.readInt() == 0 ? (com.welmeren.common.data.models.api.models.LiveEventStatus) in.readSerializable() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null,
                    in.readInt() == 0 ? in.readString() : null);
        }

        // The framework calls this when unparceling arrays of this type. Every slot starts out
        // null and is later filled by createFromParcel.
        @Override
        public AutoValue_TileItemUiModel[] newArray(int size) {
            return new AutoValue_TileItemUiModel[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first value has no null flag. A null still round-trips, because readString returns
        // null for a string written as null.
        dest.writeString(getUrl());
        // Every nullable value from here on follows the same pattern: write 1 alone for null, or 0
        // followed by the value. This matches the readInt() == 0 checks in createFromParcel.
        if (getStartTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // DateTime values go through Java serialization, so the reader has to cast the result
            // of readSerializable back to DateTime.
            dest.writeSerializable(getStartTime());
        }
        if (getStartDateTime() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(getStartDateTime());
        }
        if (getExpiresAt() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(getExpiresAt());
        }
        if (getSubtitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSubtitle());
        }
        if (getBadge() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getBadge());
        }
        if (getPlatform() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPlatform());
        }
        if (getTrailerUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTrailerUrl());
        }
        if (getSecondaryTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSecondaryTitle());
        }
        if (getContentType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // Enums travel as name() and come back through valueOf. Renaming a constant therefore
            // makes reading fail for parcels written before the rename.
            dest.writeString(getContentType().name());
        }
        if (getAgeRating() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAgeRating());
        }
        // This primitive boolean has no flag and always takes exactly one int: 1 for true and 0
        // for false. The reader treats anything other than 1 as false.
        dest.writeInt(isEnabled() ? 1 : 0);
        if (getHost() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getHost());
        }
        // This enum is written without a flag and dereferenced directly, so getAccess() must be
        // non-null here or a NullPointerException is thrown. The reader always reads a name for
        // this slot.
        dest.writeString(getAccess().name());
        if (getAnalytics() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAnalytics().name());
        }
        // The list gets no flag because writeList records null itself. Each element goes through
        // Parcel's writeValue, which throws for element types it does not support.
        dest.writeList(getTags());
        if (getRating() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getRating());
        }
        if (getProvider() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getProvider());
        }
        if (getImageUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getImageUrl());
        }
        if (getBackgroundUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getBackgroundUrl());
        }
        if (getThumbnailUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getThumbnailUrl());
        }
        if (getTimestamp() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // The long is read back with readLong in the matching slot. Its boxed form lets the
            // ternary there yield null when the flag is 1.
            dest.writeLong(getTimestamp());
        }
        if (getId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getId());
        }
        if (getTitle() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getTitle());
        }
        if (getStream() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeSerializable(getStream());
        }
        if (isPremium() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // A present Boolean costs two ints: the flag 0, then 1 or 0. For example, TRUE writes
            // 0,1, FALSE writes 0,0, and null writes only 1.
            dest.writeInt(isPremium() ? 1 : 0);
        }
        if (getSeriesName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSeriesName());
        }
        if (getChannelName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getChannelName());
        }
        if (getAdConfig() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAdConfig().name());
        }
        if (getVideoId() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getVideoId());
        }
        if (getEpisodeNumber() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // Present Integer values are written as a plain int after the 0 flag, and the reader
            // unboxes them back into Integer.
            dest.writeInt(getEpisodeNumber());
        }
        if (getDuration() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(getDuration());
        }
        // The second list follows the same unflagged writeList and readArrayList pairing as the
        // first.
        dest.writeList(getGenres());
        if (getCertificate() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCertificate());
        }
        if (getSeasonName() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getSeasonName());
        }
        if (getSortOrder() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(getSortOrder());
        }
        if (isAvailable() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeInt(isAvailable() ? 1 : 0);
        }
        if (getDescription() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getDescription());
        }
        if (getPartner() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getPartner());
        }
        if (getLanguage() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getLanguage());
        }
        if (getCategory() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getCategory());
        }
        if (getAssetType() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getAssetType().name());
        }
        if (getLiveStatus() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // This value is written with Java serialization rather than by enum name, so the
            // reader casts readSerializable instead of calling valueOf.
            dest.writeSerializable(getLiveStatus());
        }
        if (getStreamUrl() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getStreamUrl());
        }
        if (getGroup() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(getGroup());
        }
        if (getTimezone() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            // This is the last value written. Appending new values after it on both sides leaves
            // the layout of all earlier slots unchanged.
            dest.writeString(getTimezone());
        }
    }
}
