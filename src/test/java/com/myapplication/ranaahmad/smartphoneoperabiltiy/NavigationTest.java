/*
 * Checks the screen flow with FirebaseAuth in the host: login, the signed-in shortcut, UserHome's
 * three buttons, and the back, home, system back and logout controls on each gesture screen. The
 * assertions read the user and the next started activity right after each click, so sign-in and
 * sign-out are expected to have completed by then.
 */
package com.myapplication.ranaahmad.smartphoneoperabiltiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    @Before
    public void signedOut() {
        // Clears any user left by an earlier test, since LoginActivity skips its form while one is
        // signed in.
        auth.signOut();
    }

    @Test
    public void loginSignsInAndOpensUserHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login).performClick();

        assertNotNull(auth.getCurrentUser());
        assertEquals(UserHome.class.getName(), Motion.nextScreen(login));
        // finish was called, so the login screen does not stay behind UserHome.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAnEmptyFieldAndSkipsTheFormWhenSignedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("user@example.com");
        // Only the e-mail is filled, so the empty password stops the click before any sign-in.
        login.findViewById(R.id.login).performClick();

        assertEquals("Enter your e-mail and password", ShadowToast.getTextOfLatestToast());
        assertNull(auth.getCurrentUser());
        assertNull(Motion.nextScreen(login));

        // With a user signed in, a new LoginActivity starts UserHome straight from onCreate.
        auth.signInWithEmailAndPassword("user@example.com", "secret");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(UserHome.class.getName(), Motion.nextScreen(again));
    }

    @Test
    public void userHomeOpensEachGestureScreen() {
        UserHome home = Robolectric.buildActivity(UserHome.class).setup().get();
        home.findViewById(R.id.gestures).performClick();
        assertEquals(ListofGesture.class.getName(), Motion.nextScreen(home));
        home.findViewById(R.id.customize).performClick();
        assertEquals(CustomizedGesture.class.getName(), Motion.nextScreen(home));
        home.findViewById(R.id.customized).performClick();
        assertEquals(Listofcustomizedgesture.class.getName(), Motion.nextScreen(home));
    }

    @Test
    public void gestureScreensGoHomeAndLogOut() {
        // All three gesture screens have the same back, home and menu controls and are expected to
        // behave alike.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ListofGesture.class, CustomizedGesture.class, Listofcustomizedgesture.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.back).performClick();
            assertEquals(UserHome.class.getName(), Motion.nextScreen(activity));
            activity.findViewById(R.id.home).performClick();
            assertEquals(UserHome.class.getName(), Motion.nextScreen(activity));
            // The system back key starts UserHome too.
            activity.onBackPressed();
            assertEquals(UserHome.class.getName(), Motion.nextScreen(activity));

            // A user is signed in first, so the null check after logout shows that a sign-out took
            // place.
            auth.signInWithEmailAndPassword("user@example.com", "secret");
            activity.findViewById(R.id.menu).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // The logout item is chosen by calling the popup's click listener, fetched from its
            // shadow, with that item.
            org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.logout));
            assertNull(auth.getCurrentUser());
            assertEquals(LoginActivity.class.getName(), Motion.nextScreen(activity));
        }
    }
}
