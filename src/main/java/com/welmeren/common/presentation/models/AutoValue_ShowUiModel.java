/*
 * Makes the show UI model Parcelable by turning its forty-five values into one fixed sequence and
 * reading that sequence back. writeToParcel emits plain strings and ints for required values, and
 * a 0/1 presence flag before each optional one. It writes enum constants by name, uses Java
 * serialization for the analytics object and Joda DateTime values, and writes longs and lists
 * directly. CREATOR reads the same slots in the same order and feeds them straight into the
 * constructor. Any change to one side's order or encoding must be mirrored on the other, or every
 * later value is read from the wrong bytes.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcel;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

import java.util.List;

import org.joda.time.DateTime;

import content.AssetType;
import content.ContentType;
import content.LogoPosition;

final class AutoValue_ShowUiModel extends $AutoValue_ShowUiModel {

  /**
   * Forwards all forty-five values to the superclass unchanged, in the exact order CREATOR reads
   * them.
   */
  AutoValue_ShowUiModel(
      String title,
      String certificate,
      String genre,
      String id,
      String logo,
      String defaultLanguage,
      String countryCode,
      String timezone,
      String deeplink,
      String videoType,
      String target,
      int weight,
      String showId,
      String region,
      String description,
      LogoPosition logoPosition,
      String ageRatingTag,
      AnalyticsV2 analytics, ContentType ageRatingTag1,
      AssetType ageRatingTag2,
      DateTime ageRatingTag3,
      String ageRatingTag4,
      String ageRatingTag5,
      String ageRatingTag6,
      int ageRatingTag7,
      int ageRatingTag8,
      boolean ageRatingTag9,
      DateTime ageRatingTag10,
      Long releaseTimestamp,
      List ageRatingTag11,
      List futureTiles,
      String homeId,
      String weight2,
      Integer videoType2,
      Integer videoType3,
      String videoType4,
      List videoType5,
      String videoType6,
      String videoType7,
      String videoType8,
      List videoType9,
      String videoType10,
      String videoType11,
      List futureTiles2,
      String deepLink
  ) {
    super(title, certificate, genre, id, logo, defaultLanguage, countryCode, timezone, deeplink,
        videoType, target, weight, showId, region, description, logoPosition, ageRatingTag,
        analytics, ageRatingTag1, ageRatingTag2, ageRatingTag3, ageRatingTag4, ageRatingTag5,
        ageRatingTag6, ageRatingTag7, ageRatingTag8, ageRatingTag9, ageRatingTag10,
        releaseTimestamp, ageRatingTag11, futureTiles, homeId, weight2, videoType2, videoType3,
        videoType4, videoType5, videoType6, videoType7, videoType8, videoType9, videoType10,
        videoType11, futureTiles2, deepLink);
  }

  /**
   * Android's Parcelable contract requires this public static CREATOR; it is used to rebuild
   * instances.
   */
  public static final Creator<AutoValue_ShowUiModel> CREATOR
      = new Creator<AutoValue_ShowUiModel>() {
    // Java evaluates constructor arguments left to right, so each parcel read happens in slot
    // order. The mix of bare reads and flag-guarded ternaries must mirror writeToParcel exactly.
    @Override
    public AutoValue_ShowUiModel createFromParcel(Parcel in) {
      // In each ternary the flag is read before the value, and the value is read only when the
      // flag is 0. For example, if the second value was null, the writer emitted a single 1, so
      // the next ternary's readInt lands on the third value's flag.
      return new AutoValue_ShowUiModel(
          (String) in.readString(),
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (String) in.readString(),
          (String) in.readString(),
          (String) in.readString(),
          (String) in.readString(),
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (int) in.readInt(),
          (String) in.readString(),
          (String) in.readString(),
          (in.readInt() == 0) ? (String) in.readString() : null,
          Enum.valueOf(LogoPosition.class, in.readString()),
          (String) in.readString(),
          (in.readInt() == 0) ? (AnalyticsV2) in.readSerializable() : null,
          Enum.valueOf(ContentType.class, in.readString()),
          Enum.valueOf(AssetType.class, in.readString()),
          (in.readInt() == 0) ? (DateTime) in.readSerializable() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (int) in.readInt(),
          (int) in.readInt(),
          (in.readInt() == 1),
          (in.readInt() == 0) ? (DateTime) in.readSerializable() : null,
          (in.readInt() == 0) ? (Long) in.readLong() : null,
          in.readArrayList(ShowUiModel.class.getClassLoader()),
          in.readArrayList(ShowUiModel.class.getClassLoader()),

          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (Integer) in.readInt() : null,
          (in.readInt() == 0) ? (Integer) in.readInt() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,

          in.readArrayList(ShowUiModel.class.getClassLoader()),
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          in.readArrayList(ShowUiModel.class.getClassLoader()),
          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          in.readArrayList(ShowUiModel.class.getClassLoader()),
          (in.readInt() == 0) ? (String) in.readString() : null

      );
    }

    // Lets the platform allocate typed arrays when unparceling arrays of this model.
    @Override
    public AutoValue_ShowUiModel[] newArray(int size) {
      return new AutoValue_ShowUiModel[size];
    }
  };

  /**
   * Returns 0 because nothing here is a file descriptor.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Optional values are preceded by a flag: 0 when present, 1 when null.
    dest.writeString(getTitle());
    // Optional string pattern used throughout: a certificate of "PG" is written as 0 then "PG",
    // and a null one is written as just 1.
    if (getCertificate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getCertificate());
    }

    if (getChannelName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getChannelName());
    }

    if (getSubtitle() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSubtitle());
    }

    if (getLogo() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getLogo());
    }

    // These four strings are required and go out with no flag, matching four bare readString slots
    // in the reader.
    dest.writeString(getThumbnailUrl());
    dest.writeString(getSlug());
    dest.writeString(getTimezone());
    dest.writeString(getPlatform());

    if (getStreamUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getStreamUrl());
    }
    if (getTarget() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getTarget());
    }

    // A primitive int is written bare, matching the reader's plain (int) readInt slot.
    dest.writeInt(getPosition());
    dest.writeString(getCountry());
    dest.writeString(getUrl());

    if (getDescription() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getDescription());
    }

    // Enums are sent by constant name with no flag. A null value throws NullPointerException at
    // name(), and on read Enum.valueOf throws if the string is not a constant of the type expected
    // at that slot.
    dest.writeString(getContentType().name());
    dest.writeString(getDisplayTitle());

    if (getAnalytics() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      // The analytics object goes through Java serialization, and the reader casts the
      // readSerializable result back to AnalyticsV2.
      dest.writeSerializable(getAnalytics());
    }

    // Two enum names in a row fill the next two Enum.valueOf slots in the reader.
    dest.writeString(getAccess().name());
    dest.writeString(getCardStyle().name());

    if (getExpiresAt() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      // Joda DateTime is Serializable, so it travels through writeSerializable and is cast back on
      // read.
      dest.writeSerializable(getExpiresAt());
    }

    if (getSeriesTitle() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSeriesTitle());
    }

    if (getSeriesId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSeriesId());
    }
    if (getVideoId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getVideoId());
    }

    // Two primitive ints written without flags, read back by two plain (int) readInt calls.
    dest.writeInt(getImageUrl());
    dest.writeInt(getEpisodeNumber());

    // A primitive boolean takes one int with no flag: true is written as 1, and the reader's
    // comparison with 1 turns any other value into false.
    dest.writeInt(isLive() ? 1 : 0);

    if (getPublishedAt() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeSerializable(getPublishedAt());
    }

    if (getReleaseTimestamp() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      // The Long is unboxed for writeLong, and the reader boxes it back only when the preceding
      // flag is 0.
      dest.writeLong(getReleaseTimestamp());
    }

    // Lists are written with writeList, so each element must be a type Parcel can marshal; the
    // reader uses ShowUiModel's class loader to restore them.
    dest.writeList(getSortOrder());
    dest.writeList(getTiles());

    if (getGroup() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getGroup());
    }

    if (getTrailerUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getTrailerUrl());
    }

    // Integer counts are flagged, so 12 is written as 0,12 and null as 1.
    if (getEpisodeCount() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(getEpisodeCount());
    }

    if (getSeasonCount() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(getSeasonCount());
    }

    if (getCategory() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getCategory());
    }

    // This list sits between the flagged values on either side, matching the single readArrayList
    // placed between the reader's ternaries.
    dest.writeList(getGenres());

    if (getSeasonName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSeasonName());
    }
    if (getLanguage() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getLanguage());
    }
    if (getLabel() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getLabel());
    }


    // This list is followed by two flagged strings and then the last list, mirroring the tail of
    // the reader.
    dest.writeList(getActors());

    if (getBadge() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getBadge());
    }

    if (getHost() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getHost());
    }

    dest.writeList(getImages());
    // Final value: its flag and string are the last things written, and the reader's last ternary
    // consumes them.
    if (getSecondaryTitle() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(getSecondaryTitle());
    }
  }
}
