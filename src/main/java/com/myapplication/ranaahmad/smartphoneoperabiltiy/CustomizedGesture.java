/*
 * Lets a user record accelerometer samples for one of five phone actions and saves them as CSV
 * files on external storage. The user picks an action in the first radio group, which is acted on
 * only if that action's stored enabled flag is 1, then a sample count of 5, 10 or 15 in the second
 * group. Each Volume Up press records two seconds of accelerometer data and plots it live. Each
 * recording is kept as JSON in the private "gestures" preferences, whose entry count doubles as
 * the sample counter. Once the chosen count is reached, every entry is written out as CSV and the
 * store is emptied, while per-action done flags and counts persist in separate preference files.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers itself as the sensor listener only inside the two-second window opened by
 * make_test_file, so onSensorChanged fills the axis lists just for that window.
 */
public class CustomizedGesture extends AppCompatActivity implements SensorEventListener{


    private SensorManager mSensorManager;
    private GraphView mGraphAccel;
    private GraphView mGraphGyro;
    private GraphView mGraphGravity;
    private GraphView mGraphTemp;
    private GraphView mGraphMag;
    private LineGraphSeries<DataPoint> mSeriesAccelX;
    private LineGraphSeries<DataPoint> mSeriesAccelY;
    private LineGraphSeries<DataPoint> mSeriesAccelZ;
    private LineGraphSeries<DataPoint> mSeriesGyroX;
    private LineGraphSeries<DataPoint> mSeriesGyroY;
    private LineGraphSeries<DataPoint> mSeriesGyroZ;
    private LineGraphSeries<DataPoint> mSeriesGravX;
    private LineGraphSeries<DataPoint> mSeriesGravY;
    private LineGraphSeries<DataPoint> mSeriesGravZ;
    private LineGraphSeries<DataPoint> mSeriesTemp;
    private LineGraphSeries<DataPoint> mSeriesMagX;
    private LineGraphSeries<DataPoint> mSeriesMagY;
    private LineGraphSeries<DataPoint> mSeriesMagZ;
    private static final String TAG = "CustomizedGesture";
    Sensor accelerometer;
    Sensor gyroscope;

    private Sensor mSensor;
    private double graphLastGyroXValue = 5.0d;
    /**
     * X position of the last plotted point. It starts at 5.0, the right edge of the 0–5 viewport
     * set in initGraph, so the first reading lands at 5.15.
     */
    private double graphLastAccelXValue = 5.0d;
    private double graphLastGravXValue = 5.0d;
    private double graphLastTempXValue = 5.0d;
    private double graphLastMagXValue = 5.0d;

    TextView xValueView;
    TextView yValueView;
    TextView zValueView;

    FirebaseAuth firebaseAuth;
    /**
     * Enabled flags, loaded in onCreate. An action whose flag is not 1 is unchecked again as soon
     * as it is picked.
     */
    int flashlightEnabled=0;
    int wifiEnabled=0;
    int silentEnabled=0;
    int vibrationEnabled=0;
    int cameraEnabled=0;
    /**
     * Done flags, loaded in onCreate. handleTrainingData sets one to 1 and saves it after that
     * gesture's samples have been exported.
     */
    int flashlightDone=0;
    int wifiDone=0;
    int silentDone=0;
    int bluetoothDone=0;
    int cameraDone=0;
    ImageView home;
    ImageView menu;
    ImageButton back;
    AudioManager mAudioManager;


    /**
     * Each flag and count lives in its own preference file, named by the same string that keys the
     * value inside it; for example, file "key" holds the int under "key".
     */
    private SharedPreferences flashlightStatePrefs;
    private SharedPreferences wifiStatePrefs;
    private SharedPreferences silentStatePrefs;
    private SharedPreferences vibrationStatePrefs;
    private SharedPreferences cameraStatePrefs;
    private SharedPreferences flashlightDonePrefs;
    private SharedPreferences wifiDonePrefs;
    private SharedPreferences silentDonePrefs;
    private SharedPreferences bluetoothDonePrefs;
    private SharedPreferences cameraDonePrefs;
    /**
     * The public constants key5 to key9 name the count files and their keys. The instance strings
     * below follow the same pattern for the enabled and done files.
     */
    public static final String key5 = "key5";
    private SharedPreferences bluetoothCountPrefs;
    public static final String key6 = "key6";
    private SharedPreferences wifiCountPrefs;
    public static final String key7 = "key7";
    private SharedPreferences silentCountPrefs;
    public static final String key8 = "key8";
    /**
     * Count values. handleTrainingData writes 3 for a gesture when its training finishes.
     */
    int wifiTrainedValue;
    int silentTrainedValue;
    public static final String key9 = "key9";
    private SharedPreferences cameraCountPrefs;
    int bluetoothTrainedValue;
    int cameraTrainedValue;
    private SharedPreferences flashlightCountPrefs;
    int flashlightTrainedValue;

    String key = "key";
    String key1 = "key1";
    String key2 = "key2";
    String key3 = "key3";
    String key4 = "key4";
    String key11 = "key11";
    String key12 = "key12";
    String key13 = "key13";
    String key14 = "key14";
    String key15 = "key15";

    boolean status=false;

    /**
     * Set to 1 when the matching action is checked and never reset here. Once any action has been
     * picked, the count group stays usable for the life of the activity.
     */
    int flashlightSelected;
    int wifiSelected;
    int silentSelected;
    int vibrationSelected;
    int cameraSelected;




    /**
     * radiogroup's listener reacts to rb1–rb5, the actions. radiogroup1's listener reacts to
     * rb6–rb8, the counts 5, 10 and 15.
     */
    RadioGroup radiogroup;
    RadioGroup radiogroup1;

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private RadioButton rb7;
    private RadioButton rb8;


    private Map<String, String> mGesturesPerformed; //Maps each gesture option's hint to the action it triggers
    private ArrayList<String> mFilesToTrain; //Names of the gestures that need to be trained
    private ArrayList<String> mGestures;
    /**
     * Recordings are stored only while this is true. It turns on once a count is picked and off
     * when no gesture is left to train.
     */
    private boolean mTrainMode = false;
    /**
     * onSensorChanged adds one entry per event to each of these three lists, so they always have
     * the same length; the CSV rows rely on that.
     */
    List<Float> xVal = new ArrayList<>();
    List<Float> yVal = new ArrayList<>();
    List<Float> zVal = new ArrayList<>();
    /**
     * Holds the three axis lists themselves, not copies, so it must be serialized before
     * clearLists empties them.
     */
    List<List<Float>> merge1 = new ArrayList<>();
    private SharedPreferences mTrainData;
    private ArrayList<String> mgestures = new ArrayList<>();
    /**
     * Chosen sample count: 0 until a count button is picked, then 5, 10 or 15. Because it is
     * static, every instance of this activity shares it.
     */
    private static int maxtraining;
    private static final int STORAGE_REQUEST_CODE = 200;
    private static final int CAMERA_REQUEST_CODE = 100;

    VideoView video;
    MediaController media;
    private SensorManager sensorManager;
    private boolean flashLightStatus=false;
    /**
     * First letter of the selected gesture's CSV files ('f', 'w', 's', 'b' or 'c'). createCSVFile
     * deletes existing files whose names start with it.
     */
    char mGestureLetter;








    /**
     * Sets up the live plot, loads the persisted flags and counts, maps the options and installs
     * every listener. Nothing is recorded until a Volume Up press.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_gesture);
        // onSensorChanged appends accelerometer readings to the three series added to this graph.
        mGraphAccel = initGraph(R.id.graphAccel, "Sensor.TYPE_GYROSCOPE");
        mSeriesAccelX = initSeries(Color.BLUE, "X");
        mSeriesAccelY = initSeries(Color.RED, "Y");
        mSeriesAccelZ = initSeries(Color.GREEN, "Z");
        mGraphAccel.addSeries(mSeriesAccelX);
        mGraphAccel.addSeries(mSeriesAccelY);
        mGraphAccel.addSeries(mSeriesAccelZ);
        firebaseAuth = FirebaseAuth.getInstance();
        // Sample store: one JSON entry per recording, keyed by gesture name plus sample index.
        mTrainData = getSharedPreferences("gestures", MODE_PRIVATE);
        mAudioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mFilesToTrain = new ArrayList<>();
        mGestures = new ArrayList<>();
        flashlightStatePrefs=getSharedPreferences(key,MODE_PRIVATE);
        wifiStatePrefs=getSharedPreferences(key1,MODE_PRIVATE);
        silentStatePrefs=getSharedPreferences(key2,MODE_PRIVATE);
        vibrationStatePrefs=getSharedPreferences(key3,MODE_PRIVATE);
        cameraStatePrefs=getSharedPreferences(key4,MODE_PRIVATE);
        flashlightCountPrefs=getSharedPreferences(key5,MODE_PRIVATE);
        wifiCountPrefs=getSharedPreferences(key6,MODE_PRIVATE);
        silentCountPrefs=getSharedPreferences(key7,MODE_PRIVATE);
        bluetoothCountPrefs=getSharedPreferences(key8,MODE_PRIVATE);
        cameraCountPrefs=getSharedPreferences(key9,MODE_PRIVATE);
        flashlightDonePrefs=getSharedPreferences(key11,MODE_PRIVATE);
        wifiDonePrefs=getSharedPreferences(key12,MODE_PRIVATE);
        silentDonePrefs=getSharedPreferences(key13,MODE_PRIVATE);
        bluetoothDonePrefs=getSharedPreferences(key14,MODE_PRIVATE);
        cameraDonePrefs=getSharedPreferences(key15,MODE_PRIVATE);
        // Each read falls back to the field's current value, 0, when the key has never been
        // written.
        flashlightEnabled=flashlightStatePrefs.getInt(key,flashlightEnabled);
        wifiEnabled=wifiStatePrefs.getInt(key1,wifiEnabled);
        silentEnabled=silentStatePrefs.getInt(key2,silentEnabled);
        vibrationEnabled=vibrationStatePrefs.getInt(key3,vibrationEnabled);
        cameraEnabled=cameraStatePrefs.getInt(key4,cameraEnabled);
        wifiTrainedValue=wifiCountPrefs.getInt(key6,wifiTrainedValue);
        silentTrainedValue=silentCountPrefs.getInt(key7,silentTrainedValue);
        bluetoothTrainedValue=bluetoothCountPrefs.getInt(key8,bluetoothTrainedValue);
        cameraTrainedValue=cameraCountPrefs.getInt(key9,cameraTrainedValue);
        flashlightTrainedValue=flashlightCountPrefs.getInt(key5,flashlightTrainedValue);
        flashlightDone=flashlightDonePrefs.getInt(key11,flashlightDone);
        wifiDone=wifiDonePrefs.getInt(key12,wifiDone);
        silentDone=silentDonePrefs.getInt(key13,silentDone);
        bluetoothDone=bluetoothDonePrefs.getInt(key14,bluetoothDone);
        cameraDone=cameraDonePrefs.getInt(key15,cameraDone);


        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);
        rb6 = findViewById(R.id.rb6);
        rb7 = findViewById(R.id.rb7);
        rb8 = findViewById(R.id.rb8);


        // Keyed by hint text, so two options with the same hint would keep only the later mapping.
        mGesturesPerformed = new HashMap<>();
        mGesturesPerformed.put(rb1.getHint().toString(),"FLASHLIGHT");
        mGesturesPerformed.put(rb2.getHint().toString(),"WIFI");
        mGesturesPerformed.put(rb3.getHint().toString(),"SILENT");
        mGesturesPerformed.put(rb4.getHint().toString(),"VIBRATION");
        mGesturesPerformed.put(rb5.getHint().toString(),"CAMERA");
        // Asked up front because the CSV export writes to external storage.
        requestStoragePermission();


        home = findViewById(R.id.home);
        menu = findViewById(R.id.menu);
        back=findViewById(R.id.back);
        video=findViewById(R.id.video);
        media=new MediaController(this);
        radiogroup=findViewById(R.id.radiogroup);
        radiogroup1=findViewById(R.id.radiogroup1);

        // Starts with no action selected, so no gesture is chosen until the user picks one.
        radiogroup.clearCheck();
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                rb1 = findViewById(R.id.rb1);
                rb2 = findViewById(R.id.rb2);
                rb3 = findViewById(R.id.rb3);
                rb4 = findViewById(R.id.rb4);
                rb5 = findViewById(R.id.rb5);
                // Each of the five blocks runs on every change. For an enabled action that is now
                // checked, it discards stored samples and resets maxtraining to 0 so nothing is
                // saved until a count is picked. It also makes that action the only gesture to
                // train and sets its file letter. For a disabled action, it unchecks that action
                // and clears the count choice.
                if (flashlightEnabled==1)
                {
                if (rb1.isChecked()){
                    flashlightSelected=1;
                    clickable();
                    clearSharedPreferences();
                    checkable();
                    rb6.setClickable(true);
                    rb7.setClickable(true);
                    rb8.setClickable(true);
                    maxtraining=0;
                    mFilesToTrain.clear();
                    Toast.makeText(getApplicationContext(),"Select training value",Toast.LENGTH_LONG).show();
                    // mFilesToTrain is cleared just before this add, as in every branch, so it
                    // never holds more than one gesture.
                    mFilesToTrain.add(rb1.getText().toString());

                    status=true;
                    mGestureLetter='f';

                }
                }
                else
                {
                    // This runs for every disabled action, even when an enabled one was checked,
                    // so the count choice is cleared on any change while some action is disabled.
                    radiogroup1.clearCheck();
                    rb1.setChecked(false);
                }
                if (wifiEnabled==1) {


                if (rb2.isChecked())
                {
                    wifiSelected=1;
                    clearSharedPreferences();
                    maxtraining=0;
                    mFilesToTrain.clear();
                    mFilesToTrain.add(rb2.getText().toString());
                    Toast.makeText(getApplicationContext(),"Select training value",Toast.LENGTH_SHORT).show();
                    status=true;
                    checkable();
                    rb6.setClickable(true);
                    rb7.setClickable(true);
                    rb8.setClickable(true);
                    mGestureLetter='w';

                }
                }
                else
                {
                    radiogroup1.clearCheck();
                    rb2.setChecked(false);
                }
                if (silentEnabled==1) {

                if (rb3.isChecked())
                {
                    silentSelected=1;
                    clearSharedPreferences();
                    maxtraining=0;
                    mFilesToTrain.clear();
                    mFilesToTrain.add(rb3.getText().toString());
                    Toast.makeText(getApplicationContext(),"Select training value",Toast.LENGTH_SHORT).show();
                    status=true;
                    checkable();
                    rb6.setClickable(true);
                    rb7.setClickable(true);
                    rb8.setClickable(true);
                    mGestureLetter='s';
                }
                }
                else
                {
                    radiogroup1.clearCheck();
                    rb3.setChecked(false);
                }
                if (vibrationEnabled==1) {

                if (rb4.isChecked())
                {
                    vibrationSelected=1;
                    clearSharedPreferences();
                    maxtraining=0;
                    mFilesToTrain.clear();
                    mFilesToTrain.add(rb4.getText().toString());
                    status=true;
                    checkable();
                    Toast.makeText(getApplicationContext(),"Select training value",Toast.LENGTH_LONG).show();
                    rb6.setClickable(true);
                    rb7.setClickable(true);
                    rb8.setClickable(true);
                    mGestureLetter='b';

                }}
                else
                {
                    radiogroup1.clearCheck();
                    rb4.setChecked(false);
                }
                if (cameraEnabled==1) {


                if (rb5.isChecked())
                {
                    cameraSelected=1;
                    clearSharedPreferences();
                    maxtraining=0;
                    mFilesToTrain.clear();
                    mFilesToTrain.add(rb5.getText().toString());
                    status=true;
                    checkable();
                    Toast.makeText(getApplicationContext(),"Select training value",Toast.LENGTH_LONG).show();
                    rb6.setClickable(true);
                    rb7.setClickable(true);
                    rb8.setClickable(true);
                    mGestureLetter='c';

                }}
                else
                {
                    rb5.setChecked(false);
                    radiogroup1.clearCheck();
                }

            }
        });



        // mFilesToTrain was assigned earlier in onCreate, so this test passes and the listener is
        // installed.
        if (mFilesToTrain!=null) {
            radiogroup1.clearCheck();
            radiogroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int i) {
                    rb6 = findViewById(R.id.rb6);
                    rb7 = findViewById(R.id.rb7);
                    rb8 = findViewById(R.id.rb8);


                    // A count is accepted only after some action has been selected; otherwise the
                    // count button is unchecked again.
                    if (flashlightSelected==1 || wifiSelected==1 || silentSelected==1 || vibrationSelected==1 || cameraSelected==1 )
                    {
                        if(rb6.isChecked()) {
                            // Trace: choosing rb6 with Flashlight selected sets maxtraining to 5
                            // and turns train mode on. The next five Volume Up recordings are then
                            // stored as flashlight1 to flashlight5.
                            maxtraining=5;
                            requestStoragePermission();
                            if (!mFilesToTrain.isEmpty()) {
                                mTrainMode = true;
                                Toast.makeText(getApplicationContext(),  "Press Volume Up button to start training for" + mFilesToTrain.get(0) + " gesture", Toast.LENGTH_LONG).show();

                            }
                        }
                        if(rb7.isChecked()) {
                            maxtraining=10;
                            requestStoragePermission();
                            if (!mFilesToTrain.isEmpty()) {
                                mTrainMode = true;
                                Toast.makeText(getApplicationContext(),  "Press Volume Up button to start training for" + mFilesToTrain.get(0) + " gesture", Toast.LENGTH_LONG).show();

                            }
                        }
                        if(rb8.isChecked()) {
                            maxtraining=15;
                            requestStoragePermission();
                            if (!mFilesToTrain.isEmpty()) {
                                mTrainMode = true;
                                Toast.makeText(getApplicationContext(),  "Press Volume Up button to start training for" + mFilesToTrain.get(0) + " gesture", Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                    else
                    {
                        if(rb6 != null)
                        rb6.setChecked(false);
                        if(rb7 != null)
                        rb7.setChecked(false);
                        if(rb8 != null)
                        rb8.setChecked(false);
                    }
                }

        });

    }
// Back and home both open UserHome and finish this activity, which then runs onDestroy and empties
// the sample store.
back.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent=new Intent(getApplicationContext(),UserHome.class);
        startActivity(intent);
        finish();

    }
});

    home.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent=new Intent(getApplicationContext(),UserHome.class);
            startActivity(intent);
            finish();

        }
    });

    
    
    menu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The local popup shadows the field of the same name, so the icon it anchors to is
            // reached through CustomizedGesture.this.menu.
            PopupMenu menu = new PopupMenu(getApplicationContext(), CustomizedGesture.this.menu);

            menu.getMenuInflater()
                    .inflate(R.menu.menu, menu.getMenu());

            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Logout signs out of Firebase, opens LoginActivity and finishes this screen.
                    // Every item click is reported as handled by returning true.
                    if(item.getItemId() == R.id.logout) {
                        firebaseAuth.signOut();
                        finish();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return true;

                }
            });

            menu.show();
        }
    });



    // Plays a raw video resource bundled with the app, with playback controls anchored to the
    // view.
    video.setVideoPath("android.resource://" + getPackageName() + "/" +R.raw.video );
    media.setAnchorView(video);
    video.setMediaController(media);
    video.start();
    video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Whenever the video size changes, a fresh MediaController is attached and anchored
            // again so the controls follow the resized view.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                    MediaController mediaController=new MediaController(CustomizedGesture.this);
                    video.setMediaController(mediaController);

                    mediaController.setAnchorView(video);
                }
            });
        }
    });
}

    /**
     * Back goes to UserHome instead of simply popping this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),UserHome.class));
        finish();
    }

    /**
     * Fixes the x axis to a 0–5 window with hidden x labels. Because appendData scrolls to the
     * end, this window follows the newest points.
     */
    public GraphView initGraph(int id, String title) {
        GraphView graph = findViewById(id);
        graph.getViewport().setXAxisBoundsManual(true);
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(5);
        graph.getGridLabelRenderer().setLabelVerticalWidth(100);
        graph.setTitle(title);
        graph.getGridLabelRenderer().setHorizontalLabelsVisible(false);
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        return graph;
    }
    /**
     * Draws each point with a marker and no fill under the line. The title is the name shown in
     * the graph legend.
     */
    public LineGraphSeries<DataPoint> initSeries(int color, String title) {
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>();
        series.setDrawDataPoints(true);
        series.setDrawBackground(false);
        series.setColor(color);
        series.setTitle(title);
        return series;
    }
    /**
     * Empties the sample store so a half-finished training does not count toward the samples of
     * the next session.
     */
    protected void onDestroy()
    {
        clearSharedPreferences();
        super.onDestroy();
    }

    public void clickable()
    {
    }
    /**
     * Clears the count choice. The resulting radiogroup1 callback finds no count button checked
     * and changes nothing.
     */
    public void checkable()
    {
        radiogroup1.clearCheck();
    }

    /**
     * Makes the count buttons unclickable while a recording runs. They become clickable again when
     * an action is chosen or a gesture finishes training.
     */
    public void unclick()
    {
        if (rb6!=null)
            rb6.setClickable(false);
        if (rb7!=null)
            rb7.setClickable(false);
        if (rb8!=null)
            rb8.setClickable(false);
    }


    /**
     * Asks only when the permission is not yet granted. The answer arrives in
     * onRequestPermissionsResult under CAMERA_REQUEST_CODE.
     */
    private void requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    /**
     * Asks only when not yet granted; a denial is reported under STORAGE_REQUEST_CODE.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        }
    }

    /**
     * Only the first result is checked, because each request asks for a single permission. An
     * empty result array, as when the request is cancelled, is ignored. A denial only shows a
     * toast and is not retried.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length>0)
        {
            if (requestCode == CAMERA_REQUEST_CODE)
            {
                if (grantResults[0]==PackageManager.PERMISSION_DENIED)
                {
                    Toast.makeText(this, "A gesture depends on the Camera Permission", Toast.LENGTH_LONG).show();
                }
            }
            else if (requestCode == STORAGE_REQUEST_CODE)
            {
                if (grantResults[0]==PackageManager.PERMISSION_DENIED)
                {
                    Toast.makeText(this, "Storage Permission is Required for Custom Gestures", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Unboxes the values in order, so a null element throws NullPointerException. Example: [1.0,
     * 2.5] gives float[]{1.0f, 2.5f}.
     */
    static float[] primitive(@NonNull List<Float> elements) {
        float[] array = new float[elements.size()];
        for (int i = 0; i < elements.size(); i++) {
            array[i] = elements.get(i);
        }
        return array;
    }

    /**
     * Each event moves the plot 0.15 along x and adds one reading per axis to xVal, yVal and zVal.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mFilesToTrain!=null) {
            graphLastAccelXValue += 0.15d;
            // appendData keeps at most 33 points and scrolls to the newest, so the plot spans
            // about 33 × 0.15 = 4.95 units, close to the 5-unit viewport.
            mSeriesAccelX.appendData(new DataPoint(graphLastAccelXValue, event.values[0]), true, 33);
            mSeriesAccelY.appendData(new DataPoint(graphLastAccelXValue, event.values[1]), true, 33);
            mSeriesAccelZ.appendData(new DataPoint(graphLastAccelXValue, event.values[2]), true, 33);
        }

        // Logged for each event: the accuracy, the timestamp in nanoseconds and the sensor type.
        String msg = String.valueOf(event.accuracy) + ','
                + String.valueOf(event.timestamp) + ','
                + String.valueOf(event.sensor.getType()) + "\n";
        Log.d(TAG, "Data received: " + msg);
        // For the accelerometer, indices 0 to 2 hold the x, y and z acceleration.
        xVal.add(event.values[0]);
        yVal.add(event.values[1]);
        zVal.add(event.values[2]);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                int action = event.getAction();
                // Each press starts a new two-second recording; the repeated ACTION_DOWN events
                // Android sends while the key is held start none.
                if (action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    make_test_file();

                }
                // Returning true for both the down and up events consumes Volume Up, so the key
                // does not change the volume. Other keys take the default path.
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Opens one recording window by registering for accelerometer events at game rate. The Handler
     * is bound to the calling thread's looper, here the main thread, so after 2000 ms the stop
     * runs there, unregisters the listener and passes the data to handleMergeValues.
     */
    @SuppressLint("SetTextI18n")
    public void make_test_file(){
        if (mFilesToTrain!=null) {

            Log.d(TAG, "onCreate: Initializing Sensor Service");
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope=sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            Log.d(TAG, "onCreate: Registered accelerometer listener");
            // Record for two seconds, then stop and process the collected values
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    sensorManager.unregisterListener(CustomizedGesture.this);

                    handleMergeValues();

                }
            }, 2000);
            // Locks the count buttons at the start of the recording window; they are unlocked only
            // after a gesture finishes or a new action is picked.
            unclick();
        }

    }
    /**
     * Runs once the recording window closes. The same three lists are bundled into merge1 whether
     * or not the recording is stored.
     */
    private void handleMergeValues() {
        merge1.add(xVal);
        merge1.add(yVal);
        merge1.add(zVal);
        if (mTrainMode) {
            handleTrainingData();
        } else {
            // A recording outside training is dropped, so it does not add to the next sample.
            clearLists();
        }
    }

    /**
     * Saves the current recording as the next sample of the selected gesture. Once the chosen
     * count is reached, it exports the samples, records the gesture as done and resets the screen.
     */
    public void handleTrainingData() {
        // The sample count is the number of entries in the "gestures" store, so it is only right
        // while that store holds just the current gesture's samples. That is why the store is
        // cleared when a gesture is picked, after a gesture's samples are saved, and in onDestroy.
        int sampleCount = mTrainData.getAll().size(); //the size here is zero  at the start
        if(sampleCount<maxtraining)
        {
            String sampleJson = new Gson().toJson(merge1); //merge1 is converted to a a string
            // Spaces become underscores and letters lower case, so a label such as "Flash Light"
            // would be keyed "flash_light1".
            String gestureName = mFilesToTrain.get(0).replaceAll(" ", "_").toLowerCase();
            // With maxtraining 5 and a gesture named "Flashlight", the first recording is stored
            // as "flashlight1" and the toast says 4 remain. The fifth is stored as "flashlight5",
            // and sampleCount + 1 == 5 then ends that gesture's training.
            String sampleKey = gestureName + (sampleCount + 1); // just to give it names based on the order of training
            mTrainData.edit().putString(sampleKey, sampleJson).apply();

            Toast.makeText(this, (maxtraining - (sampleCount +1)) + " training Instances Remaining of " + mFilesToTrain.get(0), Toast.LENGTH_SHORT).show();
        }
        // When maxtraining is 0 (no training count chosen), nothing is stored above and this test
        // never matches, since sampleCount + 1 is at least 1.
        if ((sampleCount + 1) == maxtraining) { //if the particular gesture is trained maxtraining times then jump to  other file
            // mFilesToTrain holds at most one gesture, so removing it empties the list and the
            // check at the end turns train mode off.
            String trainedGesture = mFilesToTrain.remove(0);
            if (!mFilesToTrain.isEmpty())
                Toast.makeText(this, "Training of " + trainedGesture + " has finished. Now, training " + mFilesToTrain.get(0), Toast.LENGTH_SHORT).show();
            // createCSVFile reads the samples back from mTrainData, so it has to run before
            // clearSharedPreferences empties the store. Samples that could not be written stay.
            if (createCSVFile()) {
                clearSharedPreferences();
            } else {
                Toast.makeText(this, "Could not save the training samples of " + trainedGesture, Toast.LENGTH_LONG).show();
            }
            // Makes every option clickable and clears both groups, so the next gesture starts from
            // scratch. Clearing fires the group listeners with nothing checked.
            rb1.setClickable(true);
            rb2.setClickable(true);
            rb3.setClickable(true);
            rb4.setClickable(true);
            rb5.setClickable(true);
            rb6.setClickable(true);
            rb7.setClickable(true);
            rb8.setClickable(true);

            radiogroup.clearCheck();
            radiogroup1.clearCheck();
            // The label is matched against fixed strings, and each match saves done = 1 and count
            // = 3. A label matching none keeps its CSV files but gets no flag or count.
            if(trainedGesture.equals("Flashlight")){
                flashlightDone=1;
                flashlightTrainedValue=3;
                flashlightDonePrefs.edit().putInt(key11,flashlightDone).apply();
                flashlightCountPrefs.edit().putInt(key5,flashlightTrainedValue).apply();
            }
            else if(trainedGesture.equals("WiFi")){
                wifiDone=1;
                wifiTrainedValue=3;
                wifiDonePrefs.edit().putInt(key12,wifiDone).apply();
                wifiCountPrefs.edit().putInt(key6,wifiTrainedValue).apply();
            }
            else if(trainedGesture.equals("Slient")){
                silentDone=1;
                silentTrainedValue=3;
                silentDonePrefs.edit().putInt(key13,silentDone).apply();
                silentCountPrefs.edit().putInt(key7,silentTrainedValue).apply();
            }
            else if(trainedGesture.equals("Bluetooth")){
                bluetoothDone=1;
                bluetoothTrainedValue=3;
                bluetoothDonePrefs.edit().putInt(key14,bluetoothDone).apply();
                bluetoothCountPrefs.edit().putInt(key8,bluetoothTrainedValue).apply();
            }
            else if(trainedGesture.equals("Camera")){
                cameraDone=1;
                cameraTrainedValue=3;
                cameraDonePrefs.edit().putInt(key15,cameraDone).apply();
                cameraCountPrefs.edit().putInt(key9,cameraTrainedValue).apply();
            }
            // Set back to true here, but turned off just below when no gesture remains.
            mTrainMode = true;


        }
        if (mFilesToTrain.isEmpty()) {
            mTrainMode = false;
            Toast.makeText(getApplicationContext(), "Training has been completed. You can test or further train", Toast.LENGTH_LONG).show();
        }

        // Runs on every path, emptying merge1 and the axis lists before the next recording.
        clearLists();
    }
    /**
     * Stores samples until maxtraining − 5 of them exist, then writes them to the "…10" directory
     * and empties the store. Trace with maxtraining 10: samples 1 to 5 are stored, with toasts
     * counting 9 down to 5 remaining. On the fifth, the CSVs are written and the recording still
     * in merge1 goes on to handleTrainingData, which finds the store empty.
     */
    public void handleTrainingData10() {

        int sampleCount = mTrainData.getAll().size(); //the size here is zero  at the start
        if(sampleCount<maxtraining-5)
        {
            String sampleJson = new Gson().toJson(merge1); //merge1 is converted to a a string
            String gestureName = mFilesToTrain.get(0).replaceAll(" ", "_").toLowerCase();
            String sampleKey = gestureName + (sampleCount + 1); // just to give it names based on the order of training
            mTrainData.edit().putString(sampleKey, sampleJson).apply();

            Toast.makeText(this, (maxtraining - (sampleCount +1)) + " training Instances Remaining of " + mFilesToTrain.get(0), Toast.LENGTH_SHORT).show();
        }
        if ((sampleCount + 1) == maxtraining-5) {
            createCSVFile10();
            clearSharedPreferences();
handleTrainingData();
        }
    }
    /**
     * Follows the same steps and the same maxtraining − 5 threshold as handleTrainingData10, but
     * exports to the "…15" directory.
     */
    public void handleTrainingData15() {
        int sampleCount = mTrainData.getAll().size(); //the size here is zero  at the start
        if(sampleCount<maxtraining-5)
        {
            String sampleJson = new Gson().toJson(merge1); //merge1 is converted to a a string
            String gestureName = mFilesToTrain.get(0).replaceAll(" ", "_").toLowerCase();
            String sampleKey = gestureName + (sampleCount + 1); // just to give it names based on the order of training
            mTrainData.edit().putString(sampleKey, sampleJson).apply();

            Toast.makeText(this, (maxtraining - (sampleCount +1)) + " training Instances Remaining of " + mFilesToTrain.get(0), Toast.LENGTH_SHORT).show();
        }
        if ((sampleCount + 1) == maxtraining-5) {
            createCSVFile15();
            clearSharedPreferences();
            handleTrainingData();
        }
    }

    /**
     * Writes each stored sample to its own CSV file named after its key, with one x,y,z row per
     * sensor event, and overwrites any file of the same name. Returns false if any file hit an
     * IOException; the remaining samples are still attempted.
     */
    public boolean createCSVFile() {
        boolean saved = true;
        final File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.myapplication.sampleuser.smartphoneoperabiltiy");
        // Existing files whose names start with the selected gesture's letter are deleted first.
        // With letter 'f', a flashlight7.csv left by an earlier 10-sample run is removed even when
        // only 5 samples are written now.
        if (fileDir.exists()) {
            final File[] list = fileDir.listFiles();
            // Sorting makes the names appended to mgestures come in alphabetical order.
            Arrays.sort(list);
            for (File f : list) {
                mgestures.add(f.getName());

                if(f.getName().charAt(0)==mGestureLetter)
                    f.delete();
            }
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // A snapshot of the store. Key order is not fixed, which does not matter because each key
        // gets its own file.
        Map<String, ?> data = mTrainData.getAll();
        Set<String> keys=data.keySet();
        Iterator<String> keys_iterator = keys.iterator();
        while ( keys_iterator.hasNext() ) {
            String key = keys_iterator.next();
        final File file = new File(fileDir, String.format("%s.csv", key));
            try {
                if(!file.exists())
                {
                    file.createNewFile();
                }
                FileWriter writer = new FileWriter(file,false);
            String fetchJson = mTrainData.getString(key,""); //input
                Type listType = new TypeToken<List<List<Float>>>() {}.getType(); //parse to since it was saved as a json
                List<List<Float>> fetchData = new Gson().fromJson(fetchJson, listType); //create a list of the fetchJson parsed to listType
                // Row i takes the i-th reading of each axis. For example, 100 events in the
                // two-second window give 100 rows.
                for (int i = 0; i < fetchData.get(0).size(); i++) {
                    writer.write(fetchData.get(0).get(i) + "," + fetchData.get(1).get(i) + "," + fetchData.get(2).get(i) + "\n");  //write on the file
                }
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "createCSVFile: " + e);
                saved = false;
            } //write content in the file and save it
        }
        return saved;
    }
    /**
     * Same export as createCSVFile, into the "…10" directory, but earlier files are not deleted
     * and no failure is reported.
     */
    public void createCSVFile10() {
        final File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.myapplication.sampleuser.smartphoneoperabiltiy10");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        Map<String, ?> data = mTrainData.getAll();
        Set<String> keys=data.keySet();
        Iterator<String> keys_iterator = keys.iterator();
        while ( keys_iterator.hasNext() ) {
            String key = keys_iterator.next();
            final File file = new File(fileDir, String.format("%s.csv", key));
            try {
                if(!file.exists())
                {
                    file.createNewFile();
                }
                FileWriter writer = new FileWriter(file,false);
                String fetchJson = mTrainData.getString(key,""); //input
                Type listType = new TypeToken<List<List<Float>>>() {}.getType(); //parse to since it was saved as a json
                List<List<Float>> fetchData = new Gson().fromJson(fetchJson, listType); //create a list of the fetchJson parsed to listType
                for (int i = 0; i < fetchData.get(0).size(); i++) {
                    writer.write(fetchData.get(0).get(i) + "," + fetchData.get(1).get(i) + "," + fetchData.get(2).get(i) + "\n");  //write on the file
                }
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "createCSVFile: " + e);
            } //write content in the file and save it
        }
    }
    /**
     * Same export as createCSVFile10, into the "…15" directory.
     */
    public void createCSVFile15() {
        final File fileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.myapplication.sampleuser.smartphoneoperabiltiy15");

        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        Map<String, ?> data = mTrainData.getAll();
        Set<String> keys=data.keySet();
        Iterator<String> keys_iterator = keys.iterator();
        while ( keys_iterator.hasNext() ) {
            String key = keys_iterator.next();
            final File file = new File(fileDir, String.format("%s.csv", key));
            try {
                if(!file.exists())
                {
                    file.createNewFile();
                }
                FileWriter writer = new FileWriter(file,false);
                String fetchJson = mTrainData.getString(key,""); //input
                Type listType = new TypeToken<List<List<Float>>>() {}.getType(); //parse to since it was saved as a json
                List<List<Float>> fetchData = new Gson().fromJson(fetchJson, listType); //create a list of the fetchJson parsed to listType
                for (int i = 0; i < fetchData.get(0).size(); i++) {
                    writer.write(fetchData.get(0).get(i) + "," + fetchData.get(1).get(i) + "," + fetchData.get(2).get(i) + "\n");  //write on the file
                }
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "createCSVFile: " + e);
            } //write content in the file and save it
        }
    }


    /**
     * merge1 is cleared along with the lists. Otherwise it would still hold the three list
     * references, and the next handleMergeValues would add them again, giving six entries.
     */
    public void clearLists() {
        merge1.clear();
        mGestures.clear();
        xVal.clear();
        yVal.clear();
        zVal.clear();
    }



    /**
     * Shows a dialog with a warning icon. The OK button has no handler, so it only closes the
     * dialog.
     */
    public void showAlertDialog(String title, String text) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * apply updates the in-memory store at once and writes to disk in the background, so the next
     * getAll().size() already returns zero.
     */
    public void clearSharedPreferences() {
        mTrainData.edit().clear().apply();
    }
}
