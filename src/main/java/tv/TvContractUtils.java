/*
 * Reads channels and programs from the Android TV provider and writes a channel lineup into it. In
 * updateChannels, stored rows are mapped by original network ID, and all channels are wiped when
 * the provider's list differs from the new one in length or per-position network ID. Each channel
 * is then inserted or updated with a playback deep link, and its URI is cached in ChannelUriCache.
 * Logos are collected along the way and downloaded afterwards through an RxJava Observable.
 * Helpers convert TvContentRating arrays to and from a comma-separated string.
 */
package tv;

import io.reactivex.Observable;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.tv.TvContentRating;
import android.media.tv.TvContract;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.google.android.media.tv.companionlibrary.model.Channel;
import com.google.android.media.tv.companionlibrary.model.Program;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A class that includes convenience methods for accessing TvProvider database. */
public abstract class TvContractUtils {
    private static final String TAG = "TvContractUtils";
    /**
     * Maps a vertical resolution in lines to a video format constant name; the static block fills
     * it once, at class load.
     */
    private static final SparseArray<String> videoFormats = new SparseArray<>();
    static {
        videoFormats.put(480, "VIDEO_FORMAT_480P");
        videoFormats.put(576, "VIDEO_FORMAT_576P");
        videoFormats.put(720, "VIDEO_FORMAT_720P");
        videoFormats.put(1080, "VIDEO_FORMAT_1080P");
        videoFormats.put(2160, "VIDEO_FORMAT_2160P");
        videoFormats.put(4320, "VIDEO_FORMAT_4320P");
    }
    /**
     * Returns the Channels specified by the given input ID.
     * It returns null if it failed getting the Channels from the content provider.
     */
    public static LongSparseArray<Channel> getChannelsForInput(ContentResolver resolver, String inputId) {
        // Each channel is keyed by its provider row id; a null or empty cursor yields an empty
        // map, but any exception from the query or row parsing yields null, so callers must tell
        // the two apart.
        Uri uri = TvContract.buildChannelsUriForInput(inputId);
        LongSparseArray<Channel> channelMap = new LongSparseArray<>();

        // try-with-resources closes the cursor on every path, including the null return from the
        // catch, and accepts a null cursor.
        try (Cursor cursor =
                     resolver.query(uri, Channel.PROJECTION, null, null, null)) {
            if (cursor != null && cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    Channel channel = Channel.fromCursor(cursor);
                    channelMap.put(channel.getId(), channel);
                }
            }
            return channelMap;
        } catch (Exception e) {
            Log.d(TAG, "Content provider query: " + Arrays.toString(e.getStackTrace()));
            return null;
        }
    }

    /**
     * Joins flattened ratings with commas and no spaces, for example ratings A and B give "A,B";
     * null or empty input gives null rather than an empty string, matching parseRatings.
     */
    public static String flattenRatings(TvContentRating[] ratings) {
        if (ratings == null || ratings.length == 0) {
            return null;
        }
        StringBuilder ratingsString = new StringBuilder(ratings[0].flattenToString());
        for (int i = 1; i < ratings.length; ++i) {
            ratingsString.append(",");
            ratingsString.append(ratings[i].flattenToString());
        }
        return ratingsString.toString();
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed here, because the
     * caller's try-with-resources owns both.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buff = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buff)) != -1) {
            outputStream.write(buff, 0, bytesRead);
        }
    }

    /**
     * Queries every channel in the provider, not only one input's; a failure is logged, and the
     * rows read before it are returned, so the result is never null.
     */
    public static List<Channel> getChannels(ContentResolver resolver) {
        List<Channel> channels = new ArrayList<>();
        try (Cursor cursor = resolver.query(TvContract.Channels.CONTENT_URI, Channel.PROJECTION, null, null, null)) {
            if (cursor == null || cursor.getCount() == 0) {
                return channels;
            }
            while (cursor.moveToNext()) {
                channels.add(Channel.fromCursor(cursor));
            }
        } catch (Exception ex) {
            Log.w(TAG, "Unable to get channels", ex);
        }
        return channels;
    }

    /**
     * A null channel URI returns null, while an empty query returns an empty list and a failed one
     * returns a partial list.
     */
    public static List<Program> getProgramsForChannel(ContentResolver resolver, Uri channelUri) {
        if (channelUri == null) {
            return null;
        }
        Uri uri = TvContract.buildProgramsUriForChannel(channelUri);
        List<Program> programs = new ArrayList<>();
        try (Cursor cursor =
                     resolver.query(uri, Program.PROJECTION, null, null, null)) {
            if (cursor == null || cursor.getCount() == 0) {
                return programs;
            }
            while (cursor.moveToNext()) {
                programs.add(Program.fromCursor(cursor));
            }
        } catch (Exception ex) {
            Log.w(TAG, "Unable to get programs for " + channelUri, ex);
        }
        return programs;
    }

    /**
     * Compares by position only: lists of equal length whose network IDs match index by index
     * count as unchanged, even if other fields differ. For example, [5, 7] against [7, 5] returns
     * true at index 0, and [5, 7] against [5, 7, 9] returns true on size.
     */
    private static boolean hasChannelOrderChanged(List<Channel> currentChannels, List<Channel> newChannels) {
        if (currentChannels.size() != newChannels.size()) {
            return true;
        }

        for (int i = 0; i < currentChannels.size(); i++) {
            if (currentChannels.get(i).getOriginalNetworkId() != newChannels.get(i).getOriginalNetworkId()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Streams the remote image into the provider's logo URI; IO errors are printed and swallowed,
     * so one failed logo does not stop the download loop.
     */
    private static void downloadChannelLogo(Context context, Uri logoUri, URL logoUrl) {
        try (InputStream inputStream = logoUrl.openStream();
             OutputStream outputStream = context.getContentResolver().openOutputStream(logoUri)) {
            copyStream(inputStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on commas and trims the whitespace around each comma, so "A , B" gives two entries;
     * null or empty input returns null.
     */
    public static TvContentRating[] parseRatings(String ratingsString) {
        if (TextUtils.isEmpty(ratingsString)) {
            return null;
        }
        String[] ratings = ratingsString.split("\\s*,\\s*");
        TvContentRating[] tvRatings = new TvContentRating[ratings.length];
        for (int i = 0; i < tvRatings.length; ++i) {
            tvRatings[i] = TvContentRating.unflattenFromString(ratings[i]);
        }
        return tvRatings;
    }

    /**
     * Inserts or updates the given channels in the TV Provider database and fetches their logos.
     *
     * <p>Existing channels are matched by their original network ID. If the order of the stored
     * channels differs from the new list, all stored channels are deleted first.
     */
    public static void updateChannels(Context context, String inputId, List<Channel> channels) {
        // Maps each original network ID to its stored row id for this input; if a network ID
        // repeats, the last row read wins.
        SparseArray<Long> storedChannelIdMap = new SparseArray<>();
        Uri channelsUri = TvContract.buildChannelsUriForInput(inputId);
        String[] projection = {TvContract.Channels._ID, TvContract.Channels.COLUMN_ORIGINAL_NETWORK_ID};
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(channelsUri, projection, null, null, null)) {
            // Putting the null check in the loop condition treats a null cursor as having no rows.
            while (cursor != null && cursor.moveToNext()) {
                long rowId = cursor.getLong(0);
                int networkId = cursor.getInt(1);

                storedChannelIdMap.put(networkId, rowId);
            }
        } catch (Exception ex) {
            Log.w(TAG, "Unable to get channels", ex);
        }
        // The cache is rebuilt below from the new list, so URIs cached by an earlier call do not
        // carry over.
        ChannelUriCache.getInstance().clearChannelUris();

        // The order check reads all channels in the provider, not only this input's, so other
        // inputs' channels can trigger the wipe. After the delete, the map is cleared so every
        // channel below is inserted as a new row.
        List<Channel> currentchannels = getChannels(resolver);
        if (hasChannelOrderChanged(currentchannels, channels)) {
            resolver.delete(TvContract.Channels.CONTENT_URI, null, null);
            storedChannelIdMap.clear();
            Log.w(TAG, "Deleting all the channels as the order has changed!");
        }

        // Pairs each logo URI with its remote URL; downloads run only after all rows are written,
        // because a logo URI is built from the channel URI.
        Map<Uri, String> logos = new HashMap<>();
        // Compare Channel to Channel row in database and check if we need to update or not.
        for (Channel channel : channels) {
            // Build intent for playback of the channel
            Intent intent = new Intent();
            // This intent is never started here; it is only serialized into the provider data as
            // the playback deep link.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.welmeren.presentation.startup.StartUpActivity"));
            ChannelUriCache channelUriCache = ChannelUriCache.getInstance();
            ContentValues values = new ContentValues();
            // Values from the channel come first, and the package name, input ID and type are
            // filled in only when the channel leaves them null.
            values.putAll(channel.toContentValues());
            if (channel.getPackageName() == null) {
                values.put(TvContract.Channels.COLUMN_PACKAGE_NAME, context.getPackageName());
            }
            if (channel.getInputId() == null) {
                values.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
            }
            if (channel.getType() == null) {
                values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_OTHER);
            }
            // The deep link carries the network ID, so a channel keeps the same link across
            // updates.
            intent.setData(Uri.parse("tvplayer://amazon_live_channel/" + channel.getOriginalNetworkId()));
            Log.i(TAG, "originalNetworkId is: " + channel.getOriginalNetworkId());

            // Get the row ID for the channel that currently exists in the TV Provider if it exists.
            // Otherwise, insert the channel into the TV Provider.
            Long rowId = storedChannelIdMap.get(channel.getOriginalNetworkId());

            try {
                // The deep link is stored as a JSON blob under the key playbackDeepLinkUri; on a
                // JSON error this is only logged, and the row is still written without the blob.
                values.put(
                        TvContract.Channels.COLUMN_INTERNAL_PROVIDER_DATA,
                        new JSONObject()
                                .put(
                                        "playbackDeepLinkUri",
                                        intent.toUri(Intent.URI_INTENT_SCHEME))
                                .toString()
                                .getBytes());
            } catch (JSONException e) {
                Log.i(TAG, "Error when adding data to blob " + e);
            }
            Uri channelUri = null;
            // No stored row for this network ID means insert, and the insert returns the new
            // channel URI that is cached and used for the logo.
            if (rowId == null) {

                // Gets the channel local channel URI from the insert call.
                channelUri = resolver.insert(TvContract.Channels.CONTENT_URI, values);
                Log.i(TAG, "rowId == null & Adding channel " + channel.getOriginalNetworkId() + " at " + channelUri.toString());
                // Caches the channel URI by its original network ID
                channelUriCache.putChannelUri(channel.getOriginalNetworkId(), channelUri);
            } else {
                // Updates the channel using the same local channel URI as before.
                values.put(TvContract.Channels._ID, rowId);
                // Reusing the row id keeps the channel URI stable across updates.
                channelUri = TvContract.buildChannelUri(rowId);
                resolver.update(channelUri, values, null, null);
                Log.i(TAG,  " rowId != null & Updating channel " + channel.getOriginalNetworkId() + " at " +channelUri);
                channelUriCache.putChannelUri(channel.getOriginalNetworkId(), channelUri);
                // Removing the entry means a later duplicate network ID in the list finds no row
                // and is inserted, rather than overwriting the same row twice.
                storedChannelIdMap.remove(channel.getOriginalNetworkId());
            }

            // Channels with a null or empty logo URL get no logo entry.
            if (!TextUtils.isEmpty(channel.getLogoUrl())) {
                // Adds the logos for channels to be fetched later
                logos.put(TvContract.buildChannelLogoUri(channelUri), channel.getLogoUrl());
            }
        }

        // Fill in the logos for channels for a given Channel URI.
        if (!logos.isEmpty()) {
            // No scheduler is set, so the downloads run one after another on the calling thread,
            // and updateChannels returns only after they finish. A malformed URL skips just that
            // logo.
            Observable.fromCallable(
                            () -> {
                                for (Uri logoUri : logos.keySet()) {
                                    try {
                                        // Fetches the logo for the current logo URI from the server.
                                        URL logoUrl = new URL(logos.get(logoUri));

                                        // Reads the bytes for the logo and writes them to the channel logo URI.
                                        downloadChannelLogo(context, logoUri, logoUrl);
                                    } catch (MalformedURLException e) {
                                        Log.e(TAG, "Can't load " + logos.get(logoUri), e);
                                    }
                                }
                                // Returns a placeholder Object, because RxJava 2 does not allow a
                                // callable to emit null.
                                return new Object();
                            })
                    .onErrorReturn(
                            throwable -> {
                                // onErrorReturn turns any other failure into a placeholder item,
                                // so the subscriber's error handler is not reached for errors
                                // raised in the callable.
                                Log.e(TAG, "Failed to insert channel logos");
                                throwable.printStackTrace();
                                return new Object();
                            })
                    .subscribe(
                            ignore -> {},
                            throwable -> throwable.printStackTrace());
        }
    }

}
