/*
 * Resets the player state when a recording finishes. It clears the playing and paused flags,
 * cancels the elapsed-time task, blanks the position text and calls stopPlaying.
 */
package com.garbefen.AudioRecorder;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecorderMain recorder;

    PlaybackCompletionListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        recorder.playing = false;
        recorder.paused = false;
        recorder.elapsedTask.cancel(true);
        recorder.positionText.setText("");
        recorder.stopPlaying();

    }

}
