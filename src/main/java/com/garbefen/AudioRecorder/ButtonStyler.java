package com.garbefen.AudioRecorder;

import android.view.View;
import android.widget.Button;

/**
 * Gives buttons the button background and text colour of the current theme colour.
 */
final class ButtonStyler {
    private ButtonStyler() {
    }

    static void applyStyle(Button button) {
        // Reads the static RecorderMain.themeColor at call time, so buttons styled before a colour
        // change keep the old look.
        button.setBackgroundResource(ThemeUtils.buttonBackgroundFor(RecorderMain.themeColor));
        button.setTextColor(ThemeUtils.textColorFor(RecorderMain.themeColor));
    }

    static void applyTheme(View layout) {
        // The layout must hold Buttons with ids sure and cancel; a missing one gives null, and
        // applyStyle then throws.
        applyStyle((Button) layout.findViewById(R.id.sure));
        applyStyle((Button) layout.findViewById(R.id.cancel));
    }
}
