/*
 * Fingerprint unlock screen. onCreate checks for a fingerprint service, a sensor and an enrolled
 * finger, and if any is missing it starts LoginScreen in its place and finishes. Otherwise it
 * starts one authentication: success ends the lock through LoginScreen.unlock, while each failed
 * attempt only shows a toast and keeps waiting.
 */
package com.seldetro.mywarehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.Nullable;
import android.widget.Toast;

/**
 * The fingerprint lock, used once ENABLE_FINGERPRINT is set. Without a sensor or an enrolled
 * finger it hands over to LoginScreen.
 */
public class FingerPrintActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_activity);
        FingerprintManager manager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            Intent intent = new Intent(this, LoginScreen.class);
            // FORWARD_RESULT passes this screen's caller on to LoginScreen, so a PIN entered there
            // returns its result to whoever started the fingerprint lock for result.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
            return;
        }
        // With a null crypto object and a null handler, the callbacks arrive on the main looper.
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                LoginScreen.unlock(FingerPrintActivity.this);
            }

            @Override
            public void onAuthenticationFailed() {
                Toast.makeText(FingerPrintActivity.this, "Fingerprint not recognised", Toast.LENGTH_SHORT).show();
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // MainActivity closes on RESULT_OK, so the app stays locked.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
