/*
 * Checks the main screen of RecorderMain under Robolectric: the sorted list and notification at
 * start, recording with its seconds counter, playback with position, seek bar, pause and stop, and
 * the cases where playback fails or a tap is ignored. The elapsed-time task ticks on a background
 * thread against the real clock. Tests therefore sleep real time and then idle the main looper to
 * deliver its update. The shadow player's clock runs on the main looper instead and is moved
 * forward with idleFor.
 */
package com.garbefen.AudioRecorder;

import static com.garbefen.AudioRecorder.Host.idle;
import static com.garbefen.AudioRecorder.Host.listed;
import static com.garbefen.AudioRecorder.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** The main screen: its start, recording and playback. */
@RunWith(RobolectricTestRunner.class)
public class RecorderMainTest {
    @After
    public void exit() {
        Host.stop();
    }

    private static String notificationTitle(RecorderMain main) {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the title of the first notification the manager holds.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    private static ShadowMediaRecorder recorder(RecorderMain main) {
        // The recorder field is private, so reflection reads it; each call returns whichever
        // recorder the screen holds at that moment.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(main, "recorder"));
    }

    /**
     * The screen with nothing playing: no player, empty texts, record enabled, playback buttons
     * hidden and the seek bar detached from the layout.
     */
    private static void assertIdle(RecorderMain main) {
        assertNull(main.player);
        assertEquals("", main.statusText.getText().toString());
        assertEquals("", main.positionText.getText().toString());
        assertTrue(main.recordButton.isEnabled());
        assertEquals(View.INVISIBLE, main.stopPlayButton.getVisibility());
        assertEquals(View.INVISIBLE, main.pauseButton.getVisibility());
        assertNull(main.seekBar.getParent());
    }

    @Test
    public void startListsRecordingsByNameAndPostsNotification() throws Exception {
        // Files are created in the order b, a, c, yet listed a, b, c; the title is the label plus
        // a space and an empty status.
        RecorderMain main = start("b.3gp", "a.amr", "c.mp4");
        assertEquals("a.amr|b.3gp|c.mp4", listed(main));
        assertEquals("begin record", main.recordButton.getText().toString());
        assertEquals("Audio Recorder ", notificationTitle(main));
    }

    @Test
    public void recordButtonRecordsCountsSecondsAndStops() throws Exception {
        RecorderMain main = start("a.amr");
        main.recordButton.performClick();
        assertEquals("recording", main.statusText.getText().toString());
        assertEquals("stop record", main.recordButton.getText().toString());
        assertEquals("Audio Recorder recording", notificationTitle(main));
        // The output path is the storage folder joined directly to outputName.
        assertEquals(main.storageDir + main.outputName, recorder(main).getOutputPath());
        // Real sleep is needed because the tick uses the wall clock: after 1.5 s one whole second
        // has passed, shown as "0:01".
        Thread.sleep(1500);
        idle();
        assertEquals("0:01", main.positionText.getText().toString());

        ShadowMediaRecorder stopped = recorder(main);
        main.recordButton.performClick();
        // Stopping releases the recorder captured before the click.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, stopped.getState());
        // The new recording appears at the top, before the existing a.amr.
        assertEquals(main.outputName + "|a.amr", listed(main));
        assertEquals("recording stopped", main.statusText.getText().toString());
        assertEquals("begin record", main.recordButton.getText().toString());
        // Stopping clears the counter.
        assertEquals("", main.positionText.getText().toString());
    }

    @Test
    public void eachFormatRecordsWithItsExtensionAndContainer() throws Exception {
        RecorderMain main = start();
        String[] extensions = { ".3gp", ".mp4", ".amr" };
        int[] containers = { MediaRecorder.OutputFormat.THREE_GPP,
                MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.OutputFormat.AMR_NB };
        // Formats 1 to 3 give .3gp, .mp4 and .amr, and both .3gp and .mp4 are written in the
        // THREE_GPP container.
        for (int format = 1; format <= 3; format++) {
            main.setFileFormat(format);
            main.recordButton.performClick();
            assertTrue(main.outputName.endsWith(extensions[format - 1]));
            assertEquals(containers[format - 1], recorder(main).getOutputFormat());
            main.recordButton.performClick();
        }
    }

    @Test
    public void tapPlaysAndShowsPositionAndDuration() throws Exception {
        RecorderMain main = start("a.amr", "b.3gp");
        // Plays row 1, which is b.3gp.
        main.fileList.performItemClick(null, 1, 1);
        assertTrue(main.player.isPlaying());
        assertEquals("playing b.3gp", main.statusText.getText().toString());
        assertEquals(View.VISIBLE, main.stopPlayButton.getVisibility());
        assertEquals(View.VISIBLE, main.pauseButton.getVisibility());
        assertEquals(main.controlLayout, main.seekBar.getParent());
        assertFalse(main.recordButton.isEnabled());

        // Moves the shadow player 3 s forward, then waits for a real tick: 3000 ms becomes "0:03",
        // the 125000 ms length becomes "2:05", and the seek bar counts seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1500);
        idle();
        assertEquals("0:03 / 2:05", main.positionText.getText().toString());
        assertEquals(125, main.seekBar.getMax());
        assertEquals(3, main.seekBar.getProgress());
    }

    @Test
    public void durationUnderOneSecondShowsPositionAlone() throws Exception {
        RecorderMain main = start();
        File file = new File(Host.appDir(), "x.amr");
        file.createNewFile();
        // For a 500 ms file the screen shows the position alone, with no duration part.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        main.playFile(main.storageDir, "x.amr");
        Thread.sleep(500);
        idle();
        assertEquals("0:00", main.positionText.getText().toString());
    }

    @Test
    public void fileThatCannotBeOpenedShowsPlayFailed() throws Exception {
        RecorderMain main = start();
        File file = new File(Host.appDir(), "x.amr");
        file.createNewFile();
        // Opening the file throws IOException: the status says "play failed", no player is kept
        // and recording stays possible.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException());
        main.playFile(main.storageDir, "x.amr");
        assertEquals("play failed", main.statusText.getText().toString());
        assertNull(main.player);
        assertTrue(main.recordButton.isEnabled());
    }

    @Test
    public void pauseAndResume() throws Exception {
        RecorderMain main = start("a.amr");
        main.fileList.performItemClick(null, 0, 0);
        main.pauseButton.performClick();
        assertFalse(main.player.isPlaying());
        // The pause button's label swaps between pause and resume.
        assertEquals("resume", main.pauseButton.getText().toString());
        main.pauseButton.performClick();
        assertTrue(main.player.isPlaying());
        assertEquals("pause", main.pauseButton.getText().toString());
    }

    @Test
    public void seekBarMovesPlayerToItsSecondsInMilliseconds() throws Exception {
        RecorderMain main = start("a.amr");
        main.fileList.performItemClick(null, 0, 0);
        // The bar counts seconds, so progress 60 on release puts the player at 60000 ms.
        main.seekBar.setProgress(60);
        shadowOf(main.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(main.seekBar);
        idle();
        assertEquals(60, main.player.getCurrentPosition() / 1000);
    }

    @Test
    public void stopButtonAndEndOfFilePutScreenBack() throws Exception {
        RecorderMain main = start("a.amr");
        main.fileList.performItemClick(null, 0, 0);
        MediaPlayer stopped = main.player;
        main.stopPlayButton.performClick();
        assertIdle(main);
        // END is the player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());

        main.fileList.performItemClick(null, 0, 0);
        // 126 s passes the 125 s length, so completion must reset the screen the same way the stop
        // button does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(126));
        assertIdle(main);
    }

    @Test
    public void tapWhileRecordingIsIgnored() throws Exception {
        RecorderMain main = start("a.amr");
        main.recordButton.performClick();
        // A tap during recording starts no player and leaves the status unchanged.
        main.fileList.performItemClick(null, 0, 0);
        assertNull(main.player);
        assertEquals("recording", main.statusText.getText().toString());
    }
}

