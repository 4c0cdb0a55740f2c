/*
 * Toggles playback between paused and playing. It flips recorder.paused, relabels the button and
 * calls the matching pause or resume method.
 */
package com.garbefen.AudioRecorder;

import android.view.View;

class PauseToggleListener implements View.OnClickListener {
    final RecorderMain recorder;

    PauseToggleListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {
        // The label always names the action the next click will perform: "resume" while paused and
        // "pause" while playing.
        if (!recorder.paused) {
            recorder.paused = true;
            recorder.pauseButton.setText(recorder.getString(R.string.resume));
            recorder.pausePlaying();
        } else {
            recorder.paused = false;
            recorder.pauseButton.setText(recorder.getString(R.string.pause));
            recorder.resumePlaying();
        }
    }
}
