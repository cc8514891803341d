package com.welmeren.common.presentation.models;

import android.os.Parcel;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

import java.util.List;

import org.joda.time.DateTime;

import enums.AssetType;
import enums.ContentType;
import enums.LogoPosition;

/**
 * Parcelable form of a show with 45 fields. The write order in writeToParcel and the read order in
 * createFromParcel must match exactly, because a single extra or missing read shifts every later
 * field.
 */
final class AutoValue_ShowUiModel extends $AutoValue_ShowUiModel {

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

  public static final Creator<AutoValue_ShowUiModel> CREATOR
      = new Creator<AutoValue_ShowUiModel>() {
    @Override
    public AutoValue_ShowUiModel createFromParcel(Parcel in) {
      // Reads follow the write order. Each ternary consumes the null flag first, so the value read
      // is only taken when the flag is 0.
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

    @Override
    public AutoValue_ShowUiModel[] newArray(int size) {
      return new AutoValue_ShowUiModel[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Optional values are preceded by a flag: 0 when present, 1 when null.
    dest.writeString(title());
    if (certificate() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(certificate());
    }

    if (genre() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(genre());
    }

    if (id() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(id());
    }

    if (logo() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(logo());
    }

    // These four strings are written with no flag. writeString handles null, so the reader needs
    // no flag for them either.
    dest.writeString(defaultLanguage());
    dest.writeString(countryCode());
    dest.writeString(timezone());
    dest.writeString(deeplink());

    if (videoType() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType());
    }
    if (target() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(target());
    }

    dest.writeInt(weight());
    dest.writeString(showId());
    dest.writeString(region());

    if (description() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(description());
    }

    // logoPosition, ageRatingTag1 and ageRatingTag2 must be non-null, because name() on null
    // throws NullPointerException.
    dest.writeString(logoPosition().name());
    dest.writeString(ageRatingTag());

    // writeSerializable needs the whole object graph of analytics to be Serializable, or the write
    // fails.
    if (analytics() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeSerializable(analytics());
    }

    dest.writeString(ageRatingTag1().name());
    dest.writeString(ageRatingTag2().name());

    if (ageRatingTag3() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeSerializable(ageRatingTag3());
    }

    if (ageRatingTag4() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ageRatingTag4());
    }

    if (ageRatingTag5() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ageRatingTag5());
    }
    if (ageRatingTag6() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(ageRatingTag6());
    }

    dest.writeInt(ageRatingTag7());
    dest.writeInt(ageRatingTag8());

    // Written as 1 for true and 0 for false. The reader checks for 1.
    dest.writeInt(ageRatingTag9() ? 1 : 0);

    if (ageRatingTag10() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeSerializable(ageRatingTag10());
    }

    // releaseTimestamp is unboxed here only after the null check. Calling writeLong on a null Long
    // would throw NullPointerException.
    if (releaseTimestamp() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeLong(releaseTimestamp());
    }

    dest.writeList(ageRatingTag11());
    dest.writeList(futureTiles());

    if (homeId() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(homeId());
    }

    if (weight2() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(weight2());
    }

    // The flag is written before the value. An unboxing of null here would throw
    // NullPointerException.
    if (videoType2() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(videoType2());
    }

    if (videoType3() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(videoType3());
    }

    if (videoType4() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType4());
    }

    dest.writeList(videoType5());

    if (videoType6() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType6());
    }
    if (videoType7() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType7());
    }
    if (videoType8() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType8());
    }


    dest.writeList(videoType9());

    if (videoType10() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType10());
    }

    if (videoType11() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(videoType11());
    }

    // futureTiles2 and deepLink are the last two fields. Anything appended here must also be read
    // after them, at the end of createFromParcel.
    dest.writeList(futureTiles2());
    if (deepLink() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(deepLink());
    }
  }
}
