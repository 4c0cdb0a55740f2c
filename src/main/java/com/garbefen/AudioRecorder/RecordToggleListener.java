/*
 * Toggles recording on each click, starting it when idle and stopping it when active, based on
 * recorder.recording.
 */
package com.garbefen.AudioRecorder;

import android.view.View;

class RecordToggleListener implements View.OnClickListener {
    final RecorderMain recorder;

    RecordToggleListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {
        if (!recorder.recording) {
            recorder.startRecording();
        } else {
            recorder.stopRecording();
        }

    }
}
