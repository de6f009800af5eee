/*
 * Starts the splash, home and the two keyboard setup screens with Robolectric and follows what
 * each opens or closes. It uses idle to let time pass, startedScreens to read what was started,
 * and enableKeyboard to set the keyboard's state. Each time home starts, it must check permissions
 * and the keyboard's state and open whichever setup screen is still needed. The setup screens
 * re-check when their window regains focus and close once their step is done.
 */
package com.miterex.keyboard_for_pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The splash, the home screen's setup check and the two setup screens. */
public class StartScreensTest extends ScreenTestBase {

    @Test
    public void splashOpensHomeAfterSevenSecondsUnlessBackWasPressed() {
        // Home must start after exactly 7000 ms of idle time: nothing at 6900, then home alone at
        // 7000, with the splash finishing.
        Pubg_SplashActivity splash = Robolectric.buildActivity(Pubg_SplashActivity.class).setup().get();
        idle(6900);
        assertEquals(Collections.emptyList(), startedScreens());
        idle(100);
        assertEquals(Arrays.asList(Pubg_HomeStartActivity.class.getName()), startedScreens());
        assertTrue(splash.isFinishing());

        Pubg_SplashActivity backed = Robolectric.buildActivity(Pubg_SplashActivity.class).setup().get();
        // The flag is set after setup but before the delay runs, so it counts when the timer
        // fires, not when the timer is scheduled.
        backed.backPressed = true;
        idle(7000);
        assertEquals(Collections.emptyList(), startedScreens());
    }

    @Test
    public void homeAsksForPermissionsOnlyWhenNotGranted() {
        Pubg_HomeStartActivity home = Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup().get();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Using containsAll lets home ask for more than these two permissions.
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE")));

        shadowOf(app).grantPermissions(asked);
        home = Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup().get();
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void homeOpensTheSetupScreenThatTheKeyboardStillNeeds() throws Exception {
        Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup();
        assertTrue(startedScreens().contains(Pubg_EnableKeyboardIMEActivity.class.getName()));

        // After enableKeyboard(false), home must open the set input method screen; after
        // enableKeyboard(true), it must open none of the app's own screens. The package prefix
        // filter ignores system screens.
        enableKeyboard(false);
        Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup();
        assertTrue(startedScreens().contains(Pubg_SetInputMethodActivity.class.getName()));

        enableKeyboard(true);
        Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup();
        assertFalse(startedScreens().stream().anyMatch(name -> name.startsWith(app.getPackageName())));
    }

    @Test
    public void setInputMethodScreenClosesOnceTheKeyboardIsDefaultAndBackClosesHome() throws Exception {
        enableKeyboard(false);
        Pubg_HomeStartActivity home = Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The setup screen is built from the intent home started, so it receives whatever extras
        // home put in it.
        ActivityController<Pubg_SetInputMethodActivity> controller =
                Robolectric.buildActivity(Pubg_SetInputMethodActivity.class, opened).setup();
        Pubg_SetInputMethodActivity screen = controller.get();
        screen.findViewById(R.id.pubg_setInputMethodButton).performClick();
        // Losing and regaining focus triggers the screen's check; idle(500) gives that check time
        // to run before the assertion.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        idle(500);
        assertFalse(screen.isFinishing());

        enableKeyboard(true);
        controller.windowFocusChanged(false).windowFocusChanged(true);
        idle(500);
        assertTrue(screen.isFinishing());

        // Back on a fresh setup screen built from the same intent must finish the home instance
        // started earlier.
        Robolectric.buildActivity(Pubg_SetInputMethodActivity.class, opened).setup().get().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void enableScreenOpensInputMethodSettingsAndClosesOnceEnabled() throws Exception {
        Pubg_HomeStartActivity home = Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup().get();
        Intent opened = shadowOf(home).getNextStartedActivity();
        ActivityController<Pubg_EnableKeyboardIMEActivity> controller =
                Robolectric.buildActivity(Pubg_EnableKeyboardIMEActivity.class, opened).setup();
        Pubg_EnableKeyboardIMEActivity screen = controller.get();
        // The result is discarded so that the next list holds only what the click starts.
        startedScreens();
        screen.findViewById(R.id.pubg_enableKeyboardButton).performClick();
        assertEquals(Arrays.asList(Settings.ACTION_INPUT_METHOD_SETTINGS), startedScreens());
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(screen.isFinishing());

        enableKeyboard(false);
        // No idle is needed here: once the keyboard is enabled, even though it is not yet the
        // default, the enable screen finishes on the focus regain.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertTrue(screen.isFinishing());
    }
}
