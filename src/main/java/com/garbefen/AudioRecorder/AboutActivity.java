package com.garbefen.AudioRecorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The About screen: the app's label and the version name that RecorderMain read from the package
 * info.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(10, 10, 10, 10);
        // Reads the static RecorderMain.versionName, so the text shows whatever that field holds
        // when this screen opens.
        text.setText(getString(R.string.app_label) + " " + RecorderMain.versionName);
        setContentView(text);
    }
}
