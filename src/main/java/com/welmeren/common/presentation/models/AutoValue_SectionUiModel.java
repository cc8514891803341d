/*
 * Makes the section UI model Parcelable, so an instance can be written to an Android Parcel and
 * rebuilt from one. writeToParcel flattens the nineteen values into a fixed sequence of strings,
 * ints, enum names and lists. CREATOR rebuilds an instance by reading that same sequence back into
 * the constructor. The two sides share nothing but the parcel, so their order must stay in
 * lockstep: adding, dropping or moving a value on one side without the other shifts every later
 * read.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcel;

import com.welmeren.common.data.models.DisplayType;
import com.welmeren.common.data.models.LinkType;

import java.util.List;

final class AutoValue_SectionUiModel extends $AutoValue_SectionUiModel {

  /**
   * Hands every value unchanged to the superclass; the argument order here is the order in which
   * CREATOR reads them from the parcel.
   */
  AutoValue_SectionUiModel(
      String id,
      String title,
      String type,
      String deepLink,
      String htmlLink,
      List sortOptions,
      List tiles,
      DisplayType displayType, String position,
      LinkType linkType,
      Integer hintForMaxItems,
      String videoType,
      List filters,
      Boolean lastSection,
      Boolean watchLaterVisible,
      List futureTiles,
      List relatedSections,
      String sectionUrl,
      String homeId) {
    super(id, title, type, deepLink, htmlLink, sortOptions, tiles, displayType, position, linkType,
        hintForMaxItems, videoType, filters, lastSection, watchLaterVisible, futureTiles,
        relatedSections, sectionUrl, homeId);
  }

  /**
   * Android's Parcelable contract requires this public static CREATOR field; it is used to rebuild
   * instances from a parcel.
   */
  public static final Creator<AutoValue_SectionUiModel> CREATOR
      = new Creator<AutoValue_SectionUiModel>() {
    @Override
    public AutoValue_SectionUiModel createFromParcel(Parcel in) {
      // Java evaluates constructor arguments left to right, so each read consumes the parcel in
      // field order. For an optional slot the ternary reads the flag first and reads the value
      // only when the flag is 0. For example, a null fifth value was written as a lone 1, so the
      // following readArrayList starts right after that int.
      return new AutoValue_SectionUiModel(
          (String) in.readString(),
          (String) in.readString(),
          (String) in.readString(),
          (String) in.readString(),
          (in.readInt() == 0) ? (String) in.readString() : null,
          in.readArrayList(SectionUiModel.class.getClassLoader()),
          in.readArrayList(SectionUiModel.class.getClassLoader()),
          Enum.valueOf(DisplayType.class, in.readString()),
          (in.readInt() == 0) ? (String) in.readString() : null,
          Enum.valueOf(LinkType.class, in.readString()),
          (in.readInt() == 0) ? (Integer) in.readInt() : null,
          (in.readInt() == 0) ? (String) in.readString() : null,
          in.readArrayList(SectionUiModel.class.getClassLoader()),
          (in.readInt() == 0) ? (in.readInt() == 1) : null,
          (in.readInt() == 0) ? (in.readInt() == 1) : null,
          in.readArrayList(SectionUiModel.class.getClassLoader()),
          in.readArrayList(SectionUiModel.class.getClassLoader()),

          (in.readInt() == 0) ? (String) in.readString() : null,
          (in.readInt() == 0) ? (String) in.readString() : null
      );
    }

    // Lets the platform allocate typed arrays when it unparcels arrays of this model.
    @Override
    public AutoValue_SectionUiModel[] newArray(int size) {
      return new AutoValue_SectionUiModel[size];
    }
  };

  /**
   * Returns 0 because no value here is a file descriptor, so no special contents flag is set.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Optional values are preceded by a flag: 0 when present, 1 when null.
    dest.writeString(name());
    dest.writeString(subtitle());
    dest.writeString(sectionType());
    dest.writeString(description());

    if (heading() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(heading());
    }
    // Lists are written with writeList, so their elements must be types Parcel can marshal; the
    // reader restores them with SectionUiModel's class loader.
    dest.writeList(sortOptions());
    dest.writeList(excludedIds());
    // Enum fields are sent by constant name with no flag. A null value would throw
    // NullPointerException at name(), and on read Enum.valueOf throws if the string is not a
    // constant of the expected type.
    dest.writeString(displayType().name());

    if (imageUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(imageUrl());
    }
    dest.writeString(linkType().name());


    // Integer slot: a value of 7 goes out as 0 then 7, and the reader's (Integer) readInt branch
    // boxes it back.
    if (position() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(position());
    }

    if (trackingName() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(trackingName());
    }

    dest.writeList(filters());

    // An optional boolean uses two ints: flag 0, then 1 for true or 0 for false. A false is
    // therefore written as 0,0 and reads back as Boolean.FALSE, while a lone 1 reads back as null.
    if (enabled() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(enabled() ? 1 : 0);
    }

    if (showAll() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeInt(showAll() ? 1 : 0);
    }

    dest.writeList(tiles());
    dest.writeList(relatedSections());


    if (title() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(title());
    }

    // Last value written; the reader's final ternary consumes exactly this flag and string.
    if (seeAllUrl() == null) {
      dest.writeInt(1);
    } else {
      dest.writeInt(0);
      dest.writeString(seeAllUrl());
    }

  }
}
