/*
 * Keeps the start-up file in memory and persists it as JSON under one SharedPreferences key. Reads
 * parse the stored JSON only while nothing is cached. Writes update the cache and the stored JSON
 * together. With null preferences, only the in-memory copy is used.
 */
package com.welmeren.common.data.datasources;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welmeren.common.data.models.api.models.StartUpFile;

public class StartUpFileStore {

    private static String startUpFileKey = "START_UP_FILE_JSON_KEY";
    private SharedPreferences preferences;
    private StartUpFile startUpFile = null;

    public StartUpFileStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public StartUpFile getStartUpFile() {
        // If nothing was stored, Gson returns null for "", so the field stays null and every later
        // call reads and parses the key again.
        if (startUpFile == null && preferences != null) {
            String startUpFileJson = preferences.getString(startUpFileKey, "");
            Gson gson = new Gson();

            startUpFile = gson.fromJson(startUpFileJson, StartUpFile.class);
        }
        return startUpFile;
    }

    public void setStartUpFile(StartUpFile startUpFile) {
        // The cache is set first, so a get right after returns this object even before apply has
        // written it to disk.
        this.startUpFile = startUpFile;
        Gson gson = new Gson();
        String startupFileJson = gson.toJson(startUpFile);
        if (preferences != null) {
            preferences.edit().putString(startUpFileKey, startupFileJson).apply();
        }
    }
}
