/*
 * Dialog button handler that exits the app through RecorderMain.exitApp, whichever button fired
 * it.
 */
package com.garbefen.AudioRecorder;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final RecorderMain recorder;

    ConfirmDialogListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        recorder.exitApp();
    }
}
