/*
 * Runs as a foreground service that keeps an active media session with remote playback and a
 * relative volume provider, so volume key presses given to that session arrive in onAdjustVolume.
 * Raise and lower move the ring stream volume one step within 0 and its maximum, and a
 * same-direction call shows a prompt and asks the worker object for a test file. onCreate builds
 * the worker, audio manager and session, onStartCommand posts the ongoing notification, and
 * onDestroy releases the session.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.VolumeProviderCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

public class BackgroundWorker extends Service  {

    private MediaSessionCompat mediaSession;
    WorkerClass mWorkerClass;
    AudioManager mAudioManager;
    private int maxVolume;
    /**
     * Relative control means callbacks carry a direction, not a target level; 100 and 50 are the
     * maximum and current levels reported for the session, not the ring volume. The audio manager
     * and maxVolume used inside are set in onCreate before the provider is attached, so callbacks
     * come only after they exist.
     */
    VolumeProviderCompat myVolumeProvider = new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, 100, 50) {
        @Override
        public void onAdjustVolume(int direction) {

            // raise/lower adjust the ring volume; a direction of ADJUST_SAME starts gesture recording

            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            if (direction == AudioManager.ADJUST_RAISE) {
                // One step, clamped: with maxVolume 7 and ring volume 7 a raise leaves 7, and at 0
                // a lower leaves 0.
                if (currentVolume < maxVolume) {
                    currentVolume += 1;
                }
            } else if (direction == AudioManager.ADJUST_LOWER) {
                if (currentVolume > 0) {
                    currentVolume -= 1;
                }
            }
            if (direction != AudioManager.ADJUST_SAME) {
                // FLAG_SHOW_UI shows the system volume panel with the new ring level.
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, currentVolume, AudioManager.FLAG_SHOW_UI);
            } else {
                if (direction == AudioManager.ADJUST_SAME) {
                    Toast.makeText(BackgroundWorker.this, "Perform Gesture", Toast.LENGTH_SHORT).show();
                    mWorkerClass.makeTestFile();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        mWorkerClass = new WorkerClass(this.getApplicationContext());
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

        mediaSession = new MediaSessionCompat(this, "PlayerService"); // media session instanciation
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0)
                .build();
        mediaSession.setPlaybackState(state);
        // The provider is attached before setActive, so the session handles volume remotely from
        // the moment it is active.
        mediaSession.setPlaybackToRemote(myVolumeProvider);
        mediaSession.setActive(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky service that the system recreates gets a null intent.
        String input = intent != null ? intent.getStringExtra("inputExtra") : null;

        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this, NotificationApp.APP_ID)
                .setContentTitle("Motion Gesture Service")
                .setContentText(input)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentIntent(pendingIntent)
                .build();
        // The foreground id must be nonzero, and the notification stays while the service runs.
        startForeground(1 , notification );
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing ends the session, so volume keys stop reaching the provider.
        mediaSession.release();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
