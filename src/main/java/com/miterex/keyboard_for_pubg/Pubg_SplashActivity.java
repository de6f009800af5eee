package com.miterex.keyboard_for_pubg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class Pubg_SplashActivity extends Activity {

    boolean backPressed;
    Handler handler;

    @Override
    public void onBackPressed() {
        backPressed=true;
        super.onBackPressed();
        this.finish();
        System.exit(0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pub_act_spash);

        handler = new Handler();
        // After 7000 ms (7 s) the home screen opens unless back was pressed. onDestroy drops the
        // pending launch, so a splash recreated on rotation opens the home screen once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if(!backPressed){
                    startActivity(new Intent(getApplicationContext(),Pubg_HomeStartActivity.class));
                    finish();
                }

            }
        }, 7000);


    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
