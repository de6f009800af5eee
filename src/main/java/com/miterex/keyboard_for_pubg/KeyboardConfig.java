/*
 * Holds static settings for the whole process, which the screens and the keyboard read and write
 * directly. It also copies a theme picture from the assets into the keyboard image file. Nothing
 * here is persisted on its own: values last until the process ends.
 */
package com.miterex.keyboard_for_pubg;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * State shared by the screens and the keyboard for the life of the process. The keyboard's
 * background is the file keyboard_image.png in the app's files directory.
 */
public class KeyboardConfig {

    public static boolean emojiSupport, applyChanges, dictionaryLoaded, isPhotoSet, textColorDirty;
    public static int screenHeight, screenWidth, themeNo;
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();
    public static ArrayList<String> wordList = new ArrayList<String>();
    // Default colours of the key labels and of the key preview
    public static String[] textColor = {"#FFFFFF"};
    public static String[] previewTextColor = {"#000000"};

    /**
     * Writes the image of theme themeNo, the themeNo-th file of the "emo_themes" asset folder in
     * the order that the theme screen lists it, as the keyboard image.
     */
    public static void saveThemeImage(Context context, int themeNo) {
        try {
            // themeNo must index the listed files, from 0 to one less than their count. The asset
            // list is looked up again on every call.
            InputStream in = context.getAssets().open("emo_themes/" + context.getAssets().list("emo_themes")[themeNo]);
            // MODE_PRIVATE replaces any earlier image, including a photo.
            FileOutputStream out = context.openFileOutput("keyboard_image.png", Context.MODE_PRIVATE);
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the copy.
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
            in.close();
            out.close();
        } catch (IOException e) {
            // A failed copy is only printed; callers get no sign of it.
            e.printStackTrace();
        }
    }

    /** First start: the keyboard gets theme themeNo's image, so that later starts find one. */
    public static void prepareDictionary(Context context, int themeNo) {
        saveThemeImage(context, themeNo);
    }
}
