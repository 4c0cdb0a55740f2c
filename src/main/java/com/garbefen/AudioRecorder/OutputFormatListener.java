/*
 * Applies the output format picked in a dialog's radio group. It reads which radio button in
 * dialogView is checked, passes the matching format code to RecorderMain.setFileFormat, and sends
 * an analytics event naming the format.
 */
package com.garbefen.AudioRecorder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;

import com.google.analytics.tracking.android.EasyTracker;

class OutputFormatListener implements DialogInterface.OnClickListener {
    final RecorderMain activity;
    final View dialogView;

    OutputFormatListener(RecorderMain activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Buttons are checked in the order 3gp, amr, mp4, mapping to codes 1, 3 and 2, so the
        // codes do not follow the check order. If none is checked, the format stays as it was and
        // no event is sent.
        if (((RadioButton) dialogView.findViewById(R.id.rdbtn3gp)).isChecked()) {
            activity.setFileFormat(1);

            EasyTracker.getTracker().sendEvent("ui_action", "button",
                    "ChangeOutputFormat_3gp", 1L);
        } else if (((RadioButton) dialogView.findViewById(R.id.rbtnamr))
                .isChecked()) {
            activity.setFileFormat(3);

            EasyTracker.getTracker().sendEvent("ui_action", "button",
                    "ChangeOutputFormat_amr", 1L);
        } else if (((RadioButton) dialogView.findViewById(R.id.rbtnmp4))
                .isChecked()) {
            activity.setFileFormat(2);

            EasyTracker.getTracker().sendEvent("ui_action", "button",
                    "ChangeOutputFormat_mp4", 1L);
        }

    }
}
