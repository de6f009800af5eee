/*
 * Drives four settings screens through Robolectric, each reached with openFromHome, and checks
 * their effects in the shared preferences (prefs), in files under the app's directories and in the
 * static KeyboardConfig flag. The two photo tests share pick, which runs the image picker round
 * trip. The list screens are driven by clicking rows and reading the saved keys back: sound,
 * vibrate, font_no, and SelectedLanguages as a JSON array.
 */
package com.miterex.keyboard_for_pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** The photo, keyboard settings, font and language screens, opened from home. */
public class SettingScreensTest extends ScreenTestBase {

    /**
     * Opens the image screen and checks that it asked for a GET_CONTENT pick of any image type. It
     * then answers with resultCode and an Intent whose data is picked, which is null for a
     * cancelled pick; whatever the outcome, the screen must be finishing afterwards.
     */
    private Pubg_SelectImageActivity pick(int resultCode, Uri picked) {
        Pubg_SelectImageActivity screen = openFromHome(R.id.pubg_ImageClick, Pubg_SelectImageActivity.class);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Passing the picker's own intent lets Robolectric match the request code the screen used,
        // so the result reaches its onActivityResult.
        shadowOf(screen).receiveResult(picker.intent, resultCode, new Intent().setData(picked));
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageBecomesTheKeyboardImage() throws Exception {
        // The asset is copied to a real file so the picker can hand back a file uri, which the
        // content resolver opens like a chosen photo.
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), app.getAssets().open("emo_themes/theme1.png").readAllBytes());
        pick(Activity.RESULT_OK, Uri.fromFile(photo));
        assertEquals(320, BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath()).getWidth());
        assertTrue(KeyboardConfig.isPhotoSet);
        assertTrue(prefs.getBoolean("isPhotoSet", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cancelledOrUnreadablePickChangesNothing() {
        pick(Activity.RESULT_CANCELED, null);
        Uri text = Uri.parse("content://files/note.txt");
        // The content uri now opens, but its bytes are not an image, so reading succeeds while
        // decoding fails and only the toast appears.
        shadowOf(app.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        pick(Activity.RESULT_OK, text);
        assertEquals("This image can't be read", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(app.getFilesDir(), "keyboard_image.png").exists());
        assertFalse(KeyboardConfig.isPhotoSet);
        // Using contains rather than getBoolean proves that a cancelled or failed pick writes no
        // isPhotoSet key at all, not even false.
        assertFalse(prefs.contains("isPhotoSet"));
    }

    @Test
    public void settingsSaveSoundAndVibration() {
        Pubg_KeyboardIMESettingActivity screen = openFromHome(R.id.pubg_settingClick, Pubg_KeyboardIMESettingActivity.class);
        shadowOf(screen.getListView()).performItemClick(0);
        assertTrue(prefs.getBoolean("sound", false));
        assertFalse(prefs.getBoolean("vibrate", false));
        shadowOf(screen.getListView()).performItemClick(1);
        assertTrue(prefs.getBoolean("vibrate", false));
    }

    @Test
    public void fontListShowsEachFaceAndSavesTheChoice() {
        Pubg_SelectFontActivity screen = openFromHome(R.id.pubg_fontCLick, Pubg_SelectFontActivity.class);
        // The list has no id, so it is taken as the first child of the content frame.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Typeface[] faces = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
        assertEquals(faces.length, list.getAdapter().getCount());
        for (int position = 0; position < faces.length; position++)
            assertEquals(faces[position], ((TextView) list.getAdapter().getView(position, null, list)).getTypeface());
        // Tapping row 2, the SERIF face, stores its position 2 under font_no; the -1 default tells
        // a missing key apart.
        shadowOf(list).performItemClick(2);
        assertEquals(2, prefs.getInt("font_no", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void languageTapRemovesAndAddsItBack() {
        Pubg_LanguageSelectActivity screen = openFromHome(R.id.pubg_languageClick, Pubg_LanguageSelectActivity.class);
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getCheckedItemCount());
        shadowOf(list).performItemClick(1);
        assertFalse(list.isItemChecked(1));
        // Entries read name.position. Tapping row 1 drops English(AZERTY).1, and tapping it again
        // appends it at the end rather than restoring its place, so the stored order follows the
        // taps.
        assertEquals("[\"English.0\",\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", null));
        shadowOf(list).performItemClick(1);
        assertTrue(list.isItemChecked(1));
        assertEquals("[\"English.0\",\"English(QWERTZ).2\",\"English(AZERTY).1\"]", prefs.getString("SelectedLanguages", null));
    }
}
