/*
 * Plays a recording when its list row is tapped. It stops any current playback, starts the
 * selected file, then shows the stop and pause buttons and adds the seek bar to the control
 * layout.
 */
package com.garbefen.AudioRecorder;

import android.view.View;
import android.widget.AdapterView;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final RecorderMain recorder;

    FileItemClickListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Object listItem = recorder.fileAdapter.getItem(position);

        // Taps are ignored while recording, and when the adapter returns no item for the position.
        if (listItem != null && !recorder.recording) {
            String selectedFile = listItem.toString();
            // Existing playback is stopped before the new file starts, so only one file plays at a
            // time.
            recorder.stopPlaying();
            recorder.playFile(recorder.storageDir, selectedFile);
            recorder.stopPlayButton.setVisibility(View.VISIBLE);
            recorder.controlLayout.addView(recorder.seekBar);
            recorder.pauseButton.setVisibility(View.VISIBLE);

        }

    }
}
