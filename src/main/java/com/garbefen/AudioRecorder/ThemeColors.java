package com.garbefen.AudioRecorder;

/**
 * The previewed theme colour with its text colour and button background. The colour is the
 * ButtonColor position.
 */
class ThemeColors extends ButtonColor {
    private final int textColor;
    private final int buttonBackground;

    ThemeColors(int color, int textColor, int buttonBackground) {
        // An unknown colour gives index 0, so it takes blue's level and name.
        super(color, ThemeUtils.levelForPosition(color),
                buttonNames[ThemeUtils.levelForPosition(color)]);
        this.textColor = textColor;
        this.buttonBackground = buttonBackground;
    }

    void setColor(int color) {
        setPosition(color);
    }

    int getTextColor() {
        return textColor;
    }

    int getButtonBackground() {
        return buttonBackground;
    }
}
