package com.garbefen.AudioRecorder;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Renames the selected recording, keeps its extension, and puts the new name back at the same list
 * position.
 */
class RenameFileListener implements DialogInterface.OnClickListener {
    final RecorderMain activity;
    final View dialogView;

    RenameFileListener(RecorderMain activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView et = (TextView) dialogView.findViewById(R.id.rename_filename);
        if (et != null) {
            String newName = et.getText().toString().trim();

            // Rejects a blank new name, and selected names with no dot or whose only dot is first,
            // such as ".amr". "a.b.amr" keeps ".amr".
            int lastDotIndex = activity.selectedFileName.lastIndexOf(".");
            if (lastDotIndex <= 0 || newName.length() == 0) {
                Toast.makeText(activity.getApplicationContext(),
                        R.string.rename_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // Keep the original file extension
            String extension = activity.selectedFileName.substring(lastDotIndex);

            // Example: selected "memo.amr" with input "talk" becomes "talk.amr".
            newName = newName + extension;

            // Stops playback before renaming, in case this file is the one playing.
            activity.stopPlaying();

            File dest = new File(activity.storageDir + newName);
            // Never overwrites. An existing target, like a failed renameTo, falls through to the
            // error toast.
            if (!dest.exists()) {
                File src = new File(activity.storageDir
                        + activity.selectedFileName);
                if (src.renameTo(dest)) {
                    activity.fileAdapter.remove(activity.selectedFileName);
                    // After the removal, selectedPosition equal to the count means the item was
                    // last, so it is appended. An index in range is reinserted at the same spot,
                    // and any other index puts it at the top.
                    if (activity.selectedPosition == activity.fileAdapter.getCount()) {
                        activity.fileAdapter.add(newName);

                    } else if (activity.selectedPosition >= 0
                            && activity.selectedPosition < activity.fileAdapter
                                    .getCount()) {
                        activity.fileAdapter.insert(newName, activity.selectedPosition);
                    } else {
                        activity.fileAdapter.insert(newName, 0);
                    }
                    activity.fileList.setAdapter(activity.fileAdapter);
                    activity.fileList.setSelection(activity.selectedPosition);

                    Toast.makeText(activity.getApplicationContext(),
                            R.string.rename_success, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            Toast.makeText(activity.getApplicationContext(),
                    R.string.rename_error, Toast.LENGTH_SHORT).show();
            return;
        }

    }
}
