package com.welmeren.common.data.room;

import G1.g_2;
import G1.u_2;

import L1.h_2;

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
   * Volatile so that the double-checked creation in getDownloadDao hands other threads a fully
   * constructed DAO.
   */
  private volatile AppDao _downloadDao;

  @Override
  protected h_2 h(g_2 configuration) {
    final u_2 _openCallback = new u_2(configuration, new u_2.b_2(2) {
      @Override
      public void a(L1.g_2 db) {
        // Every column here must be mirrored in the map checked in g(), or that check fails.
        db.n("CREATE TABLE IF NOT EXISTS `downloaded_videos` (`uvid` TEXT NOT NULL, `file_total_size` INTEGER NOT NULL, `expiry_date` TEXT, `download_link` TEXT, `download_link_expiry_date` TEXT, `duration` INTEGER NOT NULL, `title` TEXT, `image` TEXT, `genre` TEXT, `director` TEXT, `language` TEXT, `synopsis` TEXT, `cast` TEXT, `seriesId` TEXT, `episode` INTEGER NOT NULL, `season` INTEGER NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `youboraAnalytics` TEXT, PRIMARY KEY(`uvid`))");
        db.n("CREATE TABLE IF NOT EXISTS `series` (`id` TEXT NOT NULL, `name` TEXT, `image` TEXT, PRIMARY KEY(`id`))");
        db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash literal must stay equal to the first string passed after the callback below;
        // change both together.
        db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'be3f729efc52634a06cda743502852f2')");
      }

      @Override
      public void b(L1.g_2 db) {
        // Both tables are dropped before any entry in h runs its b(db).
        db.n("DROP TABLE IF EXISTS `downloaded_videos`");
        db.n("DROP TABLE IF EXISTS `series`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(L1.g_2 db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(L1.g_2 db) {
        // a is set before w(db) and the loop, so code run during them sees this db.
        a = db;
        w(db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(db);
          }
        }
      }

      @Override
      public void f(L1.g_2 db) {
        I1.b_2.a(db);
      }

      @Override
      public void e(L1.g_2 db) {
      }

      @Override
      public u_2.c_2 g(L1.g_2 db) {
        // Capacity 19 equals the column count. The third argument is true exactly where the SQL
        // says NOT NULL. The fourth is 1 only for uvid, the primary key.
        final HashMap<String, I1.d_2.a_2> _columnsDownloadedVideos = new HashMap<String, I1.d_2.a_2>(19);
        _columnsDownloadedVideos.put("uvid", new I1.d_2.a_2("uvid", "TEXT", true, 1, null, 1));
        _columnsDownloadedVideos.put("file_total_size", new I1.d_2.a_2("file_total_size", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("expiry_date", new I1.d_2.a_2("expiry_date", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("download_link", new I1.d_2.a_2("download_link", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("download_link_expiry_date", new I1.d_2.a_2("download_link_expiry_date", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("duration", new I1.d_2.a_2("duration", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("title", new I1.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("image", new I1.d_2.a_2("image", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("genre", new I1.d_2.a_2("genre", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("director", new I1.d_2.a_2("director", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("language", new I1.d_2.a_2("language", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("synopsis", new I1.d_2.a_2("synopsis", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("cast", new I1.d_2.a_2("cast", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("seriesId", new I1.d_2.a_2("seriesId", "TEXT", false, 0, null, 1));
        _columnsDownloadedVideos.put("episode", new I1.d_2.a_2("episode", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("season", new I1.d_2.a_2("season", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("type", new I1.d_2.a_2("type", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("status", new I1.d_2.a_2("status", "INTEGER", true, 0, null, 1));
        _columnsDownloadedVideos.put("youboraAnalytics", new I1.d_2.a_2("youboraAnalytics", "TEXT", false, 0, null, 1));
        // Both sets are empty because the SQL declares no foreign keys or indices. Adding either
        // to the SQL requires adding it here too.
        final HashSet _foreignKeysDownloadedVideos = new HashSet(0);
        final HashSet _indicesDownloadedVideos = new HashSet(0);
        final I1.d_2 _infoDownloadedVideos = new I1.d_2("downloaded_videos", _columnsDownloadedVideos, _foreignKeysDownloadedVideos, _indicesDownloadedVideos);
        final I1.d_2 _existingDownloadedVideos = I1.d_2.a(db, "downloaded_videos");
        // The first mismatching table returns early, so series is not checked when
        // downloaded_videos differs. The message shows both the expected and the found layout.
        if (!_infoDownloadedVideos.equals(_existingDownloadedVideos)) {
          return new u_2.c_2(false, "downloaded_videos(com.welmeren.common.data.room.entity.DownloadedVideoEntity).\n"
                  + " Expected:\n" + _infoDownloadedVideos + "\n"
                  + " Found:\n" + _existingDownloadedVideos);
        }
        final HashMap<String, I1.d_2.a_2> _columnsSeries = new HashMap<String, I1.d_2.a_2>(3);
        // As above, id alone gets the primary key marker, matching PRIMARY KEY(`id`).
        _columnsSeries.put("id", new I1.d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsSeries.put("name", new I1.d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsSeries.put("image", new I1.d_2.a_2("image", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSeries = new HashSet(0);
        final HashSet _indicesSeries = new HashSet(0);
        final I1.d_2 _infoSeries = new I1.d_2("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final I1.d_2 _existingSeries = I1.d_2.a(db, "series");
        if (!_infoSeries.equals(_existingSeries)) {
          return new u_2.c_2(false, "series(com.welmeren.common.data.room.entity.SeriesEntity).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        // Reached only when both tables match their expected layout.
        return new u_2.c_2(true, null);
      }
    }, "be3f729efc52634a06cda743502852f2", "4b3d342693bcea96cdd3848d3d927e00");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a).d(configuration.b).c(_openCallback).b();
    final h_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.d_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both table names must be listed here. The two empty maps mean there are no shadow tables and
    // no views.
    return new androidx.room.d_2(this, _shadowTablesMap, _viewTables, "downloaded_videos","series");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are registered only for AppDao, taken from DownloadDaoImpl.
    _typeConvertersMap.put(AppDao.class, DownloadDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set p() {
    // Empty, so no auto-migration specs are supplied.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<H1.b_2> j(Map autoMigrationSpecs) {
    // Always returns an empty list.
    return Arrays.asList(new H1.b_2[0]);
  }

  @Override
  public AppDao getDownloadDao() {
    // After the first creation, this path returns without taking the lock.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two racing callers cannot both construct a DownloadDaoImpl.
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }
}
