/*
 * Runs Robolectric tests of the CustomizedGesture training screen. In the main test a gesture and
 * a count are picked with radio buttons, and each volume-up press then records one sample from
 * accelerometer readings replayed through Motion. The test checks the five CSV files and the two
 * switch values left behind. Other tests check that selections without a valid gesture are
 * cleared, that the tutorial video starts with its controller, and that a denied storage
 * permission is answered with a toast.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Test
    public void trainingAGestureWritesItsSamples() throws Exception {
        Sensor sensor = Motion.accelerometer();
        // The switch "key" is given 1 before the screen is built, so the value is in place when
        // setup runs.
        Motion.setSwitch("key", 1);
        CustomizedGesture screen = Robolectric.buildActivity(CustomizedGesture.class).setup().get();

        ((RadioButton) screen.findViewById(R.id.rb1)).performClick();
        // A gesture without a count only prompts for the count.
        assertEquals("Select training value", ShadowToast.getTextOfLatestToast());
        // A recording before a count is picked is no part of the first sample.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // These 7s must never reach a file: the checks below expect each file's first row to hold
        // that sample's own numbers.
        Motion.replay(sensor, Motion.constant(7, 7, 7));
        ((RadioButton) screen.findViewById(R.id.rb6)).performClick();
        assertEquals("Press Volume Up button to start training forFlashlight gesture", ShadowToast.getTextOfLatestToast());

        for (int sample = 1; sample <= 5; sample++) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            // Each sample is recorded as a down press followed by Motion.HELD_VOLUME_UP, then the
            // replayed readings.
            screen.dispatchKeyEvent(Motion.HELD_VOLUME_UP);
            Motion.replay(sensor, Motion.constant(sample, 2, 9.5f));
            // showedToast searches every toast shown so far; the countdown runs from 4 after
            // sample 1 to 0 after sample 5.
            assertTrue(ShadowToast.showedToast((5 - sample) + " training Instances Remaining of Flashlight"));
        }

        // The folder lives under Robolectric's external storage directory, so files from the test
        // do not persist on a device.
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.myapplication.sampleuser.smartphoneoperabiltiy");
        for (int sample = 1; sample <= 5; sample++) {
            List<String> rows = Files.readAllLines(new File(folder, "flashlight" + sample + ".csv").toPath());
            assertEquals(30, rows.size());
            // Each file holds 30 rows, and file n holds the nth replay, so for sample 3 the first
            // row must be "3.0,2.0,9.5".
            assertEquals(sample + ".0,2.0,9.5", rows.get(0));
        }
        assertEquals(1, Motion.getSwitch("key11"));
        assertEquals(3, Motion.getSwitch("key5"));
        // The completion message must come after the "0 training Instances Remaining" toast to be
        // the latest.
        assertEquals("Training has been completed. You can test or further train", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGestureThatIsOffOrACountWithoutGestureIsCleared() {
        CustomizedGesture screen = Robolectric.buildActivity(CustomizedGesture.class).setup().get();
        RadioButton count = screen.findViewById(R.id.rb6);
        count.performClick();
        // A count clicked before any gesture ends unchecked.
        assertFalse(count.isChecked());

        RadioButton wifi = screen.findViewById(R.id.rb2);
        wifi.performClick();
        // With no Motion.setSwitch call in this test, clicking rb2 leaves it unchecked.
        assertFalse(wifi.isChecked());
    }

    @Test
    public void tutorialVideoPlays() {
        CustomizedGesture screen = Robolectric.buildActivity(CustomizedGesture.class).setup().get();
        VideoView view = screen.findViewById(R.id.video);
        ShadowVideoView video = shadowOf(view);
        // The video is addressed as an android.resource URI built from the package name and the
        // raw resource id.
        assertEquals("android.resource://" + screen.getPackageName() + "/" + R.raw.video, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // VideoView keeps the controller from setMediaController in mMediaController, so
        // screen.media must be the one attached.
        assertEquals(screen.media, ReflectionHelpers.getField(view, "mMediaController"));
    }

    @Test
    public void refusedStoragePermissionIsExplained() {
        CustomizedGesture screen = Robolectric.buildActivity(CustomizedGesture.class).setup().get();
        // The storage permission is requested during setup, with WRITE_EXTERNAL_STORAGE as its
        // first entry.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is delivered straight to the handler, under request code 200.
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage Permission is Required for Custom Gestures", ShadowToast.getTextOfLatestToast());
    }
}
