/*
 * Creates the app's one notification channel at startup, named after the app, at default
 * importance.
 */
package services;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.welmeren.R;

/**
 * Prepares what the app's services post through: the notification channel.
 */
public final class ServiceInitializer {

    /**
     * Notifications must carry this id to be posted in the channel created below.
     */
    public static final String CHANNEL_ID = "welmeren";

    private ServiceInitializer() {
    }

    public static void init(Application application) {
        // Channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = application.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    application.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
