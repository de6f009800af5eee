/*
 * Opens the theme screen the way home does. It checks the list, what a theme choice writes to the
 * result, the preferences, KeyboardConfig and the keyboard image file, and the photo confirmation
 * dialog, popup menu and back button. Theme assets are read by the name theme<n>.png and compared
 * byte for byte with the written image.
 */
package com.miterex.keyboard_for_pubg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The theme list, choosing a theme, and the theme screen's menu and back button. */
public class SelectThemeActivityTest extends ScreenTestBase {

    private Pubg_SelectThemeActivity openFromHome() {
        return openFromHome(R.id.pubg_themeClick, Pubg_SelectThemeActivity.class);
    }

    private byte[] keyboardImage() throws Exception {
        return Files.readAllBytes(new File(app.getFilesDir(), "keyboard_image.png").toPath());
    }

    private byte[] themeImage(int themeNo) throws Exception {
        return app.getAssets().open("emo_themes/theme" + themeNo + ".png").readAllBytes();
    }

    /**
     * A choice must finish the screen with RESULT_OK, put the theme in "selected" and in
     * "theme_no", and write isTextColorSet as false, which the true default proves was written.
     */
    private void assertResult(Pubg_SelectThemeActivity screen, int themeNo) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(themeNo, shadowOf(screen).getResultIntent().getIntExtra("selected", -1));
        assertEquals(themeNo, prefs.getInt("theme_no", -1));
        assertFalse(prefs.getBoolean("isTextColorSet", true));
    }

    @Test
    public void listsEveryThemeAndMarksTheSavedOne() throws Exception {
        // Saved before opening, so the screen reads theme 2 as the current one.
        prefs.edit().putInt("theme_no", 2).commit();
        ListView list = openFromHome().findViewById(R.id.pubg_listView1);
        assertEquals(app.getAssets().list("emo_themes").length, list.getAdapter().getCount());
        // Checks that rows were laid out, not just counted by the adapter.
        assertTrue(list.getChildCount() > 0);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            ViewGroup item = (ViewGroup) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0);
            // Only the saved theme's item holds two extra views, 3 children against 1. Every
            // picture is 197 pixels high.
            assertEquals(position == 2 ? 3 : 1, item.getChildCount());
            assertEquals(197, item.getChildAt(0).getLayoutParams().height);
        }
    }

    @Test
    public void tapWithoutPhotoSavesTheThemeAndItsImage() throws Exception {
        Pubg_SelectThemeActivity screen = openFromHome();
        // With no photo set, tapping row 3 saves at once, with no dialog.
        shadowOf((ListView) screen.findViewById(R.id.pubg_listView1)).performItemClick(3);
        assertResult(screen, 3);
        // The default colours are each stored followed by a comma.
        assertEquals("#FFFFFF,", prefs.getString("textcolor", null));
        assertEquals("#000000,", prefs.getString("previewtextcolor", null));
        assertArrayEquals(themeImage(3), keyboardImage());
        assertEquals(3, KeyboardConfig.themeNo);
    }

    @Test
    public void tapWithPhotoAsksFirst() throws Exception {
        // Set in preferences before opening, so the screen starts knowing a photo is in use.
        prefs.edit().putBoolean("isPhotoSet", true).commit();
        Pubg_SelectThemeActivity screen = openFromHome();
        // Written after opening, so any change to these bytes comes from the tap.
        Files.write(new File(app.getFilesDir(), "keyboard_image.png").toPath(), new byte[]{7});
        shadowOf((ListView) screen.findViewById(R.id.pubg_listView1)).performItemClick(1);
        // The negative button keeps the photo: the theme is still saved, but the image bytes and
        // the photo flag stay as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle(0) runs whatever the dialog's click posts.
        idle(0);
        assertResult(screen, 1);
        assertArrayEquals(new byte[]{7}, keyboardImage());
        assertTrue(KeyboardConfig.isPhotoSet);

        screen = openFromHome();
        shadowOf((ListView) screen.findViewById(R.id.pubg_listView1)).performItemClick(2);
        // The positive button replaces the photo with theme 2's image and clears the photo flag
        // both in memory and in preferences.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertResult(screen, 2);
        assertEquals("#FFFFFF,", prefs.getString("textcolor", null));
        assertArrayEquals(themeImage(2), keyboardImage());
        assertFalse(KeyboardConfig.isPhotoSet);
        assertFalse(prefs.getBoolean("isPhotoSet", true));
    }

    @Test
    public void menuSharesAndRatesWithTheWebLinkWhenNoAppTakesMarket() {
        Pubg_SelectThemeActivity screen = openFromHome();
        startedScreens();
        screen.findViewById(R.id.pubg_btnkeyboardSetting).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pubg_listView1);
        // Row 0 of the popup list shares through a chooser around a send intent.
        shadowOf(menu).performItemClick(0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        String webLink = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Only the web link resolves. With checkActivities on, Robolectric throws
        // ActivityNotFoundException for a start that nothing resolves, so the market link can't be
        // taken and the started link must be the web one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)), browser);
        shadowOf(app).checkActivities(true);
        shadowOf(menu).performItemClick(1);
        assertEquals(webLink, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void backReopensHomeOnlyWhenFlgboolIsTrue() {
        Pubg_SelectThemeActivity screen = openFromHome();
        startedScreens();
        // Opened from home, flgbool is false, so back starts nothing.
        screen.findViewById(R.id.pubg_BackButton).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(startedScreens().isEmpty());

        // Built directly with flgbool true, back starts home first.
        screen = Robolectric.buildActivity(Pubg_SelectThemeActivity.class,
                new Intent(app, Pubg_SelectThemeActivity.class).putExtra("flgbool", true)).setup().get();
        screen.findViewById(R.id.pubg_BackButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Pubg_HomeStartActivity.class.getName(), startedScreens().get(0));
    }
}
