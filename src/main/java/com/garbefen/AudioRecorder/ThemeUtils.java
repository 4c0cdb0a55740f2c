/*
 * Turns a theme colour, given by its name or its colour resource id, into the matching resource,
 * style, text colour and button drawable. It finds the position in parallel tables, so these
 * tables must keep the same order and length as ButtonColor.buttonNames and
 * ButtonColor.buttonDrawables.
 */
package com.garbefen.AudioRecorder;

import android.graphics.Color;

/**
 * Maps the theme colours, in the order of ButtonColor.buttonNames, to their colour resource,
 * theme style, readable text colour and button drawable. An unknown name or colour gives blue's.
 */
final class ThemeUtils {
    private static final int[] colors = { R.color.blue, R.color.yellow,
            R.color.red, R.color.deep_purple, R.color.orange,
            R.color.light_purple, R.color.light_grey, R.color.brown,
            R.color.black, R.color.green, R.color.light_blue,
            R.color.deep_grey, R.color.cool_black, R.color.default_grey };

    private static final int[] themes = { R.style.CustomActionBarBlueTheme,
            R.style.CustomActionBarYellowTheme, R.style.CustomActionBarRedTheme,
            R.style.CustomActionBarDeepPurpleTheme, R.style.CustomActionBarOrangeTheme,
            R.style.CustomActionBarLightPurpleTheme, R.style.CustomActionBarLightGreyTheme,
            R.style.CustomActionBarBrownTheme, R.style.CustomActionBarBlackTheme,
            R.style.CustomActionBarGreenTheme, R.style.CustomActionBarLightBlueTheme,
            R.style.CustomActionBarDeepGreyTheme, R.style.CustomActionBarCoolBlackTheme,
            R.style.CustomActionBarDefaultGreyTheme };

    // Dark text on the light colours, white on the dark ones
    private static final int[] textColors = { Color.WHITE, Color.BLACK,
            Color.WHITE, Color.WHITE, Color.BLACK, Color.BLACK, Color.BLACK,
            Color.WHITE, Color.WHITE, Color.WHITE, Color.BLACK, Color.WHITE,
            Color.WHITE, Color.BLACK };

    private ThemeUtils() {
    }

    /**
     * Returns blue's colour for a null or unknown tag. buttonNames must not be longer than colors,
     * or this indexes past the end of colors.
     */
    static int colorForTag(String tag) {
        for (int i = 0; i < ButtonColor.buttonNames.length; i++) {
            if (ButtonColor.buttonNames[i].equals(tag))
                return colors[i];
        }
        return colors[0];
    }

    /**
     * Takes a colour resource id, not a colour value, and returns its index, or 0 when the id is
     * not in the table.
     */
    static int levelForPosition(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color)
                return i;
        }
        return 0;
    }

    static int themeForColor(int color) {
        return themes[levelForPosition(color)];
    }

    /**
     * Example: R.color.yellow is at index 1, so it gets black text and the yellow action bar
     * style.
     */
    static int textColorFor(int color) {
        return textColors[levelForPosition(color)];
    }

    static int buttonBackgroundFor(int color) {
        return ButtonColor.buttonDrawables[levelForPosition(color)];
    }
}
