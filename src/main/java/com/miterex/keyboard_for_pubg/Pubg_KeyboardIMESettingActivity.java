/*
 * Shows the preference screen built from keyboard_settings and decides, on back, whether to reopen
 * home.
 */
package com.miterex.keyboard_for_pubg;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Sound and vibration on key press, kept in the default shared preferences. The system's keyboard
 * settings open this screen too.
 */
public class Pubg_KeyboardIMESettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keyboard_settings);
    }

    @Override
    public void onBackPressed() {
        // Home opens this screen with backflg false. Only a caller that sets it true gets home
        // reopened before this screen closes.
        if (getIntent().getBooleanExtra("backflg", false))
            startActivity(new Intent(getApplicationContext(), Pubg_HomeStartActivity.class));
        super.onBackPressed();
    }
}
