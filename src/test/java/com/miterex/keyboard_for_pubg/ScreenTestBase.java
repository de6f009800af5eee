/*
 * Common set-up for the screen tests. Before each test it resets the app's static KeyboardConfig
 * state and the default input method setting to a fresh start, and after each test it shuts down
 * the image loader. Helpers register this keyboard with the input method service, open screens
 * from home, collect started intents and run the main looper.
 */
package com.miterex.keyboard_for_pubg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app as a new process starts it, and the host's part that the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * The Robolectric application of the current test, and its default preferences.
     */
    Application app;
    SharedPreferences prefs;

    @Before
    public void newProcess() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Static state outlives a test in Robolectric. The word list counts as loaded here, so that
        // only the tests of that load start it.
        KeyboardConfig.dictionaryLoaded = true;
        KeyboardConfig.isPhotoSet = false;
        KeyboardConfig.themeNo = 0;
        KeyboardConfig.selectedLanguages.clear();
        KeyboardConfig.wordList.clear();
        // A device always has a default keyboard: the system's own until this one is chosen
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
    }

    @After
    public void stopImageLoader() {
        // ImageLoader is a static singleton; destroying it lets the next test initialise it again.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
    }

    /** This app's keyboard as the system lists it, from its manifest entry. */
    InputMethodInfo keyboardInfo() throws Exception {
        // GET_META_DATA is needed so that InputMethodInfo can read the settings activity from the
        // service's meta-data. The first service for the input method action is taken, and get(0)
        // throws if none is declared.
        ResolveInfo service = app.getPackageManager().queryIntentServices(
                new Intent(InputMethod.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        return new InputMethodInfo(app, service);
    }

    /** Enables this app's keyboard as the system would, and makes it the default when asked. */
    void enableKeyboard(boolean asDefault) throws Exception {
        // Afterwards only this keyboard is on the enabled list.
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(keyboardInfo()));
        // The default is stored as a flattened package/class name, the same form as the system
        // keyboard's value set in newProcess.
        if (asDefault)
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                    new ComponentName(app, InputMethodIME.class).flattenToString());
    }

    /** Opens a home item's screen from the intent that the home screen starts for it. */
    <T extends Activity> T openFromHome(int item, Class<T> screen) {
        Pubg_HomeStartActivity home = Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup().get();
        // Drains older starts so that the intent read after the click is the item's.
        startedScreens();
        home.findViewById(item).performClick();
        // The screen is built from that intent, extras included.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** Activities started since the last call, by class name (action for outside ones). */
    List<String> startedScreens() {
        List<String> started = new ArrayList<>();
        // Intents with no component, such as the settings or the picker, are listed by their
        // action.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
            started.add(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction());
        return started;
    }

    static void idle(long millis) {
        // Advances the main looper's clock, running every task that comes due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about 10 s in all, running main-looper tasks
        // between sleeps so work posted back to the main thread completes. On timeout it returns
        // without failing, and the caller's assertions report the problem.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
