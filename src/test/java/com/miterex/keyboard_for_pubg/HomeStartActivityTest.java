/*
 * Drives the home screen in Robolectric: clicks and touches its items, reads the intents it
 * starts, and checks what its start writes into KeyboardConfig and the default preferences. The
 * word-list tests install a stub provider and clear dictionaryLoaded, which the base class sets
 * true, so the load runs only in those tests.
 */
package com.miterex.keyboard_for_pubg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/** The home screen's items, its menu, the word list load and the saved choices. */
public class HomeStartActivityTest extends ScreenTestBase {

    /** Contacts and the user dictionary, which the host holds: one name and one word a row. */
    public static class WordsProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same two rows whatever its URI, so the contacts read and the
            // dictionary read both see a name column and a word column.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, UserDictionary.Words.WORD});
            rows.addRow(new Object[]{"Ann Lee", "gg wp"});
            rows.addRow(new Object[]{"the", "noob"});
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * setup takes the activity through create, start and resume, so its views and start-up work
     * are in place.
     */
    private Pubg_HomeStartActivity startHome() {
        return Robolectric.buildActivity(Pubg_HomeStartActivity.class).setup().get();
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event sits at (1, 1) inside the view; only the action varies.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /**
     * Checks the label's colour and compares icons by constant state, which drawables loaded from
     * the same resource share.
     */
    private void assertLook(Pubg_HomeStartActivity home, int textId, int iconId, int color, int icon) {
        assertEquals(home.getColor(color), ((TextView) home.findViewById(textId)).getCurrentTextColor());
        assertEquals(home.getDrawable(icon).getConstantState(),
                ((ImageView) home.findViewById(iconId)).getDrawable().getConstantState());
    }

    @Test
    public void touchedItemShowsItsPressedLookForOneSecond() {
        Pubg_HomeStartActivity home = startHome();
        View theme = home.findViewById(R.id.pubg_themeClick);
        touch(theme, MotionEvent.ACTION_DOWN);
        touch(theme, MotionEvent.ACTION_UP);
        // After a full tap the item shows its pressed colour and icon, and one second later it is
        // back to the unpressed ones.
        assertLook(home, R.id.pubg_textView2, R.id.pubg_imageView1, R.color.primary_progress_color, R.drawable.ptithemeview_presed);
        idle(1000);
        assertLook(home, R.id.pubg_textView2, R.id.pubg_imageView1, R.color.secondary_progress_color1, R.drawable.ptithemeview_unpresed);

        // A press with no release still shows the pressed look, here with
        // secondary_progress_color, and reverts after the same second.
        touch(home.findViewById(R.id.pubg_languageClick), MotionEvent.ACTION_DOWN);
        assertLook(home, R.id.pubg_textView7, R.id.pubg_imageView6, R.color.secondary_progress_color, R.drawable.ptisettingview_presed);
        idle(1000);
        assertLook(home, R.id.pubg_textView7, R.id.pubg_imageView6, R.color.secondary_progress_color1, R.drawable.ptisettingview_unpresed);
    }

    @Test
    public void itemsOpenTheirScreensWithTheirExtras() {
        Pubg_HomeStartActivity home = startHome();
        // Drains earlier starts so that the next intent read is the click's.
        startedScreens();
        home.findViewById(R.id.pubg_themeClick).performClick();
        ShadowActivity.IntentForResult theme = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Pubg_SelectThemeActivity.class.getName(), theme.intent.getComponent().getClassName());
        // The theme screen is started for a result, with request code 6 and flgbool false.
        assertEquals(6, theme.requestCode);
        assertFalse(theme.intent.getBooleanExtra("flgbool", true));
        startedScreens();

        Object[][] items = {
                {R.id.pubg_ImageClick, Pubg_SelectImageActivity.class, "NotificationFlg"},
                {R.id.pubg_settingClick, Pubg_KeyboardIMESettingActivity.class, "backflg"},
                {R.id.pubg_fontCLick, Pubg_SelectFontActivity.class, "fontflg"},
                {R.id.pubg_languageClick, Pubg_LanguageSelectActivity.class, null}};
        for (Object[] item : items) {
            home.findViewById((Integer) item[0]).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), opened.getComponent().getClassName());
            // getBooleanExtra defaults to true here, so reading false proves the extra was put and
            // was false. The language item has no extra to check.
            if (item[2] != null)
                assertFalse(opened.getBooleanExtra((String) item[2], true));
        }
        home.findViewById(R.id.pubg_previewClick).performClick();
        assertEquals(Collections.emptyList(), startedScreens());
        // No ad comes: the interstitial's retries come to an end
        idle(60000);
        // A zero next-task time means the main looper has nothing left scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private Intent chooseMenuItem(Pubg_HomeStartActivity home, int position) {
        home.findViewById(R.id.pubg_btnpreview).performClick();
        // The menu is the popup window's list. Clicking a row runs its listener, and idle(0) runs
        // whatever that posts.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
        idle(0);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void menuRatesAndSharesAndBackLeaves() {
        Pubg_HomeStartActivity home = startHome();
        startedScreens();
        Intent rate = chooseMenuItem(home, 0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Row 0 opens the store page by market link with this package's id; row 1 wraps a send
        // intent in a chooser.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        Intent share = chooseMenuItem(home, 1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        home.findViewById(R.id.pubg_btnback).performClick();
        // Back finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstStartLoadsTheWordListAndWritesThemeZerosImage() throws Exception {
        // One stub is installed under each authority, so both reads of the load find rows.
        Robolectric.buildContentProvider(WordsProvider.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(WordsProvider.class).create(UserDictionary.AUTHORITY);
        KeyboardConfig.dictionaryLoaded = false;
        startHome();
        // waitFor polls until the load sets the flag, running main-looper tasks in the meantime.
        waitFor(() -> KeyboardConfig.dictionaryLoaded);

        List<String> expected = new BufferedReader(new InputStreamReader(app.getAssets().open("wordlist.txt")))
                .lines().collect(Collectors.toList());
        // Names and words are split at spaces, so "Ann Lee" and "gg wp" give two words each; "the"
        // is left out of the expected list.
        expected.addAll(Arrays.asList("Ann", "Lee", "gg", "wp", "noob"));
        assertEquals(new HashSet<>(expected), new HashSet<>(KeyboardConfig.wordList));
        // Equal sizes as well as equal sets mean the load adds no word beyond the expected ones,
        // repeats included.
        assertEquals(expected.size(), KeyboardConfig.wordList.size());
        assertTrue(prefs.getBoolean("dictionaryisLoad", false));
        assertTrue(prefs.getBoolean("emojisupport", false));
        assertTrue(KeyboardConfig.screenWidth > 0 && KeyboardConfig.screenHeight > 0);
        // themeNo is 0 after newProcess, so a first start must copy theme0 byte for byte as the
        // keyboard image.
        assertArrayEquals(app.getAssets().open("emo_themes/theme0.png").readAllBytes(),
                Files.readAllBytes(new File(app.getFilesDir(), "keyboard_image.png").toPath()));
    }

    @Test
    public void laterStartKeepsTheKeyboardImage() throws Exception {
        File image = new File(app.getFilesDir(), "keyboard_image.png");
        // A file that isn't even an image marks an earlier start, and the start must leave it
        // untouched.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        KeyboardConfig.dictionaryLoaded = false;
        startHome();
        waitFor(() -> KeyboardConfig.dictionaryLoaded);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(image.toPath()));
    }

    @Test
    public void defaultLanguagesAreWrittenOnlyWhenNoneAreSaved() {
        startHome();
        // With nothing saved, the start writes the three English layouts, each as name.index, and
        // sets CurrLang and SelectLang to 0.
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", null));
        assertEquals(0, prefs.getInt("CurrLang", -1));
        assertEquals(0, prefs.getInt("SelectLang", -1));

        prefs.edit().putString("SelectedLanguages", "[\"English(QWERTZ).2\"]")
                .putInt("theme_no", 2).putBoolean("isPhotoSet", true).commit();
        // Resets static state but keeps the preferences written above, like a process restart.
        newProcess();
        startHome();
        // The saved list, theme and photo flag are read back into KeyboardConfig, and the saved
        // list is not replaced by the defaults.
        assertEquals(Arrays.asList("English(QWERTZ).2"), KeyboardConfig.selectedLanguages);
        assertEquals("[\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", null));
        assertEquals(2, KeyboardConfig.themeNo);
        assertTrue(KeyboardConfig.isPhotoSet);
    }
}
