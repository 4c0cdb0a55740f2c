/*
 * Dialog click handler with an empty body, so a click has no effect beyond the dialog's own
 * handling.
 */
package com.garbefen.AudioRecorder;

import android.content.DialogInterface;

class IdleDialogListener implements DialogInterface.OnClickListener {
    final RecorderMain recorder;

    IdleDialogListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
}
