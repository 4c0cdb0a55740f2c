/*
 * Confirms deletion of one recording. It stops playback, deletes the file from the storage
 * directory, removes its name from the file list adapter and sends an analytics event.
 */
package com.garbefen.AudioRecorder;

import android.content.DialogInterface;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;

class DeleteFileListener implements DialogInterface.OnClickListener {
    final RecorderMain activity;
    final String fileName;

    DeleteFileListener(RecorderMain activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Playback is stopped first, so the file being deleted is not left playing.
        activity.stopPlaying();
        // The path is built by plain concatenation, so storageDir must already end with a
        // separator.
        new File(activity.storageDir + fileName).delete();
        activity.fileAdapter.remove(fileName);
        activity.fileList.setAdapter(activity.fileAdapter);

        EasyTracker.getTracker().sendEvent("ui_action", "button", "deletefile", 1L);

    }
}
