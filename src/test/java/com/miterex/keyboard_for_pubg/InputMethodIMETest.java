/*
 * Runs the keyboard service against a real EditText. The service is bound to the field's input
 * connection and its view is attached to a window. Taps sent at key centres must then produce the
 * expected text.
 */
package com.miterex.keyboard_for_pubg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** The keyboard, registered as an input method, typing into the focused field. */
public class InputMethodIMETest extends ScreenTestBase {

    private void tap(KeyboardView keyboard, int code) {
        // Keys are found by their first code; for letters that code is the character itself, e.g.
        // 'g' is 103.
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key positions are relative to the view's content, so the padding is added.
                // Aiming at the centre avoids hitting a neighbouring key.
                float x = key.x + key.width / 2f + keyboard.getPaddingLeft();
                float y = key.y + key.height / 2f + keyboard.getPaddingTop();
                long now = SystemClock.uptimeMillis();
                keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // A down and then an up 50 ms later reach the listener as one key press.
                keyboard.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("No key " + code);
    }

    @Test
    public void isRegisteredWithItsSettingsScreen() throws Exception {
        assertEquals(InputMethodIME.class.getName(), keyboardInfo().getServiceName());
        assertEquals(Pubg_KeyboardIMESettingActivity.class.getName(), keyboardInfo().getSettingsActivity());
    }

    @Test
    public void typesLettersSpaceDeleteAndEnterIntoTheField() {
        EditText field = new EditText(app);
        // Multi-line, so the field keeps the committed line break.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        EditorInfo info = new EditorInfo();
        InputMethodIME ime = Robolectric.setupService(InputMethodIME.class);
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        KeyboardView keyboard = (KeyboardView) ime.onCreateInputView();
        // The system shows the keyboard in a window of its own; a plain activity's window stands in
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(keyboard);
        for (char key : "gg wpx".toCharArray())
            tap(keyboard, key);
        // Delete removes the x typed last and enter adds the newline, giving "gg wp\n".
        tap(keyboard, Keyboard.KEYCODE_DELETE);
        tap(keyboard, '\n');
        assertEquals("gg wp\n", field.getText().toString());
    }

    @Test
    public void showsTheKeyboardImageWhenThereIsOne() throws Exception {
        InputMethodIME ime = Robolectric.setupService(InputMethodIME.class);
        // With no image file yet, the view's background is not a bitmap.
        assertFalse(ime.onCreateInputView().getBackground() instanceof BitmapDrawable);
        Files.write(new File(app.getFilesDir(), "keyboard_image.png").toPath(),
                app.getAssets().open("emo_themes/theme2.png").readAllBytes());
        // A new input view reads the file again, so the image written in between now shows.
        assertTrue(ime.onCreateInputView().getBackground() instanceof BitmapDrawable);
    }
}
