// Stand-in for the Android TV companion library's Channel, which no registry serves; only what the app calls.
package com.google.android.media.tv.companionlibrary.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.media.tv.TvContract;

/**
 * A TV provider channel row.
 */
public class Channel {

    public static final String[] PROJECTION = {
            TvContract.Channels._ID,
            TvContract.Channels.COLUMN_DISPLAY_NAME,
            TvContract.Channels.COLUMN_DISPLAY_NUMBER,
            TvContract.Channels.COLUMN_INPUT_ID,
            TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID,
            TvContract.Channels.COLUMN_PACKAGE_NAME,
            TvContract.Channels.COLUMN_TYPE
    };

    private long id = -1;
    private String displayName;
    private String displayNumber;
    private String inputId;
    private int originalNetworkId;
    private String packageName;
    private String type;
    private String logoUrl;
    private InternalProviderData internalProviderData;

    /**
     * Columns are read by position, so the cursor must follow PROJECTION's order; the companion
     * library looks each column up by name and skips nulls.
     */
    public static Channel fromCursor(Cursor cursor) {
        Channel channel = new Channel();
        channel.id = cursor.getLong(0);
        channel.displayName = cursor.getString(1);
        channel.displayNumber = cursor.getString(2);
        channel.inputId = cursor.getString(3);
        channel.originalNetworkId = cursor.getInt(4);
        channel.packageName = cursor.getString(5);
        channel.type = cursor.getString(6);
        return channel;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getInputId() {
        return inputId;
    }

    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public InternalProviderData getInternalProviderData() {
        return internalProviderData;
    }

    /**
     * Logo and internal provider data are left out; the companion library writes the internal
     * provider data to its own column.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        if (id != -1) {
            values.put(TvContract.Channels._ID, id);
        }
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
        values.put(TvContract.Channels.COLUMN_DISPLAY_NUMBER, displayNumber);
        values.put(TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID, originalNetworkId);
        if (inputId != null) {
            values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
        }
        if (packageName != null) {
            values.put(TvContract.Channels.COLUMN_PACKAGE_NAME, packageName);
        }
        if (type != null) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
        }
        return values;
    }

    public static final class Builder {

        private final Channel channel = new Channel();

        public Builder setDisplayName(String displayName) {
            channel.displayName = displayName;
            return this;
        }

        public Builder setDisplayNumber(String displayNumber) {
            channel.displayNumber = displayNumber;
            return this;
        }

        public Builder setOriginalNetworkId(int originalNetworkId) {
            channel.originalNetworkId = originalNetworkId;
            return this;
        }

        public Builder setInternalProviderData(InternalProviderData data) {
            channel.internalProviderData = data;
            return this;
        }

        public Builder setInputId(String inputId) {
            channel.inputId = inputId;
            return this;
        }

        public Builder setChannelLogo(String logoUrl) {
            channel.logoUrl = logoUrl;
            return this;
        }

        public Channel build() {
            return channel;
        }
    }
}
