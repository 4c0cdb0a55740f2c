/*
 * Checks the options menu and the Back key of RecorderMain under Robolectric. It covers the file
 * format dialog, the headset button toggle with its tones and two-second guard, the About and
 * Settings screens, exit and the Back confirmation. Menu items are picked through Host.choose and
 * dialogs are answered through Host.press. Settings that must last are checked on a second
 * RecorderMain built in the same test, which reads the same preferences.
 */
package com.garbefen.AudioRecorder;

import static com.garbefen.AudioRecorder.Host.choose;
import static com.garbefen.AudioRecorder.Host.dialog;
import static com.garbefen.AudioRecorder.Host.idle;
import static com.garbefen.AudioRecorder.Host.press;
import static com.garbefen.AudioRecorder.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The options menu and the Back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Ids that Host.choose looks up in the menu that onCreateOptionsMenu builds.
     */
    private static final int FILE_FORMAT = 995, MEDIA_BUTTON = 996, SETTINGS = 997, ABOUT = 998, EXIT = 999;

    @After
    public void exit() {
        Host.stop();
    }

    private static void headsetPress(RecorderMain main) {
        // Delivers a headset-hook key down the way the system does, as an ordered
        // ACTION_MEDIA_BUTTON broadcast, and idle then lets the receivers run.
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        main.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key), null);
        idle();
    }

    private static boolean played(RecorderMain main, int sound) {
        // A tone counts as played when its cached MediaPlayer, keyed by raw resource id, is
        // playing.
        return main.soundCache.containsKey(sound) && ((MediaPlayer) main.soundCache.get(sound)).isPlaying();
    }

    private static String mediaButtonTitle(RecorderMain main) {
        // A new menu is built each time, so the title matches the current headset setting.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        return menu.findItem(MEDIA_BUTTON).getTitle().toString();
    }

    @Test
    public void formatDialogSetsFormatThatNextRecordingAndNewStartKeep() throws Exception {
        RecorderMain main = start();
        int[] buttons = { R.id.rbtnamr, R.id.rbtnmp4, R.id.rdbtn3gp };
        String[] extensions = { ".amr", ".mp4", ".3gp" };
        for (int i = 0; i < buttons.length; i++) {
            choose(main, FILE_FORMAT);
            ((RadioButton) dialog().findViewById(buttons[i])).setChecked(true);
            press(DialogInterface.BUTTON_POSITIVE);
            // Starting and stopping a recording gives a new file name that shows which extension
            // the chosen format uses.
            main.recordButton.performClick();
            assertTrue(main.outputName.endsWith(extensions[i]));
            main.recordButton.performClick();
        }
        choose(main, FILE_FORMAT);
        ((RadioButton) dialog().findViewById(R.id.rbtnamr)).setChecked(true);
        // Cancel keeps the 3gp that was picked last, and the second RecorderMain reads it back.
        press(DialogInterface.BUTTON_NEGATIVE);

        RecorderMain again = Robolectric.buildActivity(RecorderMain.class).setup().get();
        choose(again, FILE_FORMAT);
        assertTrue(((RadioButton) dialog().findViewById(R.id.rdbtn3gp)).isChecked());
    }

    @Test
    public void headsetButtonTogglesRecordingWithTonesOnceTwoSecondsApart() throws Exception {
        RecorderMain main = start();
        for (int sound : new int[] { R.raw.ding, R.raw.ding2 }) {
            // Gives the tones a 200 ms length so that the host's player can prepare and play them.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        choose(main, MEDIA_BUTTON);
        assertEquals("Disable headset button", mediaButtonTitle(main));
        headsetPress(main);
        assertTrue(main.recording);
        assertTrue(played(main, R.raw.ding));
        // A press within two seconds of the last one is ignored; moving lastButtonPressTime back
        // 2000 ms lets the next press count.
        headsetPress(main);
        assertTrue(main.recording);
        main.lastButtonPressTime -= 2000;
        headsetPress(main);
        assertFalse(main.recording);
        assertTrue(played(main, R.raw.ding2));

        // Choosing the item again turns the button off, so even a press past the guard leaves
        // recording off.
        choose(main, MEDIA_BUTTON);
        assertEquals("Enable headset button", mediaButtonTitle(main));
        main.lastButtonPressTime -= 2000;
        headsetPress(main);
        assertFalse(main.recording);
    }

    @Test
    public void headsetButtonIsIgnoredWhilePlaying() throws Exception {
        RecorderMain main = start("a.amr");
        choose(main, MEDIA_BUTTON);
        main.fileList.performItemClick(null, 0, 0);
        headsetPress(main);
        assertFalse(main.recording);
        // The press made while playing is dropped before its time is stored, so
        // lastButtonPressTime stays at 0.
        assertEquals(0, main.lastButtonPressTime);
    }

    @Test
    public void headsetSettingIsRestoredOnNewStart() throws Exception {
        RecorderMain main = start();
        choose(main, MEDIA_BUTTON);
        RecorderMain again = Robolectric.buildActivity(RecorderMain.class).setup().get();
        assertTrue(again.mediaButtonEnabled);
        assertEquals("Disable headset button", mediaButtonTitle(again));
        // The first screen's media button is unregistered, so a press that starts recording shows
        // that the second screen handles it.
        main.unregisterMediaButton();
        headsetPress(again);
        assertTrue(again.recording);
        // Host.stop ends only the screen that Host started, so this test ends the second screen
        // itself.
        again.exitApp();
    }

    @Test
    public void aboutShowsLabelAndVersion() throws Exception {
        RecorderMain main = start();
        choose(main, ABOUT);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        TextView text = (TextView) shadowOf(about).getContentView();
        // The app label, a space and the version name that RecorderMain read.
        assertEquals("Audio Recorder 1.0", text.getText().toString());
    }

    @Test
    public void fontSizeFromSettingsIsAppliedOnReturn() throws Exception {
        RecorderMain main = start();
        choose(main, SETTINGS);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        RecorderSettings settings = Robolectric.buildActivity(RecorderSettings.class, request.intent).setup().get();
        ((ListPreference) settings.findPreference("prefer_font_size")).setValue("24");
        // A cancelled result still applies the new size, so the screen reads the preference again
        // on any return.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(24f, main.statusText.getTextSize(), 0f);
        assertEquals(24f, main.recordButton.getTextSize(), 0f);
    }

    @Test
    public void exitStopsRecordingAndRemovesNotification() throws Exception {
        RecorderMain main = start();
        main.recordButton.performClick();
        choose(main, EXIT);
        assertFalse(main.recording);
        assertTrue(main.isFinishing());
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification is left after exit.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void backAsksBeforeExit() throws Exception {
        RecorderMain main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        // The negative button keeps the screen open; the positive button finishes it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }
}
