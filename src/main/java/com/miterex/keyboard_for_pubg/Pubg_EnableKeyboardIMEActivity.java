/*
 * Guides the user to enable this keyboard. The button opens the system's input method list, and
 * each time the screen regains focus it asks Pubg_HomeStartActivity.isImeEnabled, finishing once
 * that returns true.
 */
package com.miterex.keyboard_for_pubg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system's input method settings and closes itself once this app's keyboard is enabled.
 */
public class Pubg_EnableKeyboardIMEActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_act_enable_keyboard);

        findViewById(R.id.pubg_enableKeyboardButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus comes back when the user returns from the settings screen, so the check runs then.
        if (hasFocus && Pubg_HomeStartActivity.isImeEnabled(this))
            finish();
        super.onWindowFocusChanged(hasFocus);
    }
}
