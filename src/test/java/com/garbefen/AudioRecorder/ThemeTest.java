/*
 * Robolectric tests of the theme dialog: each test gets a RecorderMain from Host.start, opens the
 * dialog with Host.choose, taps colour swatches found by tag and checks the button preview, the
 * stored preferences and the resolved action bar style. After an OK that restarts the activity, a
 * second activity is built from the captured intent.
 */
package com.garbefen.AudioRecorder;

import static com.garbefen.AudioRecorder.Host.choose;
import static com.garbefen.AudioRecorder.Host.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The colour themes: the dialog's preview, the stored choice and the theme it starts with. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    /**
     * Id handed to Host.choose to open the theme dialog.
     */
    private static final int CHANGE_THEME = 994;

    @After
    public void exit() {
        // Runs after every test, so each start() gets a matching Host.stop().
        Host.stop();
    }

    private static SharedPreferences settings(RecorderMain main) {
        // Reads the default-preferences file (package name plus "_preferences") in private mode
        // (0).
        return main.getSharedPreferences("com.garbefen.AudioRecorder_preferences", 0);
    }

    private static int actionBarStyle(RecorderMain main) {
        TypedValue value = new TypedValue();
        // Resolving references yields the style id the theme finally applies; resourceId stays 0
        // if unresolved.
        main.getTheme().resolveAttribute(android.R.attr.actionBarStyle, value, true);
        return value.resourceId;
    }

    private static void tap(RecorderMain main, String color) {
        main.themeLayout.findViewWithTag(color).performClick();
    }

    private static int okBackground(RecorderMain main) {
        // Compares the drawable's source resource id rather than pixels.
        return shadowOf(main.themeOkButton.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstStartIsBlue() throws Exception {
        RecorderMain main = start();
        // The default 0 makes an absent key fail, so first start must write blue.
        assertEquals(R.color.blue, settings(main).getInt("background_color", 0));
        assertEquals(R.style.CustomActionBarBlueTheme, settings(main).getInt("theme", 0));
        assertEquals(R.style.DarkBar_Blue, actionBarStyle(main));
    }

    @Test
    public void chosenColourIsPreviewedAppliedAndKept() throws Exception {
        RecorderMain main = start();
        choose(main, CHANGE_THEME);
        tap(main, "red");
        assertEquals(R.drawable.button_red, okBackground(main));
        // Text colour follows the swatch: white on red, black on yellow.
        assertEquals(Color.WHITE, main.themeOkButton.getCurrentTextColor());
        tap(main, "yellow");
        assertEquals(R.drawable.button_yellow, okBackground(main));
        assertEquals(Color.BLACK, main.themeCancelButton.getCurrentTextColor());
        main.themeOkButton.performClick();

        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        RecorderMain next = Robolectric.buildActivity(RecorderMain.class, restart).setup().get();
        assertEquals(R.style.LightBar_Yellow, actionBarStyle(next));
        // Built without the restart intent, so yellow here must come from stored preferences.
        RecorderMain fresh = Robolectric.buildActivity(RecorderMain.class).setup().get();
        assertEquals(R.style.LightBar_Yellow, actionBarStyle(fresh));
        assertEquals(R.style.CustomActionBarYellowTheme, settings(fresh).getInt("theme", 0));
    }

    @Test
    public void cancelOrOkWithoutColourStoresNothing() throws Exception {
        RecorderMain main = start();
        choose(main, CHANGE_THEME);
        tap(main, "green");
        main.themeCancelButton.performClick();
        choose(main, CHANGE_THEME);
        // After cancel, OK with no new tap neither finishes nor stores the earlier green.
        main.themeOkButton.performClick();
        assertFalse(main.isFinishing());
        assertEquals(R.color.blue, settings(main).getInt("background_color", 0));
        assertEquals(R.style.CustomActionBarBlueTheme, settings(main).getInt("theme", 0));
    }
}
