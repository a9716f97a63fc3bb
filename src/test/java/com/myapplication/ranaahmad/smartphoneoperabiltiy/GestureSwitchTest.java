/*
 * Checks how the two switch screens store gesture state in per-key preference files, read and
 * written through Motion. On ListofGesture a default switch saves 1 when on and 2 when off, and a
 * newly built screen sets its switches from the saved values. On Listofcustomizedgesture a trained
 * switch saves 3 when on and 4 when off. It can be on only while the matching default switch is on
 * and the gesture's done flag is set.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureSwitchTest {

    private static final int[] SWITCHES = {R.id.st1, R.id.st2, R.id.st3, R.id.st4, R.id.st5};
    private static final String[] DEFAULT_KEYS = {"key", "key1", "key2", "key3", "key4"};

    @Test
    public void defaultSwitchesAreSavedAndRestored() {
        ListofGesture screen = Robolectric.buildActivity(ListofGesture.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            Switch st = screen.findViewById(SWITCHES[i]);
            assertFalse(st.isChecked());
            // Each click turns an unchecked switch on and saves 1 under its key; the extra click
            // on st3 afterwards saves 2.
            st.performClick();
            assertEquals(1, Motion.getSwitch(DEFAULT_KEYS[i]));
        }
        ((Switch) screen.findViewById(R.id.st3)).performClick();
        assertEquals(2, Motion.getSwitch("key2"));

        ListofGesture reopened = Robolectric.buildActivity(ListofGesture.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            // Every switch but the third comes back checked, restored from the stored values.
            assertEquals(i != 2, ((Switch) reopened.findViewById(SWITCHES[i])).isChecked());
        }
    }

    @Test
    public void onlyATrainedGestureWithItsDefaultOnCanBeSwitched() {
        // Flashlight: default on, trained (done flag key11, state key5 = 3). WiFi: default on, untrained.
        Motion.setSwitch("key", 1);
        Motion.setSwitch("key11", 1);
        Motion.setSwitch("key5", 3);
        Motion.setSwitch("key1", 1);

        Listofcustomizedgesture screen = Robolectric.buildActivity(Listofcustomizedgesture.class).setup().get();
        Switch flashlight = screen.findViewById(R.id.st1);
        Switch wifi = screen.findViewById(R.id.st2);
        assertTrue(flashlight.isChecked());
        assertFalse(wifi.isChecked());
        assertFalse(wifi.isClickable());
        // WiFi has no done flag, so the screen stores 4 for it as soon as it is set up.
        assertEquals(4, Motion.getSwitch("key6"));

        flashlight.performClick();
        assertEquals(4, Motion.getSwitch("key5"));
        // A new screen reads the stored 4 and shows the switch off, and clicking it stores 3
        // again.
        Listofcustomizedgesture reopened = Robolectric.buildActivity(Listofcustomizedgesture.class).setup().get();
        Switch again = reopened.findViewById(R.id.st1);
        assertFalse(again.isChecked());
        again.performClick();
        assertEquals(3, Motion.getSwitch("key5"));

        // With its default gesture turned off, the trained switch goes off and cannot be used.
        Motion.setSwitch("key", 2);
        Switch off = Robolectric.buildActivity(Listofcustomizedgesture.class).setup().get().findViewById(R.id.st1);
        assertFalse(off.isChecked());
        assertFalse(off.isClickable());
        assertEquals(4, Motion.getSwitch("key5"));
    }
}
