/*
 * Stops playback and hides the stop button; the pause button and seek bar are left as they are.
 */
package com.garbefen.AudioRecorder;

import android.view.View;

class StopPlayListener implements View.OnClickListener {
    final RecorderMain recorder;

    StopPlayListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {

        recorder.stopPlaying();
        recorder.stopPlayButton.setVisibility(View.INVISIBLE);
    }

}
