/*
 * Supplies the Robolectric tests with device input and storage. It adds an accelerometer to the
 * host's sensor manager and sends rows of readings to registered listeners. It then advances the
 * main looper past the two-second recording. It builds motions from raw templates or constant
 * values and reads and writes switch values in the one-file-per-key layout that switchedOn reads.
 * nextScreen reports the class an activity last started, or null.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the host's accelerometer, replayed motions and preference switches. */
final class Motion {

    /** The repeated ACTION_DOWN that Android sends while volume up is held. */
    static final KeyEvent HELD_VOLUME_UP = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 1);

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static Sensor accelerometer() {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    /** Sends one accelerometer event a row, then lets the 2 s recording end. */
    static void replay(Sensor sensor, float[][] rows) {
        SensorManager sensorManager = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        for (float[] row : rows) {
            // Each row must hold at least x, y and z, since the worker reads values 0 to 2.
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(sensor).setValues(row).build());
        }
        // Advancing two seconds runs the 2000 ms stop posted by makeTestFile, which unregisters
        // the worker and matches the rows it received.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Rows of a default template, read as the app reads them. */
    static float[][] template(int rawId) throws Exception {
        List<float[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app().getResources().openRawResource(rawId)))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] v = line.split(",");
                // Unlike readTemplate, this expects every line to split into three numbers.
                rows.add(new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])});
            }
        }
        return rows.toArray(new float[0][]);
    }

    static float[][] constant(float x, float y, float z) {
        // Thirty identical rows, for example to score 0 against a trained file of the same values.
        float[][] rows = new float[30][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new float[]{x, y, z};
        }
        return rows;
    }

    static void setSwitch(String key, int value) {
        // commit writes synchronously, so the value is stored before the next screen or recording
        // reads it.
        app().getSharedPreferences(key, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    static int getSwitch(String key) {
        return app().getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, 0);
    }

    static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
