/*
 * Carries the data needed to open a show between Android components as a Parcelable. A payload is
 * made with the Builder, from a ShowSource, tile, live event or show UI model, or restored from a
 * Parcel. Each source constructor maps its getters onto the same fields and fills what it lacks
 * with empty strings or null. writeToParcel and the Parcel constructor must read and write fields
 * in the same order and encoding.
 */
package com.welmeren.common.data.models.base;

import shows.ShowSource;

import android.os.Parcel;
import android.os.Parcelable;

import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.models.LiveEventModel;

import content.ContentType;
import content.ShowCategory;

public class ShowPayload implements Parcelable {

  /**
   * Android needs this static CREATOR to rebuild payloads, and createFromParcel delegates to the
   * protected Parcel constructor.
   */
  public static final Parcelable.Creator<ShowPayload> CREATOR = new Parcelable.Creator<ShowPayload>() {
    @Override
    public ShowPayload createFromParcel(Parcel source) {
      return new ShowPayload(source);
    }

    @Override
    public ShowPayload[] newArray(int size) {
      return new ShowPayload[size];
    }
  };
  private final String showId;
  private final String title;
  private final String localisedTime;
  private final String localisedDate;
  private final ContentType tileType;
  private final List<String> entitlements;
  private final String channelId;
  private final String sectionTitle;
  private final String channelName;
  private final ShowCategory channelType;

  /**
   * Not final because only the tile constructor and the Parcel constructor replace it; every other
   * path keeps this empty list.
   */
  private ArrayList<TileItemUiModel> playNextList = new ArrayList<>();

  /**
   * Copies whatever the builder holds, so any field never set on it stays null here. The
   * entitlements list is shared by reference, not copied.
   */
  private ShowPayload(Builder builder) {
    showId = builder.showId;
    title = builder.title;
    localisedTime = builder.localisedTime;
    localisedDate = builder.localisedDate;
    tileType = builder.tileType;
    entitlements = builder.entitlements;
    channelId = builder.channelId;
    sectionTitle = builder.sectionTitle;
    channelName = builder.channelName;
    channelType = builder.channelType;
  }

  /**
   * Show sources carry no channel data, so channel and section strings become "" and channelType
   * null.
   */
  public ShowPayload(ShowSource showSource) {
    this.showId = showSource.getShowId();
    this.title = showSource.getTitle();
    this.localisedTime = showSource.getLocalisedTime();
    this.localisedDate = showSource.getLocalisedDate();
    this.tileType = showSource.getTileType();
    this.entitlements = showSource.getEntitlements();
    channelId = "";
    sectionTitle = "";
    channelName = "";
    channelType = null;
  }

  /**
   * Each field takes the tile getter listed here, and this mapping is what the receiving screen
   * reads back. Only this constructor fills playNextList, from getGenres as returned.
   */
  public ShowPayload(TileItemUiModel item) {
    this.showId = item.getUrl();
    this.title = item.getAgeRating();
    this.localisedTime = "";
    this.localisedDate = "";
    this.tileType = item.getAccess();
    this.entitlements = item.getTags();
    channelId = item.getBadge();
    this.playNextList = item.getGenres();
    sectionTitle = item.platformName;
    channelName = item.getPlatform();
    channelType = item.platformType;
  }

  /**
   * An ended live event opened as a show (its replay, where it has one); the caller sets its content
   * type first.
   */
  public ShowPayload(LiveEventModel event) {
    // For example, an event with a replay uses getReplayLabel() as the show id, and one without
    // falls back to getId().
    this.showId = event.getHasReplay() ? event.getReplayLabel() : event.getId();
    this.title = event.getTitle();
    this.localisedTime = "";
    this.localisedDate = "";
    this.tileType = event.getContentType();
    this.entitlements = event.getSubscriptions();
    channelId = "";
    sectionTitle = "";
    channelName = event.getChannelName();
    channelType = event.getPlatform();
  }

  /**
   * Only the access type, actor list and series title carry over as tile type, entitlements and
   * channel id; other channel fields are empty or null.
   */
  public ShowPayload(ShowUiModel item) {
    this.showId = item.getTrailerUrl();
    this.title = item.getLanguage();
    this.localisedTime = "";
    this.localisedDate = "";
    this.tileType = item.getAccess();
    this.entitlements = item.getActors();
    channelId = item.getSeriesTitle();
    sectionTitle = "";
    channelName = "";
    channelType = null;
  }

  /**
   * Reads in exactly the order writeToParcel writes: four strings, tile type int, string list,
   * channel id, play-next list, section title, channel name and channel type name.
   */
  protected ShowPayload(Parcel in) {
    this.showId = in.readString();
    this.title = in.readString();
    this.localisedTime = in.readString();
    this.localisedDate = in.readString();
    int tmpTileType = in.readInt();
    // For example, 2 restores ContentType.values()[2]. Reordering the enum constants changes what
    // a stored ordinal means.
    this.tileType = tmpTileType == -1 ? null : ContentType.values()[tmpTileType];
    this.entitlements = in.createStringArrayList();
    this.channelId = in.readString();
    // The TileItemUiModel class loader is needed so the list elements can be instantiated. A list
    // written as null reads back as null.
    this.playNextList = in.readArrayList(TileItemUiModel.class.getClassLoader());
    this.sectionTitle = in.readString();
    channelName = in.readString();
    String channelTypeName = in.readString();
    // ShowCategory.valueOf throws IllegalArgumentException for a name with no matching constant.
    channelType = channelTypeName != null ? ShowCategory.valueOf(channelTypeName) : null;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getChannelId() {
    return channelId;
  }

  public String getChannelName() {
    return channelName;
  }

  public ShowCategory getChannelType() {
    return channelType;
  }

  /**
   * Never returns null; a missing list becomes an immutable empty list, so callers must not add to
   * the result.
   */
  public List<String> getEntitlements() {
    return entitlements != null ? entitlements : Collections.emptyList();
  }

  public String getLocalisedDate() {
    return localisedDate;
  }

  public String getLocalisedTime() {
    return localisedTime;
  }

  public ArrayList<TileItemUiModel> getPlayNextList() {
    return playNextList;
  }

  public String getSectionTitle() {
    return sectionTitle;
  }

  public String getShowId() {
    return showId;
  }

  public ContentType getTileType() {
    return tileType;
  }

  public String getTitle() {
    return title;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags apply.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.showId);
    dest.writeString(this.title);
    dest.writeString(this.localisedTime);
    dest.writeString(this.localisedDate);
    // -1 marks a missing tile type
    dest.writeInt(this.tileType == null ? -1 : this.tileType.ordinal());
    dest.writeStringList(this.entitlements);
    dest.writeString(this.channelId);
    // The list elements must be of a type Parcel.writeValue supports, or writing throws at
    // runtime.
    dest.writeList(this.playNextList);
    dest.writeString(this.sectionTitle);
    dest.writeString(this.channelName);
    // The channel type is written by name, not ordinal, and null is written as a null string,
    // which reads back as null.
    dest.writeString(this.channelType == null ? null : this.channelType.name());
  }

  /**
   * Each with* method sets one field and returns the same builder for chaining. build() copies the
   * current values, so a builder can make several payloads.
   */
  public static final class Builder {

    private String showId;
    private String title;
    private String subtitle;
    private String localisedTime;
    private String localisedDate;
    private String venue;
    private ContentType tileType;
    private List<String> entitlements;
    private String channelId;
    private String sectionTitle;
    private String channelName;
    private ShowCategory channelType;

    private Builder() {
    }

    public ShowPayload build() {
      return new ShowPayload(this);
    }

    public Builder withChannelId(final String channelId) {
      this.channelId = channelId;
      return this;
    }

    public Builder withChannelName(final String channelName) {
      this.channelName = channelName;
      return this;
    }

    public Builder withChannelType(final ShowCategory channelType) {
      this.channelType = channelType;
      return this;
    }

    public Builder withEntitlements(final List<String> entitlements) {
      this.entitlements = entitlements;
      return this;
    }

    public Builder withLocalisedDate(final String localisedDate) {
      this.localisedDate = localisedDate;
      return this;
    }

    public Builder withLocalisedTime(final String localisedTime) {
      this.localisedTime = localisedTime;
      return this;
    }

    /**
     * Stores into sectionTitle, which getSectionTitle later returns.
     */
    public Builder withSectionName(final String sectionTitle) {
      this.sectionTitle = sectionTitle;
      return this;
    }

    public Builder withShowId(final String showId) {
      this.showId = showId;
      return this;
    }

    public Builder withSubtitle(final String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public Builder withTileType(final ContentType tileType) {
      this.tileType = tileType;
      return this;
    }

    public Builder withTitle(final String title) {
      this.title = title;
      return this;
    }

    public Builder withVenue(final String venue) {
      this.venue = venue;
      return this;
    }
  }
}
