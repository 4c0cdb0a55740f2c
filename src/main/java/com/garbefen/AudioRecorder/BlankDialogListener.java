/*
 * Handles a dialog button click by doing nothing, so the click has no effect beyond the dialog's
 * own handling.
 */
package com.garbefen.AudioRecorder;

import android.content.DialogInterface;

class BlankDialogListener implements DialogInterface.OnClickListener {
    final RecorderMain recorder;

    BlankDialogListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
