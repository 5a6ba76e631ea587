/*
 * Shows a splash layout for 1.5 seconds, then opens FingerPrintActivity if fingerprint unlock is
 * enabled in the shared preferences, otherwise LoginScreen. It finishes itself so Back does not
 * return to it.
 */
package com.seldetro.mywarehouse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

public class SplashScreen extends Activity {

    private final String PREFERENCE_NAME = "Ware_house_area",
            ENABLE_FINGERPRINT = "ENABLE_FINGERPRINT";
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreen.this, LoginScreen.class);
                // Preferences are read when the delay ends, not in onCreate, so the choice uses
                // the value current at launch time.
                SharedPreferences preference = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
                boolean fingerprintEnabled = preference.getBoolean(ENABLE_FINGERPRINT, false);
                if(fingerprintEnabled) {
                    i = new Intent(SplashScreen.this, FingerPrintActivity.class);
                }
                startActivity(i);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                SplashScreen.this.finish();
            }
        }, 1500L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending launch so leaving the splash within 1.5 seconds does not open the next
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}
