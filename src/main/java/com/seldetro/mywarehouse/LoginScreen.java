package com.seldetro.mywarehouse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The PIN lock. While no PIN is saved it asks for a new one and its confirmation; after that it
 * asks for the saved PIN.
 */
public class LoginScreen extends Activity {

    private final String PREFERENCE_NAME = "Ware_house_area",
            WARE_HOUSE_KEY = "WARE_HOUSE_KEY";
    private EditText mPin, mConfirmPin;
    private SharedPreferences mPreference;
    private String mSavedPin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        mPreference = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        mSavedPin = mPreference.getString(WARE_HOUSE_KEY, "");
        mPin = findViewById(R.id.pin);
        mConfirmPin = findViewById(R.id.confirm_pin);
        TextView title = findViewById(R.id.title);
        if (mSavedPin.isEmpty()) {
            title.setText("Set a 4-digit PIN");
        } else {
            title.setText("Enter your PIN");
            mConfirmPin.setVisibility(View.GONE);
        }
        findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPin();
            }
        });
    }

    private void checkPin() {
        String pin = mPin.getText().toString();
        if (pin.length() != 4) {
            Toast.makeText(this, "Enter a 4-digit PIN", Toast.LENGTH_LONG).show();
        } else if (mSavedPin.isEmpty() && !pin.equals(mConfirmPin.getText().toString())) {
            Toast.makeText(this, "PIN and confirm PIN do not match.", Toast.LENGTH_LONG).show();
        } else if (!mSavedPin.isEmpty() && !pin.equals(mSavedPin)) {
            Toast.makeText(this, "Wrong PIN", Toast.LENGTH_LONG).show();
            mPin.setText("");
        } else {
            if (mSavedPin.isEmpty())
                mPreference.edit().putString(WARE_HOUSE_KEY, pin).apply();
            unlock(this);
        }
    }

    /**
     * Ends a lock screen. Started for result (by MainActivity or AddPasswordScreen), it returns
     * there; otherwise it opens MainActivity as a fresh task, so that no locked screen is left
     * beneath.
     */
    static void unlock(Activity lockScreen) {
        if (lockScreen.getCallingActivity() == null) {
            Intent intent = new Intent(lockScreen, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            lockScreen.startActivity(intent);
        }
        lockScreen.finish();
    }

    @Override
    public void onBackPressed() {
        // MainActivity closes on RESULT_OK, so the app stays locked.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
