package com.welmeren.common.data.models.base;

import android.os.Parcel;
import android.os.Parcelable;

import app.models.LiveEventModel;

/**
 * The live event a screen opens, passed between screens as a Parcelable. Only the id is needed to
 * load the event; the other fields are what the caller already knows of it. writeToParcel and the
 * Parcel constructor must read and write fields in the same order.
 */
public class LiveEventPayload implements Parcelable {

  public static final Parcelable.Creator<LiveEventPayload> CREATOR = new Parcelable.Creator<LiveEventPayload>() {
    @Override
    public LiveEventPayload createFromParcel(Parcel source) {
      return new LiveEventPayload(source);
    }

    @Override
    public LiveEventPayload[] newArray(int size) {
      return new LiveEventPayload[size];
    }
  };

  public final String id;
  public final String title;
  public final String subtitle;
  public final String image;
  /**
   * "live", "upcoming" or "ended".
   */
  public final String state;
  public final String start;
  public final String end;
  public final String venue;
  public final String channelName;

  public LiveEventPayload(String id) {
    this(id, null, null, null, null, null, null, null, null);
  }

  public LiveEventPayload(String id, String title, String subtitle, String image, String state,
                          String start, String end, String venue, String channelName) {
    this.id = id;
    this.title = title;
    this.subtitle = subtitle;
    this.image = image;
    this.state = state;
    this.start = start;
    this.end = end;
    this.venue = venue;
    this.channelName = channelName;
  }

  /**
   * The payload of an event of the live events list.
   */
  public LiveEventPayload(LiveEventModel event) {
    this(event.getId(), event.getTitle(), event.getSubtitle(), event.getImageUrl(),
        event.getStatus() != null ? event.getStatus().getState() : null,
        event.getStartDateText(), event.getEndDateText(), event.getVenue(), event.getChannelName());
  }

  private LiveEventPayload(Parcel in) {
    this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
        in.readString(), in.readString(), in.readString(), in.readString());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(title);
    dest.writeString(subtitle);
    dest.writeString(image);
    dest.writeString(state);
    dest.writeString(start);
    dest.writeString(end);
    dest.writeString(venue);
    dest.writeString(channelName);
  }
}
