package com.garbefen.AudioRecorder;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the font size, kept in the default preferences file.
 */
@SuppressWarnings("deprecation")
public class RecorderSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values from this resource go to the default file, which BaseActivity reads by name.
        addPreferencesFromResource(R.xml.settings);
    }
}
