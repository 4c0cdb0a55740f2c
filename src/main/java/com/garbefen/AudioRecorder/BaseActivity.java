package com.garbefen.AudioRecorder;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main screen: settings kept in the default preferences file, and an extra view that
 * stays disabled until the screen is built.
 */
public class BaseActivity extends Activity {
    View extraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extraView = new View(this);
        // No height of its own: a plain View that wraps its content would take the whole screen
        extraView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private SharedPreferences settings() {
        // Must stay the default preferences file, the one RecorderSettings writes to, or the font
        // size set there would not be read here.
        return getSharedPreferences("com.garbefen.AudioRecorder_preferences", Activity.MODE_PRIVATE);
    }

    int getIntSetting(String key, int defaultValue) {
        return settings().getInt(key, defaultValue);
    }

    void putIntSetting(String key, int value) {
        // commit() writes synchronously, so a new start of the screen reads the value back.
        settings().edit().putInt(key, value).commit();
    }

    boolean getBooleanSetting(String key, boolean defaultValue) {
        return settings().getBoolean(key, defaultValue);
    }

    void putBooleanSetting(String key, boolean value) {
        settings().edit().putBoolean(key, value).commit();
    }

    void enableControls(boolean enabled) {
        extraView.setEnabled(enabled);
    }

    /**
     * Called once the screen is built; until then the extra view stays disabled.
     */
    void completeSetup() {
        enableControls(true);
    }
}
