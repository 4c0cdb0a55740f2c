/*
 * Seeks playback to the seek bar's position once the user lets go of the thumb. Progress and
 * tracking-start events are ignored.
 */
package com.garbefen.AudioRecorder;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final RecorderMain recorder;
    
    SeekBarListener(RecorderMain recorder){
	this.recorder = recorder;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
	    boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	// Seeking only on release means a drag triggers a single seek instead of one per progress
	// step. The units are whatever seekPlayback expects.
	recorder.seekPlayback(seekBar.getProgress());
    }
}
