/*
 * Gives the input method its keyboard view and turns each key press into an edit of the focused
 * field. onCreateInputView builds a new view each time the system asks for one, so an image
 * written since the last view shows on the next. onKey writes through whatever input connection is
 * bound at that moment.
 */
package com.miterex.keyboard_for_pubg;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputConnection;

import java.io.File;

/**
 * The keyboard: letters, space, delete and enter, typed into the focused field over the keyboard
 * image that the theme and photo screens write.
 */
public class InputMethodIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    @Override
    public View onCreateInputView() {
        KeyboardView keyboardView = new KeyboardView(this, null);
        keyboardView.setKeyboard(new Keyboard(this, R.xml.qwerty));
        keyboardView.setOnKeyboardActionListener(this);
        // The image is read only when the file exists; without it the view keeps its default
        // background.
        File imageFile = new File(getFilesDir(), "keyboard_image.png");
        if (imageFile.exists())
            keyboardView.setBackground(Drawable.createFromPath(imageFile.getAbsolutePath()));
        return keyboardView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection connection = getCurrentInputConnection();
        // With no field bound, the press is dropped instead of failing.
        if (connection == null)
            return;
        // Delete removes one character before the cursor. Any other code is committed as the
        // character with that code, e.g. 103 gives "g" and 10 a line break.
        if (primaryCode == Keyboard.KEYCODE_DELETE)
            connection.deleteSurroundingText(1, 0);
        else
            connection.commitText(String.valueOf((char) primaryCode), 1);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
