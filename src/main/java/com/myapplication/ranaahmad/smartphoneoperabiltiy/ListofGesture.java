/*
 * Shows five switches, each bound to its own SharedPreferences file that stores 1 when on and 2
 * when off, plus navigation buttons, a logout menu and a volume-up trigger for gesture recording.
 * In onCreate each listener is registered before the saved value is read and applied with
 * setChecked, so restoring a stored 1 fires the listener and writes the value back. The worker
 * object it creates sits in a static field, and a volume-up press asks it for a test file after a
 * prompt. Back, home and the back key all lead to UserHome.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListofGesture extends AppCompatActivity {

    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int STORAGE_REQUEST_CODE = 200;


    /**
     * Maps each switch's layout hint to an action name; filled once in onCreate.
     */
    private Map<String, String> mGesturesPerformed;
    private SharedPreferences wifiPrefs;
    private SharedPreferences cameraPrefs;
    private SharedPreferences vibrationPrefs;
    private SharedPreferences silentPrefs;
    private static final String TAG = "ListofGesture";

    private boolean flashLightStatus = false;
    private static final int CAMERA_REQUEST = 50;
    private static final double checkProb = 2.0;


    private SharedPreferences mTrainData;
    public static final String key = "key";
    public static final String key1 = "key1";
    public static final String key2 = "key2";
    public static final String key3 = "key3";
    public static final String key4 = "key4";
    private boolean mTrainMode = false;
    private static int MAX_TRAIN_INSTANCES = 5;


    private SharedPreferences flashLightPrefs;

    /**
     * st1 to st5 pair with s1 to s5 and with the files named key to key4, in that order.
     */
    private Switch st1, st2, st3, st4, st5;


    /**
     * Public and static, so the latest instance is reachable without this activity; each onCreate
     * replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static WorkerClass mWorkerClass;
    FirebaseAuth firebaseAuth;
    ImageView home, menu;
    AudioManager mAudioManager;


    private SharedPreferences gesturePrefs5;
    private SharedPreferences gesturePrefs6;
    private SharedPreferences gesturePrefs7;
    private SharedPreferences gesturePrefs8;
    private SharedPreferences gesturePrefs9;
    private SharedPreferences gesturePrefs10;


    private ArrayList<String> mFilesToTrain;
    private ArrayList<String> mGestures;
    ArrayList<String> deActivateDefaultGestures;

    private SensorManager sensorManager;
    Sensor gyroscope;

    List<Float> xVal;
    List<Float> yVal;
    List<Float> zVal;

    List<List<Float>> merge1 = new ArrayList<>();

    ImageButton back;

    /**
     * Switch states: 1 means on, 2 means off; 2 is also the default when a file holds no value.
     */
    int s1 = 2;
    int s2 = 2;
    int s3 = 2;
    int s4 = 2;
    int s5 = 2;

    /**
     * Defaults of 4, kept when the matching gesture files hold no value.
     */
    int s6 = 4;
    int s7 = 4;
    int s8 = 4;
    int s9 = 4;
    int s10 = 4;

    String key6 = "key6";


    String key7 = "key7";
    String key8 = "key8";
    String key9 = "key9";
    String key5 = "key5";
    /**
     * Set to true whenever any switch turns on; no listener here sets it back to false.
     */
    boolean status;

    /**
     * The three axis lists start empty.
     */
    public ListofGesture() {
        this.xVal = new ArrayList<>();
        this.yVal = new ArrayList<>();
        this.zVal = new ArrayList<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listof_gesture);


        firebaseAuth = FirebaseAuth.getInstance();

        // Built with the activity as context, while the service passes the application context.
        mWorkerClass = new WorkerClass(ListofGesture.this);

        mGestures = new ArrayList<>();
        // The file name and the key inside it are the same string, e.g. the flashlight state is
        // key "key" in file "key".
        flashLightPrefs = getSharedPreferences(key, MODE_PRIVATE);
        wifiPrefs = getSharedPreferences(key1, MODE_PRIVATE);
        silentPrefs = getSharedPreferences(key2, MODE_PRIVATE);
        vibrationPrefs = getSharedPreferences(key3, MODE_PRIVATE);
        cameraPrefs = getSharedPreferences(key4, MODE_PRIVATE);
        gesturePrefs5 = getSharedPreferences(key5, MODE_PRIVATE);
        gesturePrefs6 = getSharedPreferences(key6, MODE_PRIVATE);
        gesturePrefs7 = getSharedPreferences(key7, MODE_PRIVATE);
        gesturePrefs8 = getSharedPreferences(key8, MODE_PRIVATE);
        gesturePrefs9 = getSharedPreferences(key9, MODE_PRIVATE);




        st1 = findViewById(R.id.st1);
        st2 = findViewById(R.id.st2);
        st3 = findViewById(R.id.st3);
        st4 = findViewById(R.id.st4);
        st5 = findViewById(R.id.st5);
        //GESTURE RECORDING SWITCHES


        mGesturesPerformed = new HashMap<>();

        // Each switch needs a hint in the layout, since a null hint would make toString throw;
        // equal hints would collapse into one entry, the last put winning.
        mGesturesPerformed.put(st1.getHint().toString(), "FLASHLIGHT");
        mGesturesPerformed.put(st2.getHint().toString(), "WIFI");
        mGesturesPerformed.put(st3.getHint().toString(), "SILENT");
        mGesturesPerformed.put(st4.getHint().toString(), "VIBRATION");
        mGesturesPerformed.put(st5.getHint().toString(), "CAMERA");


        // A fixed list of five names, set here once.
        deActivateDefaultGestures = new ArrayList<>();

        deActivateDefaultGestures.add("mbdata");
        deActivateDefaultGestures.add("video");
        deActivateDefaultGestures.add("slient");

        deActivateDefaultGestures.add("videoplayback");
        deActivateDefaultGestures.add("video1");

        // s10 comes from the key5 file, while s6 to s9 come from key6 to key9.
        s6 = gesturePrefs6.getInt(key6, s6);

        s7 = gesturePrefs7.getInt(key7, s7);

        s8 = gesturePrefs8.getInt(key8, s8);

        s9 = gesturePrefs9.getInt(key9, s9);
        s10 = gesturePrefs5.getInt(key5, s10);

        // The listener only updates s1 and status and saves; it performs no flashlight action
        // itself.
        st1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    s1 = 1;
                    status = true;
                } else {
                    s1 = 2;

                }
                // apply updates memory at once and writes to disk asynchronously.
                flashLightPrefs.edit().putInt(key, s1).apply();

            }
        });

        // Restored after the listener exists: with a stored 1, setChecked(true) changes the
        // unchecked switch, so the listener runs and saves 1 again; with 2, setChecked(false)
        // fires it only if the layout started the switch checked.
        s1 = flashLightPrefs.getInt(key, s1);
        if (s1 == 1) {
            st1.setChecked(true);
        } else {
            st1.setChecked(false);
        }

        st2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    s2 = 1;
                    status = true;
                } else {
                    s2 = 2;

                }
                wifiPrefs.edit().putInt(key1, s2).apply();


            }
        });

        s2 = wifiPrefs.getInt(key1, s2);
        if (s2 == 1) {
            st2.setChecked(true);
        } else {
            st2.setChecked(false);
        }

        st3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    s3 = 1;
                    status = true;
                } else {
                    s3 = 2;

                }
                silentPrefs.edit().putInt(key2, s3).apply();
            }
        });

        // Only 1 and 2 are handled; any other stored value leaves st3 as the layout set it.
        s3 = silentPrefs.getInt(key2, s3);
        if (s3 == 1) {
            st3.setChecked(true);
        } else if (s3 == 2) {
            st3.setChecked(false);
        }

        st4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    s4 = 1;
                    status = true;
                } else {
                    s4 = 2;

                }
                vibrationPrefs.edit().putInt(key3, s4).apply();
            }
        });

        s4 = vibrationPrefs.getInt(key3, s4);
        if (s4 == 1) {
            st4.setChecked(true);
        } else {
            st4.setChecked(false);
        }

        st5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    s5 = 1;
                    status = true;
                } else {
                    s5 = 2;

                }
                cameraPrefs.edit().putInt(key4, s5).apply();
            }
        });

        s5 = cameraPrefs.getInt(key4, s5);
        if (s5 == 1) {
            st5.setChecked(true);
        } else {
            st5.setChecked(false);
        }


        home = findViewById(R.id.home);
        menu = findViewById(R.id.menu);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens UserHome without finishing, so this screen stays on the back stack, unlike
                // the home button.
                Intent i = new Intent(getApplicationContext(), UserHome.class);
                startActivity(i);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), UserHome.class);
                startActivity(i);
                finish();
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the menu image and built from R.menu.menu.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), menu);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        if (id == R.id.logout) {
                            // Signs out, then opens LoginActivity with this screen finished.
                            firebaseAuth.signOut();
                            finish();
                            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(i);
                            finish();
                        }
                        // Returning true marks every item as handled, including ones other than
                        // logout.
                        return true;
                    }
                });
                popupMenu.show();

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: UserHome opens and this screen closes instead of
        // returning to the previous one.
        Intent n = new Intent(getApplicationContext(), UserHome.class);
        startActivity(n);
        finish();

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume up is consumed for both press and release, so it never changes the volume here.
        // Recording starts only on the first ACTION_DOWN; the repeated ones sent while the key is
        // held start none.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Toast.makeText(this, "Perform Gesture" , Toast.LENGTH_SHORT).show();
                // Uses the static worker set in onCreate.
                mWorkerClass.makeTestFile();
            }
            return true;
        }

        // Other keys, volume down included, go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }


}
