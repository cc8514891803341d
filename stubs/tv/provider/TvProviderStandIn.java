// Stand-in for the device's TV provider (android.media.tv), which Robolectric lacks: channel and programme rows in memory.
package tv.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** channel[/N][?input=], program[/N][?channel=]: the paths TvContract builds. */
public class TvProviderStandIn extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT, input_id TEXT,"
                + " type TEXT, display_number TEXT, display_name TEXT, original_network_id INTEGER,"
                + " internal_provider_data BLOB)");
        db.execSQL("CREATE TABLE program (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, title TEXT,"
                + " short_description TEXT, start_time_utc_millis INTEGER, end_time_utc_millis INTEGER,"
                + " poster_art_uri TEXT, thumbnail_uri TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The row id in the path, else the query filter (input= or channel=), else all rows. */
    private static String where(Uri uri, String[] args) {
        if (uri.getPathSegments().size() > 1) {
            args[0] = uri.getPathSegments().get(1);
            return "_id = ?";
        }
        String key = table(uri).equals("channel") ? "input" : "channel";
        args[0] = uri.getQueryParameter(key);
        return args[0] == null ? null : (key.equals("input") ? "input_id" : "channel_id") + " = ?";
    }

    private static String[] args(String where, String[] args) {
        return where == null ? null : args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] a = new String[1];
        String w = where(uri, a);
        // Ignores the caller's selection, arguments and sort order, unlike the real TV provider,
        // which applies them; here programmes always come by start time and channels by id.
        return db.query(table(uri), projection, w, args(w, a), null, null,
                table(uri).equals("program") ? "start_time_utc_millis" : "_id");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] a = new String[1];
        String w = where(uri, a);
        return db.update(table(uri), values, w, args(w, a));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] a = new String[1];
        String w = where(uri, a);
        return db.delete(table(uri), w, args(w, a));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null, where the real TV provider returns the channel or programme MIME type.
        return null;
    }
}
