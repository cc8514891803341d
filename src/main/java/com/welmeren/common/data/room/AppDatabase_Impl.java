/*
 * Implements AppDatabase for Room. createOpenHelper wraps a RoomOpenHelper whose delegate creates,
 * drops, opens and validates the downloaded_videos and series tables at schema version 2, then
 * hands it to the configured SQLite helper factory. The invalidation tracker watches those same
 * two tables, and getDownloadDao lazily builds one DownloadDaoImpl bound to this database.
 * clearAllTables empties both tables in one transaction and then compacts the file. The table
 * names must stay in step across createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables.
 */
package com.welmeren.common.data.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.AppDao;
import dao.DownloadDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the double-checked locking in getDownloadDao publish a fully built DAO to other
   * threads without taking the lock on every call.
   */
  private volatile AppDao _downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; when a stored database has another version, RoomOpenHelper
    // applies migrations from the configuration or, if destructive fallback is allowed, calls
    // dropAllTables then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column names, types, NOT NULL flags and the uvid primary key here must exactly match
        // what onValidateSchema expects, or every open fails validation; inserting a second row
        // with an existing uvid conflicts on the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_videos` (`uvid` TEXT NOT NULL, `file_total_size` INTEGER NOT NULL, `expiry_date` TEXT, `download_link` TEXT, `download_link_expiry_date` TEXT, `duration` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `genre` TEXT, `director` TEXT, `language` TEXT, `synopsis` TEXT, `cast` TEXT, `seriesId` TEXT, `episode` INTEGER NOT NULL, `season` INTEGER NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `youboraAnalytics` TEXT, PRIMARY KEY(`uvid`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `series` (`id` TEXT NOT NULL, `name` TEXT, `image` TEXT, PRIMARY KEY(`id`))");
        // The master table row with id 42 stores the identity hash that RoomOpenHelper checks on
        // each open against the hashes passed to its constructor below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'be3f729efc52634a06cda743502852f2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Both tables are dropped before any callback in mCallbacks runs onDestructiveMigration(db).
        db.execSQL("DROP TABLE IF EXISTS `downloaded_videos`");
        db.execSQL("DROP TABLE IF EXISTS `series`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Runs only when the database file is newly created, after createAllTables, and passes the
        // same db to each registered callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is set before internalInitInvalidationTracker(db) and the loop, so code run during them sees this db.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity 19 matches the column count; in each Column the boolean is NOT NULL and the
        // following int is the primary-key position, 1 for uvid and 0 for all others.
        final HashMap<String, TableInfo.Column> _columnsDownloadedVideos = new HashMap<String, TableInfo.Column>(19);
        _columnsDownloadedVideos.put("uvid", new TableInfo.Column("uvid", "TEXT", true, 1, null, 1));
        _columnsDownloadedVideos.put("file_total_size", new TableInfo.Column("file_total_size", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("download_link", new TableInfo.Column("download_link", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("download_link_expiry_date", new TableInfo.Column("download_link_expiry_date", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("synopsis", new TableInfo.Column("synopsis", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("episode", new TableInfo.Column("episode", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("season", new TableInfo.Column("season", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("youboraAnalytics", new TableInfo.Column("youboraAnalytics", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysDownloadedVideos = new HashSet(0);
        final HashSet _indicesDownloadedVideos = new HashSet(0);
        final TableInfo _infoDownloadedVideos = new TableInfo("downloaded_videos", _columnsDownloadedVideos, _foreignKeysDownloadedVideos, _indicesDownloadedVideos);
        // TableInfo.read describes the table as it actually exists in the file, so any drift from
        // the create statement, such as a changed nullability, makes the two unequal.
        final TableInfo _existingDownloadedVideos = TableInfo.read(db, "downloaded_videos");
        if (!_infoDownloadedVideos.equals(_existingDownloadedVideos)) {
          // An invalid result makes RoomOpenHelper throw IllegalStateException with this text, so
          // the expected-versus-found dump is what appears in the crash message.
          return new RoomOpenHelper.ValidationResult(false, "downloaded_videos(app.analytics.YouboraEventData).\n"
                  + " Expected:\n" + _infoDownloadedVideos + "\n"
                  + " Found:\n" + _existingDownloadedVideos);
        }
        // series is checked only after downloaded_videos passes, because the first failing table
        // returns at once.
        final HashMap<String, TableInfo.Column> _columnsSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsSeries.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSeries.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSeries.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSeries = new HashSet(0);
        final HashSet _indicesSeries = new HashSet(0);
        final TableInfo _infoSeries = new TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final TableInfo _existingSeries = TableInfo.read(db, "series");
        if (!_infoSeries.equals(_existingSeries)) {
          return new RoomOpenHelper.ValidationResult(false, "series(app.analytics.YouboraMetadata).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "be3f729efc52634a06cda743502852f2", "4b3d342693bcea96cdd3848d3d927e00");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The factory comes from the configuration, so the concrete SQLite helper is chosen when the
    // database is built, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `downloaded_videos`");
      _db.execSQL("DELETE FROM `series`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally closes it even when a DELETE throws; the WAL checkpoint
      // then moves logged pages into the main file before compaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is still open
      // on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared; only the two named
    // tables are tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloaded_videos","series");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converter classes DownloadDaoImpl needs under AppDao.class, so Room can check
    // they were supplied when the database was built.
    _typeConvertersMap.put(AppDao.class, DownloadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs exist, matching the empty list returned by getAutoMigrations.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public AppDao getDownloadDao() {
    // Fast path without locking once the DAO exists; the volatile read sees a fully constructed
    // instance.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that two threads that both saw null before locking still
        // build only one DownloadDaoImpl.
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
