/*
 * Turns one two-second burst of accelerometer readings into a phone action. makeTestFile registers
 * this object as the listener, and onSensorChanged appends each reading to the three axis lists. A
 * delayed main-thread callback then unregisters it and calls handleMergeValues. That method scores
 * the recording against every template of each enabled gesture as the sum of three per-axis DTW
 * distances. It passes the action with the lowest score under the threshold to performAction and
 * empties the lists. The parallel static arrays tie each gesture index to its name, action, switch
 * keys and raw template.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Records two seconds of accelerometer data after a volume-up press, compares it by DTW with the
 * templates of the gestures that are switched on, and performs the action of the nearest one.
 */
public class WorkerClass implements SensorEventListener {

    private static final String TAG = "WorkerClass";
    /**
     * Exclusive upper bound on the summed distance of the three axes; a template scoring 2.0 or
     * more never matches.
     */
    private static final double checkProb = 2.0;

    // Gesture names as CustomizedGesture trains them (its radio button texts, lower-cased), the
    // action each one performs, and the preference files of its switches on ListofGesture (on = 1)
    // and Listofcustomizedgesture (on = 3).
    private static final String[] gestureNames = {"flashlight", "wifi", "slient", "bluetooth", "camera"};
    private static final String[] gestureActions = {"FLASHLIGHT", "WIFI", "SILENT", "VIBRATION", "CAMERA"};
    private static final String[] defaultKeys = {"key", "key1", "key2", "key3", "key4"};
    private static final String[] customizedKeys = {"key5", "key6", "key7", "key8", "key9"};
    /**
     * Same index order as the arrays above, so index 3 reads R.raw.bluetooth and performs
     * VIBRATION.
     */
    private static final int[] defaultTemplateIds = {R.raw.flashlight, R.raw.wifi, R.raw.slient, R.raw.bluetooth, R.raw.camera};

    private final Context mContext;
    private SensorManager sensorManager;
    /**
     * Torch state as this instance last set it, starting off; each flashlight action flips it, so
     * a new instance always turns the torch on first.
     */
    private boolean flashLightStatus = false;

    /**
     * Filled by onSensorChanged and emptied by clearLists after each recognition, so one recording
     * does not carry over into the next.
     */
    List<Float> xVal = new ArrayList<>();
    List<Float> yVal = new ArrayList<>();
    List<Float> zVal = new ArrayList<>();

    public WorkerClass(Context context) {
        mContext = context;
    }

    public void makeTestFile() {
        // Must run on a thread with a looper, because the Handler below posts the stop back to
        // that thread's queue after 2000 ms.
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        // Record for two seconds, then stop and recognise the collected values
        new Handler().postDelayed(new Runnable() {
            public void run() {
                sensorManager.unregisterListener(WorkerClass.this);
                handleMergeValues();
            }
        }, 2000);
    }

    private void handleMergeValues() {
        float[][] test = {CustomizedGesture.primitive(xVal), CustomizedGesture.primitive(yVal), CustomizedGesture.primitive(zVal)};
        String nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        // A gesture is tried only when its default switch holds 1, and its trained samples join
        // its raw template only when its customized switch also holds 3. Because the comparison is
        // strict, on equal distances the gesture earlier in the arrays wins. Example: 30 rows of
        // 0,15,-3 against a trained camera sample of 20 such rows score 0 on every axis, and 0 <
        // 2.0, so CAMERA is chosen.
        for (int g = 0; g < gestureNames.length; g++) {
            if (!switchedOn(defaultKeys[g], 1)) {
                continue;
            }
            List<float[][]> templates = defaultTemplates(defaultTemplateIds[g]);
            if (switchedOn(customizedKeys[g], 3)) {
                templates.addAll(trainedTemplates(gestureNames[g]));
            }
            for (float[][] template : templates) {
                double distance = 0;
                for (int axis = 0; axis < 3; axis++) {
                    distance += new DTW().compute(template[axis], test[axis]).getDistance();
                }
                // An empty recording gives NaN, which is never below the threshold.
                if (distance < checkProb && distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = gestureActions[g];
                }
            }
        }
        if (nearest == null) {
            Toast.makeText(mContext, "No gesture recognised", Toast.LENGTH_SHORT).show();
        } else {
            performAction(nearest);
        }
        // Runs whether or not a gesture matched.
        clearLists();
    }

    /**
     * Each key lives in its own preference file of the same name. An unset key reads 0, which
     * equals neither 1 nor 3, so a gesture stays off until its screen saves a value.
     */
    private boolean switchedOn(String key, int on) {
        return mContext.getSharedPreferences(key, Context.MODE_PRIVATE).getInt(key, 0) == on;
    }

    /**
     * The gesture's raw CSV template.
     */
    private List<float[][]> defaultTemplates(int rawId) {
        // Returned as a mutable list because handleMergeValues appends trained samples to it;
        // after an IOException it is empty and the gesture has no raw template.
        List<float[][]> templates = new ArrayList<>();
        try {
            templates.add(readTemplate(mContext.getResources().openRawResource(rawId)));
        } catch (IOException e) {
            Log.d(TAG, "defaultTemplates: " + e);
        }
        return templates;
    }

    /**
     * The samples CustomizedGesture.createCSVFile wrote for the gesture, named gesture plus sample
     * number, for example "flashlight3.csv".
     */
    private List<float[][]> trainedTemplates(String gesture) {
        List<float[][]> templates = new ArrayList<>();
        // A missing or unreadable folder makes listFiles return null, which yields no trained
        // samples.
        final File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.myapplication.sampleuser.smartphoneoperabiltiy");
        File[] files = fileDir.listFiles();
        if (files == null) {
            return templates;
        }
        for (File file : files) {
            // The pattern needs at least one digit right before .csv: "wifi12.csv" matches, while
            // "wifi.csv" and "wifi12.txt" do not.
            if (file.getName().matches(gesture + "\\d+\\.csv")) {
                try {
                    templates.add(readTemplate(new FileInputStream(file)));
                } catch (IOException e) {
                    Log.d(TAG, "trainedTemplates: " + e);
                }
            }
        }
        return templates;
    }

    /**
     * Reads rows of "x,y,z" into one series per axis.
     */
    private static float[][] readTemplate(InputStream stream) throws IOException {
        List<Float> x = new ArrayList<>();
        List<Float> y = new ArrayList<>();
        List<Float> z = new ArrayList<>();
        // Closing the reader also closes the stream passed in, so callers need not close it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(",");
                // Rows without exactly three comma-separated fields, such as blank lines, are
                // skipped; a field that is not a number throws NumberFormatException out of this
                // method.
                if (values.length == 3) {
                    x.add(Float.parseFloat(values[0]));
                    y.add(Float.parseFloat(values[1]));
                    z.add(Float.parseFloat(values[2]));
                }
            }
        }
        return new float[][]{CustomizedGesture.primitive(x), CustomizedGesture.primitive(y), CustomizedGesture.primitive(z)};
    }

    private void performAction(String action) {
        switch (action) {
            case "FLASHLIGHT":
                CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                try {
                    flashLightStatus = !flashLightStatus;
                    cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], flashLightStatus);
                } catch (CameraAccessException e) {
                    Log.d(TAG, "performAction: " + e);
                }
                break;
            case "WIFI":
                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Sets the opposite of the current state, so each WIFI gesture toggles it.
                wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                break;
            case "SILENT":
                toggleRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case "VIBRATION":
                toggleRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case "CAMERA":
                // The context may be BackgroundWorker's, which needs a new task to start an activity.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
        }
        Toast.makeText(mContext, action + " gesture performed", Toast.LENGTH_SHORT).show();
    }

    private void toggleRingerMode(int mode) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Asking for the mode already set returns to normal; any other mode is set. From normal,
        // SILENT gives silent and a second SILENT gives normal; from silent, VIBRATION gives
        // vibrate.
        audioManager.setRingerMode(audioManager.getRingerMode() == mode ? AudioManager.RINGER_MODE_NORMAL : mode);
    }

    private void clearLists() {
        xVal.clear();
        yVal.clear();
        zVal.clear();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Values 0 to 2 are the x, y and z acceleration.
        xVal.add(event.values[0]);
        yVal.add(event.values[1]);
        zVal.add(event.values[2]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
