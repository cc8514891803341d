/*
 * Static entry points that accept a log message or app preferences; as written, neither call has
 * any effect.
 */
package util;

import com.welmeren.common.data.datasources.AppPreferences;

public abstract class DataSourceUtils {

    public static void logMessage(String message) {
    }

    public static void initDataSource(AppPreferences appPreferences) {
    }
}
