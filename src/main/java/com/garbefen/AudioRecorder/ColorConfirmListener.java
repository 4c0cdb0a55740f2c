/*
 * Confirms a color choice from a dialog. It closes the dialog, then, if a color tag is selected,
 * updates the activity's shared themeColors, restarts RecorderMain so the theme applies, saves the
 * choice as settings and reports an analytics event.
 */
package com.garbefen.AudioRecorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

class ColorConfirmListener implements View.OnClickListener {
	final RecorderMain activity;
	final AlertDialog dialog;

	ColorConfirmListener(RecorderMain activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

        dialog.dismiss();

        if (activity.selectedColorTag != "") {

            activity.themeColors.setColorName(activity.selectedColorTag);
            // The order matters: position is derived from the tag, and level is then derived from
            // that position, so position must be set first.
            activity.themeColors.setPosition(ThemeUtils
                    .colorForTag(activity.selectedColorTag));

            activity.themeColors.setLevel(ThemeUtils
                    .levelForPosition(activity.themeColors.getPosition()));
            // Restart the activity so the new theme takes effect
            activity.finish();
            // The current activity is finished and a new RecorderMain is started with CLEAR_TOP
            // and NEW_TASK, so the theme is rebuilt from scratch.
            Intent i = new Intent(activity, RecorderMain.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);

            ButtonStyler.applyTheme(activity.themeLayout);

            // Two settings are stored: "background_color" holds the color's position, and "theme"
            // holds the theme value that ThemeUtils derives from that position.
            activity.putIntSetting("background_color",
                    activity.themeColors.position);
            activity.putIntSetting("theme",
                    ThemeUtils.themeForColor(activity.themeColors
                            .getPosition()));

            EasyTracker.getTracker().sendEvent("ui_action", "button", "setColor_"
                    + activity.selectedColorTag, 1L);
        }
	}

}
