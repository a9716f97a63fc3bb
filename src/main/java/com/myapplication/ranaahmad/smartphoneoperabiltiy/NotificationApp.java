/*
 * On every process start, before any activity or service runs, creates the channel with id APP_ID;
 * creating an existing channel again adds no duplicate.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Application class named in the manifest. It creates the notification channel that
 * BackgroundWorker's foreground notification is posted on.
 */
public class NotificationApp extends Application {

    /**
     * Any notification meant for this channel must be built with this id.
     */
    public static final String APP_ID = "BackgroundGestureService";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationChannel channel = new NotificationChannel(APP_ID, "Background Gesture Service",
                NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
