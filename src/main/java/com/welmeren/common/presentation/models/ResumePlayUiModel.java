/*
 * Holds one item's resume-playback data (positions, durations, timestamps, images and content
 * identity) as an immutable value that can travel in a Parcel. Instances are created only through
 * the nested Builder: builder() returns an empty one, the setters fill it, and build() copies
 * every builder field into the private constructor, so any field left unset is null. writeToParcel
 * and the Parcel constructor share one fixed field order, and CREATOR connects that constructor to
 * Android's unparceling. equals compares all eleven fields, while hashCode uses ten of them.
 */
package com.welmeren.common.presentation.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import content.ContentType;

public class ResumePlayUiModel implements Parcelable {

    private final String title;
    private final Long updatedAt;
    /**
     * Stored in milliseconds. getPlayPosition derives whole seconds from it on each call instead
     * of storing a second copy.
     */
    private final Long positionMs;

    private final Long expiryTime;
    private final Long durationMs;

    private final String subtitle;
    private final String thumbnailUrl;

    private final String imageUrl;
    private final String contentType;
    private final String contentId;
    private final String streamUrl;

    public static Builder builder() {
        return new Builder();
    }

    public String getTitle() {
        return title;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public Long getPositionMs() {
        return positionMs;
    }

    /**
     * The position the show's details page resumes from, in seconds.
     */
    public Long getExpiryTime() {
        return expiryTime;
    }

    public Long getDurationMs() {
        return durationMs;
    }

    /**
     * Where playback stopped, in whole seconds.
     */
    public Long getPlayPosition() {
        // Integer division truncates, so 90,999 ms gives 90. A null position stays null rather
        // than becoming 0.
        return positionMs != null ? positionMs / 1000 : null;
    }

    /**
     * The video's length, in whole seconds.
     */
    public Long getDuration() {
        // Uses the same truncation as getPlayPosition: 3,599,500 ms yields 3599, and a null
        // duration yields null.
        return durationMs != null ? durationMs / 1000 : null;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Converts the raw string through ContentType.fromValue on every call. The string itself is
     * what equals, hashCode and the parcel use.
     */
    public ContentType getContentTypeEnum() {
        return ContentType.fromValue(contentType);
    }

    public String getContentId() {
        return contentId;
    }

    public static final class Builder {
        private String title;
        private Long updatedAt;
        private Long positionMs;
        private Long expiryTime;
        private Long durationMs;
        private String subtitle;
        private String streamUrl;
        private String thumbnailUrl;
        private String imageUrl;
        private String contentType;
        private String contentId;

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        /**
         * Each call creates a new model from the builder's current values. One builder can
         * therefore produce several instances, and later setter calls do not change models already
         * built.
         */
        public ResumePlayUiModel build() {
            return new ResumePlayUiModel(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUpdatedAt(Long updatedAt) {
            this.updatedAt = updatedAt;
            return this;
        }

        public Builder setPositionMs(Long positionMs) {
            this.positionMs = positionMs;
            return this;
        }

        public Builder setExpiryTime(Long expiryTime) {
            this.expiryTime = expiryTime;
            return this;
        }

        public Builder setDurationMs(Long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }
    }

    /**
     * Copies fields one to one and accepts null in every one of them, so no getter here is
     * guaranteed to be non-null.
     */
    private ResumePlayUiModel(Builder builder) {
        contentId = builder.contentId;
        contentType = builder.contentType;
        title = builder.title;
        imageUrl = builder.imageUrl;
        durationMs = builder.durationMs;
        positionMs = builder.positionMs;
        subtitle = builder.subtitle;
        thumbnailUrl = builder.thumbnailUrl;
        updatedAt = builder.updatedAt;
        streamUrl = builder.streamUrl;
        expiryTime = builder.expiryTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ResumePlayUiModel that = (ResumePlayUiModel) o;
        return Objects.equals(contentId, that.contentId) &&
                Objects.equals(contentType, that.contentType) &&
                Objects.equals(title, that.title) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(durationMs, that.durationMs) &&
                Objects.equals(positionMs, that.positionMs) &&
                Objects.equals(subtitle, that.subtitle) &&
                Objects.equals(thumbnailUrl, that.thumbnailUrl) &&
                Objects.equals(updatedAt, that.updatedAt)&&

        Objects.equals(streamUrl, that.streamUrl) &&
        Objects.equals(expiryTime, that.expiryTime);
    }

    @Override
    public int hashCode() {
        // subtitle is left out of the hash. Equal objects still hash alike, since equals also
        // checks subtitle, but models that differ only in subtitle share a hash.
        return Objects.hash(contentId, contentType, title, imageUrl, durationMs, positionMs, thumbnailUrl, updatedAt,streamUrl,
                expiryTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side shifts
     * every later field into the wrong slot.
     */
    protected ResumePlayUiModel(Parcel in) {
        // Values written with writeValue carry a type tag, so readValue returns null or a Long or
        // String as written. The cast only restores the static type.
        contentId = (String) in.readValue(String.class.getClassLoader());
        contentType = in.readString();
        title = in.readString();
        imageUrl = in.readString();
        durationMs = (Long) in.readValue(Long.class.getClassLoader());
        positionMs = (Long) in.readValue(Long.class.getClassLoader());
        subtitle = in.readString();
        thumbnailUrl = in.readString();
        updatedAt = (Long) in.readValue(Long.class.getClassLoader());
        streamUrl = in.readString();
        expiryTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long fields and contentId so that they can be null.
        // writeString already handles a null string.
        dest.writeValue(this.contentId);
        dest.writeString(this.contentType);
        dest.writeString(this.title);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.durationMs);
        dest.writeValue(this.positionMs);
        dest.writeString(this.subtitle);
        dest.writeString(this.thumbnailUrl);
        dest.writeValue(this.updatedAt);
        dest.writeString(this.streamUrl);
        dest.writeValue(this.expiryTime);
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances. It delegates to the
     * Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<ResumePlayUiModel> CREATOR = new Creator<ResumePlayUiModel>() {
        @Override
        public ResumePlayUiModel createFromParcel(Parcel source) {
            return new ResumePlayUiModel(source);
        }

        @Override
        public ResumePlayUiModel[] newArray(int size) {
            return new ResumePlayUiModel[size];
        }
    };
}
