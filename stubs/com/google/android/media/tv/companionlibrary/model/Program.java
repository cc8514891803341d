// Stand-in for the Android TV companion library's Program, which no registry serves; only what the app calls.
package com.google.android.media.tv.companionlibrary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;

import java.util.Objects;

/**
 * A TV provider program row.
 */
public class Program {

    /**
     * This stub reads each column by its position, so a cursor passed to fromCursor must list its
     * columns in exactly this order; the library looks each column up by name instead.
     */
    public static final String[] PROJECTION = {
            TvContract.Programs._ID,
            TvContract.Programs.COLUMN_CHANNEL_ID,
            TvContract.Programs.COLUMN_TITLE,
            TvContract.Programs.COLUMN_SHORT_DESCRIPTION,
            TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS,
            TvContract.Programs.COLUMN_POSTER_ART_URI,
            TvContract.Programs.COLUMN_THUMBNAIL_URI
    };

    private long id = -1;
    private long channelId = -1;
    private String title;
    private String description;
    private long startTimeUtcMillis;
    private long endTimeUtcMillis;
    private String posterArtUri;
    private String thumbnailUri;

    public static Program fromCursor(Cursor cursor) {
        Program program = new Program();
        // Reading by index means a cursor from a narrower or reordered projection yields wrong or
        // failing values here, where the library would skip any column it does not find.
        program.id = cursor.getLong(0);
        program.channelId = cursor.getLong(1);
        program.title = cursor.getString(2);
        program.description = cursor.getString(3);
        program.startTimeUtcMillis = cursor.getLong(4);
        program.endTimeUtcMillis = cursor.getLong(5);
        program.posterArtUri = cursor.getString(6);
        program.thumbnailUri = cursor.getString(7);
        return program;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTimeUtcMillis() {
        return startTimeUtcMillis;
    }

    public long getEndTimeUtcMillis() {
        return endTimeUtcMillis;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(TvContract.Programs.COLUMN_CHANNEL_ID, channelId);
        values.put(TvContract.Programs.COLUMN_TITLE, title);
        values.put(TvContract.Programs.COLUMN_SHORT_DESCRIPTION, description);
        values.put(TvContract.Programs.COLUMN_START_TIME_UTC_MILLIS, startTimeUtcMillis);
        values.put(TvContract.Programs.COLUMN_END_TIME_UTC_MILLIS, endTimeUtcMillis);
        values.put(TvContract.Programs.COLUMN_POSTER_ART_URI, posterArtUri);
        values.put(TvContract.Programs.COLUMN_THUMBNAIL_URI, thumbnailUri);
        return values;
    }

    /**
     * Programs are equal when every column they write is equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Program)) {
            return false;
        }
        Program program = (Program) other;
        return channelId == program.channelId && startTimeUtcMillis == program.startTimeUtcMillis
                && endTimeUtcMillis == program.endTimeUtcMillis && Objects.equals(title, program.title)
                && Objects.equals(description, program.description)
                && Objects.equals(posterArtUri, program.posterArtUri)
                && Objects.equals(thumbnailUri, program.thumbnailUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelId, title, startTimeUtcMillis, endTimeUtcMillis);
    }

    public static final class Builder {

        private final Program program = new Program();

        public Builder setChannelId(long channelId) {
            program.channelId = channelId;
            return this;
        }

        public Builder setTitle(String title) {
            program.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            program.description = description;
            return this;
        }

        public Builder setStartTimeUtcMillis(long startTimeUtcMillis) {
            program.startTimeUtcMillis = startTimeUtcMillis;
            return this;
        }

        public Builder setEndTimeUtcMillis(long endTimeUtcMillis) {
            program.endTimeUtcMillis = endTimeUtcMillis;
            return this;
        }

        public Builder setPosterArtUri(String posterArtUri) {
            program.posterArtUri = posterArtUri;
            return this;
        }

        public Builder setThumbnailUri(String thumbnailUri) {
            program.thumbnailUri = thumbnailUri;
            return this;
        }

        public Program build() {
            return program;
        }
    }
}
