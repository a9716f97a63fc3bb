/*
 * Shows five switches, one each for flashlight, Wi‑Fi, silent, vibration and camera. For each it
 * reads three ints from their own preferences files: a gesture value (1 or 2, default 2), an
 * on/off state (3 on, 4 off) and an enabled flag (1 or 0). onCreate reconciles these three values,
 * forces a switch off and unclickable when its gesture is 2 or its flag is 0, then attaches
 * listeners that save each change and sets each switch from its saved state. Pressing volume up
 * starts a test run through the WorkerClass held in the public static mWorkerClass field. The
 * back, home and menu views lead to UserHome or, on logout, to LoginActivity.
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

public class Listofcustomizedgesture extends AppCompatActivity
{

    private static final String TAG = "ListofGesture";

    private static final int CAMERA_REQUEST = 50;
    private static final int CAMERA_REQUEST_CODE =100;
    private static final int STORAGE_REQUEST_CODE =200;

    private static int MAX_TRAIN_INSTANCES = 5;

    private static final double checkProb = 2.0;

    private boolean flashLightStatus = false;
    private boolean mTrainMode = false;

    /**
     * Each string is both the name of a preferences file and the int key read from that file. key
     * through key4 hold the gesture values for flashlight, Wi‑Fi, silent, vibration and camera, in
     * that order.
     */
    String key = "key";
    String key1 = "key1";
    String key2 = "key2";
    String key3 = "key3";
    String key4 = "key4";

    /**
     * The on/off state files and keys, in the same order as above. Because they are public static,
     * other classes can name the same files.
     */
    public static final String key5 = "key5";
    public static final String key6 = "key6";
    public static final String key7 = "key7";
    public static final String key8 = "key8";
    public static final String key9 = "key9";

    /**
     * The enabled‑flag files and keys, in the same order as the gesture keys.
     */
    String key11 = "key11";
    String key12 = "key12";
    String key13 = "key13";
    String key14 = "key14";
    String key15 = "key15";
    // Switch states: 3 = on, 4 = off
    int flashlightState, wifiState, silentState, vibrationState,
            cameraState;
    /**
     * Enabled flags are read as 1 or 0. With nothing stored they stay 0, so the blocks in onCreate
     * that check them disable the matching switch.
     */
    int flashlightEnabled, wifiEnabled, silentEnabled, vibrationEnabled, cameraEnabled ;

    FirebaseAuth firebaseAuth;

    private SharedPreferences flashlightPrefs, wifiPrefs, silentPrefs, vibrationPrefs,
            cameraPrefs, flashlightStatePrefs, wifiStatePrefs, silentStatePrefs,
            vibrationStatePrefs, cameraStatePrefs, flashlightEnabledPrefs, wifiEnabledPrefs,
            silentEnabledPrefs, vibrationEnabledPrefs, cameraEnabledPrefs;


    private SensorManager sensorManager;
    Sensor gyroscope;


    private Switch st1, st2, st3, st4, st5;

    /**
     * Maps each switch's hint text to an action label. If two hints match, the later put replaces
     * the earlier one.
     */
    private Map<String, String> mGesturesPerformed;

    private ArrayList<String> mFilesToTrain;
    private ArrayList<String> mGestures;

    /**
     * onCreate fills this list twice, and the second assignment replaces the first list, so only
     * the second set of names remains.
     */
    private ArrayList<String> deActivateDefaultGestures;

    private SharedPreferences mTrainData;
    ImageView home, menu;
    ImageButton back;
    @SuppressLint("StaticFieldLeak")
    public static WorkerClass mWorkerClass;
    AudioManager mAudioManager;

    List<Float> xVal = new ArrayList<>();
    List<Float> yVal = new ArrayList<>();
    List<Float> zVal = new ArrayList<>();

    List<List<Float>> merge1 = new ArrayList<>();

    /**
     * 2 is the default when a file holds no value, and it makes onCreate force the switch off and
     * unclickable. Only 1 lets a switch start out on.
     */
    int flashlightGesture = 2, wifiGesture = 2, silentGesture = 2, vibrationGesture = 2,cameraGesture = 2;

    /**
     * Any switch listener sets this to true when its switch turns on. Nothing shown here sets it
     * back to false.
     */
    boolean status;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofcustomizedgesture);

        deActivateDefaultGestures = new ArrayList<>();
        deActivateDefaultGestures.add("mbdata");
        deActivateDefaultGestures.add("cam");
        deActivateDefaultGestures.add("slient");
        deActivateDefaultGestures.add("videoplayback");
        // Created before the switches are set up, so a volume‑up press at any later point has a
        // worker to call.
        mWorkerClass = new WorkerClass(this);
        firebaseAuth = FirebaseAuth.getInstance();
        mGestures = new ArrayList<>();

        // MODE_PRIVATE keeps these files readable only by this app.
        flashlightPrefs = getSharedPreferences(key, MODE_PRIVATE);

        wifiPrefs = getSharedPreferences(key1, MODE_PRIVATE);

        silentPrefs = getSharedPreferences(key2, MODE_PRIVATE);

        vibrationPrefs = getSharedPreferences(key3, MODE_PRIVATE);

        cameraPrefs = getSharedPreferences(key4, MODE_PRIVATE);




        flashlightStatePrefs = getSharedPreferences(key5, MODE_PRIVATE);

        wifiStatePrefs = getSharedPreferences(key6, MODE_PRIVATE);

        silentStatePrefs = getSharedPreferences(key7, MODE_PRIVATE);

        vibrationStatePrefs = getSharedPreferences(key8, MODE_PRIVATE);

        cameraStatePrefs = getSharedPreferences(key9, MODE_PRIVATE);


        flashlightEnabledPrefs = getSharedPreferences(key11, MODE_PRIVATE);

        wifiEnabledPrefs = getSharedPreferences(key12, MODE_PRIVATE);

        silentEnabledPrefs = getSharedPreferences(key13, MODE_PRIVATE);

        vibrationEnabledPrefs = getSharedPreferences(key14, MODE_PRIVATE);

        cameraEnabledPrefs = getSharedPreferences(key15, MODE_PRIVATE);





        st1 = findViewById(R.id.st1);
        st2 = findViewById(R.id.st2);
        st3 = findViewById(R.id.st3);
        st4 = findViewById(R.id.st4);
        st5 = findViewById(R.id.st5);



        // The current field value is passed as the default, so a missing entry keeps the 2 set on
        // the field.
        flashlightGesture = flashlightPrefs.getInt(key, flashlightGesture);

        wifiGesture = wifiPrefs.getInt(key1, wifiGesture);

        silentGesture = silentPrefs.getInt(key2, silentGesture);

        vibrationGesture = vibrationPrefs.getInt(key3, vibrationGesture);

        cameraGesture = cameraPrefs.getInt(key4, cameraGesture);




         // The state and enabled fields start at 0. With nothing stored they stay 0, which is
         // neither 3 nor 4, so the block that needs state 3 skips them.
         wifiState = wifiStatePrefs.getInt(key6, wifiState);

         silentState = silentStatePrefs.getInt(key7, silentState);

         vibrationState = vibrationStatePrefs.getInt(key8, vibrationState);

         cameraState = cameraStatePrefs.getInt(key9, cameraState);

        flashlightState = flashlightStatePrefs.getInt(key5, flashlightState);


         flashlightEnabled = flashlightEnabledPrefs.getInt(key11, flashlightEnabled);

         wifiEnabled = wifiEnabledPrefs.getInt(key12, wifiEnabled);

         silentEnabled = silentEnabledPrefs.getInt(key13, silentEnabled);

         vibrationEnabled = vibrationEnabledPrefs.getInt(key14, vibrationEnabled);

         cameraEnabled = cameraEnabledPrefs.getInt(key15, cameraEnabled);



        mGesturesPerformed = new HashMap<>();


        // Each switch needs a hint in the layout, because toString is called on the hint directly.
        mGesturesPerformed.put(st1.getHint().toString(), "FLASHLIGHT");
        mGesturesPerformed.put(st2.getHint().toString(), "WIFI");
        mGesturesPerformed.put(st3.getHint().toString(), "SILENT");
        mGesturesPerformed.put(st4.getHint().toString(), "VIBRATION");
        mGesturesPerformed.put(st5.getHint().toString(), "CAMERA");

        // Replaces the list built at the start of onCreate.
        deActivateDefaultGestures = new ArrayList<>();
        deActivateDefaultGestures.add("mbdata");
        deActivateDefaultGestures.add("video");
        deActivateDefaultGestures.add("qwe");

        deActivateDefaultGestures.add("videoplayback");
        deActivateDefaultGestures.add("video1");


        // A switch is turned on here only when all three stored values agree. For example, enabled
        // 1, gesture 1, state 3 checks it and stores 3 again; enabled 1, gesture 1, state 4 passes
        // none of the three blocks, and the later reread leaves the switch off but still
        // clickable.
        if (flashlightEnabled == 1 && flashlightGesture == 1 && flashlightState == 3) {
            st1.setChecked(true);
            flashlightState = 3;
            flashlightStatePrefs.edit().putInt(key5, flashlightState).apply();
        }


        // Changes only the switch and the field; the next block saves 4 for the same gesture
        // value.
        if(flashlightGesture == 2)
        {
            st1.setChecked(false);
            flashlightState = 4;
        }


        // Persisting 4 here matters because the state is read back from the file after the
        // listener is attached below. That reread then keeps this switch off. setClickable(false)
        // stops user taps, but setChecked still works.
        if (flashlightGesture == 2 || flashlightEnabled == 0) {
            st1.setClickable(false);
            st1.setChecked(false);
            flashlightState = 4;
            flashlightStatePrefs.edit().putInt(key5, flashlightState).apply();
        }

        // Same three checks as the flashlight blocks, using the Wi‑Fi values and key6.
        if (wifiEnabled == 1 && wifiGesture == 1 && wifiState == 3) {
            st2.setChecked(true);
            wifiState = 3;
            wifiStatePrefs.edit().putInt(key6, wifiState).apply();
        }


        if(wifiGesture == 2)
        {
            st2.setChecked(false);
            wifiState = 4;
        }

        if (wifiGesture == 2 || wifiEnabled == 0) {
            st2.setClickable(false);
            st2.setChecked(false);
            wifiState = 4;
            wifiStatePrefs.edit().putInt(key6, wifiState).apply();
        }



        // Same three checks as the flashlight blocks, using the silent values and key7.
        if (silentEnabled == 1 && silentGesture == 1 && silentState == 3) {
            st3.setChecked(true);
            silentState = 3;
            silentStatePrefs.edit().putInt(key7, silentState).apply();
        }


        if(silentGesture == 2)
        {
            st3.setChecked(false);
            silentState = 4;
        }


        if (silentGesture == 2 || silentEnabled == 0)
        {
            st3.setClickable(false);
            st3.setChecked(false);
            silentState = 4;
            silentStatePrefs.edit().putInt(key7, silentState).apply();
        }


        // Same three checks as the flashlight blocks, using the vibration values and key8.
        if (vibrationEnabled == 1 && vibrationGesture == 1 && vibrationState == 3) {
            st4.setChecked(true);
            vibrationState = 3;
            vibrationStatePrefs.edit().putInt(key8, vibrationState).apply();
        }


        if(vibrationGesture == 2)
        {
            st4.setChecked(false);
            vibrationState = 4;
        }


        if (vibrationGesture == 2 || vibrationEnabled == 0)
        {
            st4.setClickable(false);
            st4.setChecked(false);
            vibrationState = 4;
            vibrationStatePrefs.edit().putInt(key8, vibrationState).apply();
        }

        // Same three checks as the flashlight blocks, using the camera values and key9.
        if (cameraEnabled == 1 && cameraGesture == 1 && cameraState == 3) {
            st5.setChecked(true);
            cameraState = 3;
            cameraStatePrefs.edit().putInt(key9, cameraState).apply();
        }

        if(cameraGesture == 2)
        {
            st5.setChecked(false);
            cameraState = 4;
        }


        if (cameraGesture == 2 || cameraEnabled == 0)
        {
            st5.setClickable(false);
            st5.setChecked(false);
            cameraState = 4;
            cameraStatePrefs.edit().putInt(key9, cameraState).apply();
        }


        // The listener is attached before the reread below calls setChecked. If that call changes
        // the checked state, the listener fires and writes the same value back. When it fires with
        // true, it also sets status.
        st1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                 // Maps the checked flag to the saved codes: true becomes 3, false becomes 4.
                 if(b)
                 {
                     flashlightState = 3;
                     status = true;
                 }
                 else
                 {
                     flashlightState = 4;

                 }
                flashlightStatePrefs.edit().putInt(key5, flashlightState).apply();
            }
        });
        // If no block above wrote a value and the file is empty, the default is the field, which
        // is 0 at that point. 0 is not 3, so the switch is set off.
        flashlightState = flashlightStatePrefs.getInt(key5, flashlightState);
        if(flashlightState == 3)
        {
            st1.setChecked(true);
        }
        else {
            st1.setChecked(false);
        }

        // Same listener‑then‑reread pattern as the flashlight switch, for Wi‑Fi with key6.
        st2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                 if(b)
                 {
                     wifiState = 3;
                     status = true;
                 }
                 else
                 {
                     wifiState = 4;
                 }
                wifiStatePrefs.edit().putInt(key6, wifiState).apply();
            }
        });
        wifiState = wifiStatePrefs.getInt(key6, wifiState);
        if(wifiState == 3)
        {
            st2.setChecked(true);
        }
        else {
            st2.setChecked(false);
        }


        // Same pattern for the silent switch with key7.
        st3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    silentState = 3;
                    status = true;
                }
                else
                {
                    silentState = 4;

                }
                silentStatePrefs.edit().putInt(key7, silentState).apply();
            }
        });
        silentState = silentStatePrefs.getInt(key7, silentState);
        if(silentState == 3)
        {
            st3.setChecked(true);
        }
        else {
            st3.setChecked(false);
        }


        // Same pattern for the vibration switch with key8.
        st4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    vibrationState = 3;
                    status = true;
                }
                else
                {
                    vibrationState = 4;

                }
                vibrationStatePrefs.edit().putInt(key8, vibrationState).apply();
            }
        });
        vibrationState = vibrationStatePrefs.getInt(key8, vibrationState);
        if(vibrationState == 3)
        {
            st4.setChecked(true);
        }
        else {
            st4.setChecked(false);
        }



        // Same pattern for the camera switch with key9.
        st5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                {
                    cameraState = 3;
                    status = true;
                }
                else
                {
                    cameraState = 4;
                }
                cameraStatePrefs.edit().putInt(key9, cameraState).apply();
            }
        });
        cameraState = cameraStatePrefs.getInt(key9, cameraState);
        if(cameraState == 3)
        {
            st5.setChecked(true);
        }
        else {
            st5.setChecked(false);
        }



        home = findViewById(R.id.home);
        menu = findViewById(R.id.menu);
        back = findViewById(R.id.back);


        // Opens UserHome without calling finish, so this activity stays on the back stack. The
        // home button below does finish it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserHome.class);
                startActivity(intent);
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), UserHome.class);
                startActivity(intent);
                finish();
            }
        });


        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the menu image, so it opens next to that view.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(), menu);
                popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        int id = menuItem.getItemId();
                        // Signs out of Firebase before LoginActivity starts, so the login screen
                        // opens with no signed‑in user.
                        if (id == R.id.logout) {
                            firebaseAuth.signOut();
                            finish();
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        // Returning true marks every menu item as handled, including items other
                        // than logout, which do nothing.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });


    }

    @Override
    public void onBackPressed()
    {
        // Replaces the default back behaviour: it always goes to UserHome and closes this
        // activity.
        startActivity(new Intent(getApplicationContext(), UserHome.class));
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            // A test run only starts on the first ACTION_DOWN; the repeated ones sent while the
            // key is held start none.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Toast.makeText(this, "Perform Gesture", Toast.LENGTH_SHORT).show();
                mWorkerClass.makeTestFile();
            }
            // Returning true consumes both the press and the release of volume up. While this
            // activity has focus, that key starts a test run instead of reaching the default
            // handling, which would change the volume.
            return true;
        }
        else {
            // Every other key gets the normal dispatch.
            return super.dispatchKeyEvent(event);
        }
    }

}
