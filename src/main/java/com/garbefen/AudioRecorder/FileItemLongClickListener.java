/*
 * Remembers which list row was long-pressed, storing its name and position on RecorderMain for
 * later file actions.
 */
package com.garbefen.AudioRecorder;

import android.view.View;
import android.widget.AdapterView;

class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RecorderMain recorder;

    FileItemLongClickListener(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // RenameFileListener later reads both selectedFileName and selectedPosition to rename and
        // reinsert the entry.
        recorder.selectedFileName = parent.getItemAtPosition(position).toString();
        recorder.selectedPosition = position;
        // Returning false leaves the long click unconsumed, so other long-click handling can still
        // run.
        return false;
    }
}
