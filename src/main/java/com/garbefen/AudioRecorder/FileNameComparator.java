/*
 * Sorts recordings by String.compareTo on their names, which is case-sensitive, so "B.amr" comes
 * before "a.amr".
 */
package com.garbefen.AudioRecorder;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the recordings by file name.
 */
class FileNameComparator implements Comparator<File> {
    final RecorderMain recorder;

    FileNameComparator(RecorderMain recorder) {
        this.recorder = recorder;
    }

    @Override
    public int compare(File first, File second) {
        return first.getName().compareTo(second.getName());
    }
}
