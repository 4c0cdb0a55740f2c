/*
 * Dialog click handler with an empty body, so a click has no effect beyond the dialog's own
 * handling.
 */
package com.garbefen.AudioRecorder;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final RecorderMain recorder;

    EmptyDialogListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
