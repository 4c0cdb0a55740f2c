package com.garbefen.AudioRecorder;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the recorder in its host, Robolectric, as a phone would: the files of the folder named
 * by -Drecordings are first copied into the app's folder, then RecorderMain starts and what its
 * screen shows is printed. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        String from = System.getProperty("recordings");
        // Without -Drecordings, the recorder starts with whatever the folder already holds.
        if (from != null) {
            File appDir = new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
            appDir.mkdirs();
            // The property must name an existing folder: listFiles returns null otherwise.
            for (File file : new File(from).listFiles()) {
                // REPLACE_EXISTING lets repeated runs overwrite earlier copies.
                Files.copy(file.toPath(), new File(appDir, file.getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        }
        RecorderMain main = Robolectric.buildActivity(RecorderMain.class).setup().get();
        // The brackets mark the record button's label.
        System.out.println("[" + main.recordButton.getText() + "]");
        System.out.println("status: " + main.statusText.getText());
        for (int i = 0; i < main.fileAdapter.getCount(); i++) {
            System.out.println("  " + main.fileAdapter.getItem(i));
        }
    }
}
