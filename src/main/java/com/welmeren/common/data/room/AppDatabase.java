package com.welmeren.common.data.room;

import G1.s_2;
import dao.AppDao;

public abstract class AppDatabase extends s_2 {

    /**
     * The same instance is returned on every call after the first.
     */
    public abstract AppDao getDownloadDao();
}
