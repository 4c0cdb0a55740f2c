/*
 * Lets a headset or media button start and stop recording while nothing is playing. Each
 * media-button broadcast passes through a two-second debounce kept in
 * recorder.lastButtonPressTime, then a play/pause or hook key press toggles recording, with a
 * toast and a sound. Swallowed presses and handled toggles call abortBroadcast, which stops the
 * ordered broadcast from reaching lower-priority receivers.
 */
package com.garbefen.AudioRecorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

class MediaButtonReceiver extends BroadcastReceiver {
    final RecorderMain recorder;

    MediaButtonReceiver(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // During playback every broadcast is ignored, and the debounce time is not updated.
        if (!recorder.playing) {
            String intentAction = intent.getAction();
            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                return;

            }

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            int keyAction = event.getAction();

            int keyCode = event.getKeyCode();

            // Ignore button presses less than two seconds apart
            if (recorder.lastButtonPressTime == 0) {
                // The very first press always passes and only records its time.
                recorder.lastButtonPressTime = System.currentTimeMillis();

            } else {
                long currentTime = System.currentTimeMillis();
                // Whole seconds, truncated: a gap of 1999 ms gives 1 and is dropped, while 2000 ms
                // gives 2 and passes. A dropped press does not move lastButtonPressTime.
                long interval = (currentTime - recorder.lastButtonPressTime) / 1000;
                if (interval < 2) {
                    abortBroadcast();
                    return;
                }
                recorder.lastButtonPressTime = System.currentTimeMillis();
            }

            // Any key that passes the debounce resets the timer, even one that is not handled
            // here. For example, a next-track press at 0 s makes a toggle press at 1.5 s compute
            // an interval of 1, so the toggle is dropped.
            switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // Only the press toggles, not the release.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    Log.d("keycode", "recording state changed : " + keyCode
                            + "," + keyAction);

                    if (!recorder.recording) {
                        Toast.makeText(recorder, "start record", Toast.LENGTH_SHORT).show();

                        // The sound plays before the state changes: ding before recording starts,
                        // and ding2 before it stops.
                        recorder.playSound(R.raw.ding);
                        recorder.startRecording();
                    } else {
                        Toast.makeText(recorder, "stop record", Toast.LENGTH_SHORT).show();
                        recorder.playSound(R.raw.ding2);
                        recorder.stopRecording();
                    }
                    // Only a handled toggle press is aborted here. Unhandled keys that pass the
                    // debounce go on to other receivers.
                    abortBroadcast();
                }
            }

        }

    }
}
