/*
 * Closes the given AlertDialog when the view is clicked, without touching any activity state.
 */
package com.garbefen.AudioRecorder;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final RecorderMain activity;
	final AlertDialog dialog;

	DialogDismissListener(RecorderMain activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

        dialog.dismiss();

	}

}
