/*
 * Drives recognition end to end in the Robolectric host. Each test sets switch values and starts a
 * recording from a screen's volume key, the service's volume provider or WorkerClass itself. It
 * feeds accelerometer rows through Motion.replay and checks the toast, torch, Wi-Fi, ringer or
 * started intent. The @Before method gives the host a camera with id "0", which the flashlight
 * action uses as the first listed id.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /**
     * A first press with repeat count 0; Motion.HELD_VOLUME_UP is the repeated one.
     */
    private static final KeyEvent VOLUME_UP = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);

    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    /**
     * Added before each test so getDefaultSensor finds it when a recording starts.
     */
    private Sensor sensor;

    @Before
    public void deviceWithCameraAndAccelerometer() {
        sensor = Motion.accelerometer();
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    @Test
    public void volumeUpOnListofGesturePerformsTheMatchingGesture() throws Exception {
        Motion.setSwitch("key", 1);
        ListofGesture screen = Robolectric.buildActivity(ListofGesture.class).setup().get();
        assertTrue(screen.dispatchKeyEvent(VOLUME_UP));
        assertEquals("Perform Gesture", ShadowToast.getTextOfLatestToast());
        // The held repeat is sent as well, and the torch is still expected to be on after the
        // replay.
        screen.dispatchKeyEvent(Motion.HELD_VOLUME_UP);
        Motion.replay(sensor, Motion.template(R.raw.flashlight));

        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals("FLASHLIGHT gesture performed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeUpOnListofcustomizedgestureMatchesATrainedGestureWhileItsSwitchIsOn() throws Exception {
        // Camera default on (key4 = 1), its done flag key15 set and its customized switch key9 =
        // 3.
        Motion.setSwitch("key4", 1);
        Motion.setSwitch("key15", 1);
        Motion.setSwitch("key9", 3);
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.myapplication.sampleuser.smartphoneoperabiltiy");
        folder.mkdirs();
        // The name camera1.csv fits the pattern trainedTemplates lists. Replaying thirty rows with
        // the same values then scores 0 against it, below 2.0.
        try (FileWriter writer = new FileWriter(new File(folder, "camera1.csv"))) {
            for (int i = 0; i < 20; i++) {
                writer.write("0.0,15.0,-3.0\n");
            }
        }
        Listofcustomizedgesture screen = Robolectric.buildActivity(Listofcustomizedgesture.class).setup().get();
        screen.dispatchKeyEvent(VOLUME_UP);
        Motion.replay(sensor, Motion.constant(0, 15, -3));

        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue((camera.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the customized switch off, only the default templates count.
        ((android.widget.Switch) screen.findViewById(R.id.st5)).performClick();
        screen.dispatchKeyEvent(VOLUME_UP);
        Motion.replay(sensor, Motion.constant(0, 15, -3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No gesture recognised", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sameVolumeOnTheServicePerformsTheGesture() throws Exception {
        Motion.setSwitch("key1", 1);
        boolean wifiWasOn = wifi.isWifiEnabled();
        BackgroundWorker service = Robolectric.buildService(BackgroundWorker.class).create().get();
        // The service starts a recording when its volume provider gets ADJUST_SAME, as the toast
        // shows.
        service.myVolumeProvider.onAdjustVolume(AudioManager.ADJUST_SAME);
        assertEquals("Perform Gesture", ShadowToast.getTextOfLatestToast());
        Motion.replay(sensor, Motion.template(R.raw.wifi));

        // key1 is the WiFi default switch; the wifi raw template matches itself, so Wi-Fi flips.
        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
    }

    @Test
    public void aFarMotionAnOffGestureOrNoMotionPerformsNothing() throws Exception {
        Motion.setSwitch("key", 1);
        WorkerClass worker = new WorkerClass(app);
        worker.makeTestFile();
        // Three cases end in the same toast: rows far from the flashlight template, no rows at all
        // (NaN distance), and the flashlight template itself once key holds 2.
        Motion.replay(sensor, Motion.constant(30, -30, 30));
        assertEquals("No gesture recognised", ShadowToast.getTextOfLatestToast());

        worker.makeTestFile();
        Motion.replay(sensor, new float[0][]);
        assertEquals("No gesture recognised", ShadowToast.getTextOfLatestToast());

        Motion.setSwitch("key", 2);
        worker.makeTestFile();
        Motion.replay(sensor, Motion.template(R.raw.flashlight));
        assertEquals("No gesture recognised", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachActionTakesEffect() throws Exception {
        // With all five default switches on, each replayed template is expected to be nearer its
        // own template than any other.
        for (String key : new String[]{"key", "key1", "key2", "key3", "key4"}) {
            Motion.setSwitch(key, 1);
        }
        WorkerClass worker = new WorkerClass(app);
        boolean wifiWasOn = wifi.isWifiEnabled();

        perform(worker, R.raw.flashlight);
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // A second flashlight replay on the same worker flips its torch state back to off.
        perform(worker, R.raw.flashlight);
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        perform(worker, R.raw.wifi);
        assertEquals(!wifiWasOn, wifi.isWifiEnabled());
        perform(worker, R.raw.slient);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        perform(worker, R.raw.slient);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // The bluetooth template maps to the VIBRATION action, which switches a normal ringer to
        // vibrate.
        perform(worker, R.raw.bluetooth);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        perform(worker, R.raw.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("CAMERA gesture performed", ShadowToast.getTextOfLatestToast());
    }

    private void perform(WorkerClass worker, int template) throws Exception {
        worker.makeTestFile();
        Motion.replay(sensor, Motion.template(template));
    }

    @Test
    public void dtwDistanceAndPath() {
        // The expected values equal the summed squared differences along the warping path divided
        // by its length: (0 + 1) / 2 = 0.5 here, and (0 + 1 + 4) / 3 below, where every point
        // pairs with the single one.
        DTW.Result result = new DTW().compute(new float[]{1, 2}, new float[]{1, 3});
        assertEquals(0.5, result.getDistance(), 1e-9);
        assertArrayEquals(new int[][]{{0, 0}, {1, 1}}, result.getWarpingPath());

        DTW.Result edge = new DTW().compute(new float[]{1, 2, 3}, new float[]{1});
        assertEquals(5.0 / 3, edge.getDistance(), 1e-9);
        assertArrayEquals(new int[][]{{0, 0}, {1, 0}, {2, 0}}, edge.getWarpingPath());

        DTW.Result empty = new DTW().compute(new float[0], new float[]{1});
        assertTrue(Double.isNaN(empty.getDistance()));
        assertEquals(0, empty.getWarpingPath().length);
    }
}
