/*
 * Holds the current theme choice as a position, a level and a color name, and turns the name into
 * a button drawable resource. The two static arrays are parallel tables: a name's index in
 * buttonNames selects the drawable at the same index in buttonDrawables. getDrawable looks the
 * name up again on every call.
 */
package com.garbefen.AudioRecorder;

public class ButtonColor {

    /**
     * findDrawable indexes this array with a position found in buttonNames, so both arrays must
     * keep the same order and length (fourteen entries each).
     */
    static int[] buttonDrawables = { R.drawable.button_blue,
            R.drawable.button_yellow, R.drawable.button_red,
            R.drawable.button_deep_purple, R.drawable.button_orange,
            R.drawable.button_light_purple, R.drawable.button_light_gray,
            R.drawable.button_brown, R.drawable.button_black,
            R.drawable.button_green, R.drawable.button_light_blue,
            R.drawable.button_deep_grey, R.drawable.button_cool_black,
            R.drawable.button_default_grey };

    /**
     * Names are matched exactly with equals, so case and spelling must agree with the stored color
     * name.
     */
    static String[] buttonNames = { "blue", "yellow", "red", "deep_purple",
            "orange", "light_purple", "light_grey", "brown", "black", "green",
            "light_blue", "deep_grey", "cool_black", "default_grey" };

    int position;
    String colorName;
    int level;

    public ButtonColor(int position, int level, String colorName) {
        super();
        this.position = position;
        this.level = level;
        this.colorName = colorName;
    }

    // Falls back to the first drawable when the name is unknown
    private static int findDrawable(String name) {

        // Linear scan. For example, "red" matches index 2 and returns button_red, while "pink"
        // matches nothing and returns button_blue. The name must not be null, since equals is
        // called on it.
        for (int i = 0; i < buttonNames.length; i++) {
            if (name.equals(buttonNames[i]))
                return buttonDrawables[i];
        }
        return buttonDrawables[0];

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setColorName(String color) {
        this.colorName = color;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Because the name is resolved on every call, a setColorName change shows up on the next call
     * with no other step.
     */
    public int getDrawable() {
        return findDrawable(this.colorName);
    }
}
