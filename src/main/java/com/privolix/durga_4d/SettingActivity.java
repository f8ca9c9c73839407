package com.privolix.durga_4d;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** Chooses the background, the scene, rotation and particles that KRenderer reads. */
public class SettingActivity extends PreferenceActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting);
    }
}
