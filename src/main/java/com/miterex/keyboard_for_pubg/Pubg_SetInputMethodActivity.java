/*
 * Helps the user make this app's keyboard the default input method and closes once that is done.
 * The button opens the system input method picker. Each time the window regains focus, the
 * DEFAULT_INPUT_METHOD secure setting is checked 500 ms later against the InputMethodIME
 * component, and the activity finishes when they match. An AdMob banner is loaded in onCreate and
 * destroyed in onDestroy.
 */
package com.miterex.keyboard_for_pubg;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Pubg_SetInputMethodActivity extends Activity {

    ImageButton inputButton;
    AdView adView;

    /**
     * The setting holds a flattened "package/class" name. unflattenFromString turns it back into a
     * component for equals, which matches only when both package and class are the same.
     */
    private boolean isImeSelected() {
        ComponentName cn = new ComponentName(getApplicationContext(), InputMethodIME.class);
        String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return cn.equals(ComponentName.unflattenFromString(defaultInputMethod));
    }

    /**
     * Starts AdMob initialisation with an empty callback, and requests the banner without waiting
     * for it to complete.
     */
    private void initAds() {
        MobileAds.initialize(this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(
                            InitializationStatus initializationStatus) {
                    }
                });

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    @Override
    public void onBackPressed() {
        // Also finishes the home start activity through its static instance, which must be set
        // before this runs.
        Pubg_HomeStartActivity.instance.finish();
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_act_set_input_method);

        initAds();

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.buttonanimation);

        LinearLayout buttonbg = findViewById(R.id.pubg_popuplayout);

        inputButton = findViewById(R.id.pubg_setInputMethodButton);

        buttonbg.setAnimation(anim);

        inputButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is a system dialog; closing it returns focus here, which triggers the
                // check in onWindowFocusChanged.
                InputMethodManager ipManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(ipManager!=null){
                    ipManager.showInputMethodPicker();
                }else
                    Toast.makeText(getApplicationContext(),"Error",Toast.LENGTH_LONG).show();
            }



        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The check runs 500 ms after focus returns, and it runs on every focus gain, not just the
        // first one.
        if(hasFocus){
            // Close once this keyboard has become the default input method
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(isImeSelected())
                         finish();
                }
            }, 500);


        }
        super.onWindowFocusChanged(hasFocus);
    }

}
