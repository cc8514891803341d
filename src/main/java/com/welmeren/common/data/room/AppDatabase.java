/*
 * Declares the Room database whose one abstract method supplies the AppDao.
 */
package com.welmeren.common.data.room;

import androidx.room.RoomDatabase;

import dao.AppDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract AppDao getDownloadDao();
}
