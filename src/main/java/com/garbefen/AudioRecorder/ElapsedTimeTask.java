/*
 * Counts whole seconds on a background thread and hands each count to the UI thread, where the
 * screen shows the recording time or the playback position. The caller passes the playback
 * duration in seconds as the single start argument. The task stops only when cancelled or
 * interrupted.
 */
package com.garbefen.AudioRecorder;

import android.os.AsyncTask;

/**
 * Ticks once a second until cancelled and shows the elapsed time: since the start while recording,
 * or the player's position and the duration (-1 when unknown) while playing.
 */
class ElapsedTimeTask extends AsyncTask<Integer, Integer, Void> {
    final RecorderMain recorder;
    int duration;

    ElapsedTimeTask(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    protected Void doInBackground(Integer... params) {
        duration = params[0];
        long startTime = System.currentTimeMillis();
        while (!isCancelled()) {
            publishProgress((int) ((System.currentTimeMillis() - startTime) / 1000));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // An update queued before the cancel can still arrive, and this drops it so that a stopped
        // task writes nothing.
        if (isCancelled()) {
            return;
        }
        if (recorder.recording) {
            recorder.positionText.setText(format(values[0]));
        } else if (recorder.player != null) {
            int position = recorder.player.getCurrentPosition() / 1000;
            if (duration < 0) {
                recorder.positionText.setText(format(position));
            } else {
                recorder.positionText.setText(format(position) + " / " + format(duration));
                // Example: a 125 s duration shows "0:03 / 2:05" and gives the seek bar 125 steps,
                // one per second.
                recorder.seekBar.setMax(duration);
            }
            recorder.seekBar.setProgress(position);
        }
    }

    private static String format(int seconds) {
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
