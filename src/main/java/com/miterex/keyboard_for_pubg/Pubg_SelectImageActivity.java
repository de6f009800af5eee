/*
 * Asks the system picker for any image as soon as the screen is created. It then decodes the
 * returned picture, rewrites it as the keyboard image in PNG form, and records in memory and in
 * preferences that a photo is set. Whatever the result, the screen closes through onBackPressed.
 */
package com.miterex.keyboard_for_pubg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user pick an image in the system's picker and writes it as the keyboard image.
 */
public class Pubg_SelectImageActivity extends Activity {

    /**
     * True when the screen was started with NotificationFlg; decides whether closing reopens home.
     */
    boolean fromHomeStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromHomeStart = getIntent().getBooleanExtra("NotificationFlg", false);

        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing
        if (resultCode == RESULT_OK && data != null) {
            try {
                Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                // decodeStream returns null for data that isn't an image. Throwing here sends that
                // case to the same message as a read failure.
                if (photo == null)
                    throw new IOException("Not an image: " + data.getData());
                FileOutputStream out = openFileOutput("keyboard_image.png", MODE_PRIVATE);
                // The picture is re-encoded as PNG whatever format was picked. PNG is lossless, so
                // the quality value has no effect.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                // The flag is set only after the file is written, so a failed write leaves it as
                // it was.
                KeyboardConfig.isPhotoSet = true;
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putBoolean("isPhotoSet", true).apply();
            } catch (IOException e) {
                Toast.makeText(getApplicationContext(), "This image can't be read", Toast.LENGTH_LONG).show();
            }
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (fromHomeStart)
            startActivity(new Intent(getApplicationContext(), Pubg_HomeStartActivity.class));
        super.onBackPressed();
    }
}
