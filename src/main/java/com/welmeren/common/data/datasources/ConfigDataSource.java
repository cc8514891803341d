package com.welmeren.common.data.datasources;

import dao.AppDao;

/**
 * The device's stored records, read through the app's database.
 */
public class ConfigDataSource {

    private final AppDao appDao;

    public ConfigDataSource(AppDao appDao) {
        this.appDao = appDao;
    }

    public AppDao getAppDao() {
        return appDao;
    }
}
