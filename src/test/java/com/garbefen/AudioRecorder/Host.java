package com.garbefen.AudioRecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;

import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/**
 * What the tests share: recordings put in the app's folder (125 s long to the host's player),
 * the start and exit of RecorderMain, the main looper, the options menu and the latest dialog.
 */
final class Host {
    /**
     * The last RecorderMain started; stop() exits it after each test.
     */
    private static RecorderMain started;

    static File appDir() {
        // The same folder that RecorderMain lists, under the host's external storage.
        return new File(Environment.getExternalStorageDirectory(), "AudioRecorder");
    }

    static RecorderMain start(String... names) throws IOException {
        appDir().mkdirs();
        for (String name : names) {
            File file = new File(appDir(), name);
            file.createNewFile();
            // 125000 ms, so the host player reports 2:05 for every file made here.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(125000, 0));
        }
        // setup() takes the activity through to a resumed, visible screen.
        started = Robolectric.buildActivity(RecorderMain.class).setup().get();
        return started;
    }

    /** AsyncTask runs one task at a time: a test's elapsed-time task must end with the test. */
    static void stop() {
        started.exitApp();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The option as onCreateOptionsMenu adds it, selected as the framework selects it; its title
     * is an equal copy, as it need not be the very string that getString returns.
     */
    static void choose(RecorderMain main, int id) {
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        item.setTitle(new String(item.getTitle().toString()));
        // Feature id 0 is the options panel.
        main.onMenuItemSelected(0, item);
        idle();
    }

    static AlertDialog dialog() {
        // The latest one shown, which may already be closed.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        // Clicks the real button, so the dialog's own listener and dismiss run.
        dialog().getButton(button).performClick();
        idle();
    }

    static String listed(RecorderMain main) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < main.fileAdapter.getCount(); i++) {
            // Joined with "|", for example "a.amr|b.3gp".
            names.append(i == 0 ? "" : "|").append(main.fileAdapter.getItem(i));
        }
        return names.toString();
    }
}
