/*
 * Reads single rows from the downloaded_videos and series tables into the analytics data objects
 * that AppDao declares. Each method binds its argument into a pooled statement at once, but the
 * query only runs when the returned Single is subscribed, and it runs on the subscriber's thread.
 * The first row is copied column by column into a new object. When no row matches, the Single
 * fails with NoSuchElementException. A finally block closes the cursor and releases the statement
 * whether the read succeeds or fails.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.analytics.YouboraEventData;
import app.analytics.YouboraMetadata;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public final class DownloadDaoImpl implements AppDao {
  /**
   * The database that every query runs against.
   */
  private final RoomDatabase __db;

  public DownloadDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Single<YouboraEventData> getEventData(final String uvid) {
    final String _sql = "SELECT * FROM downloaded_videos WHERE uvid = ?";
    // Takes a statement with one argument slot from Room's pool; the finally block gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Statement slots count from 1, as SQLite binding does.
    int _argIndex = 1;
    if (uvid == null) {
      // A null uvid binds SQL NULL. Since uvid = NULL is never true, the query finds no row and
      // the Single fails.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uvid);
    }
    return Single.fromCallable(() -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Every column index is looked up before the row check, so a table that lacks one of these
        // columns throws even when no row matches.
        final int _cursorIndexOfUvid = CursorUtil.getColumnIndexOrThrow(_cursor, "uvid");
        final int _cursorIndexOfFileTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_total_size");
        final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
        final int _cursorIndexOfDownloadLink = CursorUtil.getColumnIndexOrThrow(_cursor, "download_link");
        final int _cursorIndexOfDownloadLinkExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "download_link_expiry_date");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
        final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
        final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
        final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
        final int _cursorIndexOfEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "episode");
        final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfYouboraAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "youboraAnalytics");
        // Only the first row is read; any further matches are ignored.
        if (!_cursor.moveToFirst()) {
          throw new NoSuchElementException("Query returned empty result set: " + _statement.getSql());
        }
        final YouboraEventData _result = new YouboraEventData();
        // Columns reach the setters in table order, under different names: uvid becomes the
        // session id, file_total_size the timestamp and expiry_date the title. String columns are
        // checked for null first, while numeric ones are read directly.
        _result.setSessionId(_cursor.isNull(_cursorIndexOfUvid) ? null : _cursor.getString(_cursorIndexOfUvid));
        _result.setTimestamp(_cursor.getLong(_cursorIndexOfFileTotalSize));
        _result.setTitle(_cursor.isNull(_cursorIndexOfExpiryDate) ? null : _cursor.getString(_cursorIndexOfExpiryDate));
        _result.setProgramId(_cursor.isNull(_cursorIndexOfDownloadLink) ? null : _cursor.getString(_cursorIndexOfDownloadLink));
        _result.setChannel(_cursor.isNull(_cursorIndexOfDownloadLinkExpiryDate) ? null : _cursor.getString(_cursorIndexOfDownloadLinkExpiryDate));
        _result.setDuration(_cursor.getInt(_cursorIndexOfDuration));
        _result.setPlayerName(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _result.setSeriesName(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
        _result.setGenre(_cursor.isNull(_cursorIndexOfGenre) ? null : _cursor.getString(_cursorIndexOfGenre));
        _result.setEpisodeName(_cursor.isNull(_cursorIndexOfDirector) ? null : _cursor.getString(_cursorIndexOfDirector));
        _result.setUserType(_cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage));
        _result.setDrmType(_cursor.isNull(_cursorIndexOfSynopsis) ? null : _cursor.getString(_cursorIndexOfSynopsis));
        _result.setMediaType(_cursor.isNull(_cursorIndexOfCast) ? null : _cursor.getString(_cursorIndexOfCast));
        _result.setVideoFormat(_cursor.isNull(_cursorIndexOfSeriesId) ? null : _cursor.getString(_cursorIndexOfSeriesId));
        _result.setBitrate(_cursor.getInt(_cursorIndexOfEpisode));
        _result.setViewCount(_cursor.getInt(_cursorIndexOfSeason));
        _result.setPosition(_cursor.getInt(_cursorIndexOfType));
        _result.setQuality(_cursor.getInt(_cursorIndexOfStatus));
        _result.setResponseJson(_cursor.isNull(_cursorIndexOfYouboraAnalytics) ? null : _cursor.getString(_cursorIndexOfYouboraAnalytics));
        return _result;
      } finally {
        // Runs on both paths, so the cursor is closed and the pooled statement returned even when
        // the row check throws.
        _cursor.close();
        _statement.release();
      }
    });
  }

  @Override
  public Single<YouboraMetadata> getMetadata(final String id) {
    final String _sql = "SELECT * FROM series WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Single.fromCallable(() -> {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
        if (!_cursor.moveToFirst()) {
          throw new NoSuchElementException("Query returned empty result set: " + _statement.getSql());
        }
        final YouboraMetadata _result = new YouboraMetadata();
        // The series id becomes the value, its name the key and its image the label.
        _result.setValue(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
        _result.setKey(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setLabel(_cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage));
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is read as a string or a number.
    return Collections.emptyList();
  }
}
