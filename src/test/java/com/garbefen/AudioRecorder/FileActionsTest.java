/*
 * Drives the long-press menu of the recording list under Robolectric and checks each action's
 * effect on disk, on the list and on the intents the screen starts. Each test starts RecorderMain
 * on fresh empty files through Host, long-presses a row and clicks a menu item by its position. It
 * then answers any follow-up dialog and runs the main looper after each step so that posted work
 * settles. Started intents are read one at a time, so tests read them in the order the actions
 * ran.
 */
package com.garbefen.AudioRecorder;

import static com.garbefen.AudioRecorder.Host.dialog;
import static com.garbefen.AudioRecorder.Host.idle;
import static com.garbefen.AudioRecorder.Host.listed;
import static com.garbefen.AudioRecorder.Host.press;
import static com.garbefen.AudioRecorder.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The actions of the context menu that a long press on a recording opens. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
    /**
     * Positions of the items in the context menu, in the order the menu lists them; clickOnItem
     * takes a position, not a menu id.
     */
    private static final int PLAY_IN_OTHER = 0, DELETE = 1, RENAME = 2, SEND = 3;

    @After
    public void exit() {
        Host.stop();
    }

    private static void longPress(RecorderMain main, int position) {
        idle();
        // getChildAt counts visible rows, so position matches the list index only while the list
        // is scrolled to the top.
        main.fileList.showContextMenuForChild(main.fileList.getChildAt(position));
        idle();
    }

    private static void act(RecorderMain main, int position, int action) {
        longPress(main, position);
        shadowOf(dialog()).clickOnItem(action);
        idle();
    }

    /**
     * Each call removes the intent it returns, so the next call gives the next started activity.
     */
    private static Intent started(RecorderMain main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Send goes through a chooser, and the send intent itself is the chooser's EXTRA_INTENT.
     */
    private static Intent sent(RecorderMain main) {
        return started(main).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The name is typed without an extension, and the app keeps the old extension.
     */
    private static void rename(RecorderMain main, int position, String name) {
        act(main, position, RENAME);
        ((EditText) dialog().findViewById(R.id.rename_filename)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void longPressSelectsFileAndShowsItsActions() throws Exception {
        RecorderMain main = start("a.amr", "b.3gp");
        longPress(main, 1);
        assertEquals("b.3gp", main.selectedFileName);
        assertEquals(4, dialog().getListView().getAdapter().getCount());
    }

    @Test
    public void playInOtherViewsFileWithItsType() throws Exception {
        RecorderMain main = start("a.amr");
        act(main, 0, PLAY_IN_OTHER);
        Intent intent = started(main);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(new File(main.storageDir, "a.amr")), intent.getData());
        assertEquals("audio/amr", intent.getType());
    }

    @Test
    public void playInOtherWithNoAppShowsErrorThatOkCloses() throws Exception {
        RecorderMain main = start("a.amr");
        // With activity checking on, starting an intent that no app handles throws, and that
        // brings up the app's Info dialog.
        shadowOf(main.getApplication()).checkActivities(true);
        act(main, 0, PLAY_IN_OTHER);
        AlertDialog info = dialog();
        assertEquals("Info", shadowOf(info).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(info.isShowing());
    }

    @Test
    public void typesFollowExtensionElseCurrentFormat() throws Exception {
        // A known lower-case extension picks its own type. "d" has no extension and "e.AMR"
        // differs in case, so both fall back to the current format, 3gp by default, which views as
        // video/3gpp and sends as audio/3gp.
        RecorderMain main = start("a.3gp", "b.mp4", "c.amr", "d", "e.AMR");
        String[] viewTypes = { "video/3gpp", "audio/mp4", "audio/amr", "video/3gpp", "video/3gpp" };
        String[] sendTypes = { "audio/3gpp", "audio/mp4", "audio/amr", "audio/3gp", "audio/3gp" };
        for (int i = 0; i < viewTypes.length; i++) {
            act(main, i, PLAY_IN_OTHER);
            assertEquals(viewTypes[i], started(main).getType());
            act(main, i, SEND);
            assertEquals(sendTypes[i], sent(main).getType());
        }
        // Format 3 records .amr, so the fallback type for "d" becomes audio/amr.
        main.setFileFormat(3);
        act(main, 3, SEND);
        assertEquals("audio/amr", sent(main).getType());
    }

    @Test
    public void sendOffersFileUriAndName() throws Exception {
        RecorderMain main = start("a.amr");
        act(main, 0, SEND);
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(main.storageDir, "a.amr")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("a.amr", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deleteAsksThenRemovesFileAndItem() throws Exception {
        RecorderMain main = start("a.amr", "b.3gp");
        act(main, 0, DELETE);
        // Cancel must leave both the file and the list untouched.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(main.storageDir, "a.amr").exists());
        assertEquals("a.amr|b.3gp", listed(main));

        act(main, 0, DELETE);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(main.storageDir, "a.amr").exists());
        assertEquals("b.3gp", listed(main));
    }

    @Test
    public void renameKeepsExtensionAndListPosition() throws Exception {
        RecorderMain main = start("a.amr", "b.3gp", "c.mp4");
        // z sorts after c, yet z.3gp stays at index 1, because a rename replaces the row in place
        // instead of sorting the list again.
        rename(main, 1, "z");
        assertEquals("Renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(main.storageDir, "z.3gp").exists());
        assertFalse(new File(main.storageDir, "b.3gp").exists());
        assertEquals("a.amr|z.3gp|c.mp4", listed(main));
        rename(main, 2, "y");
        assertEquals("a.amr|z.3gp|y.mp4", listed(main));
    }

    @Test
    public void renameOntoExistingNameBlankOrWithoutExtensionIsRefused() throws Exception {
        RecorderMain main = start("a.3gp", "b.3gp", "c");
        // Three refusals follow: a.3gp already exists, c has no extension, and the name is blank.
        // The toast is reset between them so that each check sees a new toast.
        rename(main, 1, "a");
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(main.storageDir, "b.3gp").exists());
        ShadowToast.reset();
        rename(main, 2, "d");
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(main.storageDir, "c").exists());
        ShadowToast.reset();
        rename(main, 0, " ");
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(main.storageDir, "a.3gp").exists());
        assertEquals("a.3gp|b.3gp|c", listed(main));
    }

    @Test
    public void renameCancelChangesNothing() throws Exception {
        RecorderMain main = start("a.amr");
        act(main, 0, RENAME);
        ((EditText) dialog().findViewById(R.id.rename_filename)).setText("z");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(main.storageDir, "a.amr").exists());
        assertEquals("a.amr", listed(main));
    }
}
