/*
 * Lets the user change a four-digit pin and switch fingerprint unlock on or off, both stored in
 * the shared preference file "Ware_house_area". The fingerprint checkbox is loaded from and saved
 * to preferences at once. A pin change is tried automatically when the confirm field reaches
 * exactly four characters. saveData then checks the three fields against each other and against
 * the stored pin before writing. The same file and fingerprint key are read by SplashScreen to
 * choose the start screen.
 */
package com.seldetro.mywarehouse;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

public class MyProfileScreen extends Fragment {

    private TextInputEditText mCurrentPassword, mNewPassword, mConfirmPassword;
    private CheckBox mEnableFingerprint;
    private TextView mVersion;
    private SharedPreferences mPreference;
    private final String PREFERENCE_NAME = "Ware_house_area",
            ENABLE_FINGERPRINT = "ENABLE_FINGERPRINT",
            WARE_HOUSE_KEY = "WARE_HOUSE_KEY";

    public MyProfileScreen() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment adds no items to the activity's options menu.
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_fragment, container, false);
        mCurrentPassword = v.findViewById(R.id.ct_password);
        mNewPassword = v.findViewById(R.id.new_password);
        mConfirmPassword = v.findViewById(R.id.con_password);
        mEnableFingerprint = v.findViewById(R.id.enable_fingerprint);
        mVersion = v.findViewById(R.id.version);
        try {
            // If the package lookup fails, the version view keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mVersion.setText("Version "+pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences are opened here, after the views exist, because the watcher and checkbox
        // listener below both use them.
        mPreference = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Setting the state before adding the listener means this initial load does not write the
        // value back.
        mEnableFingerprint.setChecked(mPreference.getBoolean(ENABLE_FINGERPRINT, false));

        mConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Save as soon as the confirmation pin is complete
                    if (editable.toString().length() == 4) {
                        saveData();
                    }
            }
        });

        mEnableFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor editor = mPreference.edit();
                // Written on every toggle, apart from any pin change.
                editor.putBoolean(ENABLE_FINGERPRINT, mEnableFingerprint.isChecked());
                editor.apply();
            }
        });
    }

    /**
     * Saves only when all three fields are non-empty, each has at least four characters, new
     * equals confirm and current equals the stored pin; for example current "1234" with stored
     * "1234", new and confirm "5678" stores "5678" and clears the fields.
     */
    private void saveData() {
        String current = mCurrentPassword.getText().toString(),
                newPass = mNewPassword.getText().toString(),
                con = mConfirmPassword.getText().toString();
        if(!current.isEmpty() && !newPass.isEmpty() && !con.isEmpty()) {
            if (current.length() >= 4 && newPass.length() >= 4 && con.length() >= 4) {
                // With no stored pin the default is "", which a four-character entry can never
                // equal, so the change is refused.
                String savedPassword = mPreference.getString(WARE_HOUSE_KEY, "");
                if (!newPass.equals(con)) {
                    Toast.makeText(getActivity(), "New pin and confirm pin do not match.", Toast.LENGTH_LONG).show();
                } else if (current.equals(savedPassword)) {
                    SharedPreferences.Editor editor = mPreference.edit();
                    editor.putString(WARE_HOUSE_KEY, newPass);
                    editor.putBoolean(ENABLE_FINGERPRINT, mEnableFingerprint.isChecked());
                    editor.apply();
                    mCurrentPassword.setText("");
                    mNewPassword.setText("");
                    mConfirmPassword.setText("");
                } else {
                    Toast.makeText(getActivity(), "Entered current pin is wrong.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "Enter pin fully", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "Enter some pin", Toast.LENGTH_LONG).show();
        }
    }
}
