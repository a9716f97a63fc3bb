/*
 * Runs Robolectric tests of app startup and the background service. The first test launches
 * MainActivity through the launcher intent and checks several things: three views run the splash
 * animation, BackgroundWorker is started with a text extra, and the "service" preference is set to
 * true. It then polls until the next screen, LoginActivity, appears no sooner than three seconds
 * later. The second test presets the flag to false and expects no service. The third drives
 * BackgroundWorker directly, checking its foreground notification, its restart result, its
 * ring-volume steps and the release of its media session on destroy.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Robolectric builds this Application for the running test; the preferences and the
     * started-service queue checked below belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashStartsServiceKeepsFlagAndOpensLoginAfterThreeSeconds() throws Exception {
        // getLaunchIntentForPackage resolves the activity declared for MAIN/LAUNCHER and returns
        // null if there is none, so the splash is built with the Intent the home screen would
        // send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The clock is read before setup so the three-second delay is measured from the splash's
        // creation.
        long start = System.currentTimeMillis();
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        for (int view : new int[]{R.id.textview1, R.id.textview2, R.id.ImageView1}) {
            // get(0) requires splash.splash to be the first animation recorded for each of the
            // three views.
            assertEquals(splash.splash, shadowOf((android.view.View) splash.findViewById(view)).getAnimations().get(0));
        }
        // getNextStartedService removes and returns the oldest Intent passed to startService, or
        // null if none was started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundWorker.class.getName(), service.getComponent().getClassName());
        assertEquals("Background Gesture Service Running", service.getStringExtra("inputExtra"));
        // The default of false makes this pass only if the activity itself wrote true.
        assertTrue(app.getSharedPreferences("BackgroundServices", Context.MODE_PRIVATE).getBoolean("service", false));
        // peek does not consume the queue; null here shows the move to the next screen is delayed,
        // not done during setup.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        String next = null;
        // Polls every 50 ms and gives up after 6000 ms, so a splash that never moves on fails the
        // assertions below instead of hanging.
        while (next == null && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(50);
            next = Motion.nextScreen(splash);
        }
        // A lower bound: a screen reported after 3050 ms passes, while one reported after 100 ms
        // ends the loop early and fails here.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(LoginActivity.class.getName(), next);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aServiceFlagThatIsOffStartsNoService() {
        // commit writes synchronously, so the value is stored before the activity reads it during
        // setup.
        app.getSharedPreferences("BackgroundServices", Context.MODE_PRIVATE).edit().putBoolean("service", false).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
        // The default of true makes this fail if the activity overwrote the flag.
        assertFalse(app.getSharedPreferences("BackgroundServices", Context.MODE_PRIVATE).getBoolean("service", true));
    }

    @Test
    public void serviceShowsNotificationMovesRingVolumeAndReleasesSession() throws Exception {
        Intent intent = new Intent(app, BackgroundWorker.class).putExtra("inputExtra", "Background Gesture Service Running");
        // startCommand(0, 1) passes no flags and start id 1 to onStartCommand after onCreate.
        ServiceController<BackgroundWorker> controller = Robolectric.buildService(BackgroundWorker.class, intent).create().startCommand(0, 1);
        BackgroundWorker service = controller.get();

        // The last notification handed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Motion Gesture Service", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Background Gesture Service Running", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationApp.APP_ID, notification.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(NotificationApp.APP_ID));
        // The PendingIntent shadow keeps the Intent it wraps, so tapping the notification reopens
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The system restarts a sticky service with a null intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 2));
        // Only the title is checked after the restart, because the null intent carries no
        // inputExtra for the text.
        assertEquals("Motion Gesture Service", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_RING);
        // Flag 0 changes the volume without showing any UI; with a max of 7, this sets 6.
        audio.setStreamVolume(AudioManager.STREAM_RING, max - 1, 0);
        service.myVolumeProvider.onAdjustVolume(AudioManager.ADJUST_RAISE);
        // One raise moves 6 to 7; the second raise must leave it at 7, so the provider stops at
        // the maximum.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_RING));
        service.myVolumeProvider.onAdjustVolume(AudioManager.ADJUST_RAISE);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_RING));
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        service.myVolumeProvider.onAdjustVolume(AudioManager.ADJUST_LOWER);
        // One lower moves 1 to 0, and the next must keep it at 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        service.myVolumeProvider.onAdjustVolume(AudioManager.ADJUST_LOWER);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));

        // Reading the field by reflection means renaming mediaSession in BackgroundWorker makes
        // this throw NoSuchFieldException.
        Field session = BackgroundWorker.class.getDeclaredField("mediaSession");
        session.setAccessible(true);
        android.support.v4.media.session.MediaSessionCompat mediaSession =
                (android.support.v4.media.session.MediaSessionCompat) session.get(service);
        // getMediaSession returns the framework MediaSession wrapped by the compat object.
        Object framework = mediaSession.getMediaSession();
        assertNotNull(ReflectionHelpers.getField(framework, "mCallback"));
        // destroy runs the service's onDestroy; the framework session's callback must be null
        // afterwards, showing the session was let go there.
        controller.destroy();
        assertNull(ReflectionHelpers.getField(framework, "mCallback"));
    }
}
