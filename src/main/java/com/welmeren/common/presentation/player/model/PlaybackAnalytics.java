/*
 * Holds seven analytics strings for a playback item and carries them across Android Parcels.
 * Instances come only from PlaybackAnalyticsBuilder. Callers either fill the builder directly or
 * use fromAnalytics, which copies each value from an AnalyticsV2 through AppUtils.nullToEmpty. The
 * private constructor pulls the values out of the builder through its static accessors.
 * writeToParcel and the Parcel constructor must keep one shared field order. Only seriesName has a
 * public getter.
 */
package com.welmeren.common.presentation.player.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.helpers.AppUtils;

import com.welmeren.common.data.models.api.models.AnalyticsV2;

import java.util.Objects;

public class PlaybackAnalytics implements Parcelable {

    /**
     * The platform uses this to rebuild instances from a Parcel; createFromParcel hands the parcel
     * to the protected constructor, which reads the strings back in write order.
     */
    public static final Creator<PlaybackAnalytics> CREATOR =
            new Creator<PlaybackAnalytics>() {
                @Override
                public PlaybackAnalytics createFromParcel(@NonNull Parcel in) {
                    return new PlaybackAnalytics(in);
                }

                @Override
                public PlaybackAnalytics[] newArray(int size) {
                    return new PlaybackAnalytics[size];
                }
            };

    /**
     * All seven fields are final and marked non-null, but nothing in the builder checks that a
     * setter was called, so a value never set arrives here as null.
     */
    @NonNull
    private final String seriesName;

    @NonNull
    private final String npawCustom1;

    @NonNull
    private final String npawCustom2;

    @NonNull
    private final String contentUvid;

    @NonNull
    private final String contentProducer;

    @NonNull
    private final String contentStatus;

    @NonNull
    private final String contentGenre;

    /**
     * @param analytics defines what data to look for
     * @return PlaybackAnalytics object
     */
    public static PlaybackAnalytics fromAnalytics(final AnalyticsV2 analytics) {
        // Calls all seven setters, so no builder field is left unset by this path. analytics
        // itself must be non-null, because its getters are called on it without a check.
        return PlaybackAnalytics.newBuilder()
                .setSeriesName(AppUtils.nullToEmpty(analytics.getSeriesName()))
                .setContentGenre(AppUtils.nullToEmpty(analytics.getContentGenre()))
                .setContentProducer(AppUtils.nullToEmpty(analytics.getContentProducer()))
                .setContentStatus(AppUtils.nullToEmpty(analytics.getContentStatus()))
                .setContentUvid(AppUtils.nullToEmpty(analytics.getContentUvid()))
                .setNpawCustom1(AppUtils.nullToEmpty(analytics.getNpawCustom1()))
                .setNpawCustom2(AppUtils.nullToEmpty(analytics.getNpawCustom2()))
                .build();
    }

    public static PlaybackAnalyticsBuilder newBuilder() {
        return new PlaybackAnalyticsBuilder();
    }

    @NonNull
    public String getSeriesName() {
        return seriesName;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Fixed write order that the Parcel constructor reads back one for one. Adding, removing
        // or reordering a field here needs the same change there, or every later string shifts
        // into the wrong field.
        dest.writeString(seriesName);
        dest.writeString(npawCustom1);
        dest.writeString(npawCustom2);
        dest.writeString(contentUvid);
        dest.writeString(contentProducer);
        dest.writeString(contentStatus);
        dest.writeString(contentGenre);
    }

    /**
     * Copies values from the builder without checks, so a field whose setter was never called is
     * null here. writeToParcel then writes that null, and reading it back makes requireNonNull
     * throw NullPointerException.
     */
    private PlaybackAnalytics(@NonNull PlaybackAnalyticsBuilder builder) {
        this.seriesName = PlaybackAnalyticsBuilder.getSeriesName(builder);
        this.npawCustom1 = PlaybackAnalyticsBuilder.getNpawCustom1(builder);
        this.npawCustom2 = PlaybackAnalyticsBuilder.getNpawCustom2(builder);
        this.contentUvid = PlaybackAnalyticsBuilder.getContentUvid(builder);
        this.contentProducer = PlaybackAnalyticsBuilder.getContentProducer(builder);
        this.contentStatus = PlaybackAnalyticsBuilder.getContentStatus(builder);
        this.contentGenre = PlaybackAnalyticsBuilder.getContentGenre(builder);
    }

    /**
     * @param in parcel to read the values from, in the order written by writeToParcel
     */
    protected PlaybackAnalytics(@NonNull Parcel in) {
        // Each read is wrapped in requireNonNull, so a parcel holding a null string for any of the
        // seven fields fails with NullPointerException instead of producing an instance.
        this.seriesName = Objects.requireNonNull(in.readString());
        this.npawCustom1 = Objects.requireNonNull(in.readString());
        this.npawCustom2 = Objects.requireNonNull(in.readString());
        this.contentUvid = Objects.requireNonNull(in.readString());
        this.contentProducer = Objects.requireNonNull(in.readString());
        this.contentStatus = Objects.requireNonNull(in.readString());
        this.contentGenre = Objects.requireNonNull(in.readString());
    }

    /**
     * Mutable holder for the seven values; its private constructor means instances come only from
     * newBuilder. Each setter returns the builder for chaining. build can be called more than
     * once, and each call makes a new PlaybackAnalytics from the current values.
     */
    public static final class PlaybackAnalyticsBuilder {
        @Nullable
        private String seriesName;
        @Nullable
        private String npawCustom1;
        @Nullable
        private String npawCustom2;
        @Nullable
        private String contentUvid;
        @Nullable
        private String contentProducer;
        @Nullable
        private String contentStatus;
        @Nullable
        private String contentGenre;

        private PlaybackAnalyticsBuilder() {
        }

        /**
         * These static accessors are package-private and are read by the outer constructor.
         * Despite the NonNull marks, each one returns null for a value that was never set.
         */
        @NonNull
        static String getSeriesName(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.seriesName;
        }

        @NonNull
        static String getNpawCustom1(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.npawCustom1;
        }

        @NonNull
        static String getNpawCustom2(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.npawCustom2;
        }

        @NonNull
        static String getContentUvid(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.contentUvid;
        }

        @NonNull
        static String getContentProducer(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.contentProducer;
        }

        @NonNull
        static String getContentStatus(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.contentStatus;
        }

        @NonNull
        static String getContentGenre(@NonNull PlaybackAnalyticsBuilder builder) {
            return builder.contentGenre;
        }

        @NonNull
        public PlaybackAnalytics build() {
            return new PlaybackAnalytics(this);
        }

        /**
         * Stores the value as given. None of the setters checks for null, even though the
         * parameters are marked non-null.
         */
        public PlaybackAnalyticsBuilder setSeriesName(@NonNull String val) {
            seriesName = val;
            return this;
        }

        public PlaybackAnalyticsBuilder setNpawCustom1(@NonNull String npawCustom1) {
            this.npawCustom1 = npawCustom1;
            return this;
        }

        public PlaybackAnalyticsBuilder setNpawCustom2(@NonNull String npawCustom2) {
            this.npawCustom2 = npawCustom2;
            return this;
        }

        public PlaybackAnalyticsBuilder setContentUvid(@NonNull String contentUvid) {
            this.contentUvid = contentUvid;
            return this;
        }

        public PlaybackAnalyticsBuilder setContentProducer(@NonNull String contentProducer) {
            this.contentProducer = contentProducer;
            return this;
        }

        public PlaybackAnalyticsBuilder setContentStatus(@NonNull String contentStatus) {
            this.contentStatus = contentStatus;
            return this;
        }

        public PlaybackAnalyticsBuilder setContentGenre(@NonNull String contentGenre) {
            this.contentGenre = contentGenre;
            return this;
        }
    }
}
